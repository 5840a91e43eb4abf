/*
 * A word-ordering game in which the player drags shuffled word cards into grooves, and each groove
 * expects one word of a sentence. getExtraAssets reads the words, shuffles them and emits creation
 * entries for one actor and one draggable card per word. create then tags each groove_N with the
 * word from its original position and binds each card to its WordInfo. onStart plays the intro and
 * walks the actors in carrying the cards, onTouchDown detaches an actor from its card, and
 * onTouchCancel judges each drop. The fields words, wordInfos and dimHandler are shared across
 * these calls, so getExtraAssets must run before create, and create must run before onStart or any
 * touch.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordin;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.obmebex.ai.chinese.game.ai.chinese.content.animation.BoardDimmer;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;

import app.animation.tween.TweenFactory;
import app.vocab.cache.ArgumentParser;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import e.f.c.a.wrap.RunnableAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 拖拽词语放入对应的凹槽
 */
public class WordinBasketballPane extends BaseAiChineseContentPane {

	/**
	 * Words in their correct order: index i is the answer for groove_(i+1) and the source of
	 * white_(i+1).
	 */
	private String[] words;
	/**
	 * Built in create, used by onStart to dim the board and by the final correct drop to restore
	 * it.
	 */
	private BoardDimmer dimHandler;
	/**
	 * After getExtraAssets this holds the shuffled order: entry i belongs to card create_select i
	 * and actor create_actor i, while its whiteName still points at the word's original slot.
	 */
	private List<WordInfo> wordInfos;

	/**
	 * Links one card to its word, to the white_ entity that shows that word in place, and to the
	 * actor that carries the card.
	 */
	private class WordInfo {
		
		// 文字索引
		private int index;
		
		// 原文字
		private String word;
		
		// 留白节点名
		private String whiteName;
		
		// 角色名
		private String actorName;
		
		public WordInfo(String word, String whiteName) {
			this.word = word;
			this.whiteName = whiteName;
		}
		
		public void setActorName(String actorName) {
			this.actorName = actorName;
		}

		public int getIndex() {
			return index;
		}

		public String getWhiteName() {
			return whiteName;
		}

		public String getWord() {
			return word;
		}

		public String getActorName() {
			return actorName;
		}
		
		public void setIndex(int index) {
			this.index = index;
		}
		
	}
	
	public WordinBasketballPane(String[] gameArguments, JadeAssetInfo[] assetInfos, BasePaneWorld world) {
		super(gameArguments, assetInfos, world);
	}

	@Override
	protected JadeAssetInfo[] getExtraAssets() {
		List<JadeAssetInfo> assetInfos = new ArrayList<>();
		// Numbered word_ keys in the game data take precedence; the comma-separated list in
		// gameArguments[1] is kept only when no such key exists.
		List<String> wordKeys = PatternMatcher.match(world.getGameData().getKeys(), "word_[0-9]+");
		words = ArgumentParser.getInstance().parse(gameArguments[1]).getValue().split(",");
		if (!wordKeys.isEmpty()) {
			words = new String[wordKeys.size()];
			for (int i = 0; i < wordKeys.size(); i++) {
				words[i] = world.getGameData().getValue(wordKeys.get(i));
			}
		}
		
		// whiteName is fixed here, before shuffling, so each word keeps a link to its original
		// position.
		wordInfos = new ArrayList<>();
		for (int i = 0; i < words.length; i++) {
			wordInfos.add(new WordInfo(words[i], "white_" + (i + 1)));
		}
		
		// 打乱直到至少有3个词不在原位
		int wrongNum;
		List<WordInfo> tempList = new ArrayList<>(wordInfos);
		// This loop only ends once at least three words sit away from their original slots, or as
		// many as can when fewer than three words, or repeated words, leave fewer positions that
		// can differ.
		int required = Math.min(3, RandomUtil.maxMisplaced(words));
		do {
			RandomUtil.shuffle(tempList);
			wrongNum = 0;
			for (int i = 0; i < tempList.size(); i++) {
				// Compares against words, which stays in original order, so wrongNum counts
				// positions whose word text changed; with a,b,c,d shuffled to b,a,c,d, wrongNum is
				// 2, and if required is 3 the loop shuffles again.
				if (!tempList.get(i).getWord().equals(words[i])) {
					wrongNum++;
				}
			}
		} while (wrongNum < required);
		// tempList and wordInfos hold the same shuffled objects from here on, so tempList.get(i)
		// and wordInfos.get(i) below refer to the same entry.
		wordInfos = new ArrayList<>(tempList);
		
		// Actor entries are numbered by position only; an actor is tied to a word solely through
		// setActorName in the next loop.
		for (int i = 0; i < words.length; i++) {
			String actorName = NameBuilder.build("create_actor", i);
			String value = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
					new String[]{actorName, "placeholder_actor_" + (i + 1), "actor"});
			assetInfos.add(new JadeAssetInfo(actorName, "VALUE", value));
		}
		
