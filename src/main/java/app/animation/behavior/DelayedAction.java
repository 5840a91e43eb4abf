/*
 * Fires one of four pane callbacks on a fixed delay. Update adds each frame's delta, and once the
 * total reaches the delay (6 by default) it restarts from zero. It then calls replay, logHint,
 * onPause or onResult with the stored argument, chosen by the action code. The setters return
 * this, so action, delay, argument and enabled can be chained.
 */
package app.animation.behavior;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;
import com.obmebex.ai.chinese.gdx.view.pane.base.PaneEvents;

public class DelayedAction implements Updatable {

    public static final int ACTION_ONE = 1;
    public static final int ACTION_TWO = 2;
    public static final int ACTION_THREE = 3;
    public static final int ACTION_FOUR = 4;

    private static final float DEFAULT_DELAY = 6f;

    // 执行后传递的参数
    private Object argument;

    // 执行的动作
    private int action;

    // 执行动作的间隔
    private float delay;

    // 已累计的时间
    private float elapsed;

    // 是否启用
    private boolean enabled;

    public DelayedAction() {
        this.action = ACTION_ONE;
        this.delay = DEFAULT_DELAY;
        this.enabled = true;
    }

    public DelayedAction setArgument(Object argument) {
        this.argument = argument;
        return this;
    }

    public int getAction() {
        return action;
    }

    public DelayedAction setDelay(float delay) {
        this.delay = delay;
        return this;
    }

    public DelayedAction setAction(int action) {
        this.action = action;
        return this;
    }

    public DelayedAction setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public void reset() {
        this.elapsed = 0f;
    }

    @Override
    public void update(Entity entity, float delta) {
        // While disabled no time accumulates, so enabling again resumes from the earlier total.
        if (!enabled) {
            return;
        }

        elapsed += delta;

        if (elapsed < delay) {
            return;
        }

        // Reset comes before the type check, so the timer restarts even when the entity is not a
        // PaneEvents; overshoot is dropped, e.g. delay 6 reached at 6.01 starts the next cycle at
        // 0, not 0.01.
        elapsed = 0f;

        if (!(entity instanceof PaneEvents)) {
            return;
        }

        if (action == ACTION_ONE) {
            ((PaneEvents) entity).replay();
        } else if (action == ACTION_TWO) {
            // On TV launches the hint is skipped, though the timer has already restarted.
            if (GameSettings.launchType != LaunchType.TV) {
                ((PaneEvents) entity).logHint();
            }
        } else if (action == ACTION_THREE) {
            ((PaneEvents) entity).onPause();
        } else if (action == ACTION_FOUR) {
            ((PaneEvents) entity).onResult(argument);
        }
    }
}
