package com.obmebex.ai.chinese.x.game.book36.finish;

import com.badlogic.gdx.math.Rectangle;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.condition.Condition;

/**
 * Holds once the flying word's position lies inside the balloon's layer-change box; read afresh on
 * every call.
 */
public final class LayerChangeTask implements Condition {

    private final Rectangle box;
    private final SpineAnimationEntity entity;

    public LayerChangeTask(Rectangle box, SpineAnimationEntity entity) {
        this.box = box;
        this.entity = entity;
    }

    @Override
    public final boolean value() {
        return box.contains(entity.getX(), entity.getY());
    }
}
