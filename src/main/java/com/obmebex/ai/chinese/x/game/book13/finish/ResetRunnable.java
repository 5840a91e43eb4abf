/*
 * Re-enables dragging after a cleanser dropped on no dish has tweened back.
 */
package com.obmebex.ai.chinese.x.game.book13.finish;

import com.obmebex.gdx.entity.Entity;

class ResetRunnable implements Runnable {
    final Entity entity;

    ResetRunnable(Entity entity) {
        this.entity = entity;
    }

    @Override
    public void run() {
        entity.setDraggable(true);
    }
}
