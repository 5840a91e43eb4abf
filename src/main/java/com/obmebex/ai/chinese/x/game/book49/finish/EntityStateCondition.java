/*
 * Predicate holding one fixed Spine entity, answered by Book49FinishWorld.isEntityInState with
 * that entity and the tested one.
 */
package com.obmebex.ai.chinese.x.game.book49.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import engine.framework.core.function.Predicate;

public final class EntityStateCondition implements Predicate {

    private final SpineAnimationEntity entity;

    public EntityStateCondition (SpineAnimationEntity entity) {
        this.entity = entity;
    }

    @Override
    public final boolean test(Object entity) {
        // The cast here throws ClassCastException if the argument is not a SpineAnimationEntity.
        return Book49FinishWorld.isEntityInState(this.entity, (SpineAnimationEntity) entity);
    }
}
