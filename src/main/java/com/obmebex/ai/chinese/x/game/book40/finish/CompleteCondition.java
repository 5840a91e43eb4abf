/*
 * Wraps an AnswerStep's isComplete flag as a Condition so it can be combined with other
 * conditions. The value() method reads the step, and every combinator and accessor passes this
 * object to ConditionHelper.
 */
package com.obmebex.ai.chinese.x.game.book40.finish;

import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.condition.ConditionHelper;

public final class CompleteCondition implements Condition {
	
	private final Book40FinishWorld.AnswerStep state;
	
	public CompleteCondition(Book40FinishWorld.AnswerStep state) {
		this.state = state;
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
	
	@Override
	public final boolean value() {
		// The flag is read from the step on each call rather than stored, so a condition built
		// once keeps following the step's current state.
		return state.isComplete();
	}
}
