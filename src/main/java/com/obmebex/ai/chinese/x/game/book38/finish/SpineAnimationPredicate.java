/*
 * Stateless singleton predicate that passes a SpineAnimationEntity whose Tween, stored under
 * ViewState.ASSOCIATE, is currently running. Running means the Tween has started, has not finished
 * and is not paused.
 */
package com.obmebex.ai.chinese.x.game.book38.finish;

import com.obmebex.gdx.entity.ViewState;
import aurelienribon.tweenengine.Tween;
import com.obmebex.gdx.animation.SpineAnimationEntity;

import common.function.core.predicate.PredicateUtil;
import engine.framework.core.function.Predicate;

public final class SpineAnimationPredicate implements Predicate {

    public static final SpineAnimationPredicate INSTANCE = new SpineAnimationPredicate();

    private SpineAnimationPredicate() {
    }

    @Override
    public Predicate and( Predicate other ) {
        return PredicateUtil.and( this, other );
    }

    @Override
    public final boolean test( Object object ) {
        // The entity must hold a Tween under that key. A null value gives NullPointerException on
        // isStarted(), and a value of another type fails the cast.
        Tween tween = (Tween) ((SpineAnimationEntity) object).getData( ViewState.ASSOCIATE );
        return tween.isStarted() && !tween.isFinished() && !tween.isPaused();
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
