package app.framework.core.event;

/**
 * Marks an object posted on the app's event bus.
 */
public interface Event {
}
