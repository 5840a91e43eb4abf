package engine.framework.core.event.listener;

import com.obmebex.gdx.event.object.ProductEvent;
import com.obmebex.gdx.event.object.SessionEvent;
import com.obmebex.gdx.event.object.UserLoginEvent;

/** Registered on GameContext.eventBus, which hands it the login, product and session events. */
public interface LoginListener {
    void onEvent(UserLoginEvent event);

    void onEvent(ProductEvent event);

    void onEvent(SessionEvent event);
}
