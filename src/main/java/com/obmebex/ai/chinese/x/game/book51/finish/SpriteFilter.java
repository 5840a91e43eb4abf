/*
 * A stateless predicate, shared through INSTANCE, that keeps sprites with no ViewState.VALUE data
 * and rejects those that have it.
 */
package com.obmebex.ai.chinese.x.game.book51.finish;

import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.SpriteEntity;

import common.function.core.predicate.PredicateUtil;
import engine.framework.core.function.Predicate;

public final class SpriteFilter implements Predicate
{
    public static final SpriteFilter INSTANCE;
    
    static {
        INSTANCE = new SpriteFilter();
    }
    
    /**
     * A private constructor makes INSTANCE the only object of this class.
     */
    private SpriteFilter() {
    }
    
    @Override
    public Predicate and(final Predicate other) {
        return PredicateUtil.and(this, other);
    }
    
    @Override
    public final boolean test(final Object value) {
        // A value that is not a SpriteEntity throws ClassCastException, and null throws
        // NullPointerException.
        return !((SpriteEntity)value).hasData(ViewState.VALUE);
    }
    
    @Override
    public Predicate or(final Predicate other) {
        return PredicateUtil.or(this, other);
    }
    
    @Override
    public Predicate negate() {
        return PredicateUtil.negate(this);
    }
}
