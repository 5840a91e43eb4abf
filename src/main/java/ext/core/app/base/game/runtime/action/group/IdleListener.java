package ext.core.app.base.game.runtime.action.group;

/**
 * told when an action queue has nothing left to run
 */
public interface IdleListener {
    void onIdle();
}
