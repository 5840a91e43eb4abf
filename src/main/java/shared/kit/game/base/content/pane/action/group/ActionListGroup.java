package shared.kit.game.base.content.pane.action.group;

import app.function.ActionCallback;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;

/**
 * a sequence written when it starts (the same as ActionCallback: the given actions, then the steps its hook adds, or the body of its call, run or execute)
 */
public abstract class ActionListGroup extends ActionCallback {

    public ActionListGroup(AudioSequenceAction... values) {
        super(values);
    }
}
