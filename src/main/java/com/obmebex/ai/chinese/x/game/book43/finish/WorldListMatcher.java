/*
 * Predicate that casts each candidate to EntityList and returns the captured world's acceptsList
 * result for it.
 */
package com.obmebex.ai.chinese.x.game.book43.finish;

import com.obmebex.gdx.entity.EntityList;

import engine.framework.core.function.Predicate;

public final class WorldListMatcher implements Predicate {
    private final Book43FinishWorld world;

    public WorldListMatcher(Book43FinishWorld world) {
        this.world = world;
    }

    @Override
    public final boolean test(Object obj) {
        return world.acceptsList((EntityList) obj);
    }

}
