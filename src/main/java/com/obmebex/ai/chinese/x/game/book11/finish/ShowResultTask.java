/*
 * Re-enables input after a correct match, so the player can paint the next hint.
 */
package com.obmebex.ai.chinese.x.game.book11.finish;

class ShowResultTask implements Runnable {

    final BucketTouchListener listener;

    ShowResultTask(BucketTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.world.enableInput();
    }
}
