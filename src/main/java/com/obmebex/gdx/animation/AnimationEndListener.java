package com.obmebex.gdx.animation;

/**
 * Told of each event a looping animation fires: the entity, the animation name and the event name.
 */
public interface AnimationEndListener {

    void onAnimationEnd(AnimationEntity entity, String animationName, String eventName);
}
