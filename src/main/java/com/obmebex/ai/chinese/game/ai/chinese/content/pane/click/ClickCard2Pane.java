/*
 * Runs a three-card pick-the-right-card exercise. getExtraAssets builds one creation descriptor
 * per card, with one "right" card and the rest "wrongN", in shuffled order. create records where
 * the right card landed. onStart staggers the cards' appear animations, refreshes their
 * interaction and attributes, plays the instruction voice, and activates the pane after a fixed
 * delay. Each release in onTouchCancel stores the card's data as the answer and checks it. A
 * correct pick plays the star celebration, slides every card off screen and finishes the pane; a
 * wrong pick wobbles the card and sends it back.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.click;

import com.badlogic.gdx.math.Vector2;
import aurelienribon.tweenengine.Tween;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.RandomUtil;

import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import common.lib.app.core.game.pane.action.base.SequenceCallback;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import app.action.group.DelayAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * gameArgument[0] - 版本
 * gameArgument[1] - 正确答案的语音
 */
public class ClickCard2Pane extends BaseAiChineseContentPane {
	
	/**
	 * Cards per round: one "right" plus NUM_CARDS-1 wrong ones; both loops in getExtraAssets, the
	 * appear stagger, the interaction refresh and the slide-out all iterate up to this count.
	 */
	private static final int NUM_CARDS = 3;

	public ClickCard2Pane(String[] arguments, JadeAssetInfo[] assets, BasePaneWorld world) {
		super(arguments, assets, world);
	}
	
