/*
 * Predicate that BulletCallback passes to targets.find: it matches a SpineAnimationEntity only if
 * that entity is enabled and collides with the bullet given at construction.
 */
package com.obmebex.ai.chinese.x.game.book16.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.SpriteEntity;

import engine.framework.core.function.Predicate;

public final class SpriteEntityCondition implements Predicate {
    private final SpriteEntity entity;

    public SpriteEntityCondition(SpriteEntity entity) {
        this.entity = entity;
    }

    @Override
    public final boolean test(Object object) {
        SpineAnimationEntity target = (SpineAnimationEntity)object;
        boolean enabled = target.isEnabled();
        boolean result = false;
        // Because enabled is checked first, disabled targets are never tested for collision.
        if (enabled) {
            if (target.collidesWith(this.entity)) {
                result = true;
            }
        }

        return result;
    }
}
