/*
 * Touch entity that applies its touch effects as soon as it is built from either animation type,
 * and registers itself with the interaction pane each time its entity listener fires.
 */
package com.obmebex.ai.chinese.gdx.view.element.entity;

import app.animation.listener.EntityListener;

import com.obmebex.gdx.animation.LightSpineAnimation;
import com.obmebex.gdx.animation.spine.SpineAnimation;
import com.obmebex.gdx.entity.Entity;

public class BaseClickableSpineEntity extends BaseTouchEntity implements EntityListener {
    public BaseClickableSpineEntity(LightSpineAnimation animation) {
        super(animation);
        applyTouchEffects();
    }

    public BaseClickableSpineEntity(SpineAnimation animation) {
        super(animation);
        applyTouchEffects();
    }

    @Override
    public void handle(Entity entity) {
        registerWithInteractionPane();
    }
}
