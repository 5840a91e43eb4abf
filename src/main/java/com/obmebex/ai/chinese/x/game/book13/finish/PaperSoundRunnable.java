/*
 * Plays the paper sound; WashAnimationListener schedules it 0.1 seconds after the wash animation
 * ends.
 */
package com.obmebex.ai.chinese.x.game.book13.finish;

class PaperSoundRunnable implements Runnable {
    final WashAnimationListener listener;

    PaperSoundRunnable(WashAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.wash.dragListener.world.playEffect("paper_6");
    }
}
