/*
 * Runs a single-target drag exercise in which the learner drags the word entity create_right,
 * which carries the create_balloon balloon, into groove_1. onStart plays the intro audio, dims the
 * board, binds the balloon to the word's att bone, floats it in, and activates the pane after a 6
 * s pause. onTouchDown unbinds the balloon. onTouchCancel either settles the word in the groove
 * and plays the closing balloon, wind and explanation sequence before finishing, or reverts the
 * word and rebinds the balloon. create must run first because it builds the dimmer that both
 * sequences use.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.drag;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.animation.BoardDimmer;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;

import aurelienribon.tweenengine.Tween;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import e.f.c.a.wrap.RunnableAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.meta.TypeTag;
import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.tween.accessors.EntityAccessor;

/**
 * getCreatePrefix and getGroovePrefix supply the source and destination name prefixes tagged for
 * the auto-test annotations.
 */
@TypeTag
@AutoTestConfig(configurationClass = DragBalloonPane.class)
@TestClass(type = TestDataClassType.draggable)
public class DragBalloonPane extends BaseAiChineseContentPane {

	// 暗化处理器
	private BoardDimmer dimHandler;

	public DragBalloonPane(String[] gameArguments, JadeAssetInfo[] assetInfos, BasePaneWorld world) {
		super(gameArguments, assetInfos, world);
	}

	@Override
	public void logHint() {
		super.logHint();

		// The hint plays only when the word is more than 10 units from groove_1, so it is skipped
		// once the word sits there.
		Vector2 selectPosition = EntityUtil.getEntityPositionCopy(findEntity("create_right"));
		Vector2 groovePosition = EntityUtil.getEntityPositionCopy(findEntity("groove_1"));

		if (selectPosition.dst(groovePosition) > 10) {
			playTouchDropSequence(selectPosition, groovePosition);
		}

	}

	@Override
	public void onStart() {
		super.onStart();

		ActionSequence sequence = new ActionSequence();

		sequence.add(groupAssetValues("letter_pop_up_1"));

		// 显示槽
		sequence.add(ActionFactory.show(new Entity[]{findEntity("groove_1")}));

		// Scene book1_scene2 plays a separate recording whose ID is the second argument plus
		// _sentence; onTouchCancel repeats this choice.
		if (getBookId().equals("book1_scene2")) {
			sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", gameArguments[1] + "_sentence"));
		} else {
			sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", gameArguments[1]));
		}

		// 说明 句尾的语音
		sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", getBookId()));

		// 显示暗化
		sequence.add(dimHandler.createShowAction());

		// 气球绑定
		sequence.add(getExtendedAction(
			"entity_handler:operation=bone_following,name=create_balloon,target=create_right,bone=att"));

		// 气球上升
		sequence.add(groupAssetValues("balloon_in"));
		sequence.add(ActionFactory.show(new Entity[]{findEntity("create_balloon")}));

		// 动画播放
		sequence.add(new ActionCallback() {
			@Override
			protected void build(ActionList sequence) {
				sequence.append(ActionFactory.playAnimation(
					(SpineAnimationEntity) findEntity("create_balloon"),
					new String[]{"in"},
					"idle"));
				sequence.append(explanationAudio(gameArguments[0], "special1", null));
			}
		});

		// 注入文字
		sequence.add(getExtendedAction("entity_attribute:name=create_right,operation=update"));

		// 添加交互
		sequence.add(getExtendedAction("entity_interaction:name=create_right,update=true"));

		// 动画消失1
		sequence.add(createExitTransition());


		// 说明 上升中的语音
		String defaultInstruction = getGameInfoValue().getName() + "_" + gameArguments[1];
		// The instruction parameter, when present, overrides the default ID. The default joins the
		// game info name, an underscore and the second argument.
		String instruction = (getParameterArray("instruction") != null)? getParameterArray("instruction")[0]:
				defaultInstruction;

		sequence.add(getExtendedAction(
			"audio:type=music_sequence,identifier=[voice_instruction:?],operation=[async]",
			instruction));

		// The instruction plays asynchronously, so this 6 s delay alone decides when the pane
		// becomes active.
		sequence.add(ActionFactory.delay(world.getTweenManager(), 6.f));

		// 动画结束1
		sequence.add(ActionFactory.activate(this));

		sequence.start();
	}

