/*
 * Lets the tween engine drive a Vector2's x, y or both: getValues copies the chosen fields out and
 * returns their count, and setValues writes them straight back into the same vector, so whatever
 * holds that vector sees the change.
 */
package app.jade.engine.tween.accessor;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.math.Vector2;

/**
 * tweens a 2D vector
 */
public class Vector2Accessor implements TweenAccessor<Vector2> {

    public static final int X = 1;
    public static final int Y = 2;
    public static final int XY = 3;

    @Override
    public int getValues(Vector2 target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case X:
                returnValues[0] = target.x;
                return 1;
            case Y:
                returnValues[0] = target.y;
                return 1;
            case XY:
                returnValues[0] = target.x;
                returnValues[1] = target.y;
                return 2;
            // An unknown type reports -1 values and setValues leaves the vector as it was.
            default:
                return -1;
        }
    }

    @Override
    public void setValues(Vector2 target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case X:
                target.x = newValues[0];
                break;
            case Y:
                target.y = newValues[0];
                break;
            case XY:
                target.set(newValues[0], newValues[1]);
                break;
            default:
        }
    }
}
