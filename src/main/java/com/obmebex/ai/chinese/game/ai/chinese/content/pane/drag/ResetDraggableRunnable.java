/*
 * Runs inside CorrectFeedbackAction: it stops the dropped card's dragging and, if the pane reports
 * locked by then, hides the card.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.drag;

import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;

class ResetDraggableRunnable implements Runnable {

    final CorrectFeedbackAction action;

    ResetDraggableRunnable(CorrectFeedbackAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        ((BaseDraggableSpineEntity) action.drop.draggable).stopDragging();

        if (action.drop.pane.isLocked()) {
            ((BaseDraggableSpineEntity) action.drop.draggable).setVisible(false);
        }
    }
}
