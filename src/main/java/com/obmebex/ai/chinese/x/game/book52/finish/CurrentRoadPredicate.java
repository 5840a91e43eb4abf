/*
 * Turns the world's isCurrentRoad check into an engine Predicate, so road tests can be chained
 * with other predicates through PredicateUtil.
 */
package com.obmebex.ai.chinese.x.game.book52.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import common.function.core.predicate.PredicateUtil;
import engine.framework.core.function.Predicate;

public final class CurrentRoadPredicate implements Predicate
{
    /**
     * Nothing is copied from the world, so answers change whenever the world's notion of the
     * current road changes.
     */
    private final Book52FinishWorld world;
    
    public CurrentRoadPredicate(final Book52FinishWorld world) {
        this.world = world;
    }
    
    @Override
    public Predicate and(final Predicate predicate) {
        return PredicateUtil.and(this, predicate);
    }
    
    @Override
    public final boolean test(final Object o) {
        // The cast means only SpineAnimationEntity arguments, or null, reach the world; any other
        // type throws ClassCastException.
        return this.world.isCurrentRoad((SpineAnimationEntity)o);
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
