package engine.framework.util.math;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * vector arithmetic
 */
public final class VectorMath {

    private VectorMath() {
    }

    /** the angle between two directions in degrees, 0 to 180 whichever way it turns */
    public static float angleBetween(Vector2 a, Vector2 b) {
        return Math.abs(MathUtils.atan2(a.crs(b), a.dot(b)) * MathUtils.radiansToDegrees);
    }
}
