/*
 * Exposes the world's playIdleEffect as an engine Predicate over animation entities, composable
 * through PredicateUtil's and, or and negate.
 */
package com.obmebex.ai.chinese.x.game.book52.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import common.function.core.predicate.PredicateUtil;
import engine.framework.core.function.Predicate;

public final class IdleEffectPredicate implements Predicate
{
    private final Book52FinishWorld world;
    
    public IdleEffectPredicate(final Book52FinishWorld world) {
        this.world = world;
    }
    
    @Override
    public Predicate and(final Predicate predicate) {
        return PredicateUtil.and(this, predicate);
    }
    
    @Override
    public final boolean test(final Object o) {
        // Each test call invokes playIdleEffect once and returns its boolean. Whatever else that
        // method does therefore runs on every test call. Arguments of any other type throw
        // ClassCastException.
        return this.world.playIdleEffect((SpineAnimationEntity)o);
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
