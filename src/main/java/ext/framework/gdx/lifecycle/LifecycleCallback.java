package ext.framework.gdx.lifecycle;

/**
 * A world's load hooks and its whole-screen touches (screen points, before the entities get them).
 */
public interface LifecycleCallback {

    void preload() throws Exception;

    void unload() throws Exception;

    void handleTouchDown(float screenX, float screenY);

    void handleTouchDragged(float screenX, float screenY);

    void handleTouchUp(float screenX, float screenY);
}
