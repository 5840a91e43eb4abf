/*
 * Wraps a Book17FinishWorld.RoundAction check as an engine Predicate over SpineAnimationEntity
 * objects. It accepts those the round action reports as not placed, and composes with other
 * predicates through PredicateUtil.
 */
package com.obmebex.ai.chinese.x.game.book17.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import engine.framework.core.function.Predicate;
import common.function.core.predicate.PredicateUtil;

public final class SpineAnimationPredicate
        implements Predicate {
    private final Book17FinishWorld.RoundAction world;

    public SpineAnimationPredicate(final Book17FinishWorld.RoundAction world) {
        super();
        this.world = world;
    }

    @Override
    public Predicate and(final Predicate other) {
        return PredicateUtil.and(this, other);
    }

    @Override
    public final boolean test(final Object o) {
        // The cast throws ClassCastException for any argument that is not a SpineAnimationEntity.
        return this.world.isNotPlaced((SpineAnimationEntity) o);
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
