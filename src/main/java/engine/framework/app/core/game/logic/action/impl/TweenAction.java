package engine.framework.app.core.game.logic.action.impl;

import app.action.AbstractAction;
import app.action.ActionContext;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenManager;

/**
 * runs a tween (or timeline) as an action: it lasts until the tween has finished. Given a tween
 * manager the manager moves the tween on; given anything else (the game, a world) the action moves it
 * on itself each update.
 */
public class TweenAction extends AbstractAction<TweenAction> {

    private final Object owner;

    private final BaseTween<?> tween;

    private boolean started;

    public TweenAction(Object owner, BaseTween<?> tween) {
        this.owner = owner;
        this.tween = tween;
    }

    public TweenAction(BaseTween<?> tween) {
        this(null, tween);
    }

    @Override
    public void execute(ActionContext context) {
        started = true;
        if (owner instanceof TweenManager) {
            tween.start((TweenManager) owner);
        } else {
            tween.start();
        }
    }

    @Override
    public void update(ActionContext context, float deltaS) {
        if (!(owner instanceof TweenManager)) {
            tween.update(deltaS);
        }
    }

    @Override
    public boolean isRunning() {
        return started && !tween.isFinished();
    }

    @Override
    public void end(ActionContext context) {
        tween.kill();
        started = false;
        super.end(context);
    }
}
