package com.obmebex.gdx.event.object;

import app.framework.core.event.Event;

/** Posted when the user signs out (AccountService.logout). */
public class UserLogoutEvent implements Event {
}
