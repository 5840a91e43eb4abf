/*
 * Wraps the world's isNearYangyang check as an engine Predicate over animation entities, so it can
 * be combined through PredicateUtil.
 */
package com.obmebex.ai.chinese.x.game.book52.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import common.function.core.predicate.PredicateUtil;
import engine.framework.core.function.Predicate;

public final class NearYangyangPredicate implements Predicate
{
    /**
     * The world is consulted on every test and nothing is cached, so nearness is judged against
     * its state at that moment.
     */
    private final Book52FinishWorld world;
    
    public NearYangyangPredicate(final Book52FinishWorld world) {
        this.world = world;
    }
    
    @Override
    public Predicate and(final Predicate predicate) {
        return PredicateUtil.and(this, predicate);
    }
    
    @Override
    public final boolean test(final Object o) {
        // The cast throws ClassCastException for any non-null argument that is not a
        // SpineAnimationEntity.
        return this.world.isNearYangyang((SpineAnimationEntity)o);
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
