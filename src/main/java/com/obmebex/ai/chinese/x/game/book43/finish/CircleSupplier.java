/*
 * Supplier that, on each get(), refreshes the shared Circle from the target entity through
 * Book43FinishWorld.updateCircle and returns that same Circle, so every caller sees one mutable
 * instance.
 */
package com.obmebex.ai.chinese.x.game.book43.finish;

import com.badlogic.gdx.math.Circle;
import com.obmebex.gdx.animation.SpineAnimationEntity;

import app.engine.core.function.Supplier;

public final class CircleSupplier implements Supplier {
    private final Circle circle;
    private final SpineAnimationEntity target;

    public CircleSupplier(Circle circle, SpineAnimationEntity target) {
        this.circle = circle;
        this.target = target;
    }

    @Override
    public final Object get() {
        Circle circle = this.circle;
        Book43FinishWorld.updateCircle(circle, target);
        return circle;
    }

}
