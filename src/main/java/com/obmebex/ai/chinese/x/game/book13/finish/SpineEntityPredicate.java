/*
 * Stateless shared predicate that passes Spine animation entities which have stopped playing; its
 * combinators delegate to PredicateUtil.
 */
package com.obmebex.ai.chinese.x.game.book13.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import common.function.core.predicate.PredicateUtil;
import engine.framework.core.function.Predicate;

public final class SpineEntityPredicate implements Predicate {
	public static final SpineEntityPredicate INSTANCE = new SpineEntityPredicate();
	private SpineEntityPredicate(){

	}

	@Override
	public Predicate and(Predicate other){
		return PredicateUtil.and(this, other);
	}

	@Override
	public final boolean test(Object v){
		// Returns true when the entity is not playing; a value that is not a SpineAnimationEntity
		// throws ClassCastException, and null throws NullPointerException.
		return !((SpineAnimationEntity) v).isPlaying();
	}

	@Override
	public Predicate or(Predicate other){
		return PredicateUtil.or(this, other);
	}

	@Override
	public Predicate negate(){
		return PredicateUtil.negate(this);
	}
}
