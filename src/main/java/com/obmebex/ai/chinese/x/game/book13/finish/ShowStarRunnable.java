/*
 * Runs when the dish's effect completes. It places the shine on the dish, adds the shine to the
 * belt list so it rides along, plays the star sound and chains ConveyorResumeRunnable to the end
 * of the shine.
 */
package com.obmebex.ai.chinese.x.game.book13.finish;

class ShowStarRunnable implements Runnable {
    final WashAnimationListener listener;

    ShowStarRunnable(WashAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.shine.setPosition(listener.wash.dish.getPosition());
        listener.wash.washes.add(listener.shine);
        listener.wash.dragListener.world.playEffect("star_2");
        listener.shine.getSpineByName("effect").onComplete(new ConveyorResumeRunnable(this));
    }
}
