/*
 * A stateless singleton Predicate that accepts an entity when Book52FinishWorld.isStartRoad holds
 * for it. The and, or and negate methods build combinations through PredicateUtil.
 */
package com.obmebex.ai.chinese.x.game.book52.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import common.function.core.predicate.PredicateUtil;
import engine.framework.core.function.Predicate;

public final class FinishAccessPredicate implements Predicate
{
    /**
     * This is the only instance, because the constructor is private. Callers share it, and since
     * it holds no state, sharing cannot leak results between uses.
     */
    public static final FinishAccessPredicate INSTANCE;
    
    static {
        INSTANCE = new FinishAccessPredicate();
    }
    
    private FinishAccessPredicate() {
    }
    
    @Override
    public Predicate and(final Predicate predicate) {
        return PredicateUtil.and(this, predicate);
    }
    
    @Override
    public final boolean test(final Object o) {
        // Uses the static isStartRoad and needs no world or scene.
        return Book52FinishWorld.isStartRoad((SpineAnimationEntity)o);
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
