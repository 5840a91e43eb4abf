package core.engine.app.base.game.pane.action.base;

import app.function.ActionCallback;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;

/**
 * a sequence written when it starts (the same as ActionCallback: the given actions, then the steps its hook adds, or the body of its call, run or execute)
 */
public abstract class CallbackAction extends ActionCallback {

    public CallbackAction(AudioSequenceAction... values) {
        super(values);
    }
}
