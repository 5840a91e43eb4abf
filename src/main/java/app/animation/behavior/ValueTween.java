/*
 * Animates an entity's scale for touch feedback. tweenIn records the scale to come back to and
 * eases to startValue; tweenOut eases back to that recorded value. A target set with setTarget
 * replaces whatever node the calls receive. Both calls need the node to be in a world, whose tween
 * manager runs the tweens.
 */
package app.animation.behavior;

import aurelienribon.tweenengine.Tween;
import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;
import com.obmebex.gdx.entity.Entity;

public class ValueTween extends BaseTouchHandler<Entity> {

    /**
     * 75 ms in and 100 ms out, expressed in seconds.
     */
    private static final float DEFAULT_IN_DURATION = 75f / 1000f;
    private static final float DEFAULT_OUT_DURATION = 100f / 1000f;

    /**
     * Recorded once, on the first tweenIn, and never cleared, so a later press that starts
     * mid-tween still returns to the first scale rather than to a shrunken one.
     */
    private transient Float originalValue;
    private Entity target;

    private float startValue;
    private Float endValue;

    private float inDuration;
    private float outDuration;

    public ValueTween(float startValue) {
        this.inDuration = DEFAULT_IN_DURATION;
        this.outDuration = DEFAULT_OUT_DURATION;
        this.startValue = startValue;
    }

    public ValueTween(float startValue, float outDuration) {
        this.inDuration = DEFAULT_IN_DURATION;
        this.outDuration = outDuration;
        this.startValue = startValue;
    }

    public ValueTween(float startValue, float inDuration, float outDuration) {
        this.inDuration = inDuration;
        this.outDuration = outDuration;
        this.startValue = startValue;
    }

    public ValueTween(float startValue, float endValue, float inDuration, float outDuration) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.inDuration = inDuration;
        this.outDuration = outDuration;
    }

    /**
     * 记下原始值，然后过渡到 startValue
     */
    public void tweenIn(Entity node, int mouseButton, float mouseX, float mouseY) {
        if (target != null) node = target;
        if (node.getWorld() == null) return;

        if (originalValue == null) {
            // With an explicit endValue, that value is the one restored; otherwise the current x
            // scale is taken.
            originalValue = endValue != null ? endValue : node.getScaleX();
        }

        node.getWorld().getTweenManager().killTarget(node, EntityAccessor.SCALE);// 打断已经播放的动画
        Tween.to(node, EntityAccessor.SCALE, inDuration).target(startValue).start(node.getWorld().getTweenManager());
    }

    /**
     * 恢复为原始值
     */
    public synchronized void tweenOut(Entity node, int mouseButton, float mouseX, float mouseY) {
        if (target != null) node = target;
        // Without a prior tweenIn there is nothing to restore to, so the call does nothing.
        if (originalValue == null || node.getWorld() == null) return;

        node.getWorld().getTweenManager().killTarget(node, EntityAccessor.SCALE);
        Tween.to(node, EntityAccessor.SCALE, outDuration).target(originalValue).start(node.getWorld().getTweenManager());
    }

    public float getStartValue() {
        return startValue;
    }

    public void setStartValue(float startValue) {
        this.startValue = startValue;
    }

    public float getEndValue() {
        // NaN means no end value was given, so the scale at the first press is used instead.
        return endValue != null ? endValue : Float.NaN;
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
    }

    public ValueTween setTarget(Entity node) {
        target = node;
        return this;
    }
}