	@Override
	protected JadeAssetInfo[] getExtraAssets() {
		List<JadeAssetInfo> creations = new ArrayList<JadeAssetInfo>();
		
		// With NUM_CARDS = 3 the list is "right", "wrong1", "wrong2" before shuffling.
		List<String> answers = new ArrayList<String>();
		answers.add("right");
		for (int i = 0; i < (NUM_CARDS-1); i++) {
			answers.add("wrong" + (i + 1));
		}
		// Shuffle the order of the answers
		RandomUtil.shuffle(answers);
		
		// Placeholders stay fixed per index while the answers were shuffled. For example, a
		// shuffle of [wrong2, right, wrong1] puts the right card at card2_placeholder as
		// create_select index 1.
		for (int i = 0; i < NUM_CARDS; i++) {
			String name = NameBuilder.build("create_select", i);
			String placeholder = "card" + (i + 1) + "_placeholder";
			String asset = "card";
			String data = answers.get(i);
			// Only the right card carries the answer voice from gameArguments[1]; wrong cards get
			// "none".
			String voice = answers.get(i).equals("right") ? gameArguments[1] : "none";
			String attachment_name = "att";
			String attachment_info = answers.get(i);
			
			// The %s slots are filled in array order: name, placeholder, asset, data, attachment
			// name, attachment info, voice.
			String creationModule = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s,attachment_name=[%s],attachment_info=[%s],voice=[%s]", new String[]{name, placeholder, asset, data, attachment_name, attachment_info, voice});
			creations.add(new JadeAssetInfo(name,"VALUE",creationModule));
		}
		
		// The parent's extra assets come first, followed by the generated cards.
		return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), creations.toArray(new JadeAssetInfo[0])});
	}
	
	/** Where the right card lies (a hint points there). */
	private Vector2 answerPosition;

	private void setAnswerPosition(Vector2 position) {
		this.answerPosition = position;
	}

	@Override
	public void create() {
		super.create();

		// Takes the first create_select card whose data is "right", copies its position and stops.
		// If no card matches, answerPosition keeps its previous value, null on a fresh pane.
		for (Entity entity : EntityUtil.filterEntitiesByName(getEntities(), "create_select")) {
			BaseTouchEntity card = (BaseTouchEntity) entity;
			if (((String)card.getData()).equals("right")) {
				setAnswerPosition(EntityUtil.getEntityPositionCopy(card));
				break;
			}
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		ActionSequence startSequence = new ActionSequence();
		startSequence.add(groupAssetValues("object_in"));
		// Each card gets its own group, delayed by index * 0.2 seconds before "appear". For three
		// cards the delays are 0, 0.2 and 0.4 s.
		startSequence.add(new ActionCallback() {
			@Override
			protected void addActions(ActionList pActions) {
				for (int i = 0; i < NUM_CARDS; i++) {
					final int index = i;
					pActions.add(new ActionGroup() {
						@Override
						protected void addSteps(ActionSequence pSequence) {
							pSequence.add(new DelayAction(world.getTweenManager(), index * 0.2f));
							pSequence.add(ActionFactory.playAnimation((SpineAnimationEntity)
								getEntity("create_select", index), new String[]{"appear"}, null));
						}
					});
				}
			}
		});
		startSequence.add(new ActionCallback() {
			@Override
			protected void addActions(ActionList pActions) {
				// For every card, requests an interaction update and an attribute update by its
				// name without the pane prefix.
				for (int i = 0; i < NUM_CARDS; i++) {
					Entity e = getEntity("create_select", i);
					pActions.add(getExtendedAction("entity_interaction:name=?,update=true", new String[]{stripPanePrefix(e.getName())}));
					pActions.add(getExtendedAction("entity_attribute:name=?,operation=update", new String[]{stripPanePrefix(e.getName())}));
				}
			}
		});
		// Play voice instruction
		String voice_instruction = getGameInfoValue().getName() + "_" + gameArguments[1];
		// An "instruction" parameter overrides the default identifier, which is the game info name
		// and gameArguments[1] joined by "_". Only the first element of that parameter is used.
		String override = this.getParameterArray("instruction") != null ? getParameterArray("instruction")[0] : voice_instruction;
		startSequence.add(this.getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?],operation=[async]", new String[]{override}));
		// The voice is started async, so this fixed 5 s wait is what holds back activation.
		startSequence.add(ActionFactory.delay(world.getTweenManager(), 5.0f));
		startSequence.add(ActionFactory.activate(this));
		
		startSequence.start();
	}
	
	@Override
	public void onTouchCancel(final BaseTouchEntity pEntity) {
		super.onTouchCancel(pEntity);
		
		ActionSequence sequence = new ActionSequence();
		
		// The data set in getExtraAssets: "right" or "wrongN".
		final String clickedCardString = (String)pEntity.getData();
		// The answer is stored on the game info value before checkAnswer is called.
		getGameInfoValue().setAnswer(clickedCardString);
		if (checkAnswer()) {
			// Runs immediately when the touch is handled, before any step of the sequence.
			EntityUtil.hidePane(this);
			sequence.add(groupAssetValues("correct_bounce"));
			sequence.add(ActionFactory.bounce((Entity) pEntity));
			sequence.add(new ActionCallback() {
				@Override
				protected void addActions(ActionList pActions) {
					pActions.add(groupAssetValues("star"));
					// The star placeholder is moved onto the picked card and raised one z level
					// above it, so the effect draws on top.
					pActions.add(ActionFactory.moveTo(getEntityByName("star_placeholder"), pEntity.getPosition()))	;
					pActions.add(ActionFactory.setZOrder(pEntity.getZIndex() + 1, new Entity[]{getEntityByName("star_placeholder")}));
					pActions.add(ActionFactory.playEffect(ClickCard2Pane.this, "star", "star_placeholder", new String[]{"effect"}, null));
					// Shrinks the picked card to scale 0 over 0.25 s.
					pActions.add(new TweenAction(world.getTweenManager(), 
						Tween.to(pEntity, EntityAccessor.SCALE, 0.25f).target(0f)));
				}
			});
			sequence.add(ActionFactory.hide(new Entity[]{getEntityFromPane("drag_balloon", "white_1")}));
			
			sequence.add(explanationAudio(gameArguments[0], "finish", null));
			sequence.add(groupAssetValues("object_slide_out"));
			sequence.add(new ActionCallback() {
				@Override
				protected void addActions(ActionList pActions) {
					for (int i = 0; i < NUM_CARDS; i++) {
						// Slides each card down by the world height over 0.25 s. The target Y is
						// read when the callback adds its actions.
						pActions.add(new TweenAction(world.getTweenManager(),
							Tween.to(getEntity("create_select", i), EntityAccessor.Y, 0.25f)
								.target(getEntity("create_select", i).getY() + world.getHeight())));
					}
				}
			});
			// finish is the last step, after the audio and the slide-out.
			sequence.add(new SequenceCallback() {
				@Override
				public void invoke() {
					ClickCard2Pane.this.finish();
				}
			});
		} else {
			sequence.add(groupAssetValues("incorrect"));
			sequence.add(explanationAudio(gameArguments[0], "wrong", null));
			
			// Wobble first, then restore the card's origin rotation, then a 0.15 s drag revert
			// back to its place.
			sequence.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(pEntity)));
			
			sequence.add(ActionFactory.rotateTo(pEntity, pEntity.getOriginRotation()));
			sequence.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", new String[]{stripPanePrefix(pEntity.getName())}));
			
			// If the pane is no longer enabled by the end of the feedback, this card is disabled
			// too.
			sequence.add(new RunnableAction(new Runnable() {
				@Override
				public void run() {
					if (!isContentPaneEnabled()) {
						pEntity.setEnabled(false);
					}
				}
			}));
		}		
		sequence.start();
	}
	
	@Override
	public void onTouchDown(BaseTouchEntity entity, float x, float y) {
		super.onTouchDown(entity, x, y);
		// Clears any rotation left over from an earlier wobble as soon as a card is pressed.
		entity.setRotation(0.0f);
	}


	
}
