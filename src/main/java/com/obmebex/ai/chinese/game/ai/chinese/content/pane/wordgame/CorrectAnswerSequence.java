/*
 * Builds the steps that run after a correct drop. The dragged option's voice asset is queued
 * first, followed by a SettleParallelAction that snaps the option onto its target.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame;

import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.gdx.entity.Entity;

import engine.framework.app.core.game.logic.action.base.ActionList;
import app.function.ActionCallback;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;

class CorrectAnswerSequence extends ActionCallback {

    /**
     * SettleParallelAction and RotateAfterSettleRunnable read these package-private fields
     * directly, so they must stay set for as long as the sequence runs.
     */
    final WordgameDragmatchPane pane;
    final BaseTouchEntity draggedEntity;
    final Entity targetEntity;

    CorrectAnswerSequence(WordgameDragmatchPane pane, AudioSequenceAction[] audioSequence, BaseTouchEntity draggedEntity, Entity targetEntity) {
        super(audioSequence);
        this.pane = pane;
        this.draggedEntity = draggedEntity;
        this.targetEntity = targetEntity;
    }

    @Override
    protected void buildSequence(ActionList sequence) {
        sequence.add(this.pane.findAssetInfo(draggedEntity.getVoiceName()));
        sequence.add(new SettleParallelAction(this));
    }
}
