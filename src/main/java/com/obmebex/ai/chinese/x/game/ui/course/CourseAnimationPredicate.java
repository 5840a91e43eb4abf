package com.obmebex.ai.chinese.x.game.ui.course;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import engine.framework.core.function.Predicate;
import common.function.core.predicate.PredicateUtil;

/**
 * Predicate whose test hands the stored animation and the tested object to
 * UiCourseWorld.updateBgParallax and returns its result.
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
        // The target must be a SpineAnimationEntity; anything else throws ClassCastException.
        return UiCourseWorld.updateBgParallax(this.animation, (SpineAnimationEntity)target);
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
