package com.obmebex.ai.chinese.x.game.book51.finish;

import com.badlogic.gdx.math.Circle;
import com.obmebex.gdx.entity.SpriteEntity;

import app.engine.core.function.Supplier;

/**
 * Same as CircleSpriteSupplier except that it calls Book51FinishWorld.access$7300.
 */
public final class CircleSpriteLinker implements Supplier
{
    private final Circle circle;
    private final SpriteEntity sprite;
    
    public CircleSpriteLinker(final Circle circle, final SpriteEntity sprite) {
        this.circle = circle;
        this.sprite = sprite;
    }
    
    @Override
    public final Object get() {
        Circle circle = this.circle;
        Book51FinishWorld.access$7300(circle, this.sprite);
        return circle;
    }
}
