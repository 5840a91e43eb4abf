package app.function;

/**
 * an operation on two values, e.g. an entity and a setting
 */
public interface EntityOperation<U, V> {

    void apply(U first, V second);

    default void accept(U first, V second) {
        apply(first, second);
    }
}
