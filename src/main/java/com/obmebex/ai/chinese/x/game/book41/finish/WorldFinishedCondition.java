/*
 * Wraps a Book41FinishWorld.DropTask as a Condition whose value() is the task's isComplete().
 * Every other method passes this object to a ConditionHelper call, so value() is the only place
 * the task is read.
 */
package com.obmebex.ai.chinese.x.game.book41.finish;

import com.obmebex.gdx.condition.ConditionHelper;
import com.obmebex.gdx.condition.Condition;

public final class WorldFinishedCondition implements Condition {

	/**
	 * The task is kept by reference, so each value() call reflects the task's state at that
	 * moment.
	 */
	private final Book41FinishWorld.DropTask world;

	public WorldFinishedCondition(Book41FinishWorld.DropTask world) {
		this.world = world;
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

	// Holds once the drop task reports completion
	@Override
	public final boolean value() {
		return world.isComplete();
	}

}
