/*
 * Touch handler attached to every monster. onDown pauses the monster's path tween, records where
 * it was grabbed and marks it as the world's caughtEntity. onUp clears that mark and hands the
 * monster to the round, either as a correct answer or as a return to start. onDown must come
 * first, because returnToStart reads the ORG_POSITION stored there.
 */
package com.obmebex.ai.chinese.x.game.book38.finish;

import aurelienribon.tweenengine.Tween;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.ViewState;

import app.effect.motion.BaseTouchHandler;

class MonsterCatchListener extends BaseTouchHandler<SpineAnimationEntity> {

    final Book38FinishWorld.QuestionRound round;
    final Book38FinishWorld world;
    /**
     * The monster's own path tween. It is paused on grab and later resumed by returnToStart
     * through ASSOCIATE.
     */
    final Tween tween;

    MonsterCatchListener(Book38FinishWorld.QuestionRound round, Book38FinishWorld world, Tween tween) {
        this.round = round;
        this.world = world;
        this.tween = tween;
    }

    @Override
    public void onUp(SpineAnimationEntity entity, float x, float y) {

        // Cleared first, so the round's time-out will not also send this monster back.
        world.caughtEntity = null;

        // a word with the monster's character that the monster was dropped onto
        SpineAnimationEntity word = world.wordEntities.find(candidate ->
                candidate.getData(ViewState.VALUE).equals(entity.getData(ViewState.VALUE))
                        && candidate.collidesWith(entity));

        if (word != null) {
            round.onCorrectAnswer(word, entity);
        } else {
            round.returnToStart(entity);
        }
    }

    @Override
    public void onDown(SpineAnimationEntity entity, float x, float y) {
        world.playSound("monster_select");
        tween.pause();
        entity.setActive(false);
        entity.setZOrder(1);
        entity.putData(ViewState.ORG_POSITION, entity.getPosition());
        entity.playAnimation("catch", true);

        world.caughtEntity = entity;
    }
}
