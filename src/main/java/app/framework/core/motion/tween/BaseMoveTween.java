package app.framework.core.motion.tween;

import aurelienribon.tweenengine.BaseTween;

import com.obmebex.gdx.entity.Entity;

/**
 * A move that is built for an entity when it is applied (Entity.applyTween starts it on the
 * scene's tween manager).
 */
public abstract class BaseMoveTween {

    /** Ease amount handed to the tween that create builds. */
    protected float ease;

    public BaseMoveTween withEase(float ease) {
        this.ease = ease;
        return this;
    }

    public abstract BaseTween<?> create(Entity entity);
}
