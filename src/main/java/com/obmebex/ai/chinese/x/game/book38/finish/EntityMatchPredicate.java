/*
 * Matches one given SpineAnimationEntity by identity. The and, or and negate methods wrap it
 * through PredicateUtil.
 */
package com.obmebex.ai.chinese.x.game.book38.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import common.function.core.predicate.PredicateUtil;
import engine.framework.core.function.Predicate;

public final class EntityMatchPredicate implements Predicate {

    private final SpineAnimationEntity animationEntity;

    public EntityMatchPredicate( SpineAnimationEntity animationEntity ) {
        this.animationEntity = animationEntity;
    }

    @Override
    public Predicate and( Predicate other ) {
        return PredicateUtil.and( this, other );
    }

    @Override
    public final boolean test( Object object ) {
        // The check uses == rather than equals, so only that exact instance passes. A non-entity
        // argument throws ClassCastException. A null argument passes the cast and matches only
        // when the stored entity is also null.
        return this.animationEntity == (SpineAnimationEntity) object;
    }

    @Override
    public Predicate or( Predicate other ) {
        return PredicateUtil.or( this, other );
    }

    @Override
    public Predicate negate() {
        return PredicateUtil.negate( this );
    }
}
