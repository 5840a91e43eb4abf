package engine.framework.core.event.user;

import com.obmebex.gdx.event.object.UserInfoEvent;
import com.obmebex.gdx.event.object.UserLoginEvent;
import com.obmebex.gdx.event.object.UserLogoutEvent;

/** Hears the user's sign-in, sign-out and details on the event bus (GameContext.eventBus.register). */
public interface UserEventListener {
    void onEvent(UserLoginEvent event);

    void onEvent(UserLogoutEvent event);

    void onEvent(UserInfoEvent event);
}
