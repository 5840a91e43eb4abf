/*
 * Predicate for EntityList.find that picks the box whose area contains a given cloth's centre;
 * test casts its argument to SpineAnimationEntity.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.recognize3;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.SpriteEntity;

import engine.framework.core.function.Predicate;

public final class ClothMatcher implements Predicate {
    private final SpriteEntity entity;

    public ClothMatcher(SpriteEntity entity) {
        this.entity = entity;
    }

    @Override
    public final boolean test(Object t) {
        return ((SpineAnimationEntity)t).containsPoint(entity.getCenterPosition());
    }
}
