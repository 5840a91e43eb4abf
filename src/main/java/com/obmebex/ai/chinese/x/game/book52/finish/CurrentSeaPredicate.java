/*
 * Adapts the world's isCurrentSea check to the engine Predicate interface. Combinations are built
 * with PredicateUtil's and, or and negate.
 */
package com.obmebex.ai.chinese.x.game.book52.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import common.function.core.predicate.PredicateUtil;
import engine.framework.core.function.Predicate;

public final class CurrentSeaPredicate implements Predicate
{
    /**
     * The world is queried again on each test, so results follow its state at that moment.
     */
    private final Book52FinishWorld world;
    
    public CurrentSeaPredicate(final Book52FinishWorld world) {
        this.world = world;
    }
    
    @Override
    public Predicate and(final Predicate predicate) {
        return PredicateUtil.and(this, predicate);
    }
    
    @Override
    public final boolean test(final Object o) {
        // Passing anything other than a SpineAnimationEntity or null throws ClassCastException
        // before the world is reached.
        return this.world.isCurrentSea((SpineAnimationEntity)o);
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
