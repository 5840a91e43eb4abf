/*
 * Exposes Book47FinishWorld's ladder check as an engine Predicate so it can be combined with other
 * predicates. The world reference is fixed at construction and consulted live on each test.
 */
package com.obmebex.ai.chinese.x.game.book47.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import common.function.core.predicate.PredicateUtil;
import engine.framework.core.function.Predicate;

public final class FinishWorldEntityFilter implements Predicate {

    private final Book47FinishWorld world;

    public FinishWorldEntityFilter(Book47FinishWorld world) {
        this.world = world;
    }

    @Override
    public final boolean test(Object object) {
        // Every test calls world.isCurrentLadder for that entity and returns its result. A
        // non-SpineAnimationEntity argument throws ClassCastException first.
        return this.world.isCurrentLadder((SpineAnimationEntity)object);
    }

    /**
     * and, or and negate build combined predicates through PredicateUtil, with this filter as the
     * first operand, leaving the composition rules to that utility.
     */
    @Override
    public Predicate and(Predicate predicate) {
        return PredicateUtil.and(this, predicate);
    }

    @Override
    public Predicate or(Predicate predicate) {
        return PredicateUtil.or(this, predicate);
    }

    @Override
    public Predicate negate() {
        return PredicateUtil.negate(this);
    }

}
