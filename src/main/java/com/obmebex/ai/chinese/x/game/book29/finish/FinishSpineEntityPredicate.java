/*
 * Adapts FinishStep.isIdle into a Predicate over spine entities, with and, or and negate built by
 * PredicateUtil around this instance.
 */
package com.obmebex.ai.chinese.x.game.book29.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import engine.framework.core.function.Predicate;
import common.function.core.predicate.PredicateUtil;

public final class FinishSpineEntityPredicate implements Predicate {
    private final Book29FinishWorld.FinishStep world;

    public FinishSpineEntityPredicate(Book29FinishWorld.FinishStep world) {
        this.world = world;
    }

    @Override
    public final boolean test(Object o) {
        // Because of the cast, an argument that is not a SpineAnimationEntity throws
        // ClassCastException instead of yielding false; null passes the cast and reaches isIdle.
        return world.isIdle((SpineAnimationEntity) o);
    }

    @Override
    public Predicate and(Predicate p1) {
        return PredicateUtil.and(this, p1);
    }

    @Override
    public Predicate or(Predicate p1) {
        return PredicateUtil.or(this, p1);
    }

    @Override
    public Predicate negate() {
        return PredicateUtil.not(this);
    }
}
