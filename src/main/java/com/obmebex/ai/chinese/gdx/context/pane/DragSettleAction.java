/*
 * Moves a draggable entity to a target position over a duration and completes once moveTo's tween
 * callback, DragSettleCallback, fires.
 */
package com.obmebex.ai.chinese.gdx.context.pane;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.gdx.entity.Entity;

import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;

class DragSettleAction extends AudioSequenceAction {

    final BasePaneWorld owner;

    final Entity entity;

    /**
     * World coordinates: createAction has already added the origin to the script values.
     */
    final Vector2 target;

    final float duration;

    DragSettleAction(BasePaneWorld owner, Entity entity, Vector2 target, float duration) {
        this.owner = owner;
        this.entity = entity;
        this.target = target;
        this.duration = duration;
    }

    /** @see AudioSequenceAction#execute() */
    @Override
    public void execute() {
        ((BaseDraggableSpineEntity) entity).moveTo(target, duration, new DragSettleCallback(this));
    }
}
