/*
 * Wraps a Book13FinishWorld.OpeningTask as a Condition whose value is whether that task reports it
 * is not over. Every combinator and accessor passes this object to ConditionHelper.
 */
package com.obmebex.ai.chinese.x.game.book13.finish;

import com.obmebex.gdx.condition.ConditionHelper;
import com.obmebex.gdx.condition.Condition;

public final class WorldStateCondition implements Condition {

	private final Book13FinishWorld.OpeningTask world;

	public WorldStateCondition(Book13FinishWorld.OpeningTask world) {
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
		// The task is asked again on each call rather than cached, so the result follows the
		// task's current state.
		return world.isNotOver();
	}
}
