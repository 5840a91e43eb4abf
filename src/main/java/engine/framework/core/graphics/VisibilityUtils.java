package engine.framework.core.graphics;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.obmebex.gdx.entity.Entity;

/**
 * whether an entity can be seen through a camera
 */
public final class VisibilityUtils {

    private VisibilityUtils() {
    }

    /** true when the entity's bounds overlap the part of the world the camera shows in the viewport */
    public static boolean isVisible(Entity entity, Camera camera, Viewport viewport) {
        float width = viewport.getWorldWidth();
        float height = viewport.getWorldHeight();
        if (camera instanceof OrthographicCamera) {
            width *= ((OrthographicCamera) camera).zoom;
            height *= ((OrthographicCamera) camera).zoom;
        }
        Rectangle view = new Rectangle(camera.position.x - width / 2, camera.position.y - height / 2, width, height);
        return view.overlaps(entity.getBounds());
    }
}
