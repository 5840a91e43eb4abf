/*
 * Starts the wash on a matched dish. It creates a wash effect at the dish and a shine that
 * ShowStarRunnable positions later, and links them through WashAnimationListener. It adds the wash
 * to the belt list and plays the wash sound.
 */
package com.obmebex.ai.chinese.x.game.book13.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import java.util.List;

class WashRunnable implements Runnable {
    final DishDragListener dragListener;
    final int index;
    final SpineAnimationEntity dish;
    /**
     * The belt's item list; entries added here move with the belt.
     */
    final List washes;
    final SpineAnimationEntity belt;

    WashRunnable(DishDragListener dragListener, int index, SpineAnimationEntity dish, List washes, SpineAnimationEntity belt) {
        this.dragListener = dragListener;
        this.index = index;
        this.dish = dish;
        this.washes = washes;
        this.belt = belt;
    }

    @Override
    public void run() {
        SpineAnimationEntity wash = new SpineAnimationEntity(dragListener.world.asset.getSpine("wash"));
        // One layer above the dish on the same belt; on belt 1 the dish is at 125 and the wash at
        // 126.
        wash.setZOrder(Book13FinishWorld.WASH_LAYER_BASE + index * Book13FinishWorld.LAYER_STEP);
        wash.setPosition(dish.getPosition());
        dragListener.world.addEntity(wash);
        SpineAnimationEntity shine = new SpineAnimationEntity(dragListener.world.asset.getSpine("shine"));
        shine.setZOrder(Book13FinishWorld.SHINE_LAYER_BASE + index * Book13FinishWorld.SHINE_LAYER_BASE);
        dragListener.world.addEntity(shine);
        wash.setAnimationListener(new WashAnimationListener(this, shine));
        washes.add(wash);
        dragListener.world.playEffect("wash_1");
        // RemoveWashRunnable clears the wash when its effect completes.
        wash.getSpineByName("effect").onComplete(new RemoveWashRunnable(this, wash));
    }
}
