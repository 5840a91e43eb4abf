/*
 * Predicate that matches Spine animation entities overlapping one fixed sprite by delegating to
 * collidesWith.
 */
package com.obmebex.ai.chinese.x.game.book1.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.SpriteEntity;

import engine.framework.core.function.Predicate;

public final class SpriteAnimationMatcher implements Predicate {

    private final SpriteEntity sprite;

    public SpriteAnimationMatcher(SpriteEntity sprite) {
        this.sprite = sprite;
    }

    @Override
    public final boolean test(Object t) {
        // Any argument that is not a SpineAnimationEntity makes this cast throw
        // ClassCastException.
        return ((SpineAnimationEntity) t).collidesWith(this.sprite);
    }
}
