/*
 * A boolean test evaluated on demand through value(). The default methods delegate to
 * ConditionHelper: get() boxes the result for Supplier callers, and or, and and negate wrap this
 * condition in new composite conditions.
 */
package com.obmebex.gdx.condition;

import app.engine.core.function.Supplier;

public interface Condition extends Supplier<Boolean> {

    public boolean value();

    @Override
    default Boolean get() {
        return ConditionHelper.getBoolean(this);
    }

    default Object getObject() {
        return ConditionHelper.getObject(this);
    }

    default boolean isFalse() {
        return ConditionHelper.isFalse(this);
    }

    default boolean isTrue() {
        return ConditionHelper.isTrue(this);
    }

    /**
     * A null right throws NullPointerException here, at build time, not later at evaluation.
     */
    default Condition or(Condition right) {
        return ConditionHelper.or(this, right);
    }

    default Condition and(Condition right) {
        return ConditionHelper.and(this, right);
    }

    default Condition negate() {
        return ConditionHelper.not(this);
    }


}
