/*
 * Two-operand AND built by Condition.and. Both operands are re-evaluated on each value() call, and
 * right runs only when left is true.
 */
package com.obmebex.gdx.condition;

public final class AndPairCondition implements Condition {

    private final Condition left;
    private final Condition right;

    public AndPairCondition(Condition left, Condition right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public final boolean value() {
        return ConditionHelper.both(left, right);
    }
}
