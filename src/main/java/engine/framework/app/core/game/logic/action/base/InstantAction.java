package engine.framework.app.core.game.logic.action.base;

import app.action.AbstractAction;
import app.action.ActionContext;

/**
 * an action whose work is done at once when it starts: the body is the overridden run method
 */
public abstract class InstantAction extends AbstractAction<InstantAction> {

    @Override
    public void execute(ActionContext context) {
        execute();
    }

    @Override
    public void execute() {
        run();
    }

    public void run() {
    }

    /** does the work now */
    public InstantAction start() {
        execute();
        return this;
    }
}
