/*
 * Runs the answering stage of the click-bubble game. getExtraAssets creates one draggable bubble
 * for each right or wrong asset, onStart plays the instruction and entry animations, and
 * onTouchCancel judges each bubble. A right bubble's data is its word, and advanceStep uses that
 * word to find and step the matching groove in the click_bubble_main pane. A wrong bubble's data
 * is its asset name. Once isLocked is true, the pane blocks input, clears the wrong bubbles and
 * calls finish.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.click;

import aurelienribon.tweenengine.Tween;

import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.ListUtils;

import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import shared.kit.game.base.content.pane.action.group.ActionListGroup;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import app.vocab.cache.ArgumentParser;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 点击气泡：答题
 */
public class ClickBubblePane extends BaseAiChineseContentPane {

	/**
	 * Holds the correct answers, filled by getExtraAssets; isLocked needs getExtraAssets to have
	 * run first.
	 */
	private String[] words;

	public ClickBubblePane(String[] gameArguments, JadeAssetInfo[] additionalInfo, BasePaneWorld world) {
		super(gameArguments, additionalInfo, world);
	}

	/**
	 * 找到与name对应的groove
	 */
	private Entity findGrooveByName(String name) {
		// Grooves belong to the main pane, so this only works while a pane with the id
		// "click_bubble_main" exists. Returns null when no groove's data equals name.
		List<Entity> grooves = EntityUtil.filterEntitiesByName(world.findPane("click_bubble_main").getEntities(), "groove");
		for (Entity e : grooves) {
			if (name.equals(e.getData())) {
				return e;
			}
		}
		return null;
	}

	/**
	 * 正回答时执行，修改step并返回下一阶段的气泡
	 */
	Entity advanceStep(String name) {
		// name must equal a groove's data. Otherwise groove is null and getStep throws.
		Entity groove = findGrooveByName(name);

		// 下一阶段
		int currStep = groove.getStep();
		groove.setStep(currStep + 1);

		// 应该显示的气泡
		String nextAssetName = world.findPane("click_bubble_main")
				.stripPanePrefix(groove.getIdentifier())
				.replace("groove", "step" + groove.getStep());
		// The name is the groove identifier with the pane prefix stripped and each "groove"
		// replaced by "step" plus the new step. For example, "groove_a" moving from step 1 to step
		// 2 becomes "step2_a", and that name is then looked up in the main pane.
		return world.findPane("click_bubble_main").getEntityByName(nextAssetName);
	}

	@Override
	protected JadeAssetInfo[] getExtraAssets() {
		List<JadeAssetInfo> assets = new ArrayList<>();
		String arguments = ArgumentParser.getInstance().parse(gameArguments[1]).getValue();
		// The split does no trimming, so "a, b" gives "a" and " b", and these exact strings must
		// match the grooves' data.
		words = arguments.split(",");

		// Names matched for "right" come before names matched for "wrong", so bubble indexes and
		// bubble_pos slots follow that order.
		List<String> names = ListUtils.concat(
				PatternMatcher.match(world.getLoader().getNames(), "right"),
				PatternMatcher.match(world.getLoader().getNames(), "wrong"));

		int wordIndex = 0;
		for (int i = 0; i < names.size(); i++) {
			String createName = NameBuilder.build("create_select", i);
			String attachName = "att";
			String bubbleName = "bubble";
			String gameData = names.get(i);
			if (gameData.contains("right")) {
				// Each right asset takes the next word in order. With words "a,b" and names
				// [right1, right2, wrong1], the bubbles get data a, b and wrong1. There must be at
				// least as many words as right names, or words[wordIndex] throws.
				gameData = words[wordIndex];
				wordIndex++;
			}

			String createAttribute = "entity_creation:name=%s,class=drag,placeholder=%s," +
					"asset_info=%s,data=%s,attachment_name=[%s],attachment_info=[%s]";
			// Slots are numbered from 1, so bubble i sits at bubble_pos(i+1). The attachment
			// always uses the asset name, even when the data was replaced by a word.
			createAttribute = StringFormatter.format(createAttribute, createName, "bubble_pos" + (i + 1),
					bubbleName, gameData, attachName, names.get(i));

			assets.add(new JadeAssetInfo(createName, "VALUE", createAttribute));
		}
		JadeAssetInfo[] create = assets.toArray(new JadeAssetInfo[0]);

		return ArrayUtils.concat(
				super.getExtraAssets(),
				create);
	}

	@Override
	public boolean isLocked() {
		// Keeps the create_select entities whose data is one of the words, then asks
		// EntityUtil.allMatch whether that list satisfies CountFilter(1). onTouchCancel and
		// CorrectBubbleActions treat a true result as all answered, so this result decides when
		// input is disabled, when wrong bubbles are cleared and when the pane finishes.
		List<EntityFilter> src = new ArrayList<>();
		src.add(new NameFilter("create_select"));
		src.add(new EntityFilter() {
			@Override
			public boolean accept(Entity entity) {
				String data = (String) ((BaseTouchEntity) entity).getData();
				return Arrays.asList(words).contains(data);
			}
		});
		List<EntityFilter> target = new ArrayList<>();
		target.add(new CountFilter(1));
		return EntityUtil.allMatch(EntityUtil.filterEntitiesByAll(getEntities(), src), target);
	}


