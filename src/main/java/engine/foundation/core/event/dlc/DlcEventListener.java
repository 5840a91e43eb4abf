package engine.foundation.core.event.dlc;

import com.obmebex.gdx.event.object.DLCInstallEvent;
import com.obmebex.gdx.event.object.DeltaEvent;

/**
 * Registered on GameContext.eventBus, which calls the onEvent method that takes the posted event:
 * a finished content install, or its progress.
 */
public interface DlcEventListener {

    void onEvent(DLCInstallEvent event);

    void onEvent(DeltaEvent event);
}
