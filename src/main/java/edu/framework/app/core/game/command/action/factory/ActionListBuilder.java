package edu.framework.app.core.game.command.action.factory;

import app.function.ActionCallback;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;

/**
 * a sequence written when it starts (the same as ActionCallback: the given actions, then the steps its hook adds, or the body of its call, run or execute)
 */
public abstract class ActionListBuilder extends ActionCallback {

    public ActionListBuilder(AudioSequenceAction... values) {
        super(values);
    }
}
