package com.obmebex.gdx.event.object;

import app.framework.core.event.Event;

/** Posted when the signed-in user's details change. */
public class UserInfoEvent implements Event {
}
