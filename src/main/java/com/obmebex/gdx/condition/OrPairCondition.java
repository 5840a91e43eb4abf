/*
 * Two-operand OR built by Condition.or. Both operands are re-evaluated each call, and right runs
 * only when left is false.
 */
package com.obmebex.gdx.condition;

public final class OrPairCondition implements Condition {

    private final Condition left;
    private final Condition right;

    public OrPairCondition(Condition left, Condition right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public final boolean value() {
        return ConditionHelper.either(left, right);
    }
}