	@Override
	public void onStart() {
		super.onStart();
		ActionSequence sequence = new ActionSequence();
		final String audioAssetNameVoice = getGameInfoValue().getId() + "_" + gameArguments[1];

		// 指令
		String feedback = "audio:type=music_sequence,identifier=[voice_instruction:?],operation=[async]";
		// When there is no instruction parameter, the clip name falls back to the game info id
		// joined to gameArguments[1] with "_". Only the first instruction entry is used.
		String instructionName = getParameterArray("instruction") != null ? getParameterArray("instruction")[0] : audioAssetNameVoice;
		sequence.add(buildFeedbackJson(feedback, instructionName));

		// drag组入场
		sequence.add(groupAssetValues("object_slide_in_2"));

		// 各气泡播放停止动画
		sequence.add(new ActionListGroup() {
			@Override
			protected void build(ActionList actions) {
				// Bubbles are collected when this group builds, and each bubble gets its own group
				// that plays "drop" with "idle" passed as the follow-on animation.
				List<Entity> bubbles = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
				for (int i = 0; i < bubbles.size(); i++) {
					final BaseTouchEntity title = (BaseTouchEntity) bubbles.get(i);
					// 气泡停止动画
					actions.add(new ActionGroup() {
						@Override
						protected void build(ActionSequence sequence) {
							sequence.add(ActionFactory.playAnimation(title, new String[]{"drop"}, "idle"));
						}
					});
				}
			}
		});

		sequence.start();
	}

	@Override
	public void onTouchDown(final BaseTouchEntity entity, float x, float y) {
		super.onTouchDown(entity, x, y);
	}

	@Override
	public void create() {
		super.create();

		List<Entity> create = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
		// Bubbles are taken out of the world right after base creation. Each then gets step 2,
		// which onTouchCancel sets to 1 on a right answer, and records its origin state.
		world.removeEntities(create.toArray(new Entity[create.size()]));

		for (Entity entity : create) {
			entity.setStep(2);
			((BaseTouchEntity) entity).recordOriginState();
		}

	}

	@Override
	public void onTouchCancel(final BaseTouchEntity title) {
		super.onTouchCancel(title);
		ActionSequence actionSequence = new ActionSequence();
		// The data decides the branch: any data containing "wrong" is judged wrong, and everything
		// else is treated as a word.
		final String control = (String) title.getData();
		// wrong
		if (control.contains("wrong")) {
			actionSequence.add(groupAssetValues("incorrect"));
			// The explanation key is gameArguments[0] without its last character, so "abc1"
			// becomes "abc"; an empty argument makes substring throw.
			actionSequence.add(explanationAudioAsync(gameArguments[0].substring(0, gameArguments[0].length() - 1), "wrong", null));
			actionSequence.add(new TweenAction(world.getResolver(), TweenFactory.wobble(title)));
			// The drag_revert tween names the bubble by its identifier without the pane prefix and
			// lasts 0.15 seconds.
			actionSequence.add(buildFeedbackJson("tween:operation=drag_revert,name=?,duration=0.15", stripPanePrefix(title.getIdentifier())));
			actionSequence.add(ActionFactory.rotateTo(title, title.getOriginRotation()));
		}
		// right
		else {
			actionSequence.add(groupAssetValues("correct"));
			actionSequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_zh:?],operation=[async]", control));

			// 将气泡step置为1
			title.setStep(1);
			actionSequence.add(ActionFactory.activate(title));

			// 全部答对后
			if (isLocked()) {
				// isLocked is checked while the sequence is being built, so the input block is
				// queued ahead of the shatter and star groups.
				actionSequence.add(ActionFactory.disableInput((JadeWorld) world));
			}

			// 气泡消失并推进对应groove的阶段
			actionSequence.add(new ClickBubblePane$CorrectBubbleActions(this, new AudioSequenceAction[0], title));

			// 结束
			if (isLocked()) {
				actionSequence.add(ActionFactory.delay(world.getResolver(), 0.25f));

				// 移动单字
				if (getPaneUniqueID().equals("click_bubble_book1_scene63")) {
					// Only this scene collects the word entities of the pane third from the end of
					// world.getPanes(), at touch time. After the finish audio, each word entity is
					// tweened on Y by the view width over 0.5 seconds.
					final List<Entity> wordEntities = EntityUtil.filterEntitiesByName(world.getPanes().get(world.getPanes().size() - 3).getEntities(), "word");
					actionSequence.add(explanationAudio(gameArguments[0], "finish", null));
					actionSequence.add(new ActionListGroup() {
						@Override
						protected void build(ActionList actions) {
							for (Entity entity : wordEntities) {
								actions.add(new TweenAction(world.getResolver(),
										Tween.to(entity, EntityAccessor.Y, 0.5f).target(entity.getY() + world.getViewWidthPx())));
							}
						}
					});
				}

				actionSequence.add(new ActionCallback() {
					@Override
					public void run() {
						finish();
					}
				});
			}
		}
		actionSequence.start();
	}
}
