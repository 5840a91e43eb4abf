/*
 * Wraps the scene's isAheadOfYangyang check as an engine Predicate over animation entities. The
 * and, or and negate methods combine it with other predicates through PredicateUtil.
 */
package com.obmebex.ai.chinese.x.game.book52.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import common.function.core.predicate.PredicateUtil;
import engine.framework.core.function.Predicate;

public final class AheadOfYangyangPredicate implements Predicate
{
    private final Book52FinishWorld.FinishScene scene;
    
    public AheadOfYangyangPredicate(final Book52FinishWorld.FinishScene scene) {
        this.scene = scene;
    }
    
    @Override
    public Predicate and(final Predicate predicate) {
        return PredicateUtil.and(this, predicate);
    }
    
    @Override
    public final boolean test(final Object o) {
        // The cast throws ClassCastException for any non-null argument that is not a
        // SpineAnimationEntity. A null argument gets past the cast and reaches the scene.
        return this.scene.isAheadOfYangyang((SpineAnimationEntity)o);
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
