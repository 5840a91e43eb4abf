/*
 * Builds the execute action for a word's final enhancement. It picks a target pane through
 * findNextPane and dims its board. It then reveals the discolor entities, or the white entities
 * when there are none, and plays the word's voice followed by the world highlight action. Finally
 * it lifts those entities above the world and shows the create_highlight entities. A missing pane,
 * current pane or highlight action reduces the step to a no-op. The helpers read the game's
 * argument table, where a row whose first column looks like book<N>_scene<N> starts a scene and
 * the rows after it belong to that scene.
 */
package com.obmebex.ai.chinese.content.component;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.context.game.BaseAiChineseGameWorld;
import com.obmebex.ai.chinese.game.ai.chinese.content.animation.BoardDimmer;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.game.ai.chinese.content.check.SceneBookUtil;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneGame;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.annotation.ContextBinding;
import com.obmebex.ai.chinese.gdx.view.annotation.GdxContextType;
import com.obmebex.ai.chinese.gdx.view.annotation.LifeCycleBinding;
import com.obmebex.ai.chinese.gdx.view.annotation.ActionBinding;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;

import app.meta.TypeTag;
import app.config.GameConfig;
import app.vocab.cache.WordCache;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import engine.framework.app.core.game.logic.action.impl.NoOpAction;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;

import java.util.List;

@LifeCycleBinding("action_word_final_enhancement")
public class WordFinalEnhancementAction {

	private static final String wordPrefix = "word_final_enhancement";

	@ContextBinding
	private JadeWorld world;

	@ContextBinding(GdxContextType.GAME)
	private JadeGame game;

	@ContextBinding(GdxContextType.ASSET)
	private JadeAsset asset;

	/**
	 * Returns true when the row matching arguments[0] is the last row of the table or is directly
	 * followed by a scene-start row. For rows [book1_scene1], [a], [b], [book1_scene2], the
	 * argument "b" gives true and "a" gives false. The length test runs first, so i + 1 is never
	 * read past the end.
	 */
	private boolean isFinalSceneInGame(final String[] arguments) {
		final String[][] argumentTable = ((BasePaneGame) game).getArgumentTable();
		for (int i = 0; i < argumentTable.length; i++) {
			final String[] row = argumentTable[i];
			if (row[0].equals(arguments[0])) {
				if (i == argumentTable.length - 1 || argumentTable[i + 1][0].matches("book[0-9]+_scene[0-9]+")) {
					return true;
				}
			}
		}
		return false;
	}

