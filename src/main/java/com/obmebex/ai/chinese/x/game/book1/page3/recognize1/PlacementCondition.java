/*
 * Condition polled by runWhen that stays false until the given spine has stopped animating and the
 * owning match stage is unpaused; it defers to CardMatchStep.isMatchable.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.recognize1;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.condition.Condition;

public final class PlacementCondition implements Condition {

    private final Book1Page3Recognize1World.CardMatchStep task;
    private final SpineAnimationEntity entity;

    public PlacementCondition (Book1Page3Recognize1World.CardMatchStep task, SpineAnimationEntity entity) {
        this.task = task;
        this.entity = entity;
    }

    @Override
    public final boolean value () {
        return task.isMatchable(entity);
    }

}
