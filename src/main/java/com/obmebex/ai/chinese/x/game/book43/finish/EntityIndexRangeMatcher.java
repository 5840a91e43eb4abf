package com.obmebex.ai.chinese.x.game.book43.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.EntityList;

import app.effect.motion.function.Filter;

/**
 * Delegates to matchesIndexRange with the captured list and index. Non-Spine objects fail the
 * cast.
 */
public final class EntityIndexRangeMatcher implements Filter {
    private final EntityList list;
    private final int index;

    public EntityIndexRangeMatcher(EntityList list, int index) {
        this.list = list;
        this.index = index;
    }

    @Override
    public final boolean accept(Object obj) {
        return Book43FinishWorld.matchesIndexRange(list, index, (SpineAnimationEntity) obj);
    }

}
