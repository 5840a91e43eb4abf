/*
 * Predicate that casts each candidate to SpineAnimationEntity and returns
 * Book43FinishWorld.matchesList for the list captured at construction.
 */
package com.obmebex.ai.chinese.x.game.book43.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.EntityList;

import engine.framework.core.function.Predicate;

public final class EntityListMatcher implements Predicate {
    private final EntityList list;

    public EntityListMatcher(EntityList list) {
        this.list = list;
    }

    @Override
    public final boolean test(Object obj) {
        return Book43FinishWorld.matchesList(list, (SpineAnimationEntity) obj);
    }

}
