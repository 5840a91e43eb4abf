/*
 * A test on one value. Its and, or and negate defaults pass this predicate, and the other
 * predicate where there is one, to PredicateUtil, which builds the combined predicate.
 */
package engine.framework.core.function;

import common.function.core.predicate.PredicateUtil;

/**
 * a test on one value, combinable with others
 */
public interface Predicate<T> {

    boolean test(T value);

    default Predicate<T> and(Predicate other) {
        return PredicateUtil.and(this, other);
    }

    default Predicate<T> or(Predicate other) {
        return PredicateUtil.or(this, other);
    }

    default Predicate<T> negate() {
        return PredicateUtil.negate(this);
    }
}
