/*
 * Stateless singleton predicate that casts each candidate to SpineAnimationEntity and defers to
 * Book42FinishWorld.acceptsEntity; passing a non-Spine object makes the cast throw
 * ClassCastException.
 */
package com.obmebex.ai.chinese.x.game.book42.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import engine.framework.core.function.Predicate;

public final class SpineEntityFilter implements Predicate {
    public static final SpineEntityFilter INSTANCE = new SpineEntityFilter();

    private SpineEntityFilter() {
    }

    @Override
    public final boolean test(Object obj) {
        return Book42FinishWorld.acceptsEntity((SpineAnimationEntity) obj);
    }

}
