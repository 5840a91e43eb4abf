/*
 * When run, finds every world entity that BelowScreenFilter accepts for this threshold and removes
 * each one through BlockRemover.
 */
package com.obmebex.ai.chinese.x.game.book7.finish;

/**
 * 移除已掉出屏幕的实体
 */

class BlockDropTask implements Runnable {

    final Book7FinishWorld world;
    final float threshold;

    BlockDropTask(Book7FinishWorld world, float threshold) {
        this.world = world;
        this.threshold = threshold;
    }

    @Override
    public void run() {
        world.findEntities(new BelowScreenFilter(this)).forEach(new BlockRemover(this));
    }
}