	@ActionBinding("execute")
	private AudioSequenceAction buildAction() {
		return new ActionGroup() {
			@Override
			protected void fillSequence(ActionSequence group) {
				final BaseAiChineseContentPane pane = findNextPane();
				// Each early exit still appends a NoOpAction, so the group always holds at least
				// one action.
				if (pane == null) {
					group.append(new NoOpAction());
					return;
				}

				BaseAiChineseContentPane currentPane = (BaseAiChineseContentPane) ((BaseAiChineseGameWorld) world).getCurrentPane();
				if (currentPane == null) {
					group.append(new NoOpAction());
					return;
				}

				// If the world cannot build the highlight action, nothing is dimmed or moved, and
				// only a no-op is appended.
				final AudioSequenceAction highlight = ((BasePaneWorld) world).createSingleAction("action_world_highlight/highlight");
				if (highlight != null) {
					final BoardDimmer boardDimmer = BoardDimmer.create(pane);

					EntityUtil.filterEntitiesByPane(pane, pane.getEntities(), "(groove_[0-9]+|sign_comma_[0-9]+_1)");
					final List<Entity> createEntities = EntityUtil.filterEntitiesByName(pane.getEntities(), "create_highlight");
					final List<Entity> discolorEntities = EntityUtil.filterEntitiesByPane(pane, pane.getEntities(), "discolor_[0-9]+");
					final List<Entity> whiteEntities = EntityUtil.filterEntitiesByPane(pane, pane.getEntities(), "(white_[0-9]+|sign_comma_[0-9]+_2|site[0-9]+|site_[0-9]+)");

					group.append(boardDimmer.createShowAction());
					group.append(new ActionCallback() {
						@Override
						protected void fillList(ActionList actionList) {
							actionList.add(new ActionGroup() {
								@Override
								protected void fillSequence(ActionSequence group) {
									for (Entity entity : createEntities) {
										// Each create_highlight entity is parked 350 units past
										// the world height and raised to z offset 3. With a world
										// height of 720 it sits at y 1070, out of view until it is
										// shown at the end.
										EntityUtil.setEntityPosition(entity, new Vector2(entity.getX(), world.getHeight() + 350.0F));
										entity.setZOrder(SceneBookUtil.toOffsetId(3));
									}

									// Discolor entities take priority, and the white group is used
									// only when the pane has no discolor_N entity.
									if (!discolorEntities.isEmpty()) {
										for (Entity discolorEntity : discolorEntities) {
											group.append(ActionFactory.show(discolorEntity));
										}
									} else {
										for (Entity whiteEntity : whiteEntities) {
											group.append(ActionFactory.show(whiteEntity));
										}
									}

									group.append(new ActionCallback() {
										@Override
										protected void fillList(ActionList actionList) {
											// Scenes book1_scene1 and book1_scene2 use the
											// sentence recording. With game argument "apple" they
											// play "apple_sentence", while every other scene plays
											// "apple". The highlight is queued after the voice.
											if (!((com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentWorld) world).getSceneName().equals("book1_scene1") && !((com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentWorld) world).getSceneName().equals("book1_scene2")) {
												actionList.add(pane.createVoiceAction(pane.getGameArguments()[1]));
											} else {
												actionList.add(pane.createVoiceAction(pane.getGameArguments()[1] + "_sentence"));
											}
											actionList.add(highlight);
										}
									});

									group.append(new ActionCallback() {
										@Override
										protected void fillList(ActionList actionList) {
											if (!discolorEntities.isEmpty()) {
												// The comma and site entities join the discolor list
												// so that they leave together with it. In the white
												// branch they are already part of whiteEntities.
												List<Entity> entities = EntityUtil.filterEntitiesByPane(pane, pane.getEntities(), "(sign_comma_[0-9]+_2|site[0-9]+|site_[0-9]+)");
												discolorEntities.addAll(entities);
												for (Entity discolorEntity : discolorEntities) {
													actionList.add(ActionFactory.moveTo(discolorEntity, new Vector2(discolorEntity.getX(), world.getHeight() + 350.0F)));
													actionList.add(ActionFactory.setZOrder(SceneBookUtil.toOffsetId(4), discolorEntity));
													actionList.add(ActionFactory.hide(discolorEntity));
												}
											} else {
												for (Entity whiteEntity : whiteEntities) {
													actionList.add(ActionFactory.moveTo(whiteEntity, new Vector2(whiteEntity.getX(), world.getHeight() + 350.0F)));
													actionList.add(ActionFactory.setZOrder(SceneBookUtil.toOffsetId(4), whiteEntity));
													actionList.add(ActionFactory.hide(whiteEntity));
												}
											}
											for (Entity entity : createEntities) {
												actionList.add(ActionFactory.show(entity));
											}
										}
									});
								}
							});
						}
					});
				} else {
					group.append(new NoOpAction());
				}
			}
		};
	}

	/**
	 * Finds the index of the last pane whose first game argument is a scene name, or 0 if there is
	 * none. If that index is the final pane, the current pane is used; otherwise the pane after it
	 * is used. For panes [book1_scene1, x, book1_scene2, y] the index is 2 and y is chosen. An
	 * empty pane list gives null.
	 */
	private BaseAiChineseContentPane findNextPane() {
		int currentIndex = 0;
		for (int i = 0; i < ((BasePaneWorld) world).getPanes().size(); i++) {
			if (((BasePaneWorld) world).getPanes().get(i).getGameArguments()[0].matches("book[0-9]+_scene[0-9]+")) {
				currentIndex = i;
			}
		}

		BaseContentPane nextPane = null;
		if (currentIndex == ((BasePaneWorld) world).getPanes().size() - 1) {
			//如果是最后一个game
			nextPane = ((BasePaneWorld) world).getCurrentPane();
		} else if (currentIndex + 1 < ((BasePaneWorld) world).getPanes().size()) {
			//下一关存在
			nextPane = ((BasePaneWorld) world).getPanes().get(currentIndex + 1);
		}

		// When sound is disabled, a target whose class lacks TypeTag yields null, and buildAction
		// turns that into a no-op.
		if (nextPane != null && !nextPane.getClass().isAnnotationPresent(TypeTag.class) && !GameConfig.soundEnabled) {
			return null;
		}

		return (BaseAiChineseContentPane) nextPane;
	}

	/**
	 * Walks backwards from the matching row, including that row, to the nearest scene-start row.
	 * For "b" in the table above it returns "book1_scene1". It returns null when no row matches or
	 * when no scene row precedes the match.
	 */
	private String findBookScene(final String[] arguments) {
		final String[][] argumentTable = ((BasePaneGame) game).getArgumentTable();
		for (int i = 0; i < argumentTable.length; i++) {
			final String[] row = argumentTable[i];
			if (row[0].equals(arguments[0])) {
				for (int j = i; j >= 0; j--) {
					final String[] earlierRow = argumentTable[j];
					if (earlierRow[0].matches("book[0-9]+_scene[0-9]+")) {
						return earlierRow[0];
					}
				}
			}
		}
		return null;
	}

	private boolean hasSceneData(final String[] arguments) {
		String bookScene = findBookScene(arguments);
		if (bookScene == null) {
			return false;
		}
		return WordCache.getInstance().getWordText(bookScene) != null;
	}
}
