/*
 * Runs when a shine effect completes. It removes the shine from its belt list and from the world,
 * then restarts the belt and its looping sound if the belt was halted while the round is still
 * running. It also stops the belt's warning.
 */
package com.obmebex.ai.chinese.x.game.book13.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.media.ManagedMusic;

class ConveyorResumeRunnable implements Runnable {
    final ShowStarRunnable showStar;

    ConveyorResumeRunnable(ShowStarRunnable showStar) {
        this.showStar = showStar;
    }

    @Override
    public void run() {
        WashAnimationListener listener = showStar.listener;

        listener.wash.washes.remove(listener.shine);
        listener.wash.dragListener.world.removeEntity(listener.shine);

        // restart a stopped belt and its sound while the game is still running
        if (!listener.wash.belt.isPlaying() && listener.wash.dragListener.world.beltRunning) {
            listener.wash.belt.getSpineByName("effect").setSpeed(.5f).loop();
            ManagedMusic music = listener.wash.dragListener.world.asset.getMusic("conveyor_belt_2");
            if (!music.isPlaying()) {
                music.setLooping(true);
                music.play();
            }
        }
        SpineAnimationEntity warning = listener.wash.belt.getData(Book13FinishWorld.BELT_WARNING_KEY);
        if (warning.isPlaying()) {
            warning.stop();
        }
    }
}
