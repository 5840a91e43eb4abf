/*
 * Moves a draggable entity back to its origin over a duration and completes when that motion's
 * tween callback, DragRevertCallback, fires.
 */
package com.obmebex.ai.chinese.gdx.context.pane;

import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.gdx.entity.Entity;

import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;

/**
 * execute does not complete the action itself; the action stays running until moveToOrigin calls
 * back.
 */
class DragRevertAction extends AudioSequenceAction {

    final BasePaneWorld owner;

    final Entity entity;

    final float duration;

    DragRevertAction(BasePaneWorld owner, Entity entity, float duration) {
        this.owner = owner;
        this.entity = entity;
        this.duration = duration;
    }

    /** @see AudioSequenceAction#execute() */
    @Override
    public void execute() {
        ((BaseDraggableSpineEntity) entity).moveToOrigin(duration, new DragRevertCallback(this));
    }
}
