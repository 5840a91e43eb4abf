package com.obmebex.ai.chinese.x.game.book51.finish;

import com.badlogic.gdx.math.Circle;
import com.obmebex.gdx.entity.SpriteEntity;

import app.engine.core.function.Supplier;

/**
 * Moves its circle to the sprite's centre, then returns that same circle rather than a new one.
 */
public final class CircleSpriteSupplier implements Supplier
{
    private final Circle circle;
    private final SpriteEntity sprite;
    
    public CircleSpriteSupplier(final Circle circle, final SpriteEntity sprite) {
        this.circle = circle;
        this.sprite = sprite;
    }
    
    @Override
    public final Object get() {
        Circle circle = this.circle;
        circle.setPosition(this.sprite.getCenterX(), this.sprite.getCenterY());
        return circle;
    }
}
