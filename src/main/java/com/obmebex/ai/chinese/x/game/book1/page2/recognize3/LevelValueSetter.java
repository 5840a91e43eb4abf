/*
 * A shared operation that sets a LevelListEntity's alpha from an integer argument; the world
 * applies it to hide the stars.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.recognize3;

import com.obmebex.gdx.entity.LevelListEntity;

import app.function.EntityOperation;

public final class LevelValueSetter implements EntityOperation {

    public static final LevelValueSetter INSTANCE = new LevelValueSetter();

    private LevelValueSetter() {
    }

    /**
     * The value is cast to Integer, unboxed and widened to float before it becomes the alpha, so
     * passing 0 makes the entity fully transparent.
     */
    @Override
    public final void apply(Object entity, Object value) {
        ((LevelListEntity) entity).setAlpha((float) (int) value);
    }
}
