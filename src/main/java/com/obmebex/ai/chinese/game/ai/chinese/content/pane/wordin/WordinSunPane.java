/*
 * Runs a word-matching drag game in which words fill a row of grooves in order, and shuffled
 * draggable copies, each carrying an actor on a bone, must be dropped onto the groove holding the
 * same word. getExtraAssets picks and shuffles the words and declares the actor and draggable
 * entities. create binds each draggable to its WordInfo2 and seeds every groove. onStart reveals
 * the board and attaches actors to draggables. Touch down detaches an actor, and release either
 * settles the word into its groove or reverts it; once isLocked holds, the pane plays closing
 * audio and finishes.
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
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

public class WordinSunPane extends BaseAiChineseContentPane {

	/**
	 * Set in create, so create must run before onStart shows it or the last correct drop hides it.
	 */
	private BoardDimmer dimHandler;
	/**
	 * Words in groove order: create gives groove_(i+1) the value words[i], and white_(i+1) belongs
	 * to the same word.
	 */
	private String[] words;
	/**
	 * Shuffled order: entry i is the user object of draggable create_select_i and targets actor
	 * create_actor_i.
	 */
	private List<WordInfo2> wordInfos;

	/**
	 * Ties a word to the white asset of its original slot and to the actor entity that rides on
	 * its draggable.
	 */
	private class WordInfo2 {
		private String asset;
		private String target;
		private String word;

		public WordInfo2(String word, String asset) {
			this.word = word;
			this.asset = asset;
		}

		/**
		 * Called in getExtraAssets; until then target is null, and touch handlers read it to name
		 * the actor.
		 */
		public void setTarget(String target) {
			this.target = target;
		}

		public String getAsset() {
			return asset;
		}

		public String getWord() {
			return word;
		}

		public String getTarget() {
			return target;
		}

	}

	public WordinSunPane(String[] gameArguments, JadeAssetInfo[] assetInfos, BasePaneWorld world) {
		super(gameArguments, assetInfos, world);
	}

	@Override
	protected JadeAssetInfo[] getExtraAssets() {
		List<JadeAssetInfo> assets = new ArrayList<JadeAssetInfo>();

		// Words come from the game argument unless the world defines word_N entries.
		List<String> matches = PatternMatcher.match(world.getJadeData().getKeys(), "word_[0-9]+");
		// The argument is parsed every time, even when word_N entries then replace the result.
		words = ArgumentParser.getInstance().get(gameArguments[1]).getContent().split(",");
		if (!matches.isEmpty()) {
			words = new String[matches.size()];
			for (int i = 0; i < matches.size(); i++) {
				words[i] = world.getJadeData().getString(matches.get(i));
			}
		}

		List<WordInfo2> wordList = new ArrayList<WordInfo2>();
		for (int i = 0; i < words.length; i++) {
			// The asset is fixed before shuffling, so a word keeps the white index of its own
			// groove wherever its draggable lands.
			wordList.add(new WordInfo2(words[i], "white_" + (i + 1)));
		}
		// The loop below only ends once at least three words sit away from their original slot,
		// or as many as the words allow when fewer than three words, or repeated words, make
		// three impossible.
		int required = Math.min(3, RandomUtil.maxMisplaced(words));
		int numNotEqual = 0; // How many words are not in their original slot.
		do {
			numNotEqual = 0;
			RandomUtil.shuffle(wordList);

			for (int a = 0; a < wordList.size(); a++) {
				// Compared by string, so two equal words trading places count as in place. If
				// required is 3 and the words are a,b,c,d, the order b,a,c,d counts 2 and is
				// reshuffled, while b,c,a,d counts 3 and ends the loop.
				if (!wordList.get(a).getWord().equals(words[a])) {
					numNotEqual += 1;
				}
			}
		} while (numNotEqual < required);
		wordInfos = new ArrayList<WordInfo2>(wordList);

		// create dummy actor and then attach it to actual vocab.
		for (int i = 0; i < words.length; i++) {
			String name = NameBuilder.build("create_actor", i);
			String placeholder = "placeholder_actor_" + (1 + i);
			String actor = "actor";
			// One attachment entity per word at placeholder_actor_(i+1), all built from the same
			// actor asset.
			String argument = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
					new String[] { name, placeholder, actor });
			assets.add(new JadeAssetInfo(name, "VALUE", argument));
		}

		for (int i = 0; i < words.length; i++) {
			String name = NameBuilder.build("create_select", i);
			String placeholder = "placeholder_word_" + (1 + i);
			String asset = wordInfos.get(i).getAsset();
			// Draggable i and actor i share index i; onStart and create pair them by list position
			// on that basis.
			wordInfos.get(i).setTarget(NameBuilder.build("create_actor", i));
			String argument = StringFormatter.format(
					"entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s",
					new String[] { name, placeholder, asset, wordList.get(i).getWord() });
			assets.add(new JadeAssetInfo(name, "VALUE", argument));
		}

		return ArrayUtils.concat(new JadeAssetInfo[][] { super.getExtraAssets(),
				assets.toArray(new JadeAssetInfo[0]) });
	}

	@Override
	public boolean isLocked() {
		// Tests every groove against CountFilter(1); grooves start in state 2 in create and a
		// correct drop sets its groove to 1.
		return EntityUtil
				.allMatch(EntityUtil.filterEntitiesByName(getEntities(), "groove"),
						new ArrayList<EntityFilter>() {

							{
								this.add(new CountFilter(1));
							}
						});
	}

	@Override
	public void onStart() {
		super.onStart();
		ActionSequence action = new ActionSequence();
		// The steps run in order: board pieces appear, the word and instruction audio play, the
		// dimmer shows and the exit transition runs before the asynchronous instruction audio and
		// slide-in.
		action.add(groupAssetValues("letter_pop_up_1"));

		action.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "groove")
				.toArray(new Entity[0])));
		action.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "site")
				.toArray(new Entity[0])));
		action.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getEntities(), "sign_comma_[0-9]+_1")
				.toArray(new Entity[0])));

		action.add(createAction("audio:type=music_sequence,identifier=[voice_zh:?]",
				new String[] { gameArguments[1] }));
		action.add(createAction("audio:type=music_sequence,identifier=[voice_instruction:?]",
				new String[] { getBookId() }));
		action.add(dimHandler.createShowAction());
		action.add(this.createExitTransition());

		action.add(createAction("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]",
				new String[] { getGameInfoValue().getKey(), gameArguments[1] }));

		action.add(groupAssetValues("object_slide_in_2"));

		// Attach each actor to its draggable word and play its entrance animation.
		action.add(new ActionCallback() {

			@Override
			protected void populate(ActionList actions) {
				// Entities are looked up inside populate rather than when onStart builds the
				// sequence, and the i-th draggable is paired with the i-th actor.
				List<Entity> pool = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
				List<Entity> actor = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
				for (int i = 0; i < actor.size(); i++) {
					final BaseDraggableSpineEntity select = (BaseDraggableSpineEntity) pool.get(i);
					final BaseAttachmentEntity attachment = (BaseAttachmentEntity) actor.get(i);
					actions.add(new ActionGroup() {

						@Override
						protected void compose(ActionSequence action) {
							// Makes the actor follow the draggable's att bone, so dragging the
							// word carries its actor along.
							action.add(createAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
									new String[] { stripPanePrefix(attachment.getName()),
											stripPanePrefix(select.getName()) }));
							action.add(ActionFactory.playAnimation(attachment, new String[] { "in" }, "idle"));
							action.add(createAction("entity_attribute:name=?,operation=update",
									new String[] { stripPanePrefix(select.getName()) }));
						}
					});

				}
			}
		});
		action.start();
	}

	@Override
	public void onTouchCancel(BaseTouchEntity entity) {
		super.onTouchCancel(entity);
		ActionSequence action = new ActionSequence();
		// Set in create; a touch entity without a WordInfo2 user object would fail this cast.
		WordInfo2 wordInfo = (WordInfo2) entity.getUserObject();
		final SpriteEntity groove = findGroove(entity, wordInfo);

		// A drop counts only if a groove was found, it holds this word, and it is still in state
		// 2, so a filled groove cannot take a second word.
		if (groove != null && groove.getValue().equals(wordInfo.getWord()) && groove.getState() == 2) {
			final BaseAttachmentEntity object = (BaseAttachmentEntity) getEntityByName(stripPanePrefix(((WordInfo2) entity.getUserObject()).getTarget()));
			action.add(groupAssetValues("correct"));
			// Done at once rather than as a queued action, so the isLocked check below already
			// sees this groove as filled.
			groove.setState(1);
			action.add(ActionFactory.disableTouch(entity));
			// The groove position is shifted by the world's content offset before it becomes the
			// settle target.
			action.add(createAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
					new String[] { stripPanePrefix(entity.getName()),
							String.valueOf(EntityUtil.getEntityX(groove) - world.getContentOffsetX()),
							String.valueOf(EntityUtil.getEntityY(groove) - world.getContentOffsetY()) }));
			action.add(ActionFactory.hide(new Entity[] { entity }));
			// The draggable is hidden and replaced by the word's white asset placed at the groove.
			action.add(ActionFactory.show(new Entity[] { getEntityByName(wordInfo.getAsset()) }));
			action.add(ActionFactory.moveTo(getEntityByName(wordInfo.getAsset()),
					EntityUtil.getEntityPositionCopy(groove)));
			action.add(groupAssetValues("object_slide_in_2"));
			// The detached actor is tweened to a full world height plus 300 above its current Y.
			action.add(new TweenAction(world.getTweenManager(), Tween.to(object,
					EntityAccessor.Y,
					0.5f).target(object.getY() + world.getHeight() + 300)));

			// Checked at release time, after this groove's state changed, so it holds only for the
			// drop that fills the last groove.
			if (isLocked()) {
				action.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getEntities(), "sign_comma_[0-9]+_2")
						.toArray(new Entity[0])));
				action.add(ActionFactory.delay(world.getTweenManager(), 0.5f));

				action.add(createAction("audio:type=music_sequence,identifier=[voice_zh:?]",
						new String[] { gameArguments[1] }));

				// Move entity out slowly.
				if (this.isTransitionOut() || getBookId().equals("book10_scene2")
						|| getBookId().equals("book9_scene3")
						|| getBookId().equals("book33_scene6")
						|| getBookId().equals("book38_scene8")
						|| getBookId().equals("book36_scene9")
						|| getBookId().equals("book39_scene4")
						|| getBookId().equals("book45_scene8")
						|| getBookId().equals("book40_scene4")
						|| getBookId().equals("book49_scene2")
						|| getBookId().equals("book51_scene4")
						|| getBookId().equals("book57_scene6")) {
					// For listed books or when the pane transitions out, grooves, whites, sites
					// and every comma sign are all tweened up by one world height with the same
					// 0.6 second duration.
					action.add(new ActionCallback() {

						@Override
						protected void populate(ActionList actions) {
							float moveTime = 0.6f;
							for (int i = 0; i < words.length; i++) {
								actions.add(new TweenAction(world.getTweenManager(), Tween.to(
										getEntityByName("groove_" + (i + 1)), EntityAccessor.Y, moveTime).target(
												getEntityByName("groove_" + (i + 1)).getY() + world.getHeight())));
								actions.add(new TweenAction(world.getTweenManager(), Tween.to(
										getEntityByName("white_" + (i + 1)), EntityAccessor.Y, moveTime).target(
												getEntityByName("white_" + (i + 1)).getY() + world.getHeight())));
							}

							// Site entities have no numbered names, so they are gathered by name
							// filter instead of the index loop.
							for (Entity e : EntityUtil.filterEntitiesByName(WordinSunPane.this.getEntities(), "site")) {
								actions.add(new TweenAction(world.getTweenManager(), Tween.to(e, EntityAccessor.Y, moveTime).target(
										e.getY() + world.getHeight())));
							}

							List<Entity> entities = EntityUtil
									.filterEntitiesByPane(
											WordinSunPane.this,
											WordinSunPane.this.getEntities(),
											"sign_comma_[0-9]+_[0-9]+");
							for (int i = 0; i < entities.size(); i++) {
								actions.add(new TweenAction(world.getTweenManager(), Tween.to(
										entities.get(i),
										EntityAccessor.Y,
										moveTime).target(
										entities.get(i).getY() + world.getHeight())));
							}
						}
					});
				}

				action.add(ActionFactory.delay(world.getTweenManager(), 0.25f));
				action.add(dimHandler.createHideAction());

				action.add(new InstantAction() {

					@Override
					public void run() {
						// Runs last, after the dimmer hides, so the closing audio and tweens are
						// queued before the pane finishes.
						WordinSunPane.this.finish();
					}
				});
			}
		}
		else {
			// Any other drop, including one with no overlapping groove, plays the incorrect
			// feedback and wobbles the word.
			action.add(groupAssetValues("incorrect"));
			action.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(entity)));
			// The word slides back to where the drag began, then the actor detached in onTouchDown
			// is bound to it again.
			action.add(createAction("tween:operation=drag_revert,name=?,duration=0.15",
					new String[] { stripPanePrefix(entity.getName()) }));
			action.add(createAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
					new String[] { wordInfo.getTarget(), stripPanePrefix(entity.getName()) }));
		}

		action.start();
	}

	@Override
	public void onTouchDown(BaseTouchEntity entity, float worldX, float worldY) {
		super.onTouchDown(entity, worldX, worldY);
		ActionSequence action = new ActionSequence();
		// Detaches the word's actor from the bone following set up in onStart; a wrong drop
		// restores it and a correct one sends the actor away.
		action.add(createAction("entity_handler:operation=remove_bone_following,name=?",
				new String[] { ((WordInfo2) entity.getUserObject()).getTarget() }));
		action.start();
	}

	/**
	 * Bind word info to the draggable words and prepare the grooves.
	 */
	@Override
	public void create() {
		super.create();
		List<Entity> pool = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
		// Draggable i gets wordInfos entry i, matching the asset and voice given to
		// create_select_i in getExtraAssets.
		for (int i = 0; i < pool.size(); i++) {
			((BaseDraggableSpineEntity) pool.get(i)).setUserObject(wordInfos.get(i));

			// Grooves keep the unshuffled order, so groove_(i+1) expects words[i] and accepts any
			// draggable carrying that word.
			getEntityByName("groove_" + (i + 1)).setValue((Object) words[i]);
			getEntityByName("groove_" + (i + 1)).setState(2);

			if (hasParameter("scale")) {
				// Only the first value of the scale parameter is used, and it is applied to both
				// the draggable and its actor.
				float scale = Float.valueOf(getParameterArray("scale")[0]);
				pool.get(i).setScale(scale);
				getEntityByName(wordInfos.get(i).getTarget()).setScale(scale);
			}
		}
		dimHandler = BoardDimmer.create(this);

	}

	/**
	 * Has overlap with touched entity and have same target.
	 */
	private SpriteEntity findGroove(final BaseTouchEntity origin, final WordInfo2 wordInfo) {
		// Keeps grooves that touch the dragged entity, hold the same word and pass CountFilter(2),
		// then returns the nearest; onTouchCancel handles a null result as a wrong drop.
		EntityQuery query = new EntityQuery();
		query.addFilter(new NameFilter("groove"));
		query.addFilter(new TouchFilter(origin));
		query.addFilter(new EntityFilter() {

			@Override
			public boolean accept(Entity entity) {
				// Every groove has a value from create, so this equals call has a non-null
				// receiver for grooves.
				return entity.getValue().equals(wordInfo.getWord());
			}
		});

		query.addFilter(new CountFilter(2));

		return (SpriteEntity) EntityUtil.findNearestEntity(query.apply(getEntities()), origin);
	}

}
