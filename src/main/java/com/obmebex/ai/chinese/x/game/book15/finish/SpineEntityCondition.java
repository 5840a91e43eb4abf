/*
 * Predicate adapter: casts each tested object to SpineAnimationEntity and returns the world's
 * playIdleEffect result for it, so any other object throws ClassCastException.
 */
package com.obmebex.ai.chinese.x.game.book15.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import engine.framework.core.function.Predicate;

public final class SpineEntityCondition implements Predicate {
    private final Book15FinishWorld world;

    public SpineEntityCondition(Book15FinishWorld world) {
        this.world = world;
    }

    @Override
    public final boolean test(Object object) {
        Book15FinishWorld world = this.world;
        return world.playIdleEffect((SpineAnimationEntity) object);
    }
}
