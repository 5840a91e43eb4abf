/*
 * Exposes whether all entities of a FinishStep world are idle as a Condition that can be combined
 * with others. value() asks world.allIdle() afresh on each call, and each other method passes this
 * object to ConditionHelper.
 */
package com.obmebex.ai.chinese.x.game.book29.finish;

import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.condition.ConditionHelper;

public final class FinishCondition implements Condition {
	private final Book29FinishWorld.FinishStep world;

	public FinishCondition(Book29FinishWorld.FinishStep world) {
		this.world = world;
	}

	@Override
	public final boolean value() {
		// No result is stored, so the answer follows the world's state at the moment of the call.
		return world.allIdle();
	}

	@Override
	public Condition and(Condition other) {
		return ConditionHelper.and(this, other);
	}

	@Override
	public boolean isFalse() {
		return ConditionHelper.isFalse(this);
	}

	@Override
	public Condition or(Condition other) {
		return ConditionHelper.or(this, other);
	}

	@Override
	public boolean isTrue() {
		return ConditionHelper.isTrue(this);
	}

	@Override
	public Boolean get() {
		return ConditionHelper.getBoolean(this);
	}

	@Override
	public Object getObject() {
		return ConditionHelper.getObject(this);
	}

	@Override
	public Condition negate() {
		return ConditionHelper.not(this);
	}
}
