/*
 * Adapts InputControl's isTileAfterNext check to the engine Predicate interface, so it can be
 * combined through PredicateUtil's and, or and negate.
 */
package com.obmebex.ai.chinese.x.game.book52.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import common.function.core.predicate.PredicateUtil;
import engine.framework.core.function.Predicate;

public final class TileAfterNextPredicate implements Predicate
{
    /**
     * Tied to a single InputControl, which is queried again on every test instead of being
     * snapshotted.
     */
    private final Book52FinishWorld.InputControl control;
    
    public TileAfterNextPredicate(final Book52FinishWorld.InputControl control) {
        this.control = control;
    }
    
    @Override
    public Predicate and(final Predicate predicate) {
        return PredicateUtil.and(this, predicate);
    }
    
    @Override
    public final boolean test(final Object o) {
        // The cast throws ClassCastException for a non-null argument that is not a
        // SpineAnimationEntity.
        return this.control.isTileAfterNext((SpineAnimationEntity)o);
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
