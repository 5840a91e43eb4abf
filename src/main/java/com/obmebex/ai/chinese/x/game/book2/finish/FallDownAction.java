/*
 * Handles a tap on a stone: it stops repeating, is raised in draw order, and plays a fall sound
 * followed by its "effect" animation. Stones carrying right-flag data also reveal the entity
 * stored under that key and play the current answer word's voice. Once the sequence finishes, they
 * are passed to the owning pipe sequence's playPipe.
 */
package com.obmebex.ai.chinese.x.game.book2.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;

import app.action.group.SequenceBuilder;
import e.f.c.a.spine.SpineAnimationAction;
import touch.tap.TapHandler;

/**
 * 小石头点击事件处理器
 */
class FallDownAction extends TapHandler<SpineAnimationEntity> {

    final Book2FinishWorld.PipeSequence owner;

	FallDownAction(Book2FinishWorld.PipeSequence owner) {
        this.owner = owner;
    }

    @Override
    public void onTap(final SpineAnimationEntity entity) {
        entity.setRepeatCount(0);
        // Pre-incrementing the shared spareIndex makes each tap's offset larger than the last. For
        // example, z 5 with spareIndex 2 becomes 5+3=8, so with equal base z a later-tapped stone
        // draws on top.
        entity.setZOrder(entity.getZOrder() + ++owner.world.spareIndex);
        Entity right = (SpineAnimationEntity) entity.getData((Object) Book2FinishWorld.RIGHT_FLAG_KEY);
        if (right != null) {
            right.setVisible(true);
        }

        SequenceBuilder sequence = new SequenceBuilder();
        if (entity.hasData(Book2FinishWorld.RIGHT_FLAG_KEY)) {
            owner.world.playVoice(Book2FinishWorld.ANSWER_WORDS[owner.world.answerIndex]);
        }
        sequence.append(new Runnable() {
            @Override
            public void run() {
                owner.world.playSound("fall_down");
            }
        });
        sequence.append(SpineAnimationAction.create(entity, "effect"));
        // The pipe is played only after the effect animation has ended, and only for right-flagged
        // stones.
        sequence.start(owner.world.getActionManager()).runWhenDone(new Runnable() {
            @Override
            public void run() {
                if (entity.hasData(Book2FinishWorld.RIGHT_FLAG_KEY)) {// 正确点击后，完成后播放
                    owner.playPipe(entity);
                }
            }
        });
    }
}
