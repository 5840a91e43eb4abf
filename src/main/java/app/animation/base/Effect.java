package app.animation.base;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.equations.Linear;
import com.obmebex.gdx.entity.Entity;

/**
 * a canned movement of an entity (slide, bounce, shake ...): a subclass builds its tween timeline
 * from the settings here; start runs it on the entity's world
 */
public abstract class Effect {

    protected Entity target;

    /**
     * where the entity stood when the timeline was built
     */
    protected float originX;
    protected float originY;

    /**
     * the rest point the effect returns to: the entity's position when the effect was made
     */
    protected float centerX;
    protected float centerY;

    /**
     * set by from: the effect starts at startX/startY instead of the current position
     */
    protected boolean relative;
    protected float startX;
    protected float startY;

    protected float duration = 1;

    protected TweenEquation ease = Linear.INOUT;

    private TweenCallback callback;

    protected Effect() {
    }

    protected Effect(Entity target) {
        this.target = target;
        this.centerX = target.getX();
        this.centerY = target.getY();
    }

    protected abstract BaseTween buildTimeline();

    public Effect from(float x, float y) {
        relative = true;
        startX = x;
        startY = y;
        return this;
    }

    public Effect setTarget(float x, float y) {
        return this;
    }

    public Effect to(float x, float y) {
        return setTarget(x, y);
    }

    public Effect time(float duration) {
        this.duration = duration;
        return this;
    }

    /**
     * called when the effect has finished
     */
    public Effect addCallback(TweenCallback callback) {
        this.callback = callback;
        return this;
    }

    /** from, time and addCallback under the names the dialogs call. */
    public Effect setStart(float x, float y) {
        return from(x, y);
    }

    public Effect setDuration(float duration) {
        return time(duration);
    }

    public Effect setListener(TweenCallback listener) {
        return addCallback(listener);
    }

    public BaseTween start() {
        BaseTween tween = buildTimeline();
        if (callback != null) {
            tween.setCallback(callback);
            tween.setCallbackTriggers(TweenCallback.COMPLETE);
        }
        return (BaseTween) tween.start(target.getScene().getTweenManager());
    }
}
