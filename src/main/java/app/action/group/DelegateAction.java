/*
 * Wraps one action so that starting the wrapper begins the inner action and returns at once.
 * isRunning is always false, so a containing group finishes the wrapper immediately; end forwards
 * to the inner action.
 */
package app.action.group;

import app.action.Action;
import app.action.ActionContext;

import java.util.Collections;
import java.util.List;

/**
 * delegate one action to another
 */
public class DelegateAction extends CompositeAction<DelegateAction, Action> {

    private Action action;

    public DelegateAction(Action action) {
        this.action = action;
    }


    @Override
    public void prepare(ActionContext context) {
        action.begin(context);
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void end(ActionContext context) {
        action.end(context);
    }

    @Override
    public List<Action> getChildren() {
        return Collections.singletonList(action);
    }

}
