/*
 * Reads the tween settings of one script line out of the Op's string lists and turns each into a
 * typed value. An absent key falls back to a default: type 0, mode "to", duration and delay 0, no
 * repeat, no yoyo.
 */
package ext.core.app.base.game.script.op.action;

import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenUtils;

import ext.core.app.base.game.script.op.base.Op;

/**
 * A "tween:" line: the entity (name), tween type, mode (to or from), target values, duration, delay, ease, repeat count and yoyo; flags drag_settle / drag_revert.
 */
public class DragOperation extends Op {

    public int getTweenType() { return getInt("type", 0); }

    public String getMode() { return has("mode") ? get("mode") : "to"; }

    /**
     * Each target entry is parsed as a float, e.g. target=[10,20.5] gives {10f, 20.5f}. An absent
     * key gives null, not an empty array, and an entry that is not a number throws
     * NumberFormatException.
     */
    public float[] getValues() {
        String[] target = list("target");
        if (target == null) {
            return null;
        }
        float[] values = new float[target.length];
        for (int i = 0; i < target.length; i++) {
            values[i] = Float.parseFloat(target[i]);
        }
        return values;
    }

    public float getDuration() { return getFloat("duration", 0f); }

    public float getDelay() { return getFloat("delay", 0f); }

    /**
     * An absent ease key, or a name for which parseEasing gives null, falls back to easeNone.
     */
    public TweenEquation getEase() {
        TweenEquation ease = has("ease") ? TweenUtils.parseEasing(get("ease")) : null;
        return ease == null ? TweenEquations.easeNone : ease;
    }

    public int getRepeatCount() { return getInt("repeat_count", 0); }

    public boolean isYoyo() { return getBoolean("yoyo", false); }
}
