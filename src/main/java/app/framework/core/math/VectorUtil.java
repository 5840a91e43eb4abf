package app.framework.core.math;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * Vector helpers.
 */
public final class VectorUtil {

    private VectorUtil() {
    }

    /**
     * The unsigned angle between two directions, in degrees from 0 (same direction) to 180
     * (opposite). A zero-length vector gives 0.
     */
    public static float angleBetween(Vector2 a, Vector2 b) {
        float lengths = a.len() * b.len();
        if (lengths == 0) {
            return 0;
        }
        float cos = MathUtils.clamp(a.dot(b) / lengths, -1f, 1f);
        return (float) Math.acos(cos) * MathUtils.radiansToDegrees;
    }
}
