/*
 * Returns a matched cleanser to where its drag started. Leaving the belt list stops its drift; it
 * then tweens there in 0.15 seconds and becomes draggable when the tween completes.
 */
package com.obmebex.ai.chinese.x.game.book13.finish;

import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.TweenCallback;

import aurelienribon.tweenengine.Tween;

import com.obmebex.gdx.entity.Entity;

import java.util.List;

class TweenBackRunnable implements Runnable {
    final DishDragListener listener;
    final List container;
    final Entity entity;
    /**
     * Holds the pX and pY that DishDragListener passes in.
     */
    final float touchX;
    final float touchY;

    TweenBackRunnable(DishDragListener listener, List container, Entity entity, float touchX, float touchY) {
        this.listener = listener;
        this.container = container;
        this.entity = entity;
        this.touchX = touchX;
        this.touchY = touchY;
    }

    @Override
    public void run() {
        container.remove(entity);
        // The callback fires only on COMPLETE, so dragging returns only after the cleanser has
        // arrived.
        Tween.to(entity, EntityAccessor.POSITION, .15f).target(touchX, touchY).setCallback((tweenEvent, tweenSource) -> (new EnableDragRunnable(this)).run()).setCallbackTriggers(TweenCallback.COMPLETE).start(listener.world.getTweenManager());
    }
}
