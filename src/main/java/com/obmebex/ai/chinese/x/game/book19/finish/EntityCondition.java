/*
 * Wraps Book19FinishWorld.isWrongFish as a Predicate over spine entities; the world is fixed at
 * construction and queried again on every test call.
 */
package com.obmebex.ai.chinese.x.game.book19.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import engine.framework.core.function.Predicate;

public final class EntityCondition implements Predicate<SpineAnimationEntity> {

    private final Book19FinishWorld world;

    public EntityCondition(Book19FinishWorld world) {
        this.world = world;
    }
    @Override
    public final boolean test(SpineAnimationEntity entity) {
        return world.isWrongFish(entity);
    }
}
