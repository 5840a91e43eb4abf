/*
 * Runs an ordered click exercise. Cards are generated from asset names matching right_N and
 * wrong_N, with the right ones first. Each press is judged against the next expected right card:
 * right_1, then right_2, and so on. A correct press marks and restyles the card, then runs
 * RightAnswerAction (voice, flip sound, closing the other cards, stamping a check mark). Once
 * checkAnswer holds, every card and check mark shrinks away, an exit action may run, and the pane
 * finishes. Other presses get a voice chosen through a fallback chain, and the card wobbles.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.click;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;

import app.vocab.cache.ArgumentParser;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import common.lib.app.core.game.pane.action.base.SequenceCallback;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import app.action.group.DelayAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

public class ClickCard3Pane extends BaseAiChineseContentPane {

	/**
	 * Number of right cards found so far; the next expected data is "right_" + (count + 1).
	 */
	private int count;
	/**
	 * Created per pane in the constructor; supplies the enter action in onStart and the exit
	 * actions at the end.
	 */
	private BlackboardActions bearHandRunnable;

	public ClickCard3Pane(String[] arguments, JadeAssetInfo[] assets, BasePaneWorld world) {
		super(arguments, assets, world);
		bearHandRunnable = BlackboardActions.forPane(this);
	}

	@Override
	protected JadeAssetInfo[] getExtraAssets() {
		List<JadeAssetInfo> creations = new ArrayList<JadeAssetInfo>();

		// The parsed argument entry is not used further
		ArgumentParser.getInstance().get(gameArguments[1]).getData().split(",");

		// Right matches are listed before wrong ones, so right cards take the lowest indices and
		// placeholders. For example, names right_1, right_2 and wrong_1 give create_select 0 and 1
		// as right cards and 2 as wrong.
		List<String> dataList = ListUtils.concat(new List[]{PatternMatcher.match(world.getJadeAsset().getNames(), "right_[0-9]+"),
			PatternMatcher.match(world.getJadeAsset().getNames(), "wrong_[0-9]+")});

		for (int i = 0; i < dataList.size(); i++) {
			String name = NameBuilder.build("create_select", i);
			// One card per matched name, at placeholders card_pos1 to card_posN; the card count is
			// the number of matches.
			String placeholder = "card_pos" + (i + 1);
			String asset = "card";
			String data = dataList.get(i);
			// Cards carry no voice; feedback audio is chosen on press.
			String voice = "none";
			String attachment_name = "att";
			String attachment_info = dataList.get(i);
			String creationModule =

				StringFormatter
					.format(
						"entity_creation:name=%s,class=click,placeholder=%s,asset_info=%s,data=%s,attachment_name=[%s],attachment_info=[%s],voice=[%s]",
						new String[]{name, placeholder, asset, data, attachment_name, attachment_info, voice});
			creations.add(new JadeAssetInfo(name, "VALUE", creationModule));
		}

		return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), creations.toArray(new JadeAssetInfo[0])});
	}

	@Override
	public boolean checkAnswer() {
		List<EntityFilter> greaterFilters = new ArrayList<EntityFilter>();
		greaterFilters.add(new NameFilter("create_select"));
		greaterFilters.add(new EntityFilter() {

			@Override
			public boolean accept(Entity pEntity) {
				// Card data always comes from right_N or wrong_N names, so an underscore is
				// present. Its prefix, such as "right" from "right_2", is compared with the
				// correct answer.
				String data = (String) ((BaseTouchEntity) pEntity).getData();
				return data.substring(0, data.indexOf("_")).equals(getGameInfoValue().getCorrectAnswer());
			}
		});
		List<EntityFilter> lessFilters = new ArrayList<EntityFilter>();
		lessFilters.add(new CountFilter(1));

		// The create_select cards that pass both name and prefix filters are then tested with a
		// CountFilter(1) through allMatch.
		return EntityUtil.allMatch(EntityUtil.filterEntitiesByAll(getEntities(), greaterFilters), lessFilters);
	}

	@Override
	public void onStart() {
		super.onStart();
		ActionSequence startSequence = new ActionSequence();

		startSequence.add(bearHandRunnable.buildEnterAction());
		// The instruction identifier is the game info name and gameArguments[1] joined by "_". It
		// starts async, before the cards appear.
		startSequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]", new String[]{getGameInfoValue().getName(), gameArguments[1]}));
		startSequence.add(groupAssetValues("object_appear_2"));
		startSequence.add(new ActionCallback() {
			@Override
			protected void addActions(ActionList pActions) {
				List<Entity> cards = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
				// Each card plays "open" and is followed by a 3 s delay inside its own group.
				for (int i = 0; i < cards.size(); i++) {
					BaseTouchEntity card = (BaseTouchEntity) cards.get(i);
					pActions.add(new ActionGroup() {
						@Override
						protected void addSteps(ActionSequence pSequence) {
							pSequence.add(ActionFactory.playAnimation(card, new String[]{"open"}, null));
							pSequence.add(new DelayAction(world.getTweenManager(), 3.0f));
						}
					});
				}
			}
		});

		startSequence.start();
	}

	@Override
	public void onTouchCancel(final BaseTouchEntity pEntity) {
		super.onTouchCancel(pEntity);

		final ActionSequence sequence = new ActionSequence();

		final String clickedCardString = (String) pEntity.getData();
		// Only the next right card in order counts. With count 1, only right_2 is accepted;
		// right_1 again, right_3 or any wrong card go to the else branch.
		if (clickedCardString.equals("right_" + (count + 1))) {
			// Status 1 marks the card as found; create starts every card at 2.
			pEntity.setStatus(1);
			count++;
			// The attachment is swapped only when a "right_finish_1" texture asset exists.
			TextureRegion textureRegion = getAsset("right_finish_1", TextureRegion.class);
			if (textureRegion != null) {
				pEntity.setAttachment("att", "att", textureRegion);
			}
			
			// Pane activation and world input are queued before the right-answer feedback.
			sequence.add(ActionFactory.activate((BaseContentPane) this));
			sequence.add(ActionFactory.enableInput((JadeWorld) world));
			sequence.add(new RightAnswerAction(this, new AudioSequenceAction[0], pEntity));
			sequence.add(ActionFactory.delay(world.getTweenManager(), 0.5f));
			// Evaluated now, at press time and after count has been incremented, not when the
			// sequence reaches this point.
			if (checkAnswer()) {
				sequence.add(ActionFactory.delay(world.getTweenManager(), 0.3f));
		
				sequence.add(groupAssetValues("shake"));
				sequence.add(new ActionCallback() {

					@Override
					protected void addActions(ActionList pActions) {
						// The cards list only bounds the loop; each tween fetches its card by
						// index through getEntity.
						List<Entity> cards = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
						for (int i = 0; i < cards.size(); i ++) {
							pActions.add(new TweenAction(world.getTweenManager(), Tween.to(getEntity("create_select", i), EntityAccessor.SCALE, 0.25f).target(0f)));
						}
						cards = EntityUtil.filterEntitiesByName(getEntities(), "check_mark");
						for (int i = 0; i < cards.size(); i ++) {
							pActions.add(new TweenAction(world.getTweenManager(), Tween.to(cards.get(i), EntityAccessor.SCALE, 0.25f).target(0f)));
						}
					}
				});
				// Names in "transition_out" are resolved to entities for the exit. Without that
				// parameter, only book5_scene6 gets an exit with no entities; any other book gets
				// none.
				if (hasParameter("transition_out")) {
					List<Entity> entities = new ArrayList<Entity>();
					for (String name : getParameterArray("transition_out")) {
						entities.add(getEntityByName(name));
					}
					sequence.add(bearHandRunnable.buildExitAction(entities.toArray(new Entity[0])));
				} else if (getBookId().equals("book5_scene6")) {
					sequence.add(bearHandRunnable.buildExitAction(new Entity[0]));
				}

				if (gameArguments[0].equals("click_card3_book5_scene6")) {
					sequence.add(ActionFactory.setAlpha(getEntityByName("blackboard"), 0f));
				}
				
				sequence.add(new SequenceCallback() {
					@Override
					public void invoke() {
						ClickCard3Pane.this.finish();
					}
				});
			}
		} else {
			sequence.add(new ActionCallback() {
				@Override
				protected void addActions(ActionList pActions) {
					// If a "voice_<data>" value exists, the generic click_card3 wrong voice plays.
					// Otherwise the first available of card-specific, game "wrong", click_card3
					// "wrong", then the default wrong feedback is chosen.
					if (getValue("voice_" + clickedCardString) != null) {
						pActions.add(new ActionGroup() {
							@Override
							protected void addSteps(ActionSequence pSequence) {
								pSequence.add(explanationAudio("click_card3", "wrong", null));
							}
						});
					} else {
						if (hasVoiceExplanation(gameArguments[0], clickedCardString, null)) {
							pActions.add(explanationAudio(gameArguments[0], clickedCardString, null));
						} else if (hasVoiceExplanation(gameArguments[0], "wrong", null)) {
							pActions.add(explanationAudio(gameArguments[0], "wrong", null));
						} else if (hasVoiceExplanation("click_card3", "wrong", null)) {
							pActions.add(explanationAudio("click_card3", "wrong", null));
						} else {
							pActions.add(defaultWrongFeedbackAudio());
						}
					}
					
					// Wobbles the pressed card, then returns it to its origin rotation.
					pActions.add(new ActionGroup() {
						@Override
						protected void addSteps(ActionSequence pSequence) {
							pSequence.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(pEntity)));
							pSequence.add(ActionFactory.rotateTo(pEntity, pEntity.getOriginRotation()));
						}
					});
				}
			});
		}
		sequence.start();
	}

	@Override
	public void create() {
		super.create();
		
		List<Entity> cards = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
		for (int i = 0; i < cards.size(); i++) {
			// Every card starts with status 2 and a random tilt between -6 and 6. The cards are
			// then registered with the world.
			cards.get(i).setStatus(2);
			cards.get(i).setRotation(RandomUtil.random(-6f, 6f));
		}
		
		world.registerEntities(cards.toArray(new Entity[cards.size()]));
	}

}
