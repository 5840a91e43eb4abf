/*
 * Turns the dragged option to an angle set for the landing entity, if the pane defines one, over
 * 0.1 seconds on the world's tween manager.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame;

import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.Tween;

import com.obmebex.gdx.entity.Entity;

class RotateAfterSettleRunnable implements Runnable {

    private final SettleParallelAction settle;
    private final Entity finishTarget;

    RotateAfterSettleRunnable(SettleParallelAction settle, Entity finishTarget) {
        this.settle = settle;
        this.finishTarget = finishTarget;
    }

    @Override
    public void run() {
        WordgameDragmatchPane pane = settle.settleSequence.pane;
        // The landing entity's unprefixed name becomes the config key. For example, finish_pos_2
        // becomes object_rotate_2, and a pointer entity's name without finish_pos is used
        // unchanged.
        String rotateKey = pane.stripPanePrefix(finishTarget.getName()).replace("finish_pos", "object_rotate");
        if (pane.getValue(rotateKey) != null) {
            // The value must be integer text. For example, "90" becomes 90f, and with no value for
            // the key the option keeps its current rotation.
            float rotateAngle = Integer.parseInt(pane.getValue(rotateKey));
            Tween.to(settle.settleSequence.draggedEntity, EntityAccessor.ROTATION, 0.1f).target(rotateAngle)
                    .start(pane.getWorld().getTweenManager());
        }
    }
}
