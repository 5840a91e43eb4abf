/*
 * Runs a word-ordering exercise in which shuffled word tiles are dragged onto grooves that hold
 * the words in their original order. getExtraAssets reads the words, shuffles them and declares
 * one actor and one draggable select entity per word. create then tags each groove with its word
 * and attaches the shuffled data to each select. onStart plays the intro and attaches each actor
 * to its select, and the touch callbacks check each drop against the grooves. The pane finishes
 * once every groove is filled.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordin;

import app.vocab.cache.ArgumentParser;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import e.f.c.a.wrap.RunnableAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.util.text.format.StringFormatter;
import com.obmebex.ai.chinese.game.ai.chinese.content.animation.BoardDimmer;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.RandomUtil;

import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.List;

/**
 * 背景 随着字母飞入，展示符号
 *
 */
public class WordinStartweenPane extends BaseAiChineseContentPane {
	/**
	 * 淡化处理器
	 */
	private BoardDimmer dimHandler;

	/**
	 * Words in their original order. Set in getExtraAssets, then used in create as the groove tags
	 * and in the exit animation as the groove count.
	 */
	private String[] words;
	
	/**
	 * The same WordInfo2 objects in shuffled order: index i is the data for the select entity
	 * created at slot i.
	 */
	private List<WordInfo2> wordInfos;

	/**
	 * 内容面板
	 */
	public WordinStartweenPane(String[] argument, JadeAssetInfo[] extraAsset, BasePaneWorld world) {
		super(argument, extraAsset, world);
	}

	@Override
	protected JadeAssetInfo[] getExtraAssets() {
		List<JadeAssetInfo> extraAsset = new ArrayList<JadeAssetInfo>();

		// Words from asset keys like word_1 take precedence. The comma-separated second game
		// argument is parsed first and used only when no such key exists.
		List<String> wordKeys = PatternMatcher.match(world.getAssetData().getKeys(), "word_[0-9]+");
		words = ArgumentParser.getInstance().parse(this.gameArguments[1]).getValue().split(",");
		if (!wordKeys.isEmpty()) {
			// 有关键字可以获取
			words = new String[wordKeys.size()];
			for(int i=0;i<wordKeys.size();i++){
				words[i] = world.getAssetData().getString(wordKeys.get(i));
			}
		}

		List<WordInfo2> wordInfoList = new ArrayList<WordInfo2>();
		for (int i=0;i<words.length;i++) {
			// The label white_(i+1) records each word's original slot, so it still names the
			// correct white entity after shuffling.
			wordInfoList.add(new WordInfo2(words[i], "white_"+(i+1)));
		}
		// 打乱顺序，直到至少3个字不在原位（字数不足时取可达到的最多个数）
		int needed = Math.min(3, RandomUtil.maxMisplaced(words));
		int count;
		do {
			RandomUtil.shuffle(wordInfoList);
			count = 0;
			for(int i=0;i<wordInfoList.size();i++) {
				// Compares by word text, so two equal words in different slots count as in place.
				// With words [a,b,c,d], the shuffle [b,a,c,d] gives count 2, which is below 3, so
				// the list is shuffled again.
				if (!wordInfoList.get(i).getWord().equals(words[i])) {
					count++;
				}
			}
		} while(count<needed);
		// Copies the list but shares its WordInfo2 objects, so the setActorName calls below are
		// also seen through wordInfoList.
		wordInfos = new ArrayList<WordInfo2>(wordInfoList);

		for (int i = 0; i < words.length; i++) {
			// Actors are built in their own loop before the selects so that every create_actor
			// name exists when selects are bound to it below.
			String name = NameBuilder.build("create_actor", i);
			String param = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
					new String[]{name, "placeholder_actor_"+(i+1), "actor"});
			extraAsset.add(new JadeAssetInfo(name, "VALUE", param));
		}
		
