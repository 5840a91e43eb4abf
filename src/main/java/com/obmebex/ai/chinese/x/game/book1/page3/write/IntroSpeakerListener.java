/*
 * Replays the v_1 instruction when the speaker is touched and keeps the speaker in its talking
 * state while the voice plays.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.write;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import app.effect.motion.BaseTouchHandler;

class IntroSpeakerListener extends BaseTouchHandler<SpineAnimationEntity> {

	final Book1Page3WriteWorld.IntroStep owner;

	IntroSpeakerListener(Book1Page3WriteWorld.IntroStep owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDown(SpineAnimationEntity entity, float x, float y) {

		// The talking state set below is undone only when v_1 completes: talking stops and the
		// idle animation loops again.
		owner.world.playVoice("v_1")
		.onComplete(()-> {
			owner.world.sceneWorld.stopTalk();
			owner.world.speakerAnimation.playAnimation("idle", true);
		});
		owner.world.sceneWorld.startTalk();
		owner.world.speakerAnimation.playAnimation("speaker", true);
	}
}
