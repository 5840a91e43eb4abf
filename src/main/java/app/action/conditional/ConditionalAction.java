/*
 * Runs a Runnable when a Condition holds, checking on each update call, once only unless looping
 * is set. Checks can be throttled to one per interval of context time. update tests, in order, the
 * interval gate, then isActive, then the condition. Firing sets triggered, which makes a
 * non-looping action inactive and no longer running. cancel, which onFinish also calls, stops it
 * for good. Instances come from of(), with loop() and setInterval() chained after.
 */
package app.action.conditional;

import app.action.AbstractAction;
import app.action.ActionContext;
import app.action.Updatable;
import com.obmebex.gdx.condition.Condition;

/**
 * if the condition is met, do something once.
 * <p>
 * You can either set the action to looping so this can be reused or remove it to cancel the condition
 */
public class ConditionalAction extends AbstractAction<ConditionalAction> implements Updatable {

    protected Condition condition;
    protected Runnable action;
    protected boolean looping;
    protected float interval;
    private boolean triggered;
    private boolean cancelled;
    /**
     * Starts at 0, so with a positive interval the first check needs currentTime of at least
     * interval.
     */
    private float lastTime;

    private ConditionalAction() {

    }

    public static ConditionalAction of(Condition check, Runnable action) {
        ConditionalAction conditionalAction = new ConditionalAction();
        conditionalAction.condition = check;
        conditionalAction.action = action;
        return conditionalAction;
    }

    /**
     * With a positive interval, this returns true at most once per interval and moves lastTime
     * each time it does; for example, with interval 0.5 and lastTime 0, time 0.3 gives false, and
     * time 0.6 gives true and sets lastTime to 0.6, so the next check needs 1.1. An interval of
     * zero or less never gates.
     */
    public boolean shouldFire(float currentTime) {
        if (interval > 0) {
            if (currentTime - lastTime >= interval) {
                lastTime = currentTime;
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public synchronized void cancel() {
        this.cancelled = true;
    }

    public ConditionalAction setInterval(float interval) {
        this.interval = interval;
        return this;
    }

    public boolean checkCondition() {
        return condition.value();
    }

    @Override
    public boolean isRunning() {
        return isActive();
    }

    public boolean isActive() {
        // looping makes triggered irrelevant, while cancelled overrides both.
        return (looping || !triggered) && !cancelled;
    }

    public Condition getCondition() {
        return condition;
    }

    public float getInterval() {
        return interval;
    }

    public ConditionalAction loop() {
        return setLooping(true);
    }

    public Runnable getAction() {
        return action;
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean isTriggered() {
        return triggered;
    }

    public ConditionalAction setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    @Override
    public void onStart(ActionContext context) {

    }

    @Override
    public void update(ActionContext context, float step) {
        // shouldFire is evaluated first, so lastTime advances on each interval tick even when the
        // action is inactive or the condition is false; a false condition then waits a full
        // interval before it is tested again. The condition itself is only evaluated while the
        // action is active.
        if (shouldFire(context.getTime()) && isActive() && checkCondition()) {
            triggered = true;
            action.run();
        }
    }

    @Override
    public void onFinish(ActionContext context) {
        cancel();
    }
}
