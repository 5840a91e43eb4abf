/*
 * Wraps Book19FinishWorld.isTargetFish as a Predicate over spine entities, so each test call asks
 * the held world at that moment instead of a stored answer.
 */
package com.obmebex.ai.chinese.x.game.book19.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import engine.framework.core.function.Predicate;

public final class EntityCheckCondition implements Predicate<SpineAnimationEntity> {

    private final Book19FinishWorld world;

    public EntityCheckCondition(Book19FinishWorld world) {
        this.world = world;
    }
    @Override
    public final boolean test(SpineAnimationEntity value) {
        return world.isTargetFish(value);
    }
}
