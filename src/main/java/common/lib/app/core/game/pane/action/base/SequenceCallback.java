package common.lib.app.core.game.pane.action.base;

/**
 * a step of a sequence that calls back when the sequence reaches it
 */
public interface SequenceCallback extends Runnable {

    void invoke();

    @Override
    default void run() {
        invoke();
    }
}
