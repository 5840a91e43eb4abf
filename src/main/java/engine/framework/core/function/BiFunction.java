package engine.framework.core.function;

/**
 * maps a value and a parameter to a result
 */
public interface BiFunction<T, U, R> {
    R apply(T value, U param);
}
