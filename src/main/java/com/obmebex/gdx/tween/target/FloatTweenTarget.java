/*
 * Connects any float read and write pair to the Universal Tween Engine. getValue and setValue go
 * through the supplier and consumer. The tween methods build a Tween on this object under
 * ProgressAccessor.PROGRESS and start it on the world's tween manager. Subclasses that use the
 * no-argument constructor must assign both fields before any get or set.
 */
package com.obmebex.gdx.tween.target;

import com.obmebex.gdx.game.GameWorld;

import aurelienribon.tweenengine.Tween;

import app.action.ActionContext;
import app.function.ActionCallback;
import app.engine.core.function.Supplier;
import app.tween.accessors.ProgressAccessor;

@SuppressWarnings("rawtypes")
public class FloatTweenTarget {

    protected Supplier<Float> supplier;
    protected ActionCallback.Visitor<Float> consumer;

    protected FloatTweenTarget() {
    }

    public FloatTweenTarget(Supplier<Float> supplier, ActionCallback.Visitor<Float> consumer) {
        this.supplier = supplier;
        this.consumer = consumer;
    }

    public float getValue() {
        return supplier.get();
    }

    public void setValue(float newValue) {
        this.consumer.accept(newValue);
    }

    public FloatTweenTarget withValue(float value) {
        setValue(value);
        return this;
    }

    // 2001 为传给 Tween 的类型编号
    public Tween tweenTo(float targetValue, float duration, ActionContext actionContext) {
        // actionContext must be a GameWorld, or the cast throws ClassCastException; the tween
        // moves from the value held at start to targetValue over duration seconds of manager
        // updates.
        return Tween.to(this, ProgressAccessor.PROGRESS, duration).target(targetValue)
                .start(((GameWorld) actionContext).getTweenManager());
    }

    public Tween tweenToDelayed(float targetValue, float duration, ActionContext actionContext) {
        // targetRelative makes the end value the start value plus targetValue: from 10 with 5, the
        // tween ends at 15. Nothing here delays the start.
        return Tween.to(this, ProgressAccessor.PROGRESS, duration).targetRelative(targetValue)
                .start(((GameWorld) actionContext).getTweenManager());
    }

    public Tween tweenFrom(float value, float duration, ActionContext actionContext) {
        // Tween.from jumps to value and animates back to the value held when the tween starts.
        return Tween.from(this, ProgressAccessor.PROGRESS, duration).target(value)
                .start(((GameWorld) actionContext).getTweenManager());
    }
}
