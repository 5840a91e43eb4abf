/*
 * After a mismatch, plays the wrong-answer sound and tweens the cleanser back to its drag start in
 * 0.15 seconds. Dragging is re-enabled through RestoreDragRunnable once the tween completes.
 */
package com.obmebex.ai.chinese.x.game.book13.finish;

import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.TweenCallback;

import aurelienribon.tweenengine.Tween;

import com.obmebex.gdx.entity.Entity;

class WrongAnswerRunnable implements Runnable {
    final DishDragListener listener;
    final Entity entity;
    /**
     * Holds the pX and pY that DishDragListener passes, used as the return point.
     */
    final float touchX;
    final float touchY;

    WrongAnswerRunnable(DishDragListener listener, Entity entity, float touchX, float touchY) {
        this.listener = listener;
        this.entity = entity;
        this.touchX = touchX;
        this.touchY = touchY;
    }

    @Override
    public void run() {
        listener.world.playEffect("wrong_answer_3");
        Tween.to(entity, EntityAccessor.POSITION, .15f).target(touchX, touchY).setCallback((tweenEvent, tweenSource) -> (new RestoreDragRunnable(this)).run()).setCallbackTriggers(TweenCallback.COMPLETE).start(listener.world.getTweenManager());
    }
}
