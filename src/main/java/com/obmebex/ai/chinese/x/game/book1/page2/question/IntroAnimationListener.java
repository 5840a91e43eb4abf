/*
 * Replays the introduction voice when the speaker is tapped. While the voice plays, the scene
 * talks and the speaker loops "speaker". When the voice completes, talking stops and the speaker
 * returns to looping "idle".
 */
package com.obmebex.ai.chinese.x.game.book1.page2.question;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import app.effect.motion.BaseTouchHandler;

/**
 * 播放介绍
 */
class IntroAnimationListener extends BaseTouchHandler<SpineAnimationEntity> {
	final Book1Page2QuestionWorld.PrepareQuestionAction owner;

	IntroAnimationListener(Book1Page2QuestionWorld.PrepareQuestionAction owner) {
		super();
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
