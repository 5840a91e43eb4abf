package com.obmebex.ai.chinese.x.game.book49.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import e.f.c.i.u;

public final class EntityMatchCondition implements u {

    private final SpineAnimationEntity entity;

    public EntityMatchCondition (SpineAnimationEntity entity) {
        this.entity = entity;
    }

    @Override
    public final boolean a (Object entity) {
        return Book49FinishWorld.matchesEntity(this.entity, (SpineAnimationEntity) entity);
    }

}
