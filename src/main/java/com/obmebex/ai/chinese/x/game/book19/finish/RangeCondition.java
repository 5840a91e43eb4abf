/*
 * Predicate that checks an entity against a lower and an upper bound fixed at construction,
 * handing the comparison to Book19FinishWorld.isWithinRange.
 */
package com.obmebex.ai.chinese.x.game.book19.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import engine.framework.core.function.Predicate;

public final class RangeCondition implements Predicate<SpineAnimationEntity> {

    private final float lowerBound;

    private final float upperBound;

    public RangeCondition(float lowerBound, float upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }
    @Override
    public final boolean test(SpineAnimationEntity entity) {
        // Argument order is lower, upper, entity, so bounds swapped at construction reach
        // isWithinRange swapped too.
        return Book19FinishWorld.isWithinRange(lowerBound, upperBound, entity);
    }
}
