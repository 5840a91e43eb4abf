/*
 * Wraps a board-showing step as a Condition whose value() is true once the step reports that all
 * its boards are hidden. Every other method (and, or, negate, isTrue, isFalse, get, getObject)
 * passes this object to ConditionHelper, so combined conditions stay tied to the step.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.teach;

import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.condition.ConditionHelper;

public final class StepCondition implements Condition {

	final private Book1Page3TeachWorld.ShowBoardsStep step;

	public StepCondition(Book1Page3TeachWorld.ShowBoardsStep step) {
		super();
		this.step = step;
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

	/**
	 * The step is queried on each call, so later board changes are seen without rebuilding this
	 * condition.
	 */
	@Override
	public final boolean value() {
		return step.allBoardsHidden();
	}
}
