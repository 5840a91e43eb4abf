package com.obmebex.gdx.animation;

/**
 * Told when the animation of an entity completes.
 */
public interface AnimationListener {

    void onComplete(AnimationEntity entity);
}
