/*
 * Starts the next matching round for the animal the tap handler has just chosen.
 */
package com.obmebex.ai.chinese.x.game.book11.finish;

class RestartRoundTask implements Runnable {

    final BucketTouchListener listener;

    RestartRoundTask(BucketTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.world.startRound();
    }
}
