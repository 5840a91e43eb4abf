package com.obmebex.gdx.event.object;

import app.framework.core.event.Event;

/** Posted when a purchase restore ends: without an error on success, with the error otherwise. */
public class RestoreResultEvent implements Event {
    private final Throwable error;

    public RestoreResultEvent() {
        this(null);
    }

    public RestoreResultEvent(Throwable error) {
        this.error = error;
    }

    public boolean isSuccessful() {
        return error == null;
    }

    public Throwable getError() {
        return error;
    }
}
