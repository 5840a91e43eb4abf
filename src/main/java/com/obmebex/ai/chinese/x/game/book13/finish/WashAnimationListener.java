/*
 * Reacts to the end of a wash animation: it schedules the paper sound 0.1 seconds later and hooks
 * ShowStarRunnable to the completion of the dish's effect, passing along the wash context and its
 * shine.
 */
package com.obmebex.ai.chinese.x.game.book13.finish;

import com.obmebex.gdx.animation.AnimationEndListener;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.SpineAnimationEntity;

class WashAnimationListener implements AnimationEndListener {
    final WashRunnable wash;
    final SpineAnimationEntity shine;

    WashAnimationListener(WashRunnable washRunnable, SpineAnimationEntity shine) {
        this.wash = washRunnable;
        this.shine = shine;
    }

    @Override
    public void onAnimationEnd(AnimationEntity animationEntity, String s, String s1) {
        wash.dragListener.world.scheduleAction(new PaperSoundRunnable(this), .1f);
        wash.dish.getSpineByName("effect").onComplete(new ShowStarRunnable(this));
    }
}