	@Override
	public void onTouchCancel(BaseTouchEntity caller) {
		super.onTouchCancel(caller);

		ActionSequence sequence = new ActionSequence();

		// 判断是否拖动到槽中
		if (findEntity("groove_1").collidesWith(caller)) {
			// Hiding the pane and changing the groove state happen immediately, before any queued
			// action starts.
			EntityUtil.hidePane(this);

			findEntity("groove_1").setState(1);

			if (getBookId().equals("book1_scene2")) {
				sequence.add(getExtendedAction(
					"audio:type=music_sequence,identifier=[voice_zh:?,voice_zh:?],operation=async",
					gameArguments[1] + "_sentence",
					"ex_" + gameArguments[1]));
			} else {
				sequence.add(getExtendedAction(
					"audio:type=music_sequence,identifier=[voice_zh:?,voice_zh:?],operation=async",
					gameArguments[1],
					"ex_" + gameArguments[1]));
			}

			// 正确音效动画
			sequence.add(groupAssetValues("correct"));

			// 禁止触摸
			sequence.add(ActionFactory.disableTouch((Entity) caller));

			// 放入槽中
			sequence.add(new ActionCallback() {
				@Override
				protected void build(ActionList sequence) {
					// The word is centred on the groove, with the world offset subtracted, then
					// straightened and reset to scale 1, each step taking 0.2 s.
					sequence.append(getExtendedAction(
						"tween:operation=drag_settle,name=create_right,type=xy,duration=0.2f,target=[?,?]",
						String.valueOf(findEntity("groove_1").getCenterX() - world.getOffsetX()),
						String.valueOf(findEntity("groove_1").getCenterY() - world.getOffsetY())));
					sequence.append(new TweenAction(world.getTweenManager(),
						Tween.to(findEntity("create_right"), EntityAccessor.ROTATION, 0.2f).target(0.0f)));
					sequence.append(new TweenAction(world.getTweenManager(),
						Tween.to(findEntity("create_right"), EntityAccessor.SCALE, 0.2f).target(1.0f)));
				}
			});

			// 气球动画
			sequence.add(groupAssetValues("balloon_out"));
			sequence.add(ActionFactory.playAnimation((SpineAnimationEntity) findEntity("create_balloon"), new String[]{"out"}, null));

			// 移除幕布黑幕
			sequence.add(dimHandler.createHideAction());

			// 结束语暂停
			sequence.add(ActionFactory.delay(world.getTweenManager(), 2f));

			sequence.add(groupAssetValues("letter_out"));

			// 隐藏单词
			sequence.add(ActionFactory.hide(new Entity[]{findEntity("create_right")}));

			sequence.add(new ActionCallback() {
				@Override
				protected void build(ActionList sequence) {
					sequence.append(groupAssetValues("wind_blow_word"));
					sequence.append(ActionFactory.playAnimation(
						(SpineAnimationEntity) findEntity("create_blow_word"),
						new String[]{"effect"},
						null));

					sequence.append(explanationAudio(gameArguments[0], "special2", null));

				}
			});

			sequence.add(new RunnableAction() {
				@Override
				public void run() {
					finish();
				}
			});

		} else {
			// 错误动画
			sequence.add(groupAssetValues("incorrect"));

			// 归位
			sequence.add(getExtendedAction("tween:operation=drag_revert,name=create_right,duration=0.15"));

			sequence.add(getExtendedAction(
				"entity_handler:operation=bone_following,name=create_balloon,target=create_right,bone=att"));

		}

		sequence.start();
	}

	@Override
	public void onTouchDown(BaseTouchEntity caller, float worldX, float worldY) {
		super.onTouchDown(caller, worldX, worldY);

		ActionSequence sequence = new ActionSequence();
		// 移除绑定
		sequence.add(getExtendedAction("entity_handler:operation=remove_bone_following,name=create_balloon"));

		sequence.start();
	}

	@Override
	public void create() {
		super.create();

		// 暗化处理器
		dimHandler = BoardDimmer.create(this);
	}

	/**
	 * Auto-test prefixes: drops go from entities named with create onto entities named with
	 * groove.
	 */
	@DestinationPosition(type = TestDataPositionType.entityNamePrefix)
	public String getGroovePrefix() {
		return "groove";
	}

	@SourcePosition(type = TestDataPositionType.entityNamePrefix)
	public String getCreatePrefix() {
		return "create";
	}
}
