package com.obmebex.ai.chinese.x.game.book1.page3.write;

import com.obmebex.gdx.entity.Entity;

import engine.framework.core.function.Predicate;

/**
 * Passes a cloth piece once it is placed: onCorrectDrop disables a piece when it is dropped on its
 * place.
 */
public final class ComponentsPlacedCondition implements Predicate<Entity> {

    public static final ComponentsPlacedCondition INSTANCE = new ComponentsPlacedCondition();

    private ComponentsPlacedCondition() {
    }

    @Override
    public final boolean test(Entity piece) {
        return !piece.isEnabled();
    }
}
