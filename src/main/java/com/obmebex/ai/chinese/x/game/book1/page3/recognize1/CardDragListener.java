/*
 * Touch handler for a draggable word sprite that decides on release whether the drop matches a
 * scene sprite. It searches the scene's sprites with SpriteValueCondition and hands the result to
 * CardMatchStep, which either completes the match or sends the word back.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.recognize1;

import com.obmebex.gdx.entity.SpriteEntity;

import app.effect.motion.BaseTouchHandler;

class CardDragListener extends BaseTouchHandler<SpriteEntity> {

    final Book1Page3Recognize1World.CardMatchStep task;
    final SpriteEntity card;

    CardDragListener (Book1Page3Recognize1World.CardMatchStep task, SpriteEntity card) {
        this.task = task;
        this.card = card;
    }

    @Override
    public void onUp(SpriteEntity validationTarget, float localX, float localY) {
        super.onUp(validationTarget, localX, localY);

        // Returns the first scene sprite that is enabled, overlaps the released entity and has the
        // same VALUE.
        final SpriteEntity targetEntity = task.outerWorld().
                sceneWorld.spriteEntities.find(new SpriteValueCondition(validationTarget));

        // A match is resolved with the stored word, not the handler argument.
        if (targetEntity != null) { // 找到了
            task.handleMatch(card, targetEntity);
        } else { // 没找到
            task.revertCard(card);
        }
    }

    @Override
    public void onDown(SpriteEntity validationTarget, float localX, float localY) {
        // Plays only a press sound.
        task.outerWorld().playEffect("touch_down");
    }

}
