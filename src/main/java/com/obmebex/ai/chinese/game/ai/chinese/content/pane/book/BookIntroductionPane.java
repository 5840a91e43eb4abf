/*
 * Plays the book introduction: the background scene idles, an optional back-transition plays, then
 * Yangyang enters with a sound and speaks the introduction voice before the pane finishes. create
 * fixes Yangyang's entry animation name and shows the scene, and onStart builds a single
 * ActionSequence and starts it. Steps run in order, while each ParallelAction groups steps that
 * start together. The speaking step chooses between timed mouth movement from a label file and one
 * looping talk animation for the whole recording. The voice is keyed by the first game argument,
 * so the game must supply at least one argument.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.book;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneGame;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.media.ClipInfo;
import com.obmebex.gdx.media.MusicInfo;

import ext.lib.app.core.game.pane.extension.VoiceKeys;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import app.action.group.ParallelAction;

/**
 * 书本介绍面板
 * 
 * 参数：
 * 
 * yangyang_animation 阳阳动作（可选）
 */
public class BookIntroductionPane extends BaseInteractionPane {

	/**
	 * Entry animation for Yangyang; create replaces it with the first value of the
	 * yangyang_animation parameter when one is given, and onStart reads it.
	 */
	private String yangyangAnimation = "effect";

	public BookIntroductionPane(String[] aiControllerSkeleton, JadeAssetInfo[] paneSkeleton,
			BasePaneWorld parent) {
		super(aiControllerSkeleton, paneSkeleton, parent);
	}

	@Override
	public void onStart() {
		super.onStart();

		ActionSequence actionSequence = new ActionSequence();
		actionSequence
				.add(ActionFactory.playAnimation(
						(SpineAnimationEntity) (getEntityByName("scene")),
						null, "idle"));

		// The back-transition is optional: when the pane has no transition_back entity, the
		// sequence goes straight to Yangyang's entry.
		if (getEntityByName("transition_back") != null) {
			actionSequence.add(new ParallelAction() {

				@Override
				protected void build(ActionList actionList) {
					// 播放转场音效
					actionList.add(getExtendedAction(
							"audio:type=music,identifier=[audio_transition_back]",
							new String[0]));
					// 播放转场动画
					actionList.add(ActionFactory.playAnimation(
							(SpineAnimationEntity) (getEntityByName("transition_back")),
							new String[] { "effect" }, null));
				}
			});
			// Runs only after the parallel transition group, so the transition entity is hidden
			// once its effect has played.
			actionSequence.add(ActionFactory.hide(
					new Entity[] { getEntityByName("transition_back") }));
		}

		actionSequence.add(new ParallelAction() {

			@Override
			protected void build(ActionList actionList) {
				// 音效in yangyang
				actionList.add(getExtendedAction(
						"audio:type=music,identifier=[audio_sound_in_yangyang]",
						new String[0]));

				// 同时播阳阳和声音
				actionList.add(new RunnableAction(new Runnable() {// 阳阳出现同时开始动画

							// execute() is called directly here instead of adding the animation as
							// a step, so the entry animation starts together with the entry sound
							// and the speaking group.
							@Override
							public void run() {
								// 阳阳开始动画
								ActionFactory.playAnimation(
										(SpineAnimationEntity) (getEntityByName("yangyang")),
										new String[] { yangyangAnimation },
										"idle").execute();
							}
						}));

				actionList.add(new ActionGroup() { // 阳阳说话

							@Override
							protected void build(ActionSequence actionSequence) {
								// 检测，如果存在label文件，则使用label文件
								FileHandle labelFile = Gdx.files
										.internal(VoiceKeys
												.resolve("voice_introduction:"
														+ ((BasePaneGame) world
																.getGame())
																.getArguments()[0])
												.replace("mp3", "label"));

								// 等待后，根据文件存在与否，播放音频
								actionSequence.add(ActionFactory.delay(
										world.getGame(), 2.5f));
								// The label file is looked up while the group is built: the
								// resolved voice path has every occurrence of mp3 replaced by
								// label, and only an existing file enables timed mouth movement.
								if (labelFile.exists()) {
									final MusicInfo labels = new MusicInfo(
											labelFile);
									actionSequence
											.add(new ParallelAction() {

												@Override
												protected void build(
														ActionList actionList) {
													// The full recording and every clip's start and stop
													// groups are added to one ParallelAction, so all
													// clip delays count from the moment the audio
													// starts.
													actionList
															.add(getExtendedAction(
																	"audio:type=music_sequence,identifier=[voice_introduction:?]",
																	new String[] { ((BasePaneGame) world
																			.getGame())
																			.getArguments()[0] })); // 播放完整MP3

													// 并行的口型
													for (final ClipInfo entry : labels.getClips()) {
														// Starts the looping talk animation after the clip's
														// start offset; a clip with start 1.2 begins talking
														// 1.2 seconds into the recording.
														actionList
																.add(new ActionGroup() {
																	// 说话开始的动作
																	@Override
																	protected void build(
																			ActionSequence actionSequence) {
																		actionSequence
																				.add(ActionFactory
																						.delay(world.getGame(),
																								entry
																										.getStart()));
																		actionSequence
																				.add(ActionFactory
																						.playAnimation(
																								(SpineAnimationEntity) (getEntityByName("yangyang")),
																								"talk",
																								true));
																	}
																});
														// Stops the talk animation after the clip's end
														// offset; with end 2.0, the mouth moves from 1.2 to
														// 2.0 and stays still until the next clip starts.
														actionList
																.add(new ActionGroup() {
																	// 说话结束的动作
																	@Override
																	protected void build(
																			ActionSequence actionSequence) {
																		actionSequence
																				.add(ActionFactory
																						.delay(world.getGame(),
																								entry
																										.getEnd()));
																		actionSequence
																				.add(ActionFactory
																						.finishAnimation(
																								(SpineAnimationEntity) (getEntityByName("yangyang")),
																								"talk"));
																	}
																});
													}
												}
											});
								} else {
									// 没有label文件，则整段音频都播放说话动画
									actionSequence
											.add(ActionFactory
													.playAnimation((SpineAnimationEntity) (getEntityByName("yangyang")),
															"talk", true));
									// Without a label file the steps are sequential: talk loops
									// first, this step plays the recording, and the next step ends
									// talking once playback is over.
									actionSequence
											.add(getExtendedAction(
													"audio:type=music_sequence,identifier=[voice_introduction:?]",
													new String[] { ((BasePaneGame) world
															.getGame())
															.getArguments()[0] })); // 播放完整MP3
									actionSequence
											.add(ActionFactory.finishAnimation(
													(SpineAnimationEntity) (getEntityByName("yangyang")),
													"talk"));
								}
							}
						});
			}
		});

		// The callback is queued last, so finish() runs only after the whole introduction has
		// played.
		actionSequence.add(new ActionCallback() {

			@Override
			public void call() {
				finish();
			}
		});

		actionSequence.start();
	}

	@Override
	public void create() {
		super.create();

		setPaneUniqueID("book_introduction");

		// 参数
		if (hasParameter("yangyang_animation")) {
			// Only the first value of the parameter is used.
			yangyangAnimation = getParameterArray("yangyang_animation")[0];
		}

		// 显示背景
		getEntityByName("scene").setVisibility(Entity.VISIBLE);
	}

}
