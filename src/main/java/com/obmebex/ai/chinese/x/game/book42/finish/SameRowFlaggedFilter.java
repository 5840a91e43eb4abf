/*
 * Finds the block that shares the given block's row and has FLAG set to true, which is that row's
 * right answer. onWrongAnswer uses it to show the correct block after a wrong tap.
 */
package com.obmebex.ai.chinese.x.game.book42.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.ViewState;

import engine.framework.core.function.Predicate;

public final class SameRowFlaggedFilter implements Predicate {
    private final SpineAnimationEntity entity;

    public SameRowFlaggedFilter(SpineAnimationEntity entity) {
        this.entity = entity;
    }

    @Override
    public final boolean test(Object obj) {
        return ((SpineAnimationEntity) obj).getData("ROW") == entity
                .getData("ROW") && (Boolean) ((SpineAnimationEntity) obj).getData(ViewState.FLAG);
    }
}
