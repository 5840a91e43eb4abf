/*
 * Runs as one action step after a circle's click animation has been queued. It looks up the
 * drawbook, and only if that book has a click1_after_idle animation does it schedule that loop on
 * the pane world.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.click;

import com.obmebex.gdx.animation.SpineAnimationEntity;

// switches to the after-click idle animation once the click animation has finished
class ClickAnimationReplay implements Runnable {
    final ClickFindSequence sequence;

    ClickAnimationReplay(ClickFindSequence sequence){
        this.sequence = sequence;
    }
    @Override
    public void run() {
        SpineAnimationEntity drawbook = ((SpineAnimationEntity)sequence.pane.getBookPaneEntity("drawbook"));
        if (drawbook.hasAnimation("click1_after_idle")) {
            // The name is "click" plus the touched entity's value, so a value of 2 reads click2;
            // that animation's duration is used as the delay before the loop starts.
            float time = drawbook.findAnimation("click" + sequence.touchEntity.resetPlaybackSettings()).getDuration();
            sequence.pane.world.schedule(new Runnable() {
                @Override
                public void run() {
                    drawbook.playAnimation("click1_after_idle", true);
                }
            }, time);
        }
    }
}
