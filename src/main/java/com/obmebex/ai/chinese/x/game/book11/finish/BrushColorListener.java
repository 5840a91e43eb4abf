/*
 * Once an animation on the brush ends, this listener swaps the brush's "att_color" attachment to
 * the "brush_<colour>" texture for the colour the brush has just picked up.
 */
package com.obmebex.ai.chinese.x.game.book11.finish;

import com.obmebex.gdx.animation.AnimationEndListener;
import com.obmebex.gdx.animation.AnimationEntity;

class BrushColorListener implements AnimationEndListener {

    final BucketTouchListener listener;

    final String color;

    BrushColorListener(BucketTouchListener listener, String color) {
        this.listener = listener;
        this.color = color;
    }

    @Override
    public void onAnimationEnd(AnimationEntity animationEntity, String animationName, String trackName) {
        // The listener reaches the world's brush and assets through the tap handler that created
        // it.
        listener.world.brushEntity.setAttachmentTexture(
                "att_color", listener.world.asset.getTextureRegion("brush_" + color), true);
    }
}
