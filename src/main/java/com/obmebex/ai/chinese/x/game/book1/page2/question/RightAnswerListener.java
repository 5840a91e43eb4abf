/*
 * Counts one right-answer shape: on touch it disables the shape and has placeNumber put the next
 * number at the spot matching the shape's tag.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.question;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.shape.ShapeEntity;

import app.effect.motion.BaseTouchHandler;

/**
 * 点中正确目标后放置计数数字
 */
class RightAnswerListener extends BaseTouchHandler<Entity> {

    final ShapeEntity shape;

    final Book1Page2QuestionWorld.AnswerHandler owner;

    RightAnswerListener(Book1Page2QuestionWorld.AnswerHandler owner, ShapeEntity shape) {
        this.owner = owner;
        this.shape = shape;
    }

    @Override
    public void onDown(Entity entity, float x, float y) {
        super.onDown(entity, x, y);
        shape.disable();
        // The tag is the index 1 to 3 set in onBeforeInit, so tag 2 places the number at
        // position_2 and plays question_right_2.
        owner.placeNumber((Integer) shape.getTag());
    }

}
