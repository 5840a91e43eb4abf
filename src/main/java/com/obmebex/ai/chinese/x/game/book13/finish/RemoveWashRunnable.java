/*
 * Runs when a wash effect completes: it drops the wash from its belt list, so BeltMover stops
 * moving it, and removes it from the world.
 */
package com.obmebex.ai.chinese.x.game.book13.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

class RemoveWashRunnable implements Runnable {
    final WashRunnable wash;
    final SpineAnimationEntity washEntity;

    RemoveWashRunnable(WashRunnable wash, SpineAnimationEntity washEntity) {
        this.wash = wash;
        this.washEntity = washEntity;
    }

    @Override
    public void run() {
        wash.washes.remove(washEntity);
        wash.dragListener.world.removeEntity(washEntity);
    }
}
