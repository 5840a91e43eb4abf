package app.action.group;

import app.action.Action;
import app.action.ActionContext;
import app.action.Completable;
import app.function.ActionCallback;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;

/**
 * run sequences of commands
 */
public class SequenceAction<T extends SequenceAction, A extends Action> extends ActionGroup<T, A> implements Completable {

    /**
     * is the sequence running?
     */
    private boolean started;

    /**
     * has this action been finished
     */
    private boolean finished;

    /**
     * which action in the sequence are we currently on?
     */
    private int index = -1;

    /**
     * the current action to run
     */
    private Action<?> current;

    /**
     * update the current action
     *
     * @param deltaS the amount of time that has elapsed since the last frame
     */
    private void updateCurrent(ActionContext context, float deltaS) {
        current.update(context, deltaS);
        if (!current.isRunning()) {
            finishCurrent(context);
        }
    }

    /**
     * move on to the next non-null action, or mark the sequence as finished
     */
    private void startNext(ActionContext context) {
        // Null entries are skipped by recursing; past the last entry the sequence is marked
        // finished, which isComplete and runWhenDone rely on.
        if (index + 1 < actions.size()) {
            Action t = actions.get(index + 1);

            index++;
            if (t != null) {
                current = t;
                startCurrent(context);
            } else {
                startNext(context);
            }
        } else {
            this.started = false;
            this.finished = true;
        }
    }

    /**
     * start the current action and finish it if it fails or is not running
     */
    private void startCurrent(ActionContext context) {
        boolean failed = false;

        JadeGame game = context.getGame();
        // With an incomplete context the error is reported and the sequence stops with current
        // still set, neither finished nor advanced.
        if (game == null || context.getScene() == null || context.getWorld() == null) {
            ExceptionHandler.reportError(new AppRuntimeException("Invalid context"));
            started = false;
            return;
        }

        try {
            current.attach(context);
            current.prepare(context);
        } catch (Throwable e) {
            // In full-screen mode the failure propagates; otherwise it is reported and the action
            // is finished so the sequence continues.
            if (DisplayConfig.fullScreen) {
                throw e;
            }
            ExceptionHandler.reportError(e);
            failed = true;
        }

        // Actions that stop inside prepare are finished at once, so a run of instant actions all
        // complete within one call.
        if (failed || !current.isRunning()) {
            finishCurrent(context);
        }
    }

    /**
     * fire all the current item's callbacks, and reset its state
     */
    public void finishCurrent(ActionContext context) {
        // Order matters: complete, then callbacks, then release, and only then does the next
        // action start.
        current.complete(context);

        for (ActionCallback.Visitor f : current.getCallbacks()) {
            f.accept(current);
        }

        current.release(context);
        current = null;
        startNext(context);
    }

    @Override
    public void end(ActionContext context) {
        // Ending fires callbacks but does not complete or release the current action, and finished
        // stays false, so runWhenDone runnables do not fire.
        if (current != null) {
            current.end(context);

            for (ActionCallback.Visitor f : current.getCallbacks()) {
                f.accept(current);
            }

            current = null;
        }
        started = false;
    }

    public void update(ActionContext context, float deltaS) {
        if (current == null) {
            started = false;
            return;
        }

        if (!current.isRunning()) {
            // A Completable that stopped running but is not complete halts the sequence without
            // finishing it.
            if (current instanceof Completable && !((Completable) current).isComplete()) {
                started = false;
                return;
            }
            finishCurrent(context);
            // The next action gets the same deltaS in this frame, so no frame is lost between
            // steps.
            if (current != null && current.isRunning()) {
                updateCurrent(context, deltaS);
            }
        } else {
            updateCurrent(context, deltaS);
        }
    }

    @Override
    public boolean isComplete() {
        return finished;
    }

    @Override
    public void prepare(ActionContext context) {
        checkStarted(context);

        this.started = true;
        this.finished = false;
        this.index = -1;

        startNext(context);
    }

    public boolean isRunning() {
        return started;
    }

    /**
     * the currently active index
     *
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    /**
     * the current running action
     *
     * @return the action that is running
     */
    public <U extends A> U getCurrent() {
        return (U) current;
    }

    /**
     * add a runnable that will be fired when the whole sequence is complete
     *
     * @param runnable the runnable to fire
     * @return the action
     */
    public SequenceAction<T, A> runWhenDone(Runnable runnable) {
        // Runs only if the callback fires after the last action was reached; callbacks fired after
        // end() skip it.
        addCallback(() -> {
            if (isComplete()) {
                if (runnable != null) {
                    runnable.run();
                }
            }
        });

        return this;
    }
}
