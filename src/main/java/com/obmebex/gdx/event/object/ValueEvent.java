/*
 * Event holding one value in a public field, so the value can be replaced after construction.
 */
package com.obmebex.gdx.event.object;

import app.framework.core.event.Event;

public class ValueEvent<Input> implements Event {

	public Input value;

	public ValueEvent(Input value) {
		this.value = value;
	}

	public Input getValue() {
		return this.value;
	}

}
