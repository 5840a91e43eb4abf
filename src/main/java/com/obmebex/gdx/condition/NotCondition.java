/*
 * Inverts a wrapped condition, re-evaluating it on each call; built by Condition.negate.
 */
package com.obmebex.gdx.condition;

public final class NotCondition implements Condition {

    private final Condition condition;

    public NotCondition(Condition condition) {
        this.condition = condition;
    }

    @Override
    public final boolean value() {
        return ConditionHelper.negatedValue(condition);
    }
}
