package lib.core.app.common.game.pane.action.step;

import app.action.Action;
import app.action.group.ParallelAction;
import engine.framework.app.core.game.logic.action.base.ActionList;

/**
 * a group whose members, listed by its hook when it starts, run together
 */
public abstract class ParallelActionGroup extends ParallelAction<ParallelActionGroup, Action> {

    /**
     * the members, listed when the group starts
     */
    protected void collect(ActionList list) {
    }

    @Override
    protected void build(ActionList list) {
        super.build(list);
        collect(list);
    }
}
