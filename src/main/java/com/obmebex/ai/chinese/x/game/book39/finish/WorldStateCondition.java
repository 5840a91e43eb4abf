/*
 * Exposes whether the given WordMatchTask board is full as a Condition. value() is the only method
 * that reads the task itself; and, or, negate, isTrue, isFalse, get and getObject each pass this
 * object to ConditionHelper.
 */
package com.obmebex.ai.chinese.x.game.book39.finish;

import com.obmebex.gdx.condition.ConditionHelper;
import com.obmebex.gdx.condition.Condition;

public final class WorldStateCondition implements Condition {

	/**
	 * Held for the life of the condition, so every call to value() reads the board's current state
	 * rather than a snapshot.
	 */
	private final Book39FinishWorld.WordMatchTask world;

	public WorldStateCondition(Book39FinishWorld.WordMatchTask world) {
		this.world = world;
	}

	@Override
	public Condition and(Condition condition) {
		return ConditionHelper.and(this, condition);
	}

	@Override
	public boolean isFalse() {
		return ConditionHelper.isFalse(this);
	}

	@Override
	public Condition or(Condition condition) {
		return ConditionHelper.or(this, condition);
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

	@Override
	public final boolean value() {
		// Re-evaluated on each call, so a condition built before the board fills starts returning
		// true once it does.
		return world.isBoardFull();
	}
}
