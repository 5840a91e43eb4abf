/*
 * Handles a press on one wrong target's shape. It reports that shape's integer tag to the owning
 * answer handler, which plays the feedback for that target.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.question;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.shape.ShapeEntity;

import app.effect.motion.BaseTouchHandler;

/**
 * 点中错误目标后播放对应的反馈
 */
class WrongAnswerListener extends BaseTouchHandler<Entity> {

    /**
     * Shape whose tag identifies which wrong target this handler belongs to.
     */
    final ShapeEntity shape;

    /**
     * Handler that plays the feedback.
     */
    final Book1Page2QuestionWorld.AnswerHandler owner;

    WrongAnswerListener(Book1Page2QuestionWorld.AnswerHandler owner, ShapeEntity shape) {
        this.owner = owner;
        this.shape = shape;
    }

    @Override
    public void onDown(Entity entity, float x, float y) {
        // Lets the base handler process the press before the feedback plays.
        super.onDown(entity, x, y);
        // The tag is the wrong target's key 1..4, set in onBeforeInit.
        owner.playWrongFeedback((Integer) shape.getTag());
    }

}
