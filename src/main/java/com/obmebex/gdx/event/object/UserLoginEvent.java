package com.obmebex.gdx.event.object;

import app.framework.core.event.Event;

/** Posted when a user signs in (AccountService.login). */
public class UserLoginEvent implements Event {
}