		for (int i = 0; i < words.length; i++) {
			String name = NameBuilder.build("create_select", i);
			String placeholderLetter = "placeholder_word_" + (i + 1);
			String defaultWord = wordInfos.get(i).getLabel();
			// Binds shuffled entry i to actor slot i, which is the actor onStart attaches to
			// select i.
			wordInfos.get(i).setActorName(NameBuilder.build("create_actor", i));
			String param = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s",
					new String[]{name, placeholderLetter, defaultWord, wordInfoList.get(i).getWord()});
			extraAsset.add(new JadeAssetInfo(name, "VALUE", param));
		}
		return ArrayUtils.concat(new JadeAssetInfo[][] { super.getExtraAssets(),
				extraAsset.toArray(new JadeAssetInfo[0]) });
	}

	@Override
	public boolean isLocked() {
		List<EntityFilter> filters = new ArrayList<EntityFilter>();
		filters.add(new CountFilter(1));
		// True when every groove passes CountFilter(1). create puts grooves in state 2, and a
		// correct drop moves a groove to state 1.
		return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getEntities(), "groove"),
				filters);
	}

	@Override
	public void onStart() {
		super.onStart();

		ActionSequence sequence = new ActionSequence();

		// 字母飞入
		sequence.add(groupAssetValues("letter_pop_up_1"));
		List<Entity> stools = EntityUtil.filterEntitiesByName(getEntities(), "groove");
		Entity[] array = stools.toArray(new Entity[0]);
		// Grooves, site lines and the first comma set are shown one after another, after the
		// pop-up sound.
		sequence.add(ActionFactory.show(array));
		
		// 展示横线
		stools = EntityUtil.filterEntitiesByName(getEntities(), "site");
		array = stools.toArray(new Entity[0]);
		sequence.add(ActionFactory.show(array));

		// 展示逗号
		stools = EntityUtil.filterEntitiesByPane(this, getEntities(), "sign_comma_[0-9]+_1");
		array = stools.toArray(new Entity[0]);
		sequence.add(ActionFactory.show(array));
		
		sequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_zh:?]", new String[] {gameArguments[1]}));
		sequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_instruction:?]",
				new String[] { getBookId() }));

		sequence.add(dimHandler.createShowAction());
		sequence.add(createExitTransition());

		// 语句
		sequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]",
				new String[] { getGameInfoValue().getKey(), gameArguments[1]}));
		sequence.add(groupAssetValues("object_slide_in_2"));

		
		// 进入动画
		sequence.add(new ActionCallback() {
			@Override
			protected void build(ActionList actionList) {
				// 字母飞入
				List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
				List<Entity> attachLists = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
				for(int i=0;i<attachLists.size();i++){

					// Pairs select i with actor i by list position. This relies on both filtered
					// lists keeping creation order, matching the binding done in getExtraAssets.
					BaseDraggableSpineEntity select = (BaseDraggableSpineEntity) selects.get(i);
					BaseAttachmentEntity attach = (BaseAttachmentEntity)attachLists.get(i);

					actionList.add(new ActionGroup() {
						@Override
						protected void build(ActionSequence sequence) {
							// The actor follows the select's att bone, so it rides along with the
							// tile until onTouchDown detaches it.
							sequence.add(buildFeedbackJson("entity_handler:operation=bone_following,name=?,target=?,bone=att",
									new String[] { stripPanePrefix(attach.getName()), stripPanePrefix(select.getName()) }));
							sequence.add(ActionFactory.playAnimation(attach,
									new String[] { "in" }, "idle"));
							sequence.add(
									buildFeedbackJson("entity_attribute:name=?,operation=update", new String[] { stripPanePrefix(select.getName())}));
						}
					});
				}
			}
		});
		sequence.start();
	}

	@Override
	public void onTouchCancel(BaseTouchEntity e) {
		super.onTouchCancel(e);
		ActionSequence sequence = new ActionSequence();

		// The data was attached to each select in create.
		WordInfo2 originWordInfo = (WordInfo2) e.getData();
		SpriteEntity groove = findGroove(e, originWordInfo);
		// Rechecks the tag and the state 2 because findGroove can return null. A groove already
		// set to 1 is never accepted again.
		if (groove != null && groove.getTag().equals(originWordInfo.getWord())
				&& groove.getState() == 2) {
			BaseAttachmentEntity actor = (BaseAttachmentEntity) getEntityByName(stripPanePrefix(((WordInfo2) e.getData()).getActorName()));
			sequence.add(groupAssetValues("correct"));

			// The state is changed now, not inside the sequence, so the isLocked check below
			// already counts this drop as filled.
			groove.setState(1);

			sequence.add(ActionFactory.disableTouch((Entity) e));
			// 将select对齐到水槽上
			sequence.add(
					buildFeedbackJson("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
									new String[] { stripPanePrefix(e.getName()),
									String.valueOf(EntityUtil.getEntityX(groove) - this.world.getOffsetX()),
									String.valueOf(EntityUtil.getEntityY(groove) - this.world.getOffsetY()) }));
			sequence.add(ActionFactory.hide(new Entity[] { e }));

			// 对应的white显示并移动到groove
			sequence.add(ActionFactory.show(new Entity[] { getEntityByName(originWordInfo.getLabel()) }));
			sequence.add(ActionFactory.moveTo(
					getEntityByName(originWordInfo.getLabel()), EntityUtil.getEntityPositionCopy(groove)));
			sequence.add(groupAssetValues("object_slide_in_2"));
			// Tweens the actor upward by one world height so it leaves the screen.
			sequence.add(new TweenAction(this.world.getTweenManager(),
					Tween.to(actor, EntityAccessor.Y, 0.5f).target(actor.getY() + world.getHeight())));

			// Evaluated when the sequence is built. The ending steps are queued only when this
			// drop filled the last groove.
			if (isLocked()) {
				// 逗号出场
				List<Entity> stools = EntityUtil.filterEntitiesByPane(this, getEntities(), "sign_comma_[0-9]+_2");
				Entity[] array = stools.toArray(new Entity[0]);
				sequence.add(ActionFactory.show(array));

				sequence.add(ActionFactory.delay(this.world.getTweenManager(), 0.5f));
				sequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_zh:?]", new String[] {gameArguments[1]}));

				// 所有东西退场
				sequence.add(new ActionCallback() {
					@Override
					protected void build(ActionList actionList) {
						// Loops over words.length, one groove_n and one white_n per word, and
						// tweens each off the top of the screen.
						for (int i = 0; i < words.length; i++) {
							actionList.add(new TweenAction(world.getTweenManager(),
									Tween.to(getEntityByName("groove_" + (i + 1)), EntityAccessor.Y, 0.6f)
											.target(getEntityByName("groove_" + (i + 1)).getY() + world.getHeight())));
							actionList.add(new TweenAction(world.getTweenManager(),
									Tween.to(getEntityByName("white_" + (i + 1)), EntityAccessor.Y, 0.6f)
											.target(getEntityByName("white_" + (i + 1)).getY() + world.getHeight())));
						}
						List<Entity> site = EntityUtil.filterEntitiesByName(getEntities(), "site");
						for (Entity e : site) {
							actionList.add(new TweenAction(world.getTweenManager(),
									Tween.to(e, EntityAccessor.Y, 0.6f)
									.target(e.getY() + world.getHeight())));
						}
						// Matches every comma set, both _1 from onStart and _2 shown above.
						List<Entity> comma = EntityUtil.filterEntitiesByPane(WordinStartweenPane.this, getEntities(), "sign_comma_[0-9]+_[0-9]+");
						for (int i = 0; i < comma.size(); i++) {
							actionList
							.add(new TweenAction(world.getTweenManager(), Tween.to(comma.get(i), EntityAccessor.Y, 0.6f)
									.target(comma.get(i).getY() + world.getHeight())));
						}
					}
				});
				sequence.add(ActionFactory.delay(this.world.getTweenManager(), 0.25f));
				sequence.add(dimHandler.createHideAction());
				sequence.add(new RunnableAction() {
					@Override
					public void run() {
						// Runs last, after the dimmer is hidden.
						WordinStartweenPane.this.finish();
					}
				});
			}

		} else {
			// 都不符合，退回
			sequence.add(groupAssetValues("incorrect"));
			// A shake tween plays before the tile is sent back to its drag start.
			sequence.add(new TweenAction(this.world.getTweenManager(), TweenFactory.createIncorrectTween(e)));

			// 退回select
			sequence.add(buildFeedbackJson("tween:operation=drag_revert,name=?,duration=0.15", new String[] { stripPanePrefix(e.getName())}));
			// select跟随
			sequence.add(buildFeedbackJson("entity_handler:operation=bone_following,name=?,target=?,bone=att",
					new String[] { originWordInfo.getActorName(), stripPanePrefix(e.getName()) }));
		}

		sequence.start();
	}

	@Override
	public void onTouchDown(BaseTouchEntity e, float originX, float originY) {
		super.onTouchDown(e, originX, originY);
		ActionSequence sequence = new ActionSequence();
		// Stops the actor following the tile while it is dragged. The actor is reattached on a
		// wrong drop, or tweened away on a right one.
		sequence.add(
				buildFeedbackJson("entity_handler:operation=remove_bone_following,name=?", new String[] { ((WordInfo2) e.getData()).getActorName()}));
		sequence.start();
	}

	@Override
	public void create() {
		super.create();
		List<Entity> drags = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
		for (int i = 0; i < drags.size(); i++) {
			BaseDraggableSpineEntity bd = (BaseDraggableSpineEntity) drags.get(i);
			// Assumes the filtered selects keep creation order, so select i receives the wordInfos
			// entry its asset was built from.
			bd.setData(wordInfos.get(i));

			// groove记录对应的字
			getEntityByName("groove_" + (i + 1)).setTag((Object) words[i]);
			getEntityByName("groove_" + (i + 1)).setState(2);

			// Only the first value of the scale parameter is used, applied to both the tile and
			// its actor.
			if (hasParameter("scale")) {
				String[] params = getParameterArray("scale");
				float scale = Float.valueOf(params[0]);
				drags.get(i).setScale(scale);
				getEntityByName(wordInfos.get(i).getActorName()).setScale(scale);
			}
		}
		// Created here because onStart and onTouchCancel use the dimmer, so create must run before
		// them.
		dimHandler = BoardDimmer.create(this);
	}

	/**
	 * 从实体列表里面查找一个距离e最近并且答案对应的水槽
	 *
	 * @return 查找结果
	 */
	private SpriteEntity findGroove(BaseTouchEntity e, WordInfo2 word) {
		// Keeps grooves that overlap e, carry e's word as tag and pass CountFilter(2), the state
		// of an unfilled groove. The nearest one to e is returned.
		EntityQuery query = new EntityQuery();
		query.addFilter(new NameFilter("groove"));
		query.addFilter(new TouchFilter(e));
		query.addFilter(new EntityFilter() {
			@Override
			public boolean accept(Entity entity) {
				return entity.getTag().equals(word.getWord());
			}
		});
		query.addFilter(new CountFilter(2));
		return (SpriteEntity) EntityUtil.findNearestEntity(
				query.apply(getEntities()), e);
	}

	/**
	 * Per-tile data: the word, the white label of its original slot, and the actor name assigned
	 * in getExtraAssets.
	 */
	private class WordInfo2 {
	
		/**
		 * 字
		 */
		private String word;

		private String label;
		
		private String actorName;
		
		public WordInfo2(String word, String label) {
			this.word = word;
			this.label = label;
		}

		public void setActorName(String actorName) {
			this.actorName = actorName;
		}
		
		public String getLabel() {
			return label;
		}

		public String getWord() {
			return word;
		}
		
		public String getActorName() {
			return actorName;
		}

	}
}
