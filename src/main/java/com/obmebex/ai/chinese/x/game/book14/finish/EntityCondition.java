/*
 * Condition that asks the introduction step whether the stored entity list lets it finish. It
 * calls canFinish again on each value() call, always with the list given at construction.
 */
package com.obmebex.ai.chinese.x.game.book14.finish;

import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.entity.EntityList;

public final class EntityCondition implements Condition {

    private final Book14FinishWorld.IntroductionStep world;

    private final EntityList entities;

    public EntityCondition(Book14FinishWorld.IntroductionStep world, EntityList entities) {
        this.world = world;
        this.entities = entities;
    }

    @Override
    public final boolean value() {
        return world.canFinish(entities);
    }
}
