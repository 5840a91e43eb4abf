/*
 * Drag handler for basket seedlings: pressing lifts a seedling out of the basket and marks it as
 * the world's selected sprite, and releasing hands it to AnswerState as either a correct planting
 * or a wrong answer.
 */
package com.obmebex.ai.chinese.x.game.book20.finish;

import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.shape.PolygonEntity;

import app.effect.motion.BaseTouchHandler;

class AnswerDragListener extends BaseTouchHandler<SpriteEntity> {

    final Book20FinishWorld.AnswerState answerState;

    AnswerDragListener(Book20FinishWorld.AnswerState answerState) {
        this.answerState = answerState;
    }

    /**
     * 松手时查找字相同且包含禾苗位置的答案区域
     *
     * @param entity
     * @param x
     * @param y
     */
    @Override
    public void onUp(SpriteEntity entity, float x, float y) {

        // A slot matches only if its character equals the seedling's and its polygon contains the
        // seedling's anchor point at (17, 80); each slot holds a different character, so at most
        // one can match.
        PolygonEntity answerEntity = answerState.world.answerSlots.find((PolygonEntity slot) ->
                ((String) slot.getData(ViewState.VALUE)).equals(entity.getData(ViewState.VALUE))
                        && slot.contains(entity.getAnchorPosition(17, 80).x, entity.getAnchorPosition(17, 80).y));
        if (answerEntity != null) {
            answerState.applyAnswer(answerEntity, entity);
        } else {
            answerState.wrongAnswer(entity);
        }
        answerState.world.selected = null;
    }


    /**
     * @param entity
     * @param x
     * @param y
     */
    @Override
    public void onDown(SpriteEntity entity, float x, float y) {

        entity.setZOrder(17);
        // This frees the sprite from its basket BoneAnchor; wrongAnswer or VictoryState re-attach
        // it from the BONE_LINK data.
        entity.clearAttachments();
        entity.setEnabled(false);

        answerState.world.playSound("touch_down_1");
        answerState.world.selected = entity;
    }
}
