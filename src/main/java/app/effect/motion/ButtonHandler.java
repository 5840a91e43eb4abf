/*
 * Fires one Action at the entity's world center position on press and another on release, skipping
 * a null one. These overrides do not call the base versions, so the base actions and the apply and
 * restore hooks never run, while the delay gate in handle still filters events.
 */
package app.effect.motion;

import com.obmebex.gdx.entity.Entity;

import app.action.Action;

/**
 * 按下和松开时在世界中心位置触发动作的触控处理器
 */
public class ButtonHandler extends BaseTouchHandler<Entity> {

    private Action downAction;

    private Action upAction;

    public ButtonHandler(Action downAction, Action upAction) {
        super();

        this.downAction = downAction;
        this.upAction = upAction;
    }

    @Override
    public void onDown(Entity entity, float x, float y) {

        if (downAction != null) {
            downAction.trigger(entity.getWorld().getCenterPosition());
        }
    }

    @Override
    public void onUp(Entity entity, float x, float y) {

        if (upAction != null) {
            upAction.trigger(entity.getWorld().getCenterPosition());
        }
    }

    public ButtonHandler(Action downAction) {

        this.downAction = downAction;
    }
}
