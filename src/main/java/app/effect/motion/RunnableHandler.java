/*
 * Runs one Runnable when the entity is pressed and another when it is released; either may be null
 * to skip that phase. The overrides bypass the base class actions and hooks, but the base delay
 * gate still applies.
 */
package app.effect.motion;

import com.obmebex.gdx.entity.Entity;

/**
 * 执行回调的触控处理器
 *
 */
public class RunnableHandler extends BaseTouchHandler<Entity> {

    private Runnable downTask;

    private Runnable upTask;

    public RunnableHandler(Runnable downTask, Runnable upTask) {
        super();

        this.downTask = downTask;
        this.upTask = upTask;
    }

    @Override
    public void onDown(Entity entity, float x, float y) {

        if (downTask != null) {
            downTask.run();
        }
    }

    @Override
    public void onUp(Entity entity, float x, float y) {

        if (upTask != null) {
            upTask.run();
        }
    }

    public RunnableHandler(Runnable downTask) {
        super();

        this.downTask = downTask;
    }


}
