package engine.framework.core.function;

/**
 * maps a value to a result
 */
public interface Function<T, R> {
    R apply(T value);
}
