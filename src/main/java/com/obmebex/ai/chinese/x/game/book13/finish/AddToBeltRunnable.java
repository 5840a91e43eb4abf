/*
 * Adds one entity to a belt's item list when run, so BeltMover shifts it left along with that
 * belt's dishes.
 */
package com.obmebex.ai.chinese.x.game.book13.finish;

import com.obmebex.gdx.entity.Entity;

import java.util.List;

class AddToBeltRunnable implements Runnable {
    final List container;
    final Entity entity;

    AddToBeltRunnable(List container, Entity entity) {
        this.container = container;
        this.entity = entity;
    }

    @Override
    public void run() {
        container.add(entity);
    }
}
