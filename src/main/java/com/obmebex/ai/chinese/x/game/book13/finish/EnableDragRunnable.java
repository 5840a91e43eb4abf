/*
 * Makes the cleanser draggable again once TweenBackRunnable's return tween completes.
 */
package com.obmebex.ai.chinese.x.game.book13.finish;

class EnableDragRunnable implements Runnable {
    final TweenBackRunnable tweenBack;

    EnableDragRunnable(TweenBackRunnable tweenBack) {
        this.tweenBack = tweenBack;
    }

    @Override
    public void run() {
        tweenBack.entity.setDraggable(true);
    }
}
