package com.obmebex.gdx.event.object;

import app.framework.core.event.Event;

/** Posted when the account session changes. */
public class SessionEvent implements Event {
}
