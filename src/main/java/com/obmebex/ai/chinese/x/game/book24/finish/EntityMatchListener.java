/*
 * Handles touch on a leaf during the answer step, alongside a DragListener. A press disables the
 * leaf, raises it, scales it up and records it as the world's selectedEntity. A release looks for
 * a dustpan that matches, hands off to AnswerStep.onMatch or onMismatch, then clears
 * selectedEntity.
 */
package com.obmebex.ai.chinese.x.game.book24.finish;

import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.ViewState;

import aurelienribon.tweenengine.Tween;

class EntityMatchListener extends BaseTouchHandler<SpineAnimationEntity> {
    final Book24FinishWorld.AnswerStep step;
    final Book24FinishWorld world;

    EntityMatchListener(Book24FinishWorld.AnswerStep step, Book24FinishWorld world) {
        this.step = step;
        this.world = world;
    }

    @Override
    public void onUp(SpineAnimationEntity leaf, float x, float y) {
        // find returns null when no dustpan qualifies, which takes the mismatch branch.
        final SpineAnimationEntity matchedDustpan = world.dustpanList.find(dustpan -> isMatch(leaf, dustpan));

        if (matchedDustpan != null) {
            step.onMatch(leaf, matchedDustpan); // 匹配铁锹
        } else {
            step.onMismatch(leaf); // 不匹配
        }

        world.selectedEntity = null;
    }

    @Override
    public void onDown(SpineAnimationEntity entity, float x, float y) {
        // Disabling the leaf stops other handlers from picking it, and it keeps the round from
        // counting as complete while the leaf is held.
        entity.setEnabled(false);
        entity.setZOrder(1);
        Tween.to(entity, EntityAccessor.SCALE, 0.1f).target(1.2f).start(world.getTweenManager());
        world.playSound("paper_3");

        world.selectedEntity = entity;
    }

    /** 词语相同、叶子落在铁锹上且铁锹可用 */
    static boolean isMatch(SpineAnimationEntity entity, SpineAnimationEntity entity2) {
        // All three must hold: the same word, the leaf's position point lying inside the dustpan,
        // and the dustpan still enabled. Dustpans that were already matched are therefore skipped.
        return entity2.getData(ViewState.VALUE).equals(entity.getData(ViewState.VALUE)) && entity2.contains(entity.getPosition().x, entity.getPosition().y) && entity2.isEnabled();
    }
}
