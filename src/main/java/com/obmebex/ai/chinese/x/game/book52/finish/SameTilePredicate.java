/*
 * Turns InputControl's isSameTile check into an engine Predicate over animation entities.
 * Combinations with other predicates are built through PredicateUtil.
 */
package com.obmebex.ai.chinese.x.game.book52.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import common.function.core.predicate.PredicateUtil;
import engine.framework.core.function.Predicate;

public final class SameTilePredicate implements Predicate
{
    /**
     * Each test reads this control afresh. Nothing is stored here apart from the reference.
     */
    private final Book52FinishWorld.InputControl control;
    
    public SameTilePredicate(final Book52FinishWorld.InputControl control) {
        this.control = control;
    }
    
    @Override
    public Predicate and(final Predicate predicate) {
        return PredicateUtil.and(this, predicate);
    }
    
    @Override
    public final boolean test(final Object o) {
        // Only SpineAnimationEntity arguments, or null, get past the cast; any other type throws
        // ClassCastException before the control is asked.
        return this.control.isSameTile((SpineAnimationEntity)o);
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
