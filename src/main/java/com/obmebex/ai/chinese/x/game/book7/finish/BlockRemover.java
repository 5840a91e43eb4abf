/*
 * Action that removes each visited entity from the world held by its BlockDropTask, which applies
 * it to the entities its filter selects.
 */
package com.obmebex.ai.chinese.x.game.book7.finish;

import com.obmebex.gdx.entity.Entity;

import engine.framework.core.function.EntityVisitor;

class BlockRemover implements EntityVisitor.Action<Entity> {

    final BlockDropTask task;

    BlockRemover(BlockDropTask task) {
        this.task = task;
    }

    @Override
    public void visit(Entity entity) {
        task.world.removeEntity(entity);
    }
}
