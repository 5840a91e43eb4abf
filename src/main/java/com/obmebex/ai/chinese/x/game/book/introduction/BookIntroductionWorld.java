/*
 * Plays the book introduction as one stage: the curtain idles, yangyang enters with a sound, and
 * after 2.5 seconds the narration plays. Yangyang's talk animation follows each narration clip.
 * The stage ends when the narration finishes, and quitting sends EVENT_FINISH to listeners.
 */
package com.obmebex.ai.chinese.x.game.book.introduction;

import com.obmebex.ai.chinese.x.game.base.BaseWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.ClipInfo;
import com.obmebex.gdx.media.ManagedMusic;

import e.f.c.a.spine.SpineAnimationAction;

public class BookIntroductionWorld extends BaseWorld<BookIntroductionGame, BookIntroductionAsset> {

	public final static String EVENT_FINISH = "EVENT_FINISH";

	private SpineAnimationEntity curtain;
	private SpineAnimationEntity yangyang;

	public BookIntroductionWorld(BookIntroductionAsset asset) {
		super(asset);
	}

	private void addIntroductionStages() {
		addStages(new IntroSequence());
	}

	@Override
	public void onBeforeInit() {
		super.onBeforeInit();

		curtain = (SpineAnimationEntity) getEntity("curtain");
		yangyang = (SpineAnimationEntity) getEntity("yangyang");
	}

	@Override
	public void quit() {
		super.quit();
		// The finish message is sent after the superclass quit, so listeners act once this world
		// has shut down.
		notifyMessage(EVENT_FINISH, new Object[0]);
	}

	@Override
	public void init() {
		super.init();
	}

	@Override
	public void markStarted() {
		super.markStarted();
	}

	@Override
	public void markEntitiesReady() {
		super.markEntitiesReady();
		addIntroductionStages();
	}

	// 主角进场
	private class IntroSequence extends JadeStage {
		@Override
		public void enter() {
            curtain.playAnimation("idle", true);

            playSound("audio_sound_in_yangyang");
            yangyang.setSkin("effect");
            yangyang.playAnimation("idle");

            // The 2.5 second delay lets yangyang's entrance play before the narration begins.
            scheduleAction(() -> {
                ManagedMusic introduction = asset.getMusic("introduction");
                // The stage ends only when the whole narration completes, not when the last clip's
                // talk stops.
                playEffects(introduction).onComplete(() -> {
                    finish();
                });

                // Loop the talk animation during each clip of the narration
                for (ClipInfo clipInfo : introduction.getClipInfos()) {
                    // Clip start and end times are scheduled from when the narration starts, so
                    // talking starts and stops with each spoken clip.
                    scheduleAction(() -> {
                        SpineAnimationAction talkAction = yangyang.playSpine("talk").loop();
                    }, clipInfo.getStart());

                    scheduleAction(() -> {
                        yangyang.stopSpine("talk");
                    }, clipInfo.getEnd());
                }
            }, 2.5f);

		}
	}

}
