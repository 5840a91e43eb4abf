/*
 * Calls a callback repeatedly, passing itself, as update steps move the inherited timer forward;
 * it counts the calls and stops at a repeat limit. onStart resumes a paused instance, does nothing
 * without a callback, and fires once at once when delay and repeatLimit are both zero; otherwise
 * it marks the action running so that update takes over. pause and resume freeze and unfreeze
 * update without touching count or elapsed. cancel, also called on finish, stops the action and
 * drops its callback.
 */
package app.action.timed;

import app.action.AbstractTimedAction;
import app.action.ActionContext;
import app.action.Pausable;
import app.action.Updatable;
import app.function.ActionCallback;

public class RepeatAction extends AbstractTimedAction<RepeatAction> implements Pausable, Updatable {

    private boolean running;

    private ActionCallback.Visitor<RepeatAction> callback;

    private boolean paused;

    private int count;

    private String tag; // a name callers look it up by (e.g. "checkTimer")

    public String getTag() {
        return tag;
    }

    public RepeatAction setTag(String tag) {
        this.tag = tag;
        return this;
    }

    private RepeatAction() {

    }

    public static RepeatAction withCallback(ActionCallback.Visitor<RepeatAction> callback) {
        RepeatAction action = new RepeatAction();
        action.callback = callback;
        return action;
    }

    public static RepeatAction fromRunnable(Runnable runnable) {
        RepeatAction action = new RepeatAction();
        action.callback = repeatAction -> runnable.run();
        return action;
    }

    private void fire() {
        // The callback runs before count is incremented, so inside the callback count is the
        // number of earlier calls.
        callback.accept(this);
        count += 1;
    }

    @Override
    public synchronized void cancel() {
        this.running = false;
        // With the callback cleared, a later onStart takes the no-callback branch unless the
        // action is paused.
        this.callback = null;
    }

    @Override
    public void onStart(ActionContext context) {
        if (isPaused()) {
            resume();
        } else if (callback == null) {
            // nothing to do
        } else if (delay == 0 && repeatLimit == 0) {
            // This single call happens synchronously and running is never set, so update ignores
            // the action afterwards.
            fire();
        } else {
            running = true;
        }
    }

    @Override
    public float getDelay() {
        return delay;
    }

    @Override
    public synchronized boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public int getCount() {
        return count;
    }

    public float getRemaining() {
        // Before the first call this is the delay minus startOffset; after it, the time to the
        // next multiple of period. For example, period 2, count 3 and elapsed 5.5 give 0.5.
        return count == 0 ? (delay - startOffset) : (count * period - elapsed);
    }

    @Override
    public synchronized void pause() {
        paused = true;
    }

    @Override
    public synchronized void resume() {
        paused = false;
    }

    public boolean isFinished() {
        return count == 0;
    }

    public boolean hasReachedLimit() {
        return count == repeatLimit;
    }

    public synchronized boolean isRunningNow() {
        return running;
    }

    @Override
    public void update(ActionContext context, float step) {
        if (!isRunning()) {
            return;
        } else if (isPaused()) {
            return;
        }

        float advanced = advance(step, this::fire);
        // a repeat limit of -1 means no limit
        if ((count - 1) >= repeatLimit && repeatLimit != -1) {
            running = false;
        } else if (advanced == -1) {
            // nothing to do
        } else if (advanced == 0) {
            // nothing to do
        } else {
            // For example, period 1, count 2 and elapsed reaching 2.3 exceed 2, so the action
            // fires and count becomes 3.
            elapsed += advanced;
            if (elapsed > (count * period)) {
                fire();
            }
        }
    }

    @Override
    public RepeatAction setDelay(float delay) {
        this.delay = delay;
        return this;
    }

    @Override
    public void onFinish(ActionContext context) {
        cancel();
    }
}
