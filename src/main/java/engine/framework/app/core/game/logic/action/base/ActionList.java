package engine.framework.app.core.game.logic.action.base;

import app.action.Action;
import app.action.group.SequenceAction;
import aurelienribon.tweenengine.BaseTween;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;

/**
 * an ordered list of actions that runs them one after another
 */
public class ActionList<T extends ActionList> extends SequenceAction<T, Action> {

    public T add(Action action) {
        return append(action);
    }

    public T add(Runnable runnable) {
        return append(new RunnableAction(runnable));
    }

    public T add(BaseTween<?> tween) {
        return append(new TweenAction(tween));
    }

    /**
     * start the list on its own, in the current game's context
     */
    public T start() {
        execute();
        return (T) this;
    }

    public void run() {
        start();
    }

    public void play() {
        start();
    }
}
