/*
 * Lets a tween drive the single float of a FloatTweenTarget. Both methods ignore tweenType, so
 * every type, PROGRESS or not, reads and writes that one value.
 */
package app.tween.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.obmebex.gdx.tween.target.FloatTweenTarget;

/**
 * 控制单个浮点值的 Accessor
 */
public class ProgressAccessor implements TweenAccessor<FloatTweenTarget> {

    public static final int PROGRESS = 2001;

    @Override
    public int getValues(FloatTweenTarget target, int tweenType, float[] returnValues) {
        returnValues[0] = target.getValue();
        return 1;
    }

    @Override
    public void setValues(FloatTweenTarget target, int tweenType, float[] newValues) {
        target.setValue(newValues[0]);
    }

}
