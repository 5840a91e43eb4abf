/*
 * Predicate that accepts any other spine entity colliding with the entity given at construction.
 */
package com.obmebex.ai.chinese.x.game.book50.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import engine.framework.core.function.Predicate;

public final class SpineAnimationMatcher implements Predicate<SpineAnimationEntity> {

	private final SpineAnimationEntity entity;
	
	public SpineAnimationMatcher(SpineAnimationEntity entity) {
		this.entity = entity;
	}

	@Override
	public final boolean test(SpineAnimationEntity t) {
		// The reference check keeps the stored entity from matching itself.
		return t != entity && t.collidesWith(entity);
	}

}
