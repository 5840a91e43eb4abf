/*
 * Predicate that compares each candidate against one entity fixed at construction, using
 * Book19FinishWorld.matchesEntity.
 */
package com.obmebex.ai.chinese.x.game.book19.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import engine.framework.core.function.Predicate;

public final class EntityMatchCondition implements Predicate<SpineAnimationEntity> {

    private final SpineAnimationEntity entity;

    public EntityMatchCondition(SpineAnimationEntity entity) {
        this.entity = entity;
    }
    @Override
    public final boolean test(SpineAnimationEntity entity) {
        // The parameter shadows the field, so this.entity is the stored reference and goes first,
        // while the candidate goes second.
        return Book19FinishWorld.matchesEntity(this.entity, entity);
    }
}
