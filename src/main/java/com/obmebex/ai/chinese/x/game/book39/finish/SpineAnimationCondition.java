/*
 * Filters objects by collision: an object passes only if it is a SpineAnimationEntity that
 * overlaps the sprite given at construction and whose ViewState.FLAG data is false, while and, or
 * and negate hand this predicate to PredicateUtil for combining.
 */
package com.obmebex.ai.chinese.x.game.book39.finish;

import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.SpriteEntity;

import engine.framework.core.function.Predicate;
import common.function.core.predicate.PredicateUtil;

public final class SpineAnimationCondition implements Predicate {

	private final SpriteEntity sprite;

	public SpineAnimationCondition(SpriteEntity sprite) {
		this.sprite = sprite;
	}

	@Override
	public Predicate and(Predicate other) {
		return PredicateUtil.and(this, other);
	}

	@Override
	public final boolean test(Object t) {
		// The object must be a SpineAnimationEntity holding a Boolean under ViewState.FLAG.
		// Because of the short circuit, the flag is read only when the collision check already
		// passed.
		return ((SpineAnimationEntity) t).collidesWith(sprite) && !(Boolean) ((SpineAnimationEntity) t).getData(ViewState.FLAG);
	}

	@Override
	public Predicate or(Predicate other) {
		return PredicateUtil.or(this, other);
	}

	@Override
	public Predicate negate() {
		return PredicateUtil.negate(this);
	}
}
