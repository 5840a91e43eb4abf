/*
 * Tweens a matrix's translation as three values, x, y and z, for the tween engine; setTranslation
 * writes only the translation part, so the rest of the matrix stays as it was.
 */
package app.jade.engine.tween.accessor;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

/**
 * tweens the translation of a transform matrix
 */
public class Matrix4Accessor implements TweenAccessor<Matrix4> {

    public static final int TRANSLATION = 1;

    /**
     * Scratch vector reused by every getValues call instead of allocating one per read.
     */
    private final Vector3 tmp = new Vector3();

    @Override
    public int getValues(Matrix4 target, int tweenType, float[] returnValues) {
        if (tweenType != TRANSLATION) {
            return -1;
        }
        target.getTranslation(tmp);
        returnValues[0] = tmp.x;
        returnValues[1] = tmp.y;
        returnValues[2] = tmp.z;
        return 3;
    }

    @Override
    public void setValues(Matrix4 target, int tweenType, float[] newValues) {
        if (tweenType == TRANSLATION) {
            target.setTranslation(newValues[0], newValues[1], newValues[2]);
        }
    }
}
