/*
 * Exposes InputControl's isPlayerIndex check as an engine Predicate, composable with other
 * predicates via PredicateUtil's and, or and negate.
 */
package com.obmebex.ai.chinese.x.game.book52.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import common.function.core.predicate.PredicateUtil;
import engine.framework.core.function.Predicate;

public final class PlayerIndexPredicate implements Predicate
{
    /**
     * The control is fixed at construction, but it is queried at each test, so results change as
     * the control's state changes.
     */
    private final Book52FinishWorld.InputControl control;
    
    public PlayerIndexPredicate(final Book52FinishWorld.InputControl control) {
        this.control = control;
    }
    
    @Override
    public Predicate and(final Predicate predicate) {
        return PredicateUtil.and(this, predicate);
    }
    
    @Override
    public final boolean test(final Object o) {
        // A non-null argument of any type other than SpineAnimationEntity throws
        // ClassCastException here.
        return this.control.isPlayerIndex((SpineAnimationEntity)o);
    }
    
    @Override
    public Predicate or(final Predicate predicate) {
        return PredicateUtil.or(this, predicate);
    }
    
    @Override
    public Predicate negate() {
        return PredicateUtil.negate(this);
    }
}
