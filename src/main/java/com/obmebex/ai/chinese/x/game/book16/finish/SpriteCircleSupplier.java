/*
 * Supplies a bullet's collision shape: each get() rewrites one shared Circle to the sprite's
 * current center, so callers must copy it to keep a value.
 */
package com.obmebex.ai.chinese.x.game.book16.finish;

import com.badlogic.gdx.math.Circle;
import com.obmebex.gdx.entity.SpriteEntity;

import app.engine.core.function.Supplier;

public final class SpriteCircleSupplier implements Supplier {
    private final Circle circle;
    private final SpriteEntity entity;

    public SpriteCircleSupplier(Circle circle, SpriteEntity entity) {
        this.circle = circle;
        this.entity = entity;
    }

    // keeps the collision circle centered on the sprite
    @Override
    public final Object get() {
        Circle circle = this.circle;
        SpriteEntity entity = this.entity;
        // The radius is reset to 21 on each call, the same value BulletCallback uses when it
        // builds the circle.
        circle.set(entity.getCenterX(), entity.getCenterY(), 21.0F);
        return circle;
    }
}
