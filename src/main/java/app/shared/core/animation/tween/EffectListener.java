package app.shared.core.animation.tween;

import aurelienribon.tweenengine.TweenCallback;

/**
 * Told when an effect (app.animation.base.Effect) has finished.
 */
public interface EffectListener extends TweenCallback {
}
