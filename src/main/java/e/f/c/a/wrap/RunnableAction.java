/*
 * Runs a Runnable when the action executes. execute goes through run, so a subclass built with the
 * no-argument constructor can override run to supply the body, and a null runnable makes execute a
 * no-op.
 */
package e.f.c.a.wrap;

import app.action.AbstractAction;
import app.action.ActionContext;

/**
 * 简单的可回调Action
 */
public class RunnableAction extends AbstractAction<RunnableAction> {

    /**
     * 可执行函数
     */
    protected Runnable runnable;

    public RunnableAction(Runnable runnable) {
        this.runnable = runnable;
    }

    /**
     * for a subclass whose run method is the body
     */
    public RunnableAction() {
    }

    public void run() {
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public void execute(ActionContext context) {
        run();
    }

}
