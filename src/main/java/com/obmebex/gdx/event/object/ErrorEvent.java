/*
 * Immutable event wrapping an error object of any type, returned as stored by getError.
 */
package com.obmebex.gdx.event.object;

import app.framework.core.event.Event;

public class ErrorEvent<E> implements Event {

	private final E error;

	public ErrorEvent(E error) {
		this.error = error;
	}

	public E getError() {
		return this.error;
	}

}
