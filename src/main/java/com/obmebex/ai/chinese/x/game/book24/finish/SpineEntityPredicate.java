/*
 * Wraps one SpineAnimationEntity as a Predicate that tests other entities against it through
 * EntityMatchListener.isMatch, with the stored entity first; and, or and negate hand this instance
 * to PredicateUtil.
 */
package com.obmebex.ai.chinese.x.game.book24.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import common.function.core.predicate.PredicateUtil;
import engine.framework.core.function.Predicate;

public final class SpineEntityPredicate implements Predicate {

    private final SpineAnimationEntity entity;

    public SpineEntityPredicate(SpineAnimationEntity spineAnimationEntity){
        this.entity = spineAnimationEntity;
    }

    @Override
    public Predicate and(Predicate predicate){
        return PredicateUtil.and(this, predicate);
    }

    /**
     * Casts the argument to SpineAnimationEntity, so an object of any other type throws
     * ClassCastException; null passes the cast and goes to isMatch unchanged.
     */
    @Override
    public final boolean test(Object object){
        return EntityMatchListener.isMatch(this.entity, (SpineAnimationEntity) object);
    }

    @Override
    public Predicate or(Predicate predicate){
        return PredicateUtil.or(this, predicate);
    }

    @Override
    public Predicate negate(){
        return PredicateUtil.negate(this);
    }
}
