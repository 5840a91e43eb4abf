/*
 * Ends the matching stage by advancing the world to its next stage, the finish voice.
 */
package com.obmebex.ai.chinese.x.game.book11.finish;

class FinishWorldTask implements Runnable {

    final BucketTouchListener listener;

    FinishWorldTask(BucketTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.world.nextStage();
    }
}
