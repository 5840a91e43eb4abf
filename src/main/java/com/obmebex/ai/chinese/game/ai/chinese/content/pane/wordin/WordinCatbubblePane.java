/*
 * Runs a sentence-building drag puzzle: each word rides on a draggable bubble, and the player
 * drops each bubble onto a groove whose tag equals its word. getExtraAssets reads the words,
 * shuffles them until enough are out of place, and declares one attachment and one draggable
 * bubble per word. create then tags the bubbles and prepares the grooves, so it depends on the
 * fields getExtraAssets fills. onStart shows the board and binds each attachment to its bubble;
 * onTouchDown releases that binding while a bubble is held, and onTouchCancel either reverts and
 * rebinds the bubble or settles it into its groove. When the last groove is filled, isLocked turns
 * true, and the pane plays the whole sentence, moves the board away and finishes.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordin;

import aurelienribon.tweenengine.Tween;

import com.obmebex.ai.chinese.game.ai.chinese.content.animation.BoardDimmer;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.AnimationFrame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.RandomUtil;

import app.vocab.cache.ArgumentParser;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.base.InstantAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import ext.core.app.base.game.runtime.action.impl.EmptyAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 魔法泡泡：把带有汉字的泡泡拖到对应的位置，拼出整句。
 */
public class WordinCatbubblePane extends BaseAiChineseContentPane {
	/**
	 * Per-bubble record: word must match a groove's tag, id names the white_N entity shown once
	 * the bubble is placed, and voice holds the name of the create_actor attachment bound to the
	 * bubble.
	 */
	private class WordInfo {

		private String voice;
		private String word;
		private String id;

		public WordInfo(String word, String id) {
			this.word = word;
			this.id = id;
		}

		public void setVoice(String voice) {
			this.voice = voice;
		}

		public String getId() {
			return id;
		}

		public String getWord() {
			return word;
		}

		public String getVoice() {
			return voice;
		}
	}

	/**
	 * Built in create; onStart dims with it and the final correct drop undims.
	 */
	private BoardDimmer dimHandler;
	/**
	 * Shuffled order; entry i belongs to create_select i and create_actor i.
	 */
	private List<WordInfo> wordInfos;
	/**
	 * Sentence order; words[i] is the answer for groove_(i+1).
	 */
	private String[] words;

	public WordinCatbubblePane(String[] arguments, JadeAssetInfo[] extraAssets, BasePaneWorld world) {
		super(arguments, extraAssets, world);
	}

	@Override
	protected JadeAssetInfo[] getExtraAssets() {
		List<JadeAssetInfo> extraAssets = new ArrayList<JadeAssetInfo>();

		// Words come from the argument entry for gameArguments[1], split on commas, unless the
		// asset store holds word_N keys, whose values then replace them in the order
		// PatternMatcher returns the keys.
		List<String> wordKeyList = PatternMatcher.match(world.getAssetStore().getKeys(), "word_[0-9]+");
		//解析参数
		words = ArgumentParser.getInstance().find(gameArguments[1]).getWords().split(",");

		if (!wordKeyList.isEmpty()) {
			words = new String[wordKeyList.size()];
			for (int i = 0; i < wordKeyList.size(); i++) {

				words[i] = world.getAssetStore().getValue(wordKeyList.get(i));
			}
		}

		// When at least one word_N key exists, words is rebuilt from the values of the matching
		// keys.
		if (PatternMatcher.count(world.getAssetStore().getKeys(), "word_[0-9]+") > 0) {
			List<String> matchList = PatternMatcher.match(world.getAssetStore().getKeys(), "word_[0-9]+");
			words = new String[matchList.size()];
			for (int i = 0; i < matchList.size(); i++) {

				words[i] = world.getAssetStore().getValue(matchList.get(i));
			}
		}

		// Each id is white_(i+1) from the word's place in sentence order before shuffling, so it
		// keeps naming the white entity of that word's own slot.
		List<WordInfo> temp = new ArrayList<WordInfo>();
		for (int i = 0; i < words.length; i++) {

			temp.add(new WordInfo(words[i], "white_" + (i + 1)));
		}
		// required is the smaller of 3 and RandomUtil.maxMisplaced(words).
		int required = Math.min(3, RandomUtil.maxMisplaced(words));
    	int pos;
		//生成不重复的词组顺序
		do {
			// Reshuffles until at least required positions hold text different from words[i]. Two
			// equal words count as in place. Example: with A,B,C,D and required 3, B,A,C,D (pos 2)
			// is rejected and B,C,A,D (pos 3) is kept.
			RandomUtil.shuffle(temp);
			pos = 0;
			for (int i = 0; i < temp.size(); i++) {
				if (!temp.get(i).getWord().equals(words[i])) {
					pos++;
				}
			}
		} while (pos < required);
		wordInfos = new ArrayList<WordInfo>(temp);

		// One attachment per slot, anchored at placeholder_actor_(i+1) with the actor asset; its
		// create_actor name for i is what WordInfo.voice later stores.
		for (int i = 0; i < words.length; i++) {

			String name = NameBuilder.build("create_actor", i);
			String extraAssetString = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
					new String[]{name, "placeholder_actor_" + (i + 1), "actor"});

			extraAssets.add(new JadeAssetInfo(name, "VALUE", extraAssetString));
		}
		// Bubble i sits at placeholder_word_(i+1) but carries the shuffled entry i: its asset is
		// that entry's white_N id and its voice field is the entry's word text.
		for (int i = 0; i < words.length; i++) {
			String name = NameBuilder.build("create_select", i);
			String placeHolder = "placeholder_word_" + (i + 1);
			String text = wordInfos.get(i).getId();

			// Pairs shuffled entry i with attachment i, the same index pairing onStart uses
			// between create_select i and create_actor i.
			wordInfos.get(i).setVoice(NameBuilder.build("create_actor", i));

			String extraAssetString = StringFormatter.format(
					"entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s",
					new String[]{name, placeHolder, text, wordInfos.get(i).getWord()});
			extraAssets.add(new JadeAssetInfo(name, "VALUE", extraAssetString));
		}

