/*
 * Judges each cloth drag: a press swaps the scene's static slot picture for the draggable sprite,
 * and a release sends the cloth to ClothDropStep.placeCorrect or rejectWrong depending on the box
 * under it.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.recognize3;

import com.esotericsoftware.spine.Slot;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;

import app.effect.motion.BaseTouchHandler;

class ClothDragListener extends BaseTouchHandler<SpriteEntity> {
    final Book1Page4Recognize3World.ClothDropStep step;
    final SpriteEntity cloth;

    ClothDragListener(Book1Page4Recognize3World.ClothDropStep step, SpriteEntity cloth) {
        this.step = step;
        this.cloth = cloth;
    }

    @Override
    public void onUp(SpriteEntity entity, float x, float y) {
        super.onUp(entity, x, y);

        // A drop counts only when the cloth's centre lies inside a box and the labels match; a
        // release outside every box is treated as wrong.
        SpineAnimationEntity box = step.world.boxes.find(new ClothMatcher(entity));
        if(box != null && box.getViewState(ViewState.VALUE).equals(entity.getViewState(ViewState.VALUE))) {
            step.placeCorrect(cloth, box);
        } else {
            step.rejectWrong(cloth);
        }
    }

    @Override
    public void onDown(SpriteEntity entity, float x, float y) {
        super.onDown(entity, x, y);
        step.world.playEffect("move_cloth_2");

        // The sprite is shown and the slot made transparent, so only one copy of the cloth is
        // visible while dragging.
        cloth.setAlpha(1f);
        ((Slot)cloth.getViewState(ViewState.ASSOCIATE)).getColor().a = 0;
    }
}
