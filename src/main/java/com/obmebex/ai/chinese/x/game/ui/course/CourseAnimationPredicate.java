/*
 * Tests whether a target animation's ASSOCIATE view state, read as an EntityList, contains the
 * animation passed to the constructor. The and, or and negate methods hand composition to
 * PredicateUtil, with this instance as the first operand.
 */
package com.obmebex.ai.chinese.x.game.ui.course;

import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.animation.SpineAnimationEntity;

import engine.framework.core.function.Predicate;
import common.function.core.predicate.PredicateUtil;

/**
 * Predicate true for the island whose book list (under ASSOCIATE) holds the stored book.
 */
public final class CourseAnimationPredicate implements Predicate {
    private final SpineAnimationEntity animation;

    public CourseAnimationPredicate(SpineAnimationEntity animation) {
        this.animation = animation;
    }

    @Override
    public Predicate and(Predicate other) {
        return PredicateUtil.and(this, other);
    }

    @Override
    public final boolean test(Object target) {
        // Both casts are unchecked. A target that is not a SpineAnimationEntity, or whose
        // ASSOCIATE state is not an EntityList, throws ClassCastException instead of returning
        // false. A null ASSOCIATE state throws NullPointerException.
        return ((EntityList) ((SpineAnimationEntity)target).getViewState(ViewState.ASSOCIATE)).contains(this.animation);
    }

    @Override
    public Predicate or(Predicate other) {
        return PredicateUtil.or(this, other);
    }

    @Override
    public Predicate negate() {
        return PredicateUtil.negate(this);
    }
}
