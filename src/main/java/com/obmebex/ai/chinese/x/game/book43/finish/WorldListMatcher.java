package com.obmebex.ai.chinese.x.game.book43.finish;

import com.obmebex.gdx.entity.EntityList;

import app.effect.motion.function.Filter;

public final class WorldListMatcher implements Filter {
    private final Book43FinishWorld world;

    public WorldListMatcher(Book43FinishWorld world) {
        this.world = world;
    }

    /**
     * Tests EntityList objects, not entities, through the world's acceptsList.
     */
    @Override
    public final boolean accept(Object obj) {
        return world.acceptsList((EntityList) obj);
    }

}
