package engine.framework.core.coordinate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.obmebex.gdx.game.GameWorld;

/**
 * Conversions between a world's content coordinates, screen coordinates (origin top left) and another camera's
 * coordinates.
 */
public final class CoordinateHelper {

    private CoordinateHelper() {
    }

    /** The screen point (origin top left) where the given content point of the world is shown. */
    public static Vector2 toLayerScreen(GameWorld world, Vector2 contentPoint) {
        Vector2 screen = world.getViewport().project(new Vector2(contentPoint));
        screen.y = Gdx.graphics.getHeight() - screen.y;
        return screen;
    }

    /** The point of the camera's world shown at the given screen point (origin top left). */
    public static Vector2 toWorld(Camera camera, Vector2 screenPoint) {
        Vector3 v = camera.unproject(new Vector3(screenPoint.x, screenPoint.y, 0));
        return new Vector2(v.x, v.y);
    }
}
