/*
 * Immutable event holding a current state and, optionally, the state it replaced.
 */
package com.obmebex.gdx.event.object;

import app.framework.core.event.Event;

public class StateChangeEvent<State> implements Event {

	private final State current, previous;

	/**
	 * The single-argument form leaves previous null, so listeners must allow for it.
	 */
	public StateChangeEvent(State current) {
		this.previous = null;
		this.current = current;
	}

	public State getCurrent() {
		return this.current;
	}

	public State getPrevious() {
		return this.previous;
	}

	public StateChangeEvent(State previous, State current) {
		this.previous = previous;
		this.current = current;
	}

}
