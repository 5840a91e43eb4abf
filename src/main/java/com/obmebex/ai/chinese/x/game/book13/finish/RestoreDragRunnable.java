/*
 * Re-enables dragging once WrongAnswerRunnable's return tween for the cleanser completes.
 */
package com.obmebex.ai.chinese.x.game.book13.finish;

class RestoreDragRunnable implements Runnable {
    final WrongAnswerRunnable wrong;

    RestoreDragRunnable(WrongAnswerRunnable wrong) {
        this.wrong = wrong;
    }

    @Override
    public void run() {
        wrong.entity.setDraggable(true);
    }
}
