package ext.core.app.base.game.runtime.action.listener;

/**
 * Told when a pane event fires (BasePaneWorld.addListener); it runs processNext, when given, once
 * it has done its work.
 */
public interface EventListener {

    void onEvent(Object data, Runnable processNext);
}
