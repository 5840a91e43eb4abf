/*
 * Plays the second half of counting one circle. It speaks the count by putting the number into the
 * voice_zh sequence identifier, sets the circle back to scale 1, hides it, and then adds a
 * CreateNumberLabelSprite step. That step reads the same circle's position and number label, so
 * the number label takes the circle's place.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.select;

import engine.framework.app.core.game.logic.action.base.ActionList;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import e.f.c.a.wrap.RunnableAction;

class NumberFeedbackSequence extends ActionCallback {
    final NumberTouchSequence sequence;

    NumberFeedbackSequence(NumberTouchSequence sequence, AudioSequenceAction... actions) {
        super(actions);
        this.sequence = sequence;
    }

    @Override
    protected void buildSteps(ActionList actions) {
        actions.add(sequence.pane.getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{String.valueOf(sequence.number)}));

        actions.add(ActionFactory.scaleTo(this.sequence.entity, 1.0F));
        actions.add(ActionFactory.hide(sequence.entity));
        actions.add(new RunnableAction(new CreateNumberLabelSprite(this)));
    }
}
