/*
 * Predicate over spine entities that is true when BeeExitStep.isWrong reports the entity, combined
 * with others through PredicateUtil.
 */
package com.obmebex.ai.chinese.x.game.book29.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import engine.framework.core.function.Predicate;
import common.function.core.predicate.PredicateUtil;

public final class SpineEntityPredicate implements Predicate {
	private final Book29FinishWorld.BeeExitStep world;

	public SpineEntityPredicate(Book29FinishWorld.BeeExitStep world) {
		this.world = world;
	}

	@Override
	public final boolean test(Object o) {
		// The same cast applies: any argument that is not a spine entity throws
		// ClassCastException.
		return world.isWrong((SpineAnimationEntity) o);
	}

	@Override
	public Predicate and(Predicate p1) {
		return PredicateUtil.and(this, p1);
	}

	@Override
	public Predicate or(Predicate p1) {
		return PredicateUtil.or(this, p1);
	}

	@Override
	public Predicate negate() {
		return PredicateUtil.not(this);
	}
}
