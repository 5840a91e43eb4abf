/*
 * Runs a JadeStage as an action. execute starts the stage with the context's owner, and the action
 * lasts while the stage reports isRunning2.
 */
package e.f.c.a.launch;

import com.obmebex.gdx.jade.JadeStage;

import app.action.AbstractAction;
import app.action.ActionContext;

/**
 * 对象启动
 */
public class TargetAction extends AbstractAction<TargetAction> {

    /**
     * 目标对象
     */
    private JadeStage target;

    public TargetAction(JadeStage target) {
        this.target = target;
    }

    @Override
    public void execute(ActionContext context) {
        if (target != null) {
            target.start(context.getOwner(), null);
        }
    }

    public JadeStage getTarget() {
        return target;
    }

    @Override
    public boolean isRunning() {
        // A null target is never started and reports not running, so the action ends at once.
        return target != null && target.isRunning2();
    }

}
