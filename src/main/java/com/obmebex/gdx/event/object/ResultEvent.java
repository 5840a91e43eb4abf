/*
 * Immutable event reporting either a successful response or a failure throwable. The constructor
 * used decides which field is set and the value of the ok flag.
 */
package com.obmebex.gdx.event.object;

import com.obmebex.gdx.log.AppRuntimeException;

import app.framework.core.event.Event;

public class ResultEvent<Response> implements Event {

	private final Response response;
	private final Throwable throwable;
	private final boolean ok;

	public ResultEvent(Response response) {
		this.ok = true;
		this.response = response;
		this.throwable = null;
	}

	public Throwable getThrowable() {
		return this.throwable;
	}

	/**
	 * Returns the code only when the throwable is an AppRuntimeException, and 0 otherwise. The
	 * (int, String) constructor creates such a throwable.
	 */
	public int getCode2() {
		if (this.throwable != null && this.throwable instanceof AppRuntimeException) {
			return ((AppRuntimeException) this.throwable).getCode();
		}
		return 0;
	}

	public String getMessage() {
		if (this.throwable != null) {
			return this.throwable.getMessage();
		}
		return null;
	}

	public Response getResponse() {
		return this.response;
	}

	public boolean isOk() {
		return this.ok;
	}

	/**
	 * Marks the event failed even when throwable is null, in which case getMessage returns null.
	 */
	public ResultEvent(Throwable throwable) {
		this.ok = false;
		this.response = null;
		this.throwable = throwable;
	}

	public ResultEvent(int code, String message) {
		this(new AppRuntimeException(code, message));
	}

}
