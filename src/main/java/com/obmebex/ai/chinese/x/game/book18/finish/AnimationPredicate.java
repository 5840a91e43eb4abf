/*
 * Turns the world's isAtGroundIndex check into a Predicate over Spine animations, so the answer
 * follows the world's state at each call. The and, or and negate methods pass this predicate to
 * PredicateUtil for combining.
 */
package com.obmebex.ai.chinese.x.game.book18.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import engine.framework.core.function.Predicate;
import common.function.core.predicate.PredicateUtil;

public final class AnimationPredicate implements Predicate {

    /**
     * The world is shared, not copied, so test reflects whatever state it holds when called.
     */
    private final Book18FinishWorld world;

    public AnimationPredicate (Book18FinishWorld world) {
        this.world = world;
    }

    @Override
    public Predicate and (Predicate ohter) {
        return PredicateUtil.and(this, ohter);
    }

    @Override
    public final boolean test (Object object) {
        // Any object that is not a SpineAnimationEntity fails the cast with ClassCastException
        // before the world is asked.
        return world.isAtGroundIndex((SpineAnimationEntity) object);
    }

    @Override
    public Predicate or (Predicate ohter) {
        return PredicateUtil.or(this, ohter);
    }

    @Override
    public Predicate negate () {
        return PredicateUtil.not(this);
    }

}
