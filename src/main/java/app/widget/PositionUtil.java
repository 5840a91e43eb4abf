package app.widget;

import com.badlogic.gdx.math.Vector2;

public final class PositionUtil {

    public static void setPositionXY(Placeable placeable, float x, float y) {
        placeable.setOriginX(x);
        placeable.setOriginY(y);
    }

    /**
     * Goes through setOrigin(x, y), which Placeable documents as equal to setOrigin(Vector2).
     */
    public static void setPosition(Placeable placeable, Vector2 position) {
        placeable.setOrigin(position.x, position.y);
    }

}
