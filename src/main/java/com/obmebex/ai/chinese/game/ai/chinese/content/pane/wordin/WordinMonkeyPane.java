/*
 * Runs a drag-to-match word round: getExtraAssets reads the word list, shuffles one WordInfo per
 * word and declares an actor attachment and a draggable card for each index. create then binds
 * each card to its WordInfo, stores the unshuffled words on groove_1..n, and builds dimHandler,
 * which onStart needs. onStart chains the intro audio and animations and pins each actor to its
 * card's att bone. Touch-down detaches the actor; on release, onTouchCancel either settles the
 * card on a matching groove or sends it back, and it ends the pane with finish() once isLocked()
 * holds.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordin;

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

import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.base.InstantAction;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.NoOpAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import app.vocab.cache.ArgumentParser;
import engine.framework.util.text.format.StringFormatter;

import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.List;

/**
 * Drag-to-place word game: each shuffled word card carries an actor and must be dropped on the
 * groove whose value equals its word; the pane finishes once isLocked() holds after a correct drop.
 */
public class WordinMonkeyPane extends BaseAiChineseContentPane {
	
	/**
	 * Built in create and used by onStart and the final step of onTouchCancel, so create must run
	 * before either.
	 */
	private BoardDimmer dimHandler;
	
	/**
	 * Words in their unshuffled order; groove i+1 gets words[i] in create, so each groove's value
	 * is the word that was first at that index.
	 */
	private String[] words;
	
	/**
	 * Shuffled WordInfo list; entry i belongs to card create_select_i and actor create_actor_i,
	 * and create attaches it as that card's data.
	 */
	private List<WordInfo> wordInfos;
	
	public WordinMonkeyPane(String[] gameArgs, JadeAssetInfo[] gameAssets, BasePaneWorld transitionWorld) {
		super(gameArgs, gameAssets, transitionWorld);
	}

	@Override
	protected JadeAssetInfo[] getExtraAssets() {
		List<JadeAssetInfo> extraAssets = new ArrayList<JadeAssetInfo>();
		
		List<String> wordMatches = PatternMatcher.match(world.getGameInfo().getAssetNames(), "word_[0-9]+");
		// The comma list in gameArguments[1] is the default; asset values named word_<digits>
		// replace it whenever any exist.
		words = ArgumentParser.getInstance().parse(gameArguments[1]).getValue().split(",");
		if (!wordMatches.isEmpty()) {
			words = new String[wordMatches.size()];
			for (int i = 0; i < wordMatches.size(); i++) {
				words[i] = world.getGameInfo().getValue(wordMatches.get(i));
			}
		}
		
		if (PatternMatcher.count(world.getGameInfo().getAssetNames(), "word_[0-9]+") > 0) {
			wordMatches = PatternMatcher.match(world.getGameInfo().getAssetNames(), "word_[0-9]+");
			words = new String[wordMatches.size()];

			for (int i = 0; i < wordMatches.size(); i++) {
				words[i] = world.getGameInfo().getValue(wordMatches.get(i));
			}
		}
		
		List<WordInfo> wordCache = new ArrayList<WordInfo>();
		for (int i = 0; i < words.length; i++) {
			// The slot keeps the white_ index of the word's unshuffled position, so it still names
			// that word's asset after the shuffle.
			wordCache.add(new WordInfo(words[i], "white_" + (i + 1)));
		}
		
		// reshuffle until at least three words, or as many as the words allow, are out of their original place
		int required = Math.min(3, RandomUtil.maxMisplaced(words));
		// Words are compared as strings, so swapping two equal words does not count as misplaced.
		// If required is 0, the first shuffle is kept.
		do {
			RandomUtil.shuffle(wordCache);
			
			int validCount = 0;
			for (int i = 0; i < wordCache.size(); i++) {
				// Example: words {a,b,c} shuffled to [c,a,b]: every index differs, so validCount
				// is 3.
				if (!wordCache.get(i).getWord().equals(words[i])) {
					validCount++;
				}
			}
			
			if (validCount >= required) {
				break;
			}
		} while (true);
		
		// Copy of the shuffled order; from here on, index i of wordInfos matches index i of
		// wordCache.
		wordInfos = new ArrayList<WordInfo>(wordCache);
		
		for (int i = 0; i < words.length; i++) {
			String name = NameBuilder.build("create_actor", i);
			// Actors are placed by their own index and are not shuffled; only the cards' content
			// moves.
			String placeholder = "placeholder_actor_" + (i + 1);
			String assetInfo = "actor";
			extraAssets.add(new JadeAssetInfo(name, "VALUE",
					StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
							new String[]{name, placeholder, assetInfo})));
		}

