/*
 * Static helpers that build new predicates from existing ones, each tested per value when the
 * result is tested.
 */
package common.function.core.predicate;

import engine.framework.core.function.Predicate;

/**
 * combines predicates
 */
public final class PredicateUtil {

    private PredicateUtil() {
    }

    public static <T> Predicate<T> and(Predicate first, Predicate second) {
        // && short-circuits, so second is not tested when first is false.
        return value -> first.test(value) && second.test(value);
    }

    public static <T> Predicate<T> or(Predicate first, Predicate second) {
        // || short-circuits, so second is not tested when first is true.
        return value -> first.test(value) || second.test(value);
    }

    public static <T> Predicate<T> negate(Predicate predicate) {
        return value -> !predicate.test(value);
    }

    public static <T> Predicate<T> not(Predicate predicate) {
        return negate(predicate);
    }
}
