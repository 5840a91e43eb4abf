package app.engine.core.behavior;

/**
 * something an entity does on every update (follow a bone, blink ...)
 */
public interface Behavior<T> {

    void update(T target, float delta);
}
