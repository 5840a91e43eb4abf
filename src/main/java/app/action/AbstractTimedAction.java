package app.action;

import java.util.ArrayList;
import java.util.List;

/**
 * an action that starts after a delay, may loop or repeat every period, and tells end listeners when
 * it finishes
 */
public abstract class AbstractTimedAction<T extends AbstractTimedAction> extends AbstractAction<T> {

    /**
     * seconds to wait before the first step
     */
    protected float delay;

    /**
     * seconds waited so far towards the delay
     */
    protected float startOffset;

    /**
     * seconds run since the delay passed
     */
    protected float elapsed;

    /**
     * seconds between repeats
     */
    protected float period;

    /**
     * how many repeats, -1 for no limit
     */
    protected int repeatLimit;

    private boolean loop;

    private boolean started;

    private final List<Runnable> endListeners = new ArrayList<>();

    /** Time run since the first firing. */
    public float getElapsed() {
        return elapsed;
    }

    public float getDelay() {
        return delay;
    }

    public T setDelay(float delay) {
        this.delay = delay;
        return (T) this;
    }

    public T setPeriod(float period) {
        this.period = period;
        return (T) this;
    }

    public T setRepeatLimit(int repeatLimit) {
        this.repeatLimit = repeatLimit;
        return (T) this;
    }

    public boolean isLoop() {
        return loop;
    }

    public T setLoop(boolean loop) {
        this.loop = loop;
        return (T) this;
    }

    public T loop() {
        return setLoop(true);
    }

    public boolean isCompleted() {
        return isFinished();
    }

    /**
     * a setting that may only change before the action starts
     *
     * @param name        what is being set
     * @param whileLooped whether the setting may still change once the action has started (speed, reverse)
     */
    protected void assertUnstarted(String name, boolean whileLooped) {
        if (started && !whileLooped) {
            throw new IllegalStateException("cannot set " + name + " after the action has started");
        }
    }

    /**
     * count the delay down: -1 while it is pending; on the step it passes, onDelayPassed runs and
     * the part of the step beyond the delay is returned; afterwards the whole step
     */
    protected float updateDelay(float step, Runnable onDelayPassed) {
        if (startOffset >= delay) {
            return step;
        }
        startOffset += step;
        if (startOffset < delay) {
            return -1;
        }
        if (onDelayPassed != null) {
            onDelayPassed.run();
        }
        return startOffset - delay;
    }

    /**
     * like updateDelay, but the step on which the delay passes counts as 0 (the first firing)
     */
    protected float advance(float step, Runnable onDelayPassed) {
        if (startOffset >= delay) {
            return step;
        }
        float rest = updateDelay(step, onDelayPassed);
        return rest == -1 ? -1 : 0;
    }

    protected void addEndListener(Runnable listener) {
        endListeners.add(listener);
    }

    @Override
    public void prepare(ActionContext context) {
        started = true;
        super.prepare(context);
    }

    /**
     * stop the action early
     */
    public void interrupt(ActionContext context) {
        end(context);
    }

    @Override
    public void complete(ActionContext context) {
        super.complete(context);
        for (Runnable r : endListeners) {
            r.run();
        }
    }

    public T startWith(ActionContext context) {
        ActionRunner.run(this, context);
        return (T) this;
    }
}
