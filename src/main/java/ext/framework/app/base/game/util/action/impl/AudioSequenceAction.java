package ext.framework.app.base.game.util.action.impl;

import app.action.Action;
import app.action.ActionContext;
import app.function.ActionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * the root of every action: started by a context (attach, prepare, update each frame while it runs,
 * then complete, callbacks, release) or on its own through execute(). An action that waits for
 * something else (a tween, an animation) stays running until it calls complete().
 */
public abstract class AudioSequenceAction<T extends AudioSequenceAction> implements Action<T> {

    /**
     * the context that drives this action, or null while it runs on its own
     */
    protected ActionContext context;

    private boolean running;

    private boolean finished;

    private final List<ActionCallback.Visitor> callbacks = new ArrayList<>();

    @Override
    public void attach(ActionContext context) {
        this.context = context;
    }

    @Override
    public void prepare(ActionContext context) {
        running = true;
        finished = false;
        execute(context);
    }

    /**
     * the work of the action; by default the context-free form
     */
    public void execute(ActionContext context) {
        execute();
    }

    /**
     * start the action. Run on its own (no context), a composite action is handed to the current
     * game's context, which updates it; a simple action does its work here.
     */
    public void execute() {
        if (context == null && !running) {
            ActionContext current = ActionContext.current();
            if (current != null) {
                begin(current);
            }
        }
    }

    /**
     * start the action on its own
     */
    public void play() {
        execute();
    }

    /**
     * stop the action in the context that runs it
     */
    public void stop() {
        if (context != null) {
            context.stopAction(this);
        } else {
            end(null);
        }
    }

    @Override
    public void update(ActionContext context, float deltaS) {
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * mark the action finished; with no context to do it, the callbacks fire here
     */
    public void complete() {
        boolean wasRunning = running;
        running = false;
        finished = true;
        if (context == null && wasRunning) {
            fireCallbacks();
        }
    }

    @Override
    public void complete(ActionContext context) {
        running = false;
        finished = true;
    }

    @Override
    public void release(ActionContext context) {
        this.context = null;
    }

    @Override
    public void end(ActionContext context) {
        running = false;
    }

    @Override
    public void begin(ActionContext context) {
        context.attach(this);
    }

    protected void fireCallbacks() {
        for (ActionCallback.Visitor f : callbacks) {
            f.accept(this);
        }
    }

    @Override
    public List<ActionCallback.Visitor> getCallbacks() {
        return callbacks;
    }

    @Override
    public T addCallback(ActionCallback.Visitor<? super T> callback) {
        callbacks.add(callback);
        return (T) this;
    }

    @Override
    public T addCallback(Runnable callback) {
        callbacks.add(a -> callback.run());
        return (T) this;
    }

    public T onComplete(Runnable callback) {
        return addCallback(callback);
    }
}
