package com.obmebex.gdx.animation;

/**
 * Told when the animation of an entity has finished and was not switched by its
 * {@link AnimationListener}.
 */
public interface AnimationCompletionListener {

    void onComplete(AnimationEntity entity);
}
