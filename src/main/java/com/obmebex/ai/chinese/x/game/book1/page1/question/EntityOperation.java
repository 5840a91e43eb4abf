package com.obmebex.ai.chinese.x.game.book1.page1.question;

import com.obmebex.gdx.entity.Entity;

import engine.framework.core.function.Predicate;

/**
 * Passes an option once it has slid in: it is shown and no tween of its world runs on it.
 */
public final class EntityOperation implements Predicate<Entity> {

    public static final EntityOperation INSTANCE = new EntityOperation();

    private EntityOperation() {
    }

    @Override
    public final boolean test(Entity option) {
        return option.isVisible() && option.getScene() != null
                && !option.getScene().getTweenManager().containsTarget(option);
    }
}
