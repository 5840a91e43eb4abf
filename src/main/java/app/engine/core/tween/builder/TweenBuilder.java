package app.engine.core.tween.builder;

import aurelienribon.tweenengine.BaseTween;

/**
 * builds a tween for the target it is given
 */
public abstract class TweenBuilder {

    protected Object target;

    public TweenBuilder target(Object target) {
        this.target = target;
        return this;
    }

    public abstract BaseTween<?> build();
}
