package app.jade.engine.tween.accessor;

import aurelienribon.tweenengine.TweenAccessor;
import com.esotericsoftware.spine.Slot;

/**
 * tweens the alpha of a spine slot (type 2, as the erase game fades a slot out)
 */
public class SkeletonAccessor implements TweenAccessor<Slot> {

    public static final int ALPHA = 2;

    @Override
    public int getValues(Slot target, int tweenType, float[] returnValues) {
        if (tweenType != ALPHA) {
            return -1;
        }
        returnValues[0] = target.getColor().a;
        return 1;
    }

    @Override
    public void setValues(Slot target, int tweenType, float[] newValues) {
        if (tweenType == ALPHA) {
            target.getColor().a = newValues[0];
        }
    }
}
