package app.engine.core.function;

/**
 * supplies a value when asked
 */
public interface Supplier<T> {
    T get();
}
