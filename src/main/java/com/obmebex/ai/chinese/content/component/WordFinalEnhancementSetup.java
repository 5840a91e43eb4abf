/*
 * Prepares and plays word cards for the last entry of a book scene. The words come from the word
 * cache as comma-separated text for that scene. createAssetInfos loads one image per word along
 * with a board spine, a slide sound and layout placeholders. buildCreateAction places one
 * invisible board per word image at the placeholder for its count and index. buildExecuteAction
 * plays the boards one after another. Two value methods gate this work, and both require the final
 * entry of a scene that has cached words.
 */
package com.obmebex.ai.chinese.content.component;

import com.obmebex.ai.chinese.game.ai.chinese.content.check.SceneBookUtil;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneGame;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.annotation.ActionMethod;
import com.obmebex.ai.chinese.gdx.view.annotation.AssetBinding;
import com.obmebex.ai.chinese.gdx.view.annotation.ContextBinding;
import com.obmebex.ai.chinese.gdx.view.annotation.GdxContextType;
import com.obmebex.ai.chinese.gdx.view.annotation.LifeCycleBinding;
import com.obmebex.ai.chinese.gdx.view.annotation.ActionBinding;
import com.obmebex.ai.chinese.gdx.view.annotation.ValueMethod;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.PlaceholderEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.util.RandomUtil;

import engine.framework.util.text.format.StringFormatter;
import app.vocab.cache.WordCache;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.naming.PatternMatcher;

import java.util.ArrayList;
import java.util.List;

@LifeCycleBinding("action_word_final_enhancement")
public class WordFinalEnhancementSetup {

	private static final String wordPrefix = "word_final_enhancement";

	@ContextBinding
	private JadeWorld world;

	@ContextBinding(GdxContextType.GAME)
	private JadeGame game;

	@ContextBinding(GdxContextType.ASSET)
	private JadeAsset asset;

	/**
	 * Tests the game's own arguments. Its cache check is what keeps the text non-null in
	 * createAssetInfos, which shares the executing_asset key.
	 */
	@ValueMethod("executing_asset")
	private boolean canRunAsset() {
		final String[] arguments = game.getArguments();
		return isFinalSceneInGame(arguments) && hasSceneAsset(arguments);
	}

	@AssetBinding
	@ActionMethod("executing_asset")
	private JadeAssetInfo[] createAssetInfos() {
		List<JadeAssetInfo> assets = new ArrayList<JadeAssetInfo>();
		String text = WordCache.getInstance().getWordText(resolveBookScene(game.getArguments()));
		String[] words = text.split(",");

		int size = words.length;
		// Placeholders are named prefix_<count>_<index>. A single word sits at 600c, and two words
		// sit at 310c and 890c.
		assets.add(new JadeAssetInfo(wordPrefix + "_1_" + 1, "POSITION", "", "600c", "400c"));
		assets.add(new JadeAssetInfo(wordPrefix + "_2_" + 1, "POSITION", "", "310c", "400c"));
		assets.add(new JadeAssetInfo(wordPrefix + "_2_" + 2, "POSITION", "", "890c", "400c"));
		assets.add(new JadeAssetInfo(wordPrefix + "_board", "SPINE", "/spine/content/base/board.skel"));
		assets.add(new JadeAssetInfo(wordPrefix + "_sound", "SOUND", "/sound/object_slide_in.mp3"));

		// 每个词的图片
		for (int i = 0; i < size; i++) {
			// For the text "apple,pear" this adds word_final_enhancement_word_1 for apple.png and
			// word_final_enhancement_word_2 for pear.png.
			assets.add(new JadeAssetInfo(wordPrefix + "_word_" + (i + 1), "IMAGE", StringFormatter.format("/image/content/word_finish/%s.png", words[i])));
		}

		return assets.toArray(new JadeAssetInfo[0]);
	}

	@ActionBinding("execute")
	@ActionMethod("executing_other")
	private AudioSequenceAction buildExecuteAction() {
		return new ActionGroup() {
			@Override
			protected void fillSequence(ActionSequence group) {
				BasePaneWorld basePaneWorld = (BasePaneWorld) world;
				// Each board appends three steps in order: the slide sound, a randomly numbered
				// "in" animation, and the voice named by the word held in its user data. Every
				// matched entity is cast to SpineAnimationEntity, as the boards from
				// buildCreateAction are.
				List<Entity> entities = EntityUtil.filterEntitiesByName(basePaneWorld.getCurrentPane().getEntities(), "create_word_final_enhancement");
				for (Entity entity : entities) {
					group.append(basePaneWorld.getCurrentPane().getExtendedAction("audio:type=sound,identifier=[sound:?]", "object_slide_in"));
					group.append(ActionFactory.playAnimation((SpineAnimationEntity) entity, new String[]{"in" + RandomUtil.randomInt(1, 3, true)}, null));
					group.append(basePaneWorld.getCurrentPane().getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", (String) entity.getUserData()));
				}
			}
		};
	}

	/**
	 * Applies the same test as canRunAsset, but to the current pane's game arguments.
	 */
	@ValueMethod("executing_other")
	private boolean canExecuteOther() {
		BaseContentPane pane = ((BasePaneWorld) world).getCurrentPane();
		final String[] arguments = pane.getGameArguments();
		return isFinalSceneInGame(arguments) && hasSceneAsset(arguments);
	}

	@ActionBinding("create")
	@ActionMethod("executing_other")
	private RunnableAction buildCreateAction() {
		return new RunnableAction(new Runnable() {
			@Override
			public void run() {
				String text = WordCache.getInstance().getWordText(resolveBookScene(game.getArguments()));
				String[] words = text.split(",");

				// Key i is paired with words[i] by index, so the matched keys must come back in
				// word order.
				List<String> keys = PatternMatcher.<String>match(asset.getAssetInfos(), wordPrefix + "_word");
				for (int i = 0; i < keys.size(); i++) {
					String key = keys.get(i);

					SpineAnimationEntity wordBoard = new SpineAnimationEntity(asset.getSpine(wordPrefix + "_board"));

					BaseContentPane pane = ((BasePaneWorld) world).getCurrentPane();
					// With 2 keys, the second board uses word_final_enhancement_2_2 at 890c.
					PlaceholderEntity wordPlaceholder = (PlaceholderEntity) pane.getEntityByName(wordPrefix + StringFormatter.format("_%d_%d", keys.size(), (i + 1)));

					wordBoard.setName(((BasePaneWorld) world).getCurrentPane().prefixEntityId("create_word_final_enhancement_board"));
					wordBoard.setPosition(wordPlaceholder.getPosition());
					wordBoard.setZOrder(wordPlaceholder.getZOrder());
					wordBoard.setVisibility(Entity.INVISIBLE);

					// The word is stored as user data because buildExecuteAction reads it back as
					// the voice identifier.
					wordBoard.setUserData((Object) words[i]);
					wordBoard.setAttachmentTexture("att", "att", asset.getTextureRegion(key));

					((BasePaneWorld) world).getCurrentPane().addEntity(wordBoard);
				}
			}
		});
	}

	private boolean hasSceneAsset(final String[] arguments) {
		String bookScene = resolveBookScene(arguments);
		if (bookScene == null) {
			return false;
		}
		return WordCache.getInstance().getWordText(bookScene) != null;
	}

	private String resolveBookScene(final String[] arguments) {
		return SceneBookUtil.findBookScene((BasePaneGame) game, arguments);
	}

	/**
	 * Uses the same last-entry rule as the action class. With rows [book2_scene1], [q],
	 * [book2_scene2], the argument "q" gives true.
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
}
