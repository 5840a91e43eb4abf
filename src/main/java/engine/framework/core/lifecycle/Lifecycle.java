package engine.framework.core.lifecycle;

/**
 * something that holds resources until it is disposed
 */
public interface Lifecycle {

    void dispose();

    boolean isDisposed();
}
