/*
 * Plays the follow-up to a successful drop in this order: a 0.25 second pause, the draggable's
 * reset, the pane's placeholder count for the dragged voice name, and then the pane's correct
 * object action.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.drag;

import engine.framework.app.core.game.logic.action.base.ActionSequence;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;

class CorrectFeedbackAction extends ActionGroup {

    final DropResultAction drop;

    CorrectFeedbackAction(DropResultAction drop, AudioSequenceAction... actions) {
        super(actions);
        this.drop = drop;
    }

    @Override
    protected void buildActions(ActionSequence actionSequence) {
        actionSequence.add(ActionFactory.delay(drop.pane.world.getTweenManager(), 0.25f));

        // ResetDraggableRunnable reads isLocked when it runs, after onTouchCancel has already
        // placed the card, so the card that fills the container is hidden here.
        actionSequence.add(new RunnableAction(new ResetDraggableRunnable(this)));

        actionSequence.add(this.drop.pane.countPlaceholders(drop.draggable.getVoiceName()));
        actionSequence.add(this.drop.pane.createObjectAction("correct"));
    }
}
