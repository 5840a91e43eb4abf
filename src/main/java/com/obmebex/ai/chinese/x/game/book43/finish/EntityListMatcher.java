package com.obmebex.ai.chinese.x.game.book43.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.EntityList;

import app.effect.motion.function.Filter;

/**
 * Delegates to matchesList for the captured list. Each tested object must be a
 * SpineAnimationEntity.
 */
public final class EntityListMatcher implements Filter {
    private final EntityList list;

    public EntityListMatcher(EntityList list) {
        this.list = list;
    }

    @Override
    public final boolean accept(Object obj) {
        return Book43FinishWorld.matchesList(list, (SpineAnimationEntity) obj);
    }

}
