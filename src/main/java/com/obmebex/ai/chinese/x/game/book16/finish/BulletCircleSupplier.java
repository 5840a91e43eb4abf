package com.obmebex.ai.chinese.x.game.book16.finish;

import com.badlogic.gdx.math.Circle;
import com.obmebex.gdx.animation.SpineAnimationEntity;

import app.engine.core.function.Supplier;

/**
 * Returns the same Circle on every call after passing it with the entity to
 * Book16FinishWorld.updateTargetCircle; callers must copy it to keep a value.
 */
public final class BulletCircleSupplier implements Supplier {
    private final Circle circle;
    private final SpineAnimationEntity entity;

    public BulletCircleSupplier(Circle circle, SpineAnimationEntity entity) {
        this.circle = circle;
        this.entity = entity;
    }

    @Override
    public final Object get() {
        Circle circle = this.circle;
        Book16FinishWorld.updateTargetCircle(circle, this.entity);
        return circle;
    }
}
