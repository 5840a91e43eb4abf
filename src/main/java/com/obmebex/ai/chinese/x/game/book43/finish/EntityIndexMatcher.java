/*
 * Predicate that casts each candidate to SpineAnimationEntity and returns
 * Book43FinishWorld.matchesIndex for the list and index captured at construction.
 */
package com.obmebex.ai.chinese.x.game.book43.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.EntityList;

import engine.framework.core.function.Predicate;

public final class EntityIndexMatcher implements Predicate {
    private final EntityList list;
    private final int index;

    public EntityIndexMatcher(EntityList list, int index) {
        this.list = list;
        this.index = index;
    }

    @Override
    public final boolean test(Object obj) {
        return Book43FinishWorld.matchesIndex(list, index, (SpineAnimationEntity) obj);
    }

}
