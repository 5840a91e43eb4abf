package app.widget;

import com.badlogic.gdx.math.Vector2;

public final class PositionUtil {

    public static void setPositionXY(Placeable placeable, float x, float y) {
        placeable.setX(x);
        placeable.setY(y);
    }

    /**
     * Goes through b(x, y), which Placeable documents as equal to setPosition2.
     */
    public static void setPosition(Placeable placeable, Vector2 position) {
        placeable.b(position.x, position.y);
    }

}
