package ext.core.app.base.game.runtime.action.group;

import engine.framework.app.core.game.logic.action.base.ActionSequence;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;

import java.util.LinkedList;

/**
 * actions run one after another in the order they were queued, each in the running game's
 * context; when the last has finished the queue is idle and tells its idle listener
 */
public class ActionQueue {

    private final LinkedList<AudioSequenceAction> pending = new LinkedList<>();

    /** the step running now, or null while the queue is idle */
    private ActionSequence current;

    private IdleListener idleListener;

    public void add(AudioSequenceAction action) {
        if (action == null) {
            return;
        }
        pending.add(action);
        if (current == null) {
            next();
        }
    }

    private void next() {
        AudioSequenceAction action = pending.poll();
        if (action == null) {
            current = null;
            if (idleListener != null) {
                idleListener.onIdle();
            }
            return;
        }
        final ActionSequence step = new ActionSequence();
        step.add(action);
        step.addCallback(() -> {
            if (current == step) {
                next();
            }
        });
        current = step;
        step.execute();
    }

    /** drop the queued actions; the one running is left to end on its own */
    public void clear() {
        pending.clear();
        current = null;
    }

    /** the listener for the next time the queue is idle; an idle queue tells it at once */
    public void setIdleListener(IdleListener listener) {
        idleListener = listener;
        if (listener != null && current == null) {
            listener.onIdle();
        }
    }
}
