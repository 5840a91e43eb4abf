/*
 * Step that stays running while its condition is false. prepare does nothing, so the condition is
 * polled through isRunning alone, and a null condition never runs.
 */
package app.action.group;

import app.action.AbstractAction;
import app.action.ActionContext;
import com.obmebex.gdx.condition.Condition;

/**
 * wait for the condition to be true
 */
public class WaitUntilAction extends AbstractAction<WaitUntilAction> {

    private Condition condition;

    public WaitUntilAction(Condition condition) {
        this.condition = condition;
    }

    @Override
    public boolean isRunning() {
        return condition != null && !condition.value();
    }

    @Override
    public void prepare(ActionContext context) {
    }

}
