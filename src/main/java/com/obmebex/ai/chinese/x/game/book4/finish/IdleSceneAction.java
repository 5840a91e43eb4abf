/*
 * Tap handler that, when a Spine entity is tapped, builds a one-step sequence and starts it on the
 * world's action manager; that step sets the entity looping its "idle" animation.
 */
package com.obmebex.ai.chinese.x.game.book4.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import app.action.group.SequenceBuilder;
import touch.tap.TapHandler;

class IdleSceneAction extends TapHandler<SpineAnimationEntity> {

	final Book4FinishWorld world;

	IdleSceneAction(Book4FinishWorld world) {
		this.world = world;
	}

	@Override
	public void onTap(final SpineAnimationEntity entity) {
		SequenceBuilder seq = new SequenceBuilder();
		// Switch the entity back to its "idle" animation when the sequence runs
		seq.append(new Runnable() {
			@Override
			public void run() {
				entity.playSequence(new String[] {}).addLoopedAnimation("idle");
			}
		});

		// Nothing plays until the sequence is started here, so the Runnable runs on the action
		// manager's schedule rather than inside onTap.
		seq.start(world.getActionManager());
	}
}
