/*
 * Reads and writes an orthographic camera's x, y, both, or zoom for the tween engine, which asks
 * getValues how many values a type has and then calls setValues on each step with that many
 * values.
 */
package app.jade.engine.tween.accessor;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * tweens a camera's position and zoom
 */
public class CameraAccessor implements TweenAccessor<OrthographicCamera> {

    public static final int X = 1;
    public static final int Y = 2;
    public static final int POSITION = 3;
    public static final int ZOOM = 4;

    @Override
    public int getValues(OrthographicCamera target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case X:
                returnValues[0] = target.position.x;
                return 1;
            case Y:
                returnValues[0] = target.position.y;
                return 1;
            case POSITION:
                returnValues[0] = target.position.x;
                returnValues[1] = target.position.y;
                return 2;
            case ZOOM:
                returnValues[0] = target.zoom;
                return 1;
            default:
                // An unknown type reports -1 values.
                return -1;
        }
    }

    @Override
    public void setValues(OrthographicCamera target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case X:
                target.position.x = newValues[0];
                break;
            case Y:
                target.position.y = newValues[0];
                break;
            case POSITION:
                target.position.x = newValues[0];
                target.position.y = newValues[1];
                break;
            case ZOOM:
                target.zoom = newValues[0];
                break;
            default:
                return;
        }
        // update recomputes the camera's matrices after each change so the new position or zoom
        // takes effect on the next render; an unknown type returns before reaching it.
        target.update();
    }
}
