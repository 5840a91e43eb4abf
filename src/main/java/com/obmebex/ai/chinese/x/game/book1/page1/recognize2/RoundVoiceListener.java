/*
 * Replays the current round's prompt voice when the speaker is tapped in round 0, with the speaker
 * animating until the voice ends.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.recognize2;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import app.effect.motion.BaseTouchHandler;

class RoundVoiceListener extends BaseTouchHandler<SpineAnimationEntity> {

    final Book1Page1Recognize2World.RoundStep roundStep;

    RoundVoiceListener(Book1Page1Recognize2World.RoundStep roundStep) {
        this.roundStep = roundStep;
    }

    @Override
    public void onDown(SpineAnimationEntity entity, float x, float y) {
        // The voice key comes from the round index, so flag 0 plays v_1. On completion the talk
        // state stops and the speaker returns to a looping idle animation, which undoes the two
        // start calls below.
        roundStep.world.playVoice("v_"+(roundStep.flag+1)).onComplete(()-> {
            roundStep.world.sceneWorld.stopTalk();
            roundStep.world.speakerAnimation.playAnimation("idle", true);
        });
        roundStep.world.sceneWorld.startTalk();
        roundStep.world.speakerAnimation.playAnimation("speaker", true);
    }
}
