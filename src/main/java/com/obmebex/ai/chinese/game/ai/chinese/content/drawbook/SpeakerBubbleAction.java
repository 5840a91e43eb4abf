/*
 * Pane transition that moves the world's speaker entity to a Y chosen by the speaker info's
 * modifier, then runs the callback. With no speaker info or an empty modifier, the callback runs
 * at once and nothing moves.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.drawbook;

import com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentWorld;
import com.obmebex.ai.chinese.manager.info.SpeakerInfo;
import com.obmebex.gdx.animation.SpineAnimationEntity;

import aurelienribon.tweenengine.Tween;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.pane.transition.PaneTransition;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.base.manager.speaker.SpeakerManager;

public class SpeakerBubbleAction<T extends AiChineseContentWorld> implements PaneTransition<T> {

    @Override
    public void perform(T world, Runnable callback) {
        String currentPaneName = world.getCurrentPane().getGameArguments()[0];
        // The lookup uses the current pane's first game argument and the book name.
        SpeakerInfo speakerInfo = SpeakerManager.getInstance().findSpeaker(currentPaneName, world.getBookName());
        if (speakerInfo == null) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        String modifier = speakerInfo.getModifier();
        if (modifier == null || modifier.equals("")) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        SpineAnimationEntity speakerEntity = world.getSpeakerEntity();
        float offset = 12;
        // View height 720 and speaker height 200 give 720 - 100 = 620, and adding 12 gives a
        // finalY of 632.
        float finalOffset = world.getViewHeight() - speakerEntity.getHeight() / 2;
        float finalY = finalOffset + offset;
        // "board_up" replaces that with view bottom + 625. Any other non-empty modifier keeps the
        // default.
        if (modifier.equals("board_up")) {
            finalY = world.getViewBottom() + 625;
        }
        ActionSequence actionSequence = new ActionSequence();
        // The 0.35 s tween runs before the callback, so the callback sees the speaker already
        // moved.
        actionSequence.add(new TweenAction(world.getGame(), Tween.to(
                speakerEntity, EntityAccessor.Y, 0.35f).target(finalY)));
        actionSequence.add(new ActionCallback() {
            @Override
            public void execute() {
                if (callback != null) {
                    callback.run();
                }
            }
        });
        actionSequence.start();
    }
}
