/*
 * Moves a dropped card onto the site it was assigned and then chains the correct-drop feedback.
 * DragWordPane.onTouchCancel builds one after placing the card in its placeholder container.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.drag;

import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.SpriteEntity;

import engine.framework.app.core.game.logic.action.base.ActionList;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import com.obmebex.gdx.game.world.EntityMover;

class DropResultAction extends ActionCallback {

    final DragWordPane pane;
    final SpriteEntity target;
    final BaseTouchEntity draggable;

    DropResultAction(DragWordPane pane, AudioSequenceAction[] actionSequences, SpriteEntity target, BaseTouchEntity draggable) {
        super(actionSequences);
        this.pane = pane;
        this.target = target;
        this.draggable = draggable;
    }

    @Override
    protected void buildActions(ActionList actionList) {
        // EntityMover tweens the draggable over 0.25 seconds to a copy of the site's position.
        actionList.add(new TweenAction(pane.world.getTweenManager(),
                new EntityMover(EntityUtil.getEntityPositionCopy(target), 0.25f).tweenTo(draggable)));

        // Passes itself so that CorrectFeedbackAction and ResetDraggableRunnable can reach the
        // pane and the draggable through this action.
        actionList.add(new CorrectFeedbackAction(this));
    }

}
