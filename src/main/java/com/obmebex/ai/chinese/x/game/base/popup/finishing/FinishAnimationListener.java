/*
 * Tap handler for the finishing popup's next button. It disables the button and then quits the
 * popup world, which it holds in the world field.
 */
package com.obmebex.ai.chinese.x.game.base.popup.finishing;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import touch.tap.TapHandler;

class FinishAnimationListener extends TapHandler<SpineAnimationEntity> {

    final SceneFinishingWorld<?, ?, ?> world;
    FinishAnimationListener(SceneFinishingWorld<?, ?, ?> world)
    {
        super();

        this.world = world;
    }

    @Override
    public void onTap(SpineAnimationEntity entity) {
        world.nextAnimation.setEnabled(false);
        world.quit();
    }
}
