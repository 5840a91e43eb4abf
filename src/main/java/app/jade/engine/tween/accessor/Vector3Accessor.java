/*
 * Lets the tween engine drive a Vector3 one axis at a time (X, Y, Z) or all three together (XYZ),
 * writing straight into the given vector.
 */
package app.jade.engine.tween.accessor;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.math.Vector3;

/**
 * tweens a 3D vector
 */
public class Vector3Accessor implements TweenAccessor<Vector3> {

    public static final int X = 1;
    public static final int Y = 2;
    public static final int Z = 3;
    public static final int XYZ = 4;

    @Override
    public int getValues(Vector3 target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case X:
                returnValues[0] = target.x;
                return 1;
            case Y:
                returnValues[0] = target.y;
                return 1;
            case Z:
                returnValues[0] = target.z;
                return 1;
            // XYZ fills three slots in x, y, z order, and setValues reads them back in that same
            // order.
            case XYZ:
                returnValues[0] = target.x;
                returnValues[1] = target.y;
                returnValues[2] = target.z;
                return 3;
            default:
                // An unknown type reports -1 values; setValues then changes nothing.
                return -1;
        }
    }

    @Override
    public void setValues(Vector3 target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case X:
                target.x = newValues[0];
                break;
            case Y:
                target.y = newValues[0];
                break;
            case Z:
                target.z = newValues[0];
                break;
            case XYZ:
                // All three axes move together, so a tween from (0, 0, 0) to (2, 4, 6) at halfway,
                // on a linear ease, sets (1, 2, 3).
                target.set(newValues[0], newValues[1], newValues[2]);
                break;
            default:
        }
    }
}
