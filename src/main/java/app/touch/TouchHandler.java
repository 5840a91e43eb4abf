package app.touch;

import com.obmebex.gdx.entity.Entity;

/**
 * Receives the touch events (down, drag, up: see touch.TouchManager) routed to an entity, with the
 * touch point in world coordinates first, then in screen coordinates.
 */
public interface TouchHandler<T extends Entity> {

    void handle(T entity, int event, float worldX, float worldY, float screenX, float screenY);
}
