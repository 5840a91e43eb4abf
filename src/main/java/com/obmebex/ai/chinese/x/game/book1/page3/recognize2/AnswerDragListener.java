/*
 * Decides whether a dragged card was dropped correctly. On release it tests the card's centre
 * against the bounding-box slot that matches that card. It then calls AnswerTask.onRightAnswer or
 * onWrongAnswer, and every release ends in exactly one of the two. On press it plays the touch
 * sound through the world that AnswerTask exposes.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.recognize2;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.badlogic.gdx.math.Rectangle;
import com.esotericsoftware.spine.Slot;
import com.obmebex.gdx.entity.SpriteEntity;

import app.effect.motion.BaseTouchHandler;

class AnswerDragListener extends BaseTouchHandler<SpriteEntity> {
    final Book1Page3Recognize2World.AnswerTask answerTask;
    final Slot bigTrack;
    final Slot smallTrack;

    AnswerDragListener(
            Book1Page3Recognize2World.AnswerTask answerTask,
            Slot bigTrack,
            Slot smallTrack) {
        this.answerTask = answerTask;
        this.bigTrack = bigTrack;
        this.smallTrack = smallTrack;
    }

    @Override
    public void onUp(SpriteEntity entity, float x, float y) {
        super.onUp(entity, x, y);
        // Only identity counts: the big card is right only inside the big slot and the small card
        // only inside the small slot. A card dropped into the other card's slot, or anywhere else,
        // goes to onWrongAnswer.
        if (entity == answerTask.world.bigEntity && SpineAnimationEntity.getSlotBounds(bigTrack).contains(entity.getCenterPosition())) { // 放到大图
            answerTask.onRightAnswer(entity);
        } else if (entity == answerTask.world.smallEntity && SpineAnimationEntity.getSlotBounds(smallTrack).contains(entity.getCenterPosition())) { // 放到小图
            answerTask.onRightAnswer(entity);
        } else {
            answerTask.onWrongAnswer(entity);
        }
    }

    @Override
    public void onDown(SpriteEntity entity, float x, float y) {
        super.onDown(entity, x, y);
        answerTask.world.playEffect("touch_down");
    }
}
