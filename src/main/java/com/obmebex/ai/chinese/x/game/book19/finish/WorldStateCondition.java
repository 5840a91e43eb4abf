package com.obmebex.ai.chinese.x.game.book19.finish;

import com.obmebex.gdx.condition.Condition;

/**
 * value() reads world.isHookIdle() on every call, so it always reflects the current
 * world.
 */
public final class WorldStateCondition implements Condition {

    private final Book19FinishWorld world;

    public WorldStateCondition(Book19FinishWorld world) {
        this.world = world;
    }
    @Override
    public final boolean value() {
        return world.isHookIdle();
    }
}
