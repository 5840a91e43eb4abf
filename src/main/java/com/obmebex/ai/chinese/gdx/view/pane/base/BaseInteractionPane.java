/*
 * Base pane for question screens. create builds the ReportInfo that getFinishData returns, links
 * attachment entities to the pane, and registers two delayed hints that start disabled. Every
 * touch callback goes through logTouchEvent, which turns off the first hint, feeds the full-screen
 * recorder and writes JSON logs. checkAnswer checks the game info's right answer against the typed
 * input in precise mode, or against entity attachments in key_value mode. replay reads saved touch
 * events and plays one down-to-up stroke per call through the world's mover methods. Input is
 * enabled in onStart and disabled in finish.
 */
package com.obmebex.ai.chinese.gdx.view.pane.base;

import com.badlogic.gdx.Gdx;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.data.info.ReportInfo;
import com.obmebex.ai.chinese.gdx.data.info.UserActionInfo;
import com.obmebex.ai.chinese.gdx.data.info.UserEventInfo;
import com.obmebex.ai.chinese.gdx.data.info.UserSelectFeedbackInfo;
import com.obmebex.ai.chinese.gdx.log.enumeration.GdxLogTag;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.media.ManagedSound;
import com.obmebex.gdx.media.PlaybackAudio;

import app.config2.AppConfig;
import app.autotest.paneclass.PaneClassResolverChain;
import app.autotest.resolver.AnnotationPositionResolver;
import app.autotest.resolver.NullPositionResolver;
import app.autotest.runner.TestRunner;
import app.autotest.holder.ResolverProvider;
import app.config.GameConfig;
import lib.core.app.shared.game.data.check.GameInfoUtils;
import app.gameinfo.value.GameInfoValue;
import app.core.sequence.TestSequence;
import ext.shared.app.base.game.data.record.UserActionManager;
import app.animation.behavior.DelayedAction;
import app.animation.behavior.Updatable;
import app.effect.motion.BaseTouchHandler;
import touch.TouchManager;
import app.core.lib.runtime.JsonParser;
import engine.framework.util.text.format.StringFormatter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public class BaseInteractionPane extends BaseContentPane implements InteractionHost, TouchListener, PaneEvents, ResolverProvider {
	/**
	 * Set by onTouchDown and never cleared. Once it is true, recordGameStart no longer turns the
	 * hints back on.
	 */
	private boolean isTouched;

    /**
     * Built on the first replay with the saved event count and kept afterwards, so each later
     * replay call keeps drawing indexes from the same sequence.
     */
    private TestSequence loopCounter;
	/**
	 * Built once in create by buildContextInfo and handed on as the finish data.
	 */
	protected ReportInfo report;
	/**
	 * Returned as-is by loadSeedFromRecord; it is true unless changed.
	 */
	protected boolean canInteract = true;

	public BaseInteractionPane(String[] gameArguments, JadeAssetInfo[] assetInfos, BasePaneWorld paneWorld) {
		super(gameArguments, assetInfos, paneWorld);
	}

	// eventType: 1 按下, 2 移动, 3 抬起
	private void logTouchEvent(int eventType, float x, float y) {
		// 任何触摸都会关闭 2 号延迟提示
		if (this.getUpdateHandlers() != null) {
			for (Updatable handler : this.getUpdateHandlers()) {
				if (handler instanceof DelayedAction) {
					DelayedAction action = (DelayedAction) handler;
                    // Only the ACTION_TWO hint is turned off. The ACTION_THREE hint keeps whatever
                    // state it had.
                    if (action.getAction() == DelayedAction.ACTION_TWO) {
                        action.setEnabled(false);
                    }
				}
			}
		}

		// =========================== 记忆场景部分 =============================
		if (DisplayConfig.fullScreen && GameConfig.skipTutorial) {
			// Every event goes to addEvent before the start or stop call, so a down is added
			// before recording starts and an up is added before recording stops.
			UserActionManager.getInstance().addEvent(eventType, x, y);
			if (eventType == TouchManager.TOUCH_DOWN) {
				UserActionManager.getInstance().startRecording();
			}
			else if (eventType == TouchManager.TOUCH_UP) {
				UserActionManager.getInstance().stopRecording();
			}
		}

		// Only down and up are written to the log here; drag events are not logged.
		if (GameConfig.LOGY_ENABLED) {
			if (eventType == TouchManager.TOUCH_DOWN) {
				Gdx.app.log(GdxLogTag.user_touch_down.tag(), JsonParser.instance.toJson(new UserEventInfo(TouchManager.TOUCH_DOWN, Float.valueOf(x), Float.valueOf(y), Long.valueOf(System.currentTimeMillis()))));
			} else if (eventType == TouchManager.TOUCH_UP) {
				Gdx.app.log(GdxLogTag.user_touch_up.tag(), JsonParser.instance.toJson(new UserEventInfo(TouchManager.TOUCH_UP, Float.valueOf(x), Float.valueOf(y), Long.valueOf(System.currentTimeMillis()))));
			}
		}
	}

	@Override
	protected Object getFinishData() {
		return report;
	}

	/**
	 * Turns on every DelayedAction in the update handlers, which covers both hints from create. It
	 * does nothing once onTouchDown has set isTouched.
	 */
	public void recordGameStart() {
		// 提示在有触摸事件后不再播放
		if (isTouched) {
			return;
		}

		if (this.getUpdateHandlers() != null) {
			for (Updatable handler : this.getUpdateHandlers()) {
				if (handler instanceof DelayedAction) {
					DelayedAction action = (DelayedAction) handler;
					action.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Called once from create; whatever it returns becomes report.
	 */
	protected ReportInfo buildContextInfo() {
		return new ReportInfo();

	}

	/**
	 * Turns off every DelayedAction handler, which covers both hints, whatever their state.
	 */
	public void describeContext() {
		if (this.getUpdateHandlers() != null) {
			for (Updatable handler : this.getUpdateHandlers()) {
				if (handler instanceof DelayedAction) {
					DelayedAction action = (DelayedAction) handler;
					action.setEnabled(false);
				}
			}
		}
	}


	public boolean loadSeedFromRecord() {
		return canInteract;
	}

	/**
	 * Decides by check mode. No game info or mode "no" passes, and a missing right answer fails
	 * with an error report. "precise" needs an exact String.equals match with the input value.
	 * "key_value" goes through checkAnswers with the query keys. Any other mode fails with an
	 * error report.
	 */
	public boolean checkAnswer() {
        GameInfoValue info = getGameInfoValue();
        // 不设置表示不需要判断
        if (info == null) {
            return true;
        }
        info = getGameInfoValue();
        if (info.getCheckMode().equals("no")) {
            return true;
        }
        String answer = info.getRightAnswer();
        if (answer == null) {
            GameInfoUtils.reportError("null_input_value", "must set right answer");
            return false;
        }
        if (info.getCheckMode().equals("precise")) {
            // The comparison is case-sensitive, and a null input value gives false.
            return info.getRightAnswer().equals(getGameInfoValue().getInputValue());
        } else if (info.getCheckMode().equals("key_value")) {
            return checkAnswers(info.getQueryKeys(), answer);
        } else {
            GameInfoUtils.reportError("null_input_value", "must set a game info check mode");
            return false;
        }
	}

	@Override
	public void finish() {
		// Input is cut off before the parent's finish runs, so no touch reaches the pane while it
		// leaves.
		world.disableInput();
		super.finish();
	}

	@Override
	public TestRunner getResolver() {
		// If the resolver chain finds a pane class, the annotation-based position resolver targets
		// that class. Otherwise a NullPositionResolver is used.
		Class paneClass = PaneClassResolverChain.create().resolveClass(this);
		return (paneClass != null
				? new AnnotationPositionResolver().setTargetClass(paneClass)
				: new NullPositionResolver()).resolve(this);
	}

	// The names the touch effects call: the pane's sound by key, the word voice, and a stop.
	public void playSound(String soundName) {
		// A key with no audio plays nothing.
		if (this.getAudio(soundName) != null) {
			this.getAudio(soundName).play();
		}
	}

	public void playVoice(String voiceName) {
		// The voice is not played here; it is queued through loadAudioPlayer.
		loadAudioPlayer(voiceName);
	}

	public void stopAudio() {
		world.getVoicePlayer().stop();
	}

	public void playClickSound() {
		if (this.getAudio("sound_click") != null) {
			this.getAudio("sound_click").play();
		}
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public void onTouchMove(BaseTouchEntity target, final float x, final float y) {
		logTouchEvent(TouchManager.TOUCH_DRAG, x, y);
	}

	@Override
	public void create() {
		super.create();
		// 初始化创建 report
		this.report = buildContextInfo();
		// Walks nested EntitySets so that every BaseAttachmentEntity at any depth points back to
		// this pane.
		linkEntityGroup(getPaneEntities());

		// 1. 延迟提示操作
		this.addUpdateHandler(new DelayedAction()
				.setAction(DelayedAction.ACTION_TWO)
				.setDelay(5)
				.setEnabled(false));

		// 2. 第二个延迟提示操作
		this.addUpdateHandler(new DelayedAction()
				.setAction(DelayedAction.ACTION_THREE)
				.setDelay(10)
				.setEnabled(false));
	}

	@Override
	public void replay() {
        // Saved actions are looked up by game name, game info id and the game arguments.
        UserActionInfo lastTimePlayInfo = UserActionManager.getInstance().loadActionInfo(this.world.getGame().getName(), getGameInfoValue().getId(), gameArguments);
		// With nothing saved, the pane still ends, via finish after a delay of 5.
		if (lastTimePlayInfo == null || lastTimePlayInfo.getEvents().isEmpty()) {
			world.runDelayed(new Runnable() {
				@Override
				public void run() {
					BaseInteractionPane.this.finish();
				}
			}, 5);
			return;
		}
		if (loopCounter == null) {
			loopCounter = new TestSequence(lastTimePlayInfo.getEvents().size());
		}
        final Queue<Integer> actions = new LinkedList<Integer>();
        final Queue<Float> xs = new LinkedList<Float>();
        final Queue<Float> ys = new LinkedList<Float>();
        // 取出一段从按下到抬起的触摸事件
        while (true) {
            // Only a down can start a stroke. Drags that come before any down are skipped, and an
            // up is always queued and ends the stroke. A second down ends gathering without being
            // queued, and since next() has already consumed it, the following call does not replay
            // it. Example: DOWN, DRAG, DRAG, UP gives four queued entries, while DOWN, DRAG, DOWN
            // gives two.
            int loopIndex = loopCounter.next();
            UserEventInfo touchEvent = lastTimePlayInfo.getEvents().get(loopIndex);
            if (touchEvent.getType() == TouchManager.TOUCH_DOWN) {
                if (actions.isEmpty()) {
                    actions.add(touchEvent.getType());
                    xs.add(touchEvent.getX());
                    ys.add(touchEvent.getY());
                } else {
                    break;
                }
            } else if (touchEvent.getType() == TouchManager.TOUCH_DRAG) {
                if (!actions.isEmpty()) {
                    actions.add(touchEvent.getType());
                    xs.add(touchEvent.getX());
                    ys.add(touchEvent.getY());
                }
            } else if (touchEvent.getType() == TouchManager.TOUCH_UP) {
                actions.add(touchEvent.getType());
                xs.add(touchEvent.getX());
                ys.add(touchEvent.getY());
                break;
            }
        }

        // 模拟移动
        world.schedule(new Runnable() {
            @Override
            public void run() {
                int translatedAction = actions.poll();
                float x = xs.poll();
                float y = ys.poll();
                if (translatedAction == TouchManager.TOUCH_DOWN) {
                    world.setMoverPosition(x, y);
                } else if (translatedAction == TouchManager.TOUCH_DRAG) {
					world.moveEntity(x, y);
                } else if (translatedAction == TouchManager.TOUCH_UP) {
                    world.moveEntityTo(x, y);
                }
            }
        }, 0, Gdx.graphics.getDeltaTime(), actions.size() - 1);
	}

	/** The name the entities and trace panes call attachTouchListener by. */
	public final void registerTouchEntity(Entity entity) {
		attachTouchListener(entity);
	}

	/** A touch entity hands its drag end to its pane (BaseTouchEntity.registerWithInteractionPane): the pane's drop handler takes it. */
	public void registerTouchEntity(BaseTouchEntity entity) {
		// onTouchCancel is empty in this class, so this does nothing unless a subclass overrides
		// it.
		onTouchCancel(entity);
	}

	protected final void attachTouchListener(Entity entity) {
		// onDrag and onUp call the parent handler before logging, but onDown does not. None of
		// them set isTouched; only onTouchDown does.
		entity.addTouchHandler(new BaseTouchHandler() {
			@Override
			public void onDown(Entity entity, float x, float y) {
				logTouchEvent(TouchManager.TOUCH_DOWN, x, y);
			}

			@Override
			public void onDrag(Entity entity, float x, float y) {
				super.onDrag(entity, x, y);
				logTouchEvent(TouchManager.TOUCH_DRAG, x, y);
			}

			@Override
			public void onUp(Entity entity, float x, float y) {
				super.onUp(entity, x, y);
				logTouchEvent(TouchManager.TOUCH_UP, x, y);
			}
		});
	}

	@Override
	public void logHint() {
        // Hints are logged only in full-screen mode.
        if (DisplayConfig.fullScreen) {
            Gdx.app.log("BaseInteractionPane", "hint: " + getPaneUniqueID());
        }
	}

	/**
	 * Find sound object in the room and play it if it is loaded.
	 */
	public void createAddition(String soundName) {
		if (soundName != null) {
			ManagedSound sound = world.findSound(soundName);
			// A sound that is missing or not yet loaded is skipped silently.
			if (sound != null && sound.isLoaded()) {
				sound.play();
			}
		}
	}

	/**
	 * Load sound object in the room to audio-player
	 */
	public void loadAudioPlayer(String soundName) {
		// A name such as "sfx:ding", made of lowercase letters, digits and underscores on both
		// sides of one colon, is looked up as given. Any other name except "none" is looked up
		// with a "voice_zh:" prefix, so "apple" becomes "voice_zh:apple". Found music is queued on
		// world.logBuildInfo().
		if (soundName != null && soundName.matches("[a-z0-9_]+:[a-z0-9_]+")) {
			PlaybackAudio sound = world.findMusic(soundName);
			if (sound != null) {
				world.logBuildInfo().enqueue(sound);
			}
		} else {
			if (soundName != null && !soundName.equals("none")) {
				PlaybackAudio sound = world.findMusic(StringFormatter.format("voice_zh:%s", new String[]{soundName}));
				if (sound != null) {
					world.logBuildInfo().enqueue(sound);
				}
			}
		}
	}

	/**
	 * 如果属于EntitySet, 返回其中第一个带附件的实体的附件
	 */
	@Override
	public String findAttachment(String answer) {
		Entity entity = world.getEntity(answer);
		if (entity != null) {
			if (entity instanceof EntitySet) {
				EntitySet entitySet = (EntitySet) entity;
				// An empty EntitySet falls through to the attachment check below. A non-empty set
				// with no attachment returns null.
				if (!entitySet.getEntities().isEmpty()) {
					for (Entity matchedEntity : entitySet.getEntities()) {
						if (matchedEntity instanceof BaseAttachmentEntity) {
							BaseAttachmentEntity player = (BaseAttachmentEntity) matchedEntity;
							if (player.resetPlaybackSettings() != null) {
								return (String) player.resetPlaybackSettings();
							}
						}
					}
					return null;
				}
			}
			if (entity instanceof BaseAttachmentEntity) {
				BaseAttachmentEntity player = (BaseAttachmentEntity) entity;
				// A single attachment entity returns its value even when that value is null.
				return (String) player.resetPlaybackSettings();
			}
		}
		return null;
	}

	/**
	 * Logged only when GameConfig.logEnabled is set, as JSON holding a timestamp and the given
	 * conditions.
	 */
	public void logSelectWrong(String... conditions) {
		if (GameConfig.logEnabled) {
			Gdx.app.log(GdxLogTag.user_select_wrong.tag(), buildFeedbackJson(conditions));
		}
	}

	@Override
	public void onTouchDown(BaseTouchEntity target, final float x, final float y) {
		// Only a pane-level touch down sets this flag, which permanently stops recordGameStart
		// from re-enabling the hints.
		isTouched = true;
		logTouchEvent(TouchManager.TOUCH_DOWN, x, y);
	}

	/**
	 * Recurses with no depth limit. Entities that are neither sets nor attachment entities are
	 * ignored.
	 */
	private void linkEntityGroup(List<Entity> entities) {
		for (Entity entity : entities) {
			if (entity instanceof EntitySet) {
				EntitySet entitySet = (EntitySet) entity;
				linkEntityGroup(entitySet.getEntities());
			} else if (entity instanceof BaseAttachmentEntity) {
				BaseAttachmentEntity attachmentEntity = (BaseAttachmentEntity) entity;
				attachmentEntity.setInteractionPane(this);
			}
		}
	}

	@Override
	public void onTouchUp(BaseTouchEntity target, final float x, final float y) {
		logTouchEvent(TouchManager.TOUCH_UP, x, y);
	}

	@Override
	public void onTouchCancel(BaseTouchEntity target) {

	}

	/**
	 * The query string is parsed into expected key-to-attachment pairs. With null keys, every
	 * parsed key is checked. A key missing from the map fails with an error report, and a key
	 * whose attachment is null or different also fails. Example: expected {k1: v1} with
	 * findAttachment("k1") returning v1 gives true. An empty key array gives true.
	 */
	private boolean checkAnswers(String[] selectedKeys, String queryString) {
		HashMap<String, String> rightAnswer = GameInfoUtils.parseKeyValues(queryString);
		if (selectedKeys == null) {
			// convert set to array
			Set<String> keySet = rightAnswer.keySet();
			selectedKeys = keySet.toArray(new String[0]);
		}
		for (String rightKey : selectedKeys) {
			if (!rightAnswer.containsKey(rightKey)) {
				GameInfoUtils.reportError("null_input_value",
						"has no right answer key in query list");
				return false;
			}
			String chosenAnswer = findAttachment(rightKey);
			if (chosenAnswer == null ||
					!rightAnswer.get(rightKey).equals(chosenAnswer)) {
				return false;
			}
		}
		return true;
	}

	public void logSelectRight(String... conditions) {
		if (GameConfig.logEnabled) {
			Gdx.app.log(GdxLogTag.user_select_right.tag(), buildFeedbackJson(conditions));
		}
	}

	/**
	 * Pairs the current time in milliseconds with the conditions and serialises them through the
	 * shared JsonParser.
	 */
	private String buildFeedbackJson(String... conditions) {
		return JsonParser.instance.toJson(new UserSelectFeedbackInfo(System.currentTimeMillis(), conditions));
	}

	/**
	 * Logged only when GameConfig.logEnabled is set.
	 */
	public void logSelectBlank(String... conditions) {
		if (GameConfig.logEnabled) {
			Gdx.app.log(GdxLogTag.user_select_blank.tag(), buildFeedbackJson(conditions));
		}
	}

	@Override
	public void onResult(Object data) {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStart() {
		// Input is enabled only after the parent's onStart; finish disables it again.
		super.onStart();
		world.enableInput();
	}

}
