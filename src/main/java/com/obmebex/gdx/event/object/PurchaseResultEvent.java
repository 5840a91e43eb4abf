package com.obmebex.gdx.event.object;

import app.framework.core.event.Event;

/** Posted when a purchase ends: without an error on success, with the error otherwise. */
public class PurchaseResultEvent implements Event {
    private final Throwable error;

    public PurchaseResultEvent() {
        this(null);
    }

    public PurchaseResultEvent(Throwable error) {
        this.error = error;
    }

    public boolean isSuccessful() {
        return error == null;
    }

    public Throwable getError() {
        return error;
    }
}
