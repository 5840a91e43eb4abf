/*
 * Touch handler that IntroStep adds to the speaker. Each press replays the v_1 instructions with
 * talking and the speaker animation, and returns the speaker to idle when the voice completes.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.write;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import app.effect.motion.BaseTouchHandler;

class HandSpeechListener extends BaseTouchHandler<SpineAnimationEntity> {

    final Book1Page4WriteWorld.IntroStep introStep;

    HandSpeechListener(Book1Page4WriteWorld.IntroStep introStep) {
        this.introStep = introStep;
    }

    @Override
    public void onDown(SpineAnimationEntity seat, float x, float y) {
        introStep.outer.playVoice("v_1").onComplete(() -> {
            introStep.outer.sceneWorld.stopTalk();
            introStep.outer.speakerAnimation.playAnimation("idle", true);
        });
        introStep.outer.sceneWorld.startTalk();
        introStep.outer.speakerAnimation.playAnimation("speaker", true);
    }

}
