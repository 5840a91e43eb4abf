package common.lib.app.core.game.pane.action.base;

import app.action.Action;
import engine.framework.app.core.game.logic.action.base.ActionSequence;

/**
 * a sequence several callers add to while it runs: what is added runs after what was added before,
 * and an idle sequence starts again by itself from the first step not yet run
 */
public class DynamicSequenceAction extends ActionSequence {

    @Override
    public ActionSequence append(Action action) {
        super.append(action);
        if (!isRunning()) {
            start();
        }
        return this;
    }
}
