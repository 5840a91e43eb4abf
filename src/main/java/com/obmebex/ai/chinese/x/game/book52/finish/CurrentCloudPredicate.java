/*
 * Exposes the world's isCurrentCloud check as an engine Predicate, so tests on cloud entities can
 * be composed with and, or and negate through PredicateUtil.
 */
package com.obmebex.ai.chinese.x.game.book52.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import common.function.core.predicate.PredicateUtil;
import engine.framework.core.function.Predicate;

public final class CurrentCloudPredicate implements Predicate
{
    /**
     * Nothing is cached here, so each test call reads the world's state as it stands at that
     * moment.
     */
    private final Book52FinishWorld world;
    
    public CurrentCloudPredicate(final Book52FinishWorld world) {
        this.world = world;
    }
    
    @Override
    public Predicate and(final Predicate predicate) {
        return PredicateUtil.and(this, predicate);
    }
    
    @Override
    public final boolean test(final Object o) {
        // Any argument that is not a SpineAnimationEntity fails the cast with ClassCastException
        // before the world is asked.
        return this.world.isCurrentCloud((SpineAnimationEntity)o);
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
