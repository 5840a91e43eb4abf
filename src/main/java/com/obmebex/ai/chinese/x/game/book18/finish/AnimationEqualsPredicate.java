/*
 * Wraps one fixed animation so any tested object counts as a match when
 * Book18FinishWorld.isSameAnimation judges it the same as that animation. The and, or and negate
 * methods hand this predicate to PredicateUtil to build combined predicates.
 */
package com.obmebex.ai.chinese.x.game.book18.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import engine.framework.core.function.Predicate;
import common.function.core.predicate.PredicateUtil;

public final class AnimationEqualsPredicate implements Predicate {

    /**
     * The reference animation, fixed at construction; each call to test compares against it.
     */
    private final SpineAnimationEntity animation;

    public AnimationEqualsPredicate (SpineAnimationEntity animation) {
        this.animation = animation;
    }

    @Override
    public Predicate and (Predicate ohter) {
        return PredicateUtil.and(this, ohter);
    }

    @Override
    public final boolean test (Object object) {
        // The static world helper is used, so no world instance is needed; an object that is not a
        // SpineAnimationEntity fails the cast with ClassCastException.
        return Book18FinishWorld.isSameAnimation(animation, (SpineAnimationEntity) object);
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
