package engine.framework.core.function;

/**
 * a test on a value and a parameter
 */
public interface BiPredicate<T, U> {
    boolean test(T value, U param);
}
