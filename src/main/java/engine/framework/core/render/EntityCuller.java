package engine.framework.core.render;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.obmebex.gdx.entity.Entity;

/**
 * tells whether an entity can be seen by a camera, so entities out of view are not drawn
 */
public final class EntityCuller {

    private EntityCuller() {
    }

    public static boolean isInView(Entity entity, Camera camera, Batch batch) {
        Rectangle b = entity.getBounds();
        if (camera == null || b == null) {
            return true;
        }
        return camera.frustum.boundsInFrustum(b.x + b.width / 2, b.y + b.height / 2, 0, b.width / 2, b.height / 2, 0);
    }
}