		for (int i = 0; i < words.length; i++) {
			String name = NameBuilder.build("create_select", i);
			String placeholder = "placeholder_word_" + (i + 1);
			// Card i shows the white_ asset of the shuffled word; with the [c,a,b] order, card 0
			// shows white_3 and its correct groove is groove_3.
			String assetInfo = wordInfos.get(i).getSlot();
			// Ties card i's WordInfo to actor i, the same index pairing onStart uses when it binds
			// bones.
			wordInfos.get(i).setActor(NameBuilder.build("create_actor", i));
			extraAssets.add(new JadeAssetInfo(name, "VALUE",
					StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s",
							new String[]{name, placeholder, assetInfo, wordCache.get(i).getWord()})));

		}

		return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), extraAssets.toArray(new JadeAssetInfo[0])});
	}
	
	@Override
	public boolean isLocked() {
		List<EntityFilter> filters = new ArrayList<EntityFilter>();
		filters.add(new CountFilter(1));
		// Checks every groove with CountFilter(1). Grooves start at status 2 in create and are set
		// to status 1 on a correct drop.
		return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getEntities(), "groove"), filters);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		ActionSequence sequence = new ActionSequence();
		sequence.add(groupAssetValues("letter_pop_up_1"));
		// Grooves and sites are hidden for the intro; no later step in this pane shows them again.
		sequence.add(ActionFactory.hide(EntityUtil.filterEntitiesByName(getEntities(), "groove").toArray(new Entity[0])));
		sequence.add(ActionFactory.hide(EntityUtil.filterEntitiesByName(getEntities(), "site").toArray(new Entity[0])));
		sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
		sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", new String[]{getBookId()}));
		sequence.add(dimHandler.createShowAction());
		sequence.add(createExitTransition());
		
		sequence.add(
				getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]",
						new String[]{getGameInfoValue().getValue(), gameArguments[1]}));
		
		// The callback runs when the drop animation is played. It pairs the create_select and
		// create_actor lists by position, so both lists must come back in the same index order.
		sequence.add(ActionFactory.playAnimation((SpineAnimationEntity)getEntityByName("drop"), new ActionCallback() {
			@Override
			protected void run(ActionList actions) {
				List<Entity> draggables = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
				List<Entity> attachments = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
				
				for (int i = 0; i < attachments.size(); i++) {
					final BaseDraggableSpineEntity drag = (BaseDraggableSpineEntity)draggables.get(i);
					final BaseAttachmentEntity attachment = (BaseAttachmentEntity)attachments.get(i);
					
					actions.add(new ActionGroup() {
						@Override
						protected void run(ActionSequence sequence) {
							// Makes the actor track the card's att bone until onTouchDown removes
							// this link.
							sequence.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att", new String[]{stripPanePrefix(attachment.getEntityName()), stripPanePrefix(drag.getEntityName())}));
							sequence.add(ActionFactory.playAnimation(attachment, new String[]{"in"}, "idle"));
							sequence.add(getExtendedAction("entity_attribute:name=?,operation=update", new String[]{stripPanePrefix(drag.getEntityName())}));
						}
					});
				}
			}
		}));
		
		sequence.add(groupAssetValues("object_slide_in_2"));
		sequence.add(createSoundAction("card"));
		
		// The last step plays the wordin animation on both the drop entity and the drawbook entity
		// of the book pane.
		sequence.add(new ActionCallback() {

			@Override
			protected void run(ActionList actions) {
				actions.add(ActionFactory.playAnimation((SpineAnimationEntity)getEntityByName("drop"), new String[]{"wordin"}, null));
				actions.add(ActionFactory.playAnimation((SpineAnimationEntity)getBookPaneEntity("drawbook"), new String[]{"wordin"}, null));
			}
		});
		
		sequence.start();
	}
	
	@Override
	public void onTouchCancel(final BaseTouchEntity entity) {
		super.onTouchCancel(entity);
		
		ActionSequence sequence = new ActionSequence();
		final WordInfo info = (WordInfo)entity.getData();
		// A null result, a mismatched word or a groove that is no longer at status 2 all go to the
		// incorrect branch.
		SpriteEntity groove = findGroove(entity, info);
		if (groove != null && groove.getValue().equals(info.getWord()) && groove.getStatus() == 2) {
			Entity newEntity = (BaseAttachmentEntity)getEntityByName(stripPanePrefix(((WordInfo)entity.getData()).getActor()));
			
			sequence.add(groupAssetValues("correct"));
			// The status changes right away rather than inside the sequence, so the isLocked()
			// check below already counts this drop.
			groove.setStatus(1);
			sequence.add(ActionFactory.disableTouch((Entity) entity));
			// The groove's position is converted from world to content coordinates by subtracting
			// the content offset before the card settles there.
			sequence.add(getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
					new String[]{stripPanePrefix(entity.getEntityName()), 
					String.valueOf(EntityUtil.getEntityX(groove) - world.getContentOffsetX()),
					String.valueOf(EntityUtil.getEntityY(groove) - world.getContentOffsetY())}));
			sequence.add(ActionFactory.show(new Entity[]{entity}));
			
			// The word's white_ slot sprite is hidden and moved onto the groove.
			sequence.add(ActionFactory.hide(new Entity[]{getEntityByName(info.getSlot())}));
			sequence.add(ActionFactory.moveTo(getEntityByName(info.getSlot()), EntityUtil.getEntityPositionCopy(groove)));
			
			sequence.add(groupAssetValues("object_slide_in_2"));
			
			// Moves the actor on the Y axis by the view width over half a second.
			sequence.add(new TweenAction(world.getTweenManager(), Tween.to(newEntity, EntityAccessor.Y, 0.5f).target(newEntity.getY() + world.getViewWidthPx())));
			
			if (isLocked()) {
				final List<Entity> discolorEntities = EntityUtil.filterEntitiesByName(getEntities(), "discolor");
				// The discolor entities are hidden first; Tween.from then starts each at alpha 0
				// and animates back to its current alpha.
				sequence.add(ActionFactory.hide(discolorEntities.toArray(new Entity[0])));
				
				sequence.add(new ActionCallback() {
					@Override
					protected void run(ActionList actions) {
						if (!discolorEntities.isEmpty()) {
							for (Entity discolor : discolorEntities) {
								actions.add(new TweenAction(world.getTweenManager(), Tween.from(discolor, EntityAccessor.ALPHA, 0.5f).target(0.0f)));
							}
						} else {
							// With no discolor entities, this step still adds one action.
							actions.add(new NoOpAction());
						}
					}
				});
				
				sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
				
				sequence.add(new ActionCallback() {
					@Override
					protected void run(ActionList actions) {
						// Runs over the full word count, so groove_1..n and white_1..n must all
						// exist. Each one, like the sites and discolor entities, moves by the view
						// width in Y over 0.6 seconds.
						for (int i = 0; i < words.length; i++) {
							actions.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("groove_" + (i + 1)), EntityAccessor.Y, 0.6f).target(getEntityByName("groove_" + (i + 1)).getY() + world.getViewWidthPx())));
							actions.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("white_" + (i + 1)), EntityAccessor.Y, 0.6f).target(getEntityByName("white_" + (i + 1)).getY() + world.getViewWidthPx())));
						}
						
						for (Entity site : EntityUtil.filterEntitiesByName(getEntities(), "site")) {
							actions.add(new TweenAction(world.getTweenManager(), Tween.to(site, EntityAccessor.Y, 0.6f).target(site.getY() + world.getViewWidthPx())));
						}
						
						for (Entity discolor : discolorEntities) {
							actions.add(new TweenAction(world.getTweenManager(), Tween.to(discolor, EntityAccessor.Y, 0.6f).target(discolor.getY() + world.getViewWidthPx())));
						}
					}
				});
				
				sequence.add(ActionFactory.delay(world.getTweenManager(), 0.25f));
				sequence.add(dimHandler.createHideAction());
				sequence.add(new InstantAction() {
					
					@Override
					public void execute() {
						// Reached only after the last correct drop, once the dimmer has been
						// hidden.
						finish();
					}
				});
				
			}
		} else {
			sequence.add(groupAssetValues("incorrect"));
			// A wrong drop wobbles the card, reverts it to where the drag began, and then re-links
			// the actor that onTouchDown detached.
			sequence.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(entity)));
			sequence.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", new String[]{stripPanePrefix(entity.getEntityName())}));
			sequence.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att", new String[]{info.getActor(), stripPanePrefix(entity.getEntityName())}));
		}
		
		sequence.start();
	}
	
	@Override
	public void onTouchDown(BaseTouchEntity entity, float x, float y) {
		super.onTouchDown(entity, x, y);
		
		ActionSequence sequence = new ActionSequence();
		
		// The actor stops following the card while it is dragged. The incorrect branch of
		// onTouchCancel re-links it, and the correct branch moves it away instead.
		sequence.add(getExtendedAction("entity_handler:operation=remove_bone_following,name=?", new String[]{((WordInfo)entity.getData()).getActor()}));
		
		sequence.start();
	}
	
	@Override
	public void create() {
		// This method reads words and wordInfos, which getExtraAssets fills, so that method has to
		// have run first.
		super.create();
		
		List<Entity> drags = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
		for (int i = 0; i < drags.size(); i++) {
			((BaseDraggableSpineEntity)drags.get(i)).setData(wordInfos.get(i));
			getEntityByName("groove_" + (i + 1)).setValue((Object) words[i]);
			// Scale and touch padding both use 50; the status 2 marks a groove as still open for
			// findGroove's CountFilter(2).
			getEntityByName("groove_" + (i + 1)).setScale(50.0f);
			getEntityByName("groove_" + (i + 1)).setStatus(2);
			drags.get(i).setTouchPadding(50.0f);
		}
		
		List<Entity> attachments = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
		for (int i = 0; i < attachments.size(); i++) {
			// The actor's att slot index is shared by both frames, each of which is layered by the
			// z-order of the matching background or foreground placeholder.
			int index = ((SpineAnimationEntity)attachments.get(i)).findSlotIndex("att");
			((BaseAttachmentEntity)attachments.get(i)).setFrames(new AnimationFrame[]{
					new AnimationFrame(getEntityByName("placeholder_background_" + (i + 1)).getZOrder(), 0, index),
					new AnimationFrame(getEntityByName("placeholder_foreground_" + (i + 1)).getZOrder(), index)});
		}
		
		dimHandler = BoardDimmer.create(this);
	}
	
	/**
	 * Returns the nearest groove touched by the card whose value equals the card's word, or
	 * whatever findNearestEntity gives for no match.
	 */
	private SpriteEntity findGroove(BaseTouchEntity entity, final WordInfo info) {
		EntityQuery query = new EntityQuery();
		
		query.addFilter(new NameFilter("groove"));
		query.addFilter(new TouchFilter(entity));
		// Keeps only grooves whose value equals the card's word, so a card that touches the wrong
		// groove produces no candidate.
		query.addFilter(new EntityFilter() {
			@Override
			public boolean test(Entity item) {
				return item.getValue().equals(info.getWord());
			}
		});
		// The same filter type as isLocked uses, here with 2, which matches the status create
		// gives unfilled grooves.
		query.addFilter(new CountFilter(2));
		
		return (SpriteEntity)EntityUtil.findNearestEntity(query.execute(getEntities()), entity);
	}
	
	/**
	 * Per-card record: the word to match, the white_ asset it shows, and the actor entity name set
	 * later by getExtraAssets.
	 */
	private class WordInfo {
		private String word;
		
		private String actor;

		/**
		 * Name of the white_ sprite for this word's unshuffled index; onTouchCancel hides it and
		 * moves it onto the groove.
		 */
		private String slot;
		
		public WordInfo(String word, String slot) {
			this.word = word;
			this.slot = slot;
		}
		
		public void setActor(String actor) {
			this.actor = actor;
		}
		
		public String getSlot() {
			return slot;
		}
		
		public String getWord() {
			return word;
		}
		
		/**
		 * Stays null until getExtraAssets calls setActor, so it must not be read earlier.
		 */
		public String getActor() {
			return actor;
		}
		
	}
	
}
