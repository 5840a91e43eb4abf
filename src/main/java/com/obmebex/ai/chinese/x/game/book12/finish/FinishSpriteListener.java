/*
 * Handles a tap on one answer sprite by locking that sprite and the gripper animations, playing
 * the release and fall sounds, and choosing a voice line from the world's round index.
 */
package com.obmebex.ai.chinese.x.game.book12.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.util.RandomUtil;

import touch.tap.TapHandler;

class FinishSpriteListener extends TapHandler<SpriteEntity> {
	final Book12FinishWorld.AnswerTask owner;
	final SpriteEntity sprite;

	FinishSpriteListener(Book12FinishWorld.AnswerTask owner, SpriteEntity sprite) {
		this.owner = owner;
		this.sprite = sprite;
	}

	@Override
	public void onTap(SpriteEntity e) {
		// Touch is turned off first so that further taps on this sprite don't start the sequence
		// again; the stored sprite is used, not the tapped argument.
		sprite.disableTouch();
		owner.world.gripperEntity.disablePlayback();
		((SpineAnimationEntity)sprite.getData(ViewState.ASSOCIATE)).disablePlayback();
		owner.world.playEffect("mechanical_4");
		owner.world.runAfter(() -> owner.world.playEffect("fall_to_1"), 1.2666667F);
		// Round 0 gets v_1_right, any other index below 9 (negatives included) gets one of three
		// random praises, and 9 or above gets v_finish.
		if(owner.world.roundIndex == 0){
			owner.world.playVoice("v_1_right");
		} else if(owner.world.roundIndex < 9){
			owner.world.playVoice(RandomUtil.pick(new String[]{"v_next_right_1", "v_next_right_2", "v_next_right_3"}));
		} else {
			owner.world.playVoice("v_finish");
		}
	}
}
