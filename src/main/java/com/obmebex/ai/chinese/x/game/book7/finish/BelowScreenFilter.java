/*
 * Selects entities whose Y minus height exceeds the task's threshold plus half the world height,
 * which is the top edge of a view centred on the threshold.
 */
package com.obmebex.ai.chinese.x.game.book7.finish;

import com.obmebex.gdx.entity.Entity;

import engine.framework.core.function.Predicate;

/**
 * 找到屏幕底部之下的方块
 */
class BelowScreenFilter implements Predicate<Entity> {

    final BlockDropTask task;

    BelowScreenFilter(BlockDropTask task) {
        this.task = task;
    }

    @Override
    public boolean test(Entity entity) {
        return entity.getY() - entity.getHeight() > task.threshold + task.world.getHeight() / 2f;
    }
}