		// Assets from the superclass come first, followed by the per-word ones.
		return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(),
				extraAssets.toArray(new JadeAssetInfo[0])});
	}

	/**
	 * True once every groove passes CountFilter(1). create puts each groove in state 2 and a
	 * correct drop sets it to 1, so this is checked right after such a drop.
	 */
	@Override
	public boolean isLocked() {
		List<EntityFilter> finish = new ArrayList<EntityFilter>();
		finish.add(new CountFilter(1));
		return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getContentEntities(), "groove"), finish);
	}

	@Override
	public void onStart() {
		super.onStart();
		ActionSequence asStartTween = new ActionSequence();

		asStartTween.add(groupAssetValues("letter_pop_up_1"));

		asStartTween.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getContentEntities(), "groove").toArray(new Entity[0])));
		asStartTween.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getContentEntities(), "site").toArray(new Entity[0])));

		//comma组
		asStartTween.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getContentEntities(), "sign_comma_[0-9]+_1")
				.toArray(new Entity[0])));

		// Plays the full sentence and then the book's instruction before dimming and the exit
		// transition; the second instruction voice is marked async in its json.
		asStartTween.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_zh:?]",
				new String[]{gameArguments[1]}));
		asStartTween.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_instruction:?]", new String[]{getBookId()}));
		asStartTween.add(dimHandler.dim());
		asStartTween.add(createExitTransition());
		asStartTween.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]",
				new String[]{getGameInfoValue().getName(), gameArguments[1]}));
		// While the tool entity runs, each attachment i follows the att bone of bubble i, plays in
		// and then idle, and the bubble's attributes are updated. selects is read with the
		// attachments' index, and getExtraAssets creates one of each per word.
		asStartTween.add(ActionFactory.runWith((SpineAnimationEntity) getEntityByName("tool"),
				new ActionCallback() {
					@Override
					protected void populate(ActionList actions) {
						List<Entity> selects = EntityUtil.filterEntitiesByName(getContentEntities(), "create_select");
						List<Entity> attachments = EntityUtil.filterEntitiesByName(getContentEntities(), "create_actor");
						for (int i = 0; i < attachments.size(); i++) {
							final BaseDraggableSpineEntity draggable = (BaseDraggableSpineEntity) selects.get(i);
							final BaseAttachmentEntity attachment = (BaseAttachmentEntity) attachments.get(i);

							actions.add(new ActionGroup() {
								@Override
								protected void build(ActionSequence actions) {
									actions.add(buildFeedbackJson("entity_handler:operation=bone_following,name=?,target=?,bone=att",
											new String[]{stripPanePrefix(attachment.getName()), stripPanePrefix(draggable.getName())}));
									actions.add(ActionFactory.playAnimation(attachment, new String[]{"in"}, "idle"));
									actions.add(buildFeedbackJson("entity_attribute:name=?,operation=update",
											new String[]{stripPanePrefix(draggable.getName())}));
								}
							});
						}
					}
				}
		));
		// After binding come the slide-in group and the card sound, then the tool plays effect
		// with no follow-up animation.
		asStartTween.add(groupAssetValues("object_slide_in_2"));
		asStartTween.add(createSoundAction("card"));
		asStartTween.add(ActionFactory.playAnimation((SpineAnimationEntity) getEntityByName("tool"),
				new String[]{"effect"},
				null
		));
		asStartTween.start();
	}

	/**
	 * Handles a bubble being released. The tag set in create gives its WordInfo, and a drop counts
	 * only when a groove tagged with the word is found in state 2, not yet filled.
	 */
	@Override
	public void onTouchCancel(BaseTouchEntity e) {
		super.onTouchCancel(e);
		final ActionSequence actions = new ActionSequence();
		final WordInfo wordInfo = (WordInfo) e.getTag();

		final SpriteEntity target = findTargetGroove(e, wordInfo);
		// A null target means no matching open groove was under the bubble.
		if (target == null || !target.getTag().equals(wordInfo.getWord()) || target.getState() != 2) {
			actions.add(groupAssetValues("incorrect"));
			actions.add(new TweenAction(world.getResolver(), TweenFactory.wobble(e)));
			actions.add(buildFeedbackJson("tween:operation=drag_revert,name=?,duration=0.15",
					new String[]{stripPanePrefix(e.getName())}));

			// onTouchDown removed the bone following, so a failed drop binds the attachment to the
			// bubble again.
			actions.add(buildFeedbackJson("entity_handler:operation=bone_following,name=?,target=?,bone=att",
					new String[]{wordInfo.getVoice(), stripPanePrefix(e.getName())}));
		} else {
			// voice carries the attachment's name, so it is looked up after stripping the pane
			// prefix.
			final BaseAttachmentEntity attachment = (BaseAttachmentEntity) getEntityByName(stripPanePrefix(((WordInfo) e.getTag()).getVoice()));
			actions.add(groupAssetValues("correct"));
			// Set at once, not as an action, so the isLocked call below already counts this groove
			// and a later bubble with the same word fails the state check.
			target.setState(1);

			actions.add(ActionFactory.disableTouch((Entity) e));
			// Settles the bubble on the groove's position less the world's content offset, then
			// hides it and shows its white_N entity at a copy of the groove's position.
			actions.add(buildFeedbackJson("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
					new String[]{stripPanePrefix(e.getName()),
					String.valueOf(EntityUtil.getEntityX(target) - world.getContentOffsetX()),
					String.valueOf(EntityUtil.getEntityY(target) - world.getContentOffsetY())}));
			actions.add(ActionFactory.hide(new Entity[]{e}));
			actions.add(ActionFactory.show(new Entity[]{getEntityByName(wordInfo.getId())}));
			actions.add(ActionFactory.moveTo(getEntityByName(wordInfo.getId()), EntityUtil.getEntityPositionCopy(target)));
			actions.add(groupAssetValues("object_slide_in_2"));
			// The attachment, now unbound, is tweened by one view height over 0.5 s.
			actions.add(new TweenAction(world.getResolver(), Tween.to(attachment, EntityAccessor.Y, 0.5f).target(attachment.getY() + world.getViewHeight())));

			// Last groove filled: the second comma set and the discolor entities appear, each
			// discolor fading in from alpha 0 (Tween.from runs from the given value to the current
			// one), with an EmptyAction when there are none.
			if (isLocked()) {
				actions.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getContentEntities(), "sign_comma_[0-9]+_2")
						.toArray(new Entity[0])));

				final List<Entity> discolored = EntityUtil.filterEntitiesByName(getContentEntities(), "discolor");
				actions.add(ActionFactory.show(discolored.toArray(new Entity[0])));
				actions.add(new ActionCallback() {
					@Override
					protected void populate(ActionList actions) {
						if (!discolored.isEmpty()) {
							for (Entity entity : discolored) {
								actions.add(new TweenAction(world.getResolver(), Tween.from(entity, EntityAccessor.ALPHA, 0.5f).target(0)));
							}
						} else {
							actions.add(new EmptyAction());
						}
					}
				});

				//正确全句
				actions.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_zh:?]",
						new String[]{gameArguments[1]}));

				//所有组件下移
				actions.add(new ActionCallback() {
					@Override
					protected void populate(ActionList actions) {
						// Targets are read when populate runs, so each entity moves one view
						// height from where it is then; grooves and whites are found by names
						// 1..words.length, as in create and getExtraAssets.
						for (int i = 0; i < words.length; i++) {
							actions.add(new TweenAction(world.getResolver(),
									Tween.to(getEntityByName("groove_" + (i + 1)), EntityAccessor.Y, 0.6f).target(getEntityByName("groove_" + (i + 1)).getY() + world.getViewHeight())));
							actions.add(new TweenAction(world.getResolver(),
									Tween.to(getEntityByName("white_" + (i + 1)), EntityAccessor.Y, 0.6f).target(getEntityByName("white_" + (i + 1)).getY() + world.getViewHeight())));

						}
						for (Entity entity : EntityUtil.filterEntitiesByName(getContentEntities(), "site")) {
							actions.add(new TweenAction(world.getResolver(),
									Tween.to(entity, EntityAccessor.Y, 0.6f).target(entity.getY() + world.getViewHeight())));
						}

						for (Entity entity : discolored) {
							actions.add(new TweenAction(world.getResolver(),
									Tween.to(entity, EntityAccessor.Y, 0.6f).target(entity.getY() + world.getViewHeight())));
						}

						//comma下移
						List<Entity> comma = EntityUtil.filterEntitiesByPane(WordinCatbubblePane.this,
								getContentEntities(), "sign_comma_[0-9]+_[0-9]+");

						for (int i = 0; i < comma.size(); i++) {
							actions.add(new TweenAction(world.getResolver(),
									Tween.to(comma.get(i), EntityAccessor.Y, 0.6f).target(comma.get(i).getY() + world.getViewHeight())));
						}
					}
				});
				// After a 0.25 s pause the board is undimmed, and the pane finishes as the last
				// action.
				actions.add(ActionFactory.delay(world.getResolver(), 0.25f));
				actions.add(dimHandler.undim());

				actions.add(new InstantAction() {
					@Override
					public void run() {
						WordinCatbubblePane.this.finish();
					}
				});

			}
		}
		actions.start();
	}

	/**
	 * Removes the bone following of the attachment named by WordInfo.voice, so the attachment no
	 * longer tracks the bubble's att bone during the drag.
	 */
	@Override
	public void onTouchDown(BaseTouchEntity e, float pointer, float button) {
		super.onTouchDown(e, pointer, button);
		final ActionSequence actions = new ActionSequence();
		actions.add(buildFeedbackJson("entity_handler:operation=remove_bone_following,name=?",
				new String[]{((WordInfo) e.getTag()).getVoice()}));
		actions.start();
	}

	/**
	 * Picks the groove nearest to e among those named groove, touched by e, tagged with the word
	 * and passing CountFilter(2); onTouchCancel treats a null result as a miss.
	 */
	private SpriteEntity findTargetGroove(BaseTouchEntity e, final WordInfo wordInfo) {
		EntityQuery query = new EntityQuery();
		query.addFilter(new NameFilter("groove"));
		query.addFilter(new TouchFilter(e));
		query.addFilter(new EntityFilter() {
			@Override
			public boolean accept(Entity entity) {
				return entity.getTag().equals(wordInfo.getWord());
			}
		});
		query.addFilter(new CountFilter(2));
		return (SpriteEntity) EntityUtil.findNearestEntity(query.apply(getContentEntities()), e);

	}

	/**
	 * Must run after getExtraAssets, since it reads words and wordInfos by index.
	 */
	@Override
	public void create() {
		super.create();

		List<Entity> selects = EntityUtil.filterEntitiesByName(getContentEntities(), "create_select");
		// Bubble i gets shuffled entry i as its tag. groove_(i+1) gets words[i] in sentence order
		// as its data, a touch margin of 50 and state 2. Bubbles get a drag margin of 50.
		for (int i = 0; i < selects.size(); i++) {
			((BaseDraggableSpineEntity) selects.get(i)).setTag(wordInfos.get(i));

			getEntityByName("groove_" + (i + 1)).setData((Object) words[i]);
			getEntityByName("groove_" + (i + 1)).setTouchMargin(50);
			getEntityByName("groove_" + (i + 1)).setState(2);
			selects.get(i).setDragMargin(50);
		}

		List<Entity> attachments = EntityUtil.filterEntitiesByName(getContentEntities(), "create_actor");
		for (int i = 0; i < attachments.size(); i++) {
			// Splits each attachment's drawing at its att slot index into two AnimationFrames, one
			// on the layer of placeholder_background_(i+1) and one on that of
			// placeholder_foreground_(i+1).
			int index = ((SpineAnimationEntity) attachments.get(i)).findSlotIndex("att");
			((BaseAttachmentEntity) attachments.get(i)).setFrames(new AnimationFrame[]{
					new AnimationFrame(getEntityByName("placeholder_background_" + (i + 1)).getLayer(), 0, index),
					new AnimationFrame(getEntityByName("placeholder_foreground_" + (i + 1)).getLayer(), index)});
		}

		// Created here because onStart calls dim on it.
		dimHandler = BoardDimmer.create(this);

	}
}
