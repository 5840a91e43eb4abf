/*
 * Replays the writing instruction v_1 whenever the speaker is pressed. It switches the scene to
 * talking and the speaker to its speaker loop, then back to stopTalk and the idle loop once the
 * voice completes. It reaches all of this through the world of the IntroStep that installed it.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.write;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import app.effect.motion.BaseTouchHandler;

class HintSpeakerListener extends BaseTouchHandler<SpineAnimationEntity> {
    final Book1Page7WriteWorld.IntroStep owner;

    HintSpeakerListener(Book1Page7WriteWorld.IntroStep owner) {
        this.owner = owner;
    }

    @Override
    public void onDown(SpineAnimationEntity entity, float x, float y) {
        owner.world.playVoice("v_1").onComplete(() -> {
            owner.world.sceneWorld.stopTalk();
            owner.world.speakerAnimation.playAnimation("idle", true);
        });
        owner.world.sceneWorld.startTalk();
        owner.world.speakerAnimation.playAnimation("speaker", true);
    }
}
