package app.util;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.game.GameWorld;

/** Screen points (origin top left, as libGDX reports touches) to a world's content coordinates. */
public final class CoordinateUtil {

    private CoordinateUtil() {
    }

    public static Vector2 screenToWorld(GameWorld world, Vector2 screenPoint) {
        return world.getViewport().unproject(new Vector2(screenPoint));
    }

    public static Vector2 screenToWorld(GameWorld world, float screenX, float screenY) {
        return screenToWorld(world, new Vector2(screenX, screenY));
    }

    public static Vector2 toWorld(GameWorld world, Vector2 screenPoint) {
        return screenToWorld(world, screenPoint);
    }

    /** A length along x in the world's content units, in screen pixels. */
    public static float scaleToScreenX(GameWorld world, float x) {
        return x * world.getViewport().getScreenWidth() / world.getViewport().getWorldWidth();
    }

    /** A length along y in the world's content units, in screen pixels. */
    public static float scaleToScreenY(GameWorld world, float y) {
        return y * world.getViewport().getScreenHeight() / world.getViewport().getWorldHeight();
    }
}
