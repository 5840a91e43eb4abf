package app.action.group;

import app.action.AbstractAction;
import app.action.ActionContext;

/**
 * wait for an amount of time
 */
public class DelayAction extends AbstractAction<DelayAction> {
    private float elapsed;

    /**
     * defines how long the current action lasts
     */
    protected float duration;

    /**
     * is this action running?
     */
    private boolean started;

    public DelayAction(float duration) {
        this.duration = duration;
    }

    /**
     * a wait on the clock of the given owner (game or tween manager); the context that runs the
     * action counts the time
     */
    public DelayAction(Object owner, float duration) {
        this(duration);
    }

    /** the first wait, then repeat more waits of interval each, as a timer with those settings runs */
    public DelayAction(Object owner, float duration, float interval, int repeat) {
        this(duration + interval * Math.max(0, repeat));
    }

    @Override
    public boolean isRunning() {
        return this.started;
    }

    @Override
    public void update(ActionContext context, float deltaS) {
        // Finishes on the first update where the summed time reaches duration: duration 1.0 with
        // steps of 0.4 ends on the third update (1.2).
        this.elapsed += deltaS;

        if (this.elapsed >= this.duration) {
            this.started = false;
        }
    }

    @Override
    public void prepare(ActionContext context) {
        this.elapsed = 0;
        this.started = true;
    }

}
