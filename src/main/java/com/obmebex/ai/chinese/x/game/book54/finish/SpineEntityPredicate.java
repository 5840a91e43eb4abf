package com.obmebex.ai.chinese.x.game.book54.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import engine.framework.core.function.Predicate;
import common.function.core.predicate.PredicateUtil;

public final class SpineEntityPredicate implements Predicate {
    private final SpineAnimationEntity animation;

    public SpineEntityPredicate(final SpineAnimationEntity entity) {
        this.animation = entity;
    }

    @Override
    public Predicate and(final Predicate other) {
        return PredicateUtil.and(this, other);
    }

    @Override
    public final boolean test(final Object t) {
        // Casts any argument to SpineAnimationEntity, so an object of another type throws
        // ClassCastException. True when its bounds hold the stored animation's position (the
        // landing test of ShotListener).
        return ((SpineAnimationEntity) t).getBoundingBox().contains(this.animation.getPosition());
    }

    @Override
    public Predicate or(final Predicate other) {
        return PredicateUtil.or(this, other);
    }

    @Override
    public Predicate negate() {
        return PredicateUtil.negate(this);
    }
}
