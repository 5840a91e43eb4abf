package engine.framework.core.pause;

/**
 * A world that answers the pause key and the focus and auto-test loops started while it runs.
 */
public interface PauseHandler {

    /** Toggles pause (the pause key). */
    void resetAudio();

    /** Starts the loop that hands focus to the next focus target (TV launches). */
    void startFocusLoop() throws Exception;

    /** Starts acting on random touchable entities (auto test). */
    void startAutoTest() throws Exception;
}
