package engine.framework.app.core.game.pane.action.impl;

import app.action.group.DelayAction;

/**
 * a wait of the given seconds
 */
public class ActionDelay extends DelayAction {

    public ActionDelay(Object owner, float duration) {
        super(owner, duration);
    }
}
