package com.obmebex.gdx.animation;

import com.badlogic.gdx.math.Rectangle;
import com.obmebex.gdx.entity.Entity;

import java.util.function.Supplier;

/**
 * An entity that plays the animation held by its drawable D. Subclasses say how playback runs;
 * this class keeps the drawable and the listeners told when the animation completes.
 */
public abstract class AnimationEntity<D> extends Entity {

    protected D mAnimationDrawable;

    /** When set, these give the collision and bounding boxes instead of the animation's own. */
    protected transient Supplier<Rectangle> collisionBoxProvider;
    protected transient Supplier<Rectangle> boundingBoxProvider;

    /** Told first when the animation completes; it may switch the animation. */
    private transient AnimationListener completeListener;

    /** Told after the complete listener, when the animation was not switched. */
    private transient AnimationCompletionListener finishListener;

    public AnimationEntity() {
    }

    public AnimationEntity(float x, float y, D drawable) {
        super(x, y);
        this.mAnimationDrawable = drawable;
    }

    public D getDrawable() {
        return mAnimationDrawable;
    }

    public void setDrawable(D drawable) {
        this.mAnimationDrawable = drawable;
    }

    public AnimationListener getCompleteListener() {
        return completeListener;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.completeListener = listener;
    }

    /**
     * Same as setAnimationListener: one listener is kept.
     */
    public void addAnimationListener(AnimationListener listener) {
        setAnimationListener(listener);
    }

    public AnimationCompletionListener getFinishListener() {
        return finishListener;
    }

    public void setCompletionListener(AnimationCompletionListener listener) {
        this.finishListener = listener;
    }

    public abstract boolean isPlaybackEnabled();

    public abstract void enablePlayback();

    public abstract boolean isPlaying();

    public abstract void play();

    public abstract void stop();

    public abstract boolean isAnimationComplete();

    public abstract void setRepeatCount(int repeatCount);

    public abstract int getRepeatCount();

    public abstract void setRepeatDelay(float repeatDelay);

    public abstract float getRepeatDelay();

    public abstract void setStartDelay(float delayTime);

    public abstract float getStartDelay();

    public abstract void advance(float delta);

    public abstract float getTimeScale();

    /** Copies the entity's position, rotation, scale and alpha onto the drawable. */
    public abstract void syncToDrawable();

    public abstract void setFlipped(boolean flipped);
}