		// 将人为设置的字母顺序替换成随机顺序
		for (int i = 0; i < words.length; i++) {
			String name = NameBuilder.build("create_select", i);
			String placeholder = "placeholder_word_" + (i + 1);
			// Card i shows the white_ asset of the word shuffled to position i and speaks that
			// word, so the cards appear in random order while each keeps the artwork of its
			// original slot.
			String assetInfo = wordInfos.get(i).getWhiteName();
			wordInfos.get(i).setActorName(NameBuilder.build("create_actor", i));
			String value = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s",
					new String[]{name, placeholder, assetInfo, tempList.get(i).getWord()});
			assetInfos.add(new JadeAssetInfo(name, "VALUE", value));
		}
		
		// The pane's own entries are appended after the base class's extra assets.
		return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), assetInfos.toArray(new JadeAssetInfo[0])});
	}
	
	@Override
	public boolean isLocked() {
		// The round ends once every groove entity passes CountFilter(1); onTouchCancel moves a
		// filled groove from state 2 to 1 and checks this right afterwards, so the last correct
		// drop makes it true.
		List<EntityFilter> filters = new ArrayList<>();
		filters.add(new CountFilter(1));
		return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getPaneEntities(), "groove"), filters);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		ActionSequence sequence = new ActionSequence();
		
		sequence.add(groupAssetValues("letter_pop_up_1"));
		
		// groove位置,site位置显示
		sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getPaneEntities(), "groove").toArray(new Entity[0])));
		sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getPaneEntities(), "site").toArray(new Entity[0])));

		sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getPaneEntities(),
				"sign_comma_[0-9]+_1").toArray(new Entity[0])));
		
		// 朗读
		sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
		
		// 指令语音
		sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", new String[]{getBookId()}));
		// dimHandler must already exist here, which create ensures.
		sequence.add(dimHandler.createDimAction());
		sequence.add(createExitTransition());
		// Marked async, so the slide-in and walk-on steps that follow are not held back by this
		// voice.
		sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]",
				new String[]{getGameInfoValue().getVoiceId(), gameArguments[1]}));
		
		sequence.add(groupAssetValues("object_slide_in_2"));
		sequence.add(new ActionCallback() {
			
			@Override
			protected void build(ActionList list) {
				list.add(new ActionGroup() {

					@Override
					protected void build(ActionSequence sequence) {
						sequence.add(ActionFactory.delay(world.getResolver(), 1f));
						sequence.add(createSoundAction("card"));
					}
				});

				// The i-th select is paired with the i-th actor, matching the pairing that
				// getExtraAssets and create use for WordInfo, so both filters must return entities
				// in index order.
				List<Entity> selects = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
				List<Entity> actors = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_actor");

				// 伴随
				for (int i = 0; i < actors.size(); i++) {
					BaseDraggableSpineEntity select = (BaseDraggableSpineEntity) selects.get(i);
					BaseAttachmentEntity actor = (BaseAttachmentEntity) actors.get(i);
					
					// With 5 actors, 5/2 is 2, so actors 0 and 1 are flipped and take the negative
					// offset below, while actors 2 to 4 take the positive one; with an odd count,
					// the middle actor joins the second group.
					if (i < actors.size() / 2) {
						actor.setFlipX(true);
					}
					int finalIndex = i;
					list.add(new ActionGroup() {

						@Override
						protected void build(ActionSequence sequence) {
							sequence.add(ActionFactory.delay(world.getResolver(), RandomUtil.randomFloat(0f)));
							// Bone following is set before the walk, so the card rides on the
							// actor's att bone while the actor moves.
							sequence.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att", new String[]{stripPanePrefix(actor.getName()), stripPanePrefix(select.getName())}));
							sequence.add(ActionFactory.playAnimation((SpineAnimationEntity) actor, (String[]) null, "walk"));
							// Tween.from starts the actor at the target value, shifted by one view
							// width, and animates it back to its current X; walk plays during the
							// move and idle after it.
							sequence.add(new TweenAction(world.getResolver(), Tween.from(actor, EntityAccessor.X, 3f)
									.target(actor.getY() + (finalIndex < actors.size() / 2 ? -1 : 1) * world.getViewWidthPx()).ease(Linear.INOUT)));
							sequence.add(ActionFactory.playAnimation((SpineAnimationEntity) actor, (String[]) null, "idle"));
							sequence.add(getExtendedAction("entity_attribute:name=?,operation=update", new String[]{stripPanePrefix(select.getName())}));
						}
					});
				}
			}
		});
		
		sequence.start();
	}
	
	@Override
	public void onTouchCancel(BaseTouchEntity entity) {
		super.onTouchCancel(entity);
		
		ActionSequence sequence = new ActionSequence();
		// The touched entity's data is the WordInfo bound to it in create.
		WordInfo wordInfo = (WordInfo) entity.getData();
		SpriteEntity groove = findMatchingGroove(entity, wordInfo);

		// 成功
		if (groove != null && groove.getTag().equals(wordInfo.getWord()) && groove.getState() == 2) {
			BaseAttachmentEntity actor = (BaseAttachmentEntity) getEntityByName(stripPanePrefix(((WordInfo) entity.getData()).getActorName()));
			sequence.add(groupAssetValues("correct"));
			
			// Marking the groove 1 at once stops a second card from matching it and lets isLocked
			// below see the new state before the queued animations run.
			groove.setState(1);
			sequence.add(ActionFactory.disableTouch(entity));
			
			// 触碰实体自动吸附到凹槽的中心
			sequence.add(getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
					new String[]{stripPanePrefix(entity.getName()), String.valueOf(EntityUtil.getCenterX(groove) - world.getContentOffsetX()), String.valueOf(EntityUtil.getCenterY(groove) - world.getContentOffsetY())}));
			// The card is hidden and replaced by its white_ entity moved to the groove's position,
			// so the word appears fixed in the slot.
			sequence.add(ActionFactory.hide(new Entity[]{entity}));
			// 将字母本来的位置进行显示
			sequence.add(ActionFactory.show(new Entity[]{getEntityByName(wordInfo.getWhiteName())}));
			sequence.add(ActionFactory.moveTo(getEntityByName(wordInfo.getWhiteName()), EntityUtil.getPosition(groove)));

			sequence.add(groupAssetValues("object_slide_in_2"));

			// The actor that carried the card leaves by moving one view height along Y.
			sequence.add(new TweenAction(world.getResolver(), Tween.to(actor, EntityAccessor.Y, 0.5f).target(
					actor.getY() + world.getViewHeightPx())));

			// 游戏结束
			if (isLocked()) {
				sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getPaneEntities(),
						"sign_comma_[0-9]+_2").toArray(new Entity[0])));
				sequence.add(ActionFactory.delay(world.getResolver(), 0.5f));
				
				sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));

				// The board is slid away only on a transition out or for one of the listed book
				// ids; otherwise it stays in place until finish.
				if (isTransitionOut() || getBookId().equals("book10_scene2") || getBookId().equals("book9_scene3") || getBookId().equals("book35_scene3")
						|| getBookId().equals("book48_scene1")) {
					sequence.add(new ActionCallback() {

						@Override
						protected void build(ActionList list) {
							// Grooves, white_ entities, sites and every comma entity each shift by
							// one view height over 0.6 seconds.
							float offset = world.getViewHeightPx();
							for (int i = 0; i < words.length; i++) {
								list.add(new TweenAction(world.getResolver(), Tween.to(getEntityByName("groove_" + (i + 1)),
										EntityAccessor.Y, 0.6f).target(
										getEntityByName("groove_" + (i + 1)).getY() + offset)));
								list.add(new TweenAction(world.getResolver(), Tween.to(getEntityByName("white_" + (i + 1)),
										EntityAccessor.Y, 0.6f).target(
										getEntityByName("white_" + (i + 1)).getY() + offset)));
							}
							
							for (Entity site : EntityUtil.filterEntitiesByName(getPaneEntities(), "site")) {
								list.add(new TweenAction(world.getResolver(), Tween.to(site, EntityAccessor.Y, 0.6f).target(site.getY() + offset)));
							}
							
							List<Entity> commas = EntityUtil.filterEntitiesByPane(WordinBasketballPane.this, getPaneEntities(),
									"sign_comma_[0-9]+_[0-9]+");
							for (int i = 0; i < commas.size(); i++) {
								list.add(new TweenAction(world.getResolver(), Tween.to(commas.get(i),
										EntityAccessor.Y, 0.6f).target(commas.get(i).getY() + offset)));
							}
						}
					});
				}
				
				sequence.add(ActionFactory.delay(world.getResolver(), 0.25f));
				sequence.add(dimHandler.createRestoreAction());
				// finish runs last, after the dim has been restored.
				sequence.add(new RunnableAction() {

					@Override
					public void run() {
						finish();
					}
				});
			}
		}
		// 失败
		else {
			// The card wobbles and returns to its drag start; onTouchDown removed the bone
			// following, so it is set again to make the actor carry the card once more.
			sequence.add(groupAssetValues("incorrect"));
			sequence.add(new TweenAction(world.getResolver(), TweenFactory.wobble(entity)));
			// 触碰实体回到原位
			sequence.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", new String[]{stripPanePrefix(entity.getName())}));
			// 重置角色伴随
			sequence.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att", new String[]{wordInfo.getActorName(), stripPanePrefix(entity.getName())}));
		}
		
		sequence.start();
	}
	
	@Override
	public void onTouchDown(BaseTouchEntity entity, float x, float y) {
		super.onTouchDown(entity, x, y);
		ActionSequence sequence = new ActionSequence();
		// 取消伴随
		sequence.add(getExtendedAction("entity_handler:operation=remove_bone_following,name=?", new String[]{((WordInfo) entity.getData()).getActorName()}));
		sequence.start();
	}

	@Override
	public void create() {
		super.create();
		List<Entity> patterns = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
		
		// Card i gets wordInfos.get(i), the shuffled entry, while groove_(i+1) is tagged with
		// words[i], the original word, so a card is correct only in the groove of its word's
		// original position.
		for (int i = 0; i < patterns.size(); i++) {
			((BaseDraggableSpineEntity) patterns.get(i)).setData(wordInfos.get(i));
			getEntityByName("groove_" + (i + 1)).setTag((Object) this.words[i]);
			getEntityByName("groove_" + (i + 1)).setState(2);
			
			// The scale parameter applies to cards and actors alike, using only its first value.
			if (hasParameter("scale")) {
				float scale = Float.valueOf(getParameterArray("scale")[0]);
				patterns.get(i).setScale(scale);
				getEntityByName(wordInfos.get(i).getActorName()).setScale(scale);
			}
		}
		
		// 依次分配序号
		CyclicList<Integer> indices = new CyclicList<>(ListUtils.range(1, patterns.size()));
		for (Entity e : patterns) {
			((WordInfo) ((BaseTouchEntity) e).getData()).setIndex(indices.next());
		}
		
		// Created here because onStart's dim action reads it.
		dimHandler = BoardDimmer.create(this);
	}
	
	/**
	 * 找出与触碰实体匹配的凹槽
	 */
	private SpriteEntity findMatchingGroove(BaseTouchEntity touched, final WordInfo wordInfo) {
		// Candidates are groove entities that touch the card, carry a tag equal to the card's word
		// and pass CountFilter(2); a null result makes onTouchCancel treat the drop as wrong.
		EntityQuery eq = new EntityQuery();
		eq.add(new NameFilter("groove"));
		eq.add(new TouchFilter(touched));
		
		eq.add(new EntityFilter() {
			@Override
			public boolean accept(Entity entity) {
				return entity.getTag().equals(wordInfo.getWord());
			}
		});
		eq.add(new CountFilter(2));
		
		// The nearest candidate wins, so when a card overlaps two grooves that expect the same
		// word, it goes to the closer one.
		Entity result = EntityUtil.findNearestEntity(eq.execute(getPaneEntities()), touched);

		return (SpriteEntity) result;
	}
}
