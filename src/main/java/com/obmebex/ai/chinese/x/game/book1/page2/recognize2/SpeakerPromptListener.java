/*
 * Touch handler that each BalloonStep adds to the speaker. A press replays that round's prompt
 * (v_1, v_3 or v_4, using the same index rule as BalloonStep), starts talking and loops the
 * speaker animation. When the voice ends, talking stops and the speaker goes back to looping idle.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.recognize2;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import app.effect.motion.BaseTouchHandler;

class SpeakerPromptListener extends BaseTouchHandler<SpineAnimationEntity> {

    /**
     * Gives the handler access to the round's index and to the enclosing world.
     */
    final Book1Page2Recognize2World.BalloonStep step;

    SpeakerPromptListener(Book1Page2Recognize2World.BalloonStep step) {
        super();
        this.step = step;
    }

    @Override
    public void onDown(SpineAnimationEntity component, float x, float y) {
        step.world.playVoice(step.index == 0 ? "v_1" : "v_" + (step.index + 2)).onComplete(() -> {
            step.world.sceneWorld.stopTalk();
            step.world.speakerAnimation.playAnimation("idle", true);
        });
        step.world.sceneWorld.startTalk();
        step.world.speakerAnimation.playAnimation("speaker", true);
    }
}
