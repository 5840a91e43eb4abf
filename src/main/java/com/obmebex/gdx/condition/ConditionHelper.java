/*
 * Static bodies for Condition's default methods. The readers return the value boxed, plain or
 * negated. The builders wrap operands in OrPairCondition, AndPairCondition or NotCondition. The
 * pair classes call either and both to evaluate, and NotCondition calls negatedValue, so each
 * composite reads its operands afresh on every call.
 */
package com.obmebex.gdx.condition;

// Shared logic behind the default methods of Condition.
public final class ConditionHelper {

    private ConditionHelper() {}

    public static Boolean getBoolean(Condition condition) {
        return condition.value();
    }

    /**
     * The value as a plain Object, for callers that read conditions like any other supplier.
     */
    public static Object getObject(Condition condition) {
        return getBoolean(condition);
    }

    public static boolean isFalse(Condition condition) {
        return !condition.value();
    }

    public static boolean isTrue(Condition condition) {
        return condition.value();
    }

    public static boolean either(Condition left, Condition right) {
        // Java's || skips right.value() when left is true, so any work or side effect in right
        // runs only when needed.
        return left.value() || right.value();
    }

    public static boolean both(Condition left, Condition right) {
        // && skips right.value() when left is false.
        return left.value() && right.value();
    }

    public static boolean negatedValue(Condition condition) {
        return !condition.value();
    }

    public static Condition or(Condition left, Condition right) {
        // Only right is checked; through Condition.or, left is the receiver and so cannot be null.
        if (right == null) {
            throw new NullPointerException();
        }

        return new OrPairCondition(left, right);
    }

    public static Condition and(Condition left, Condition right) {
        if (right == null) {
            throw new NullPointerException();
        }

        return new AndPairCondition(left, right);
    }

    public static Condition not(Condition condition) {
        // There is no null check, so a null condition fails only when value() is later called.
        return new NotCondition(condition);
    }
}
