/*
 * Builds the page-one scene world. Before init it adds two sprites for the first scene letter, a
 * groove and a hidden word, both pinned to the word board's pos_1 bone, and it loops the scene's
 * idle animation. Once the base entities are ready it appends six stages: opening, teach, two
 * recognize games, question, and finishing. The bgm starts when the world is marked started.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.scene;

import com.obmebex.ai.chinese.x.game.base.popup.finishing.SceneFinishingGame;
import com.obmebex.ai.chinese.x.game.base.popup.opening.SceneOpeningGame;
import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneWorld;
import com.obmebex.ai.chinese.x.game.book1.page1.question.Book1Page1QuestionGame;
import com.obmebex.ai.chinese.x.game.book1.page1.recognize1.Book1Page1Recognize1Game;
import com.obmebex.ai.chinese.x.game.book1.page1.recognize2.Book1Page1Recognize2Game;
import com.obmebex.ai.chinese.x.game.book1.page1.teach.Book1Page1TeachGame;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeGameScene;

/**
 * 第一页场景
 */
public class Book1Page1SceneWorld extends BaseSceneWorld<Book1Page1SceneGame, Book1Page1SceneAsset> {

	private static int idleTrack;
	private static int secondTrack = 1;

	public Book1Page1SceneWorld(Book1Page1SceneAsset asset) {
		super(asset);
	}

	private void initScenes() {
		// 场景一般是游戏流程控制点
		addStages(new JadeGameScene(SceneOpeningGame.getInstance()), new JadeGameScene(Book1Page1TeachGame.getInstance()),
				new JadeGameScene(Book1Page1Recognize1Game.getInstance()),
				new JadeGameScene(Book1Page1Recognize2Game.getInstance()),
				new JadeGameScene(Book1Page1QuestionGame.getInstance()), new JadeGameScene(SceneFinishingGame.getInstance()));
	}

	/**
	 * Groove shown on the board for sceneLetters[0]; it is tagged with that letter as its VALUE
	 * and kept in spriteEntities.
	 */
	public SpriteEntity grooveEntity;
	public SpriteEntity wordEntity;

	@Override
	public void onBeforeInit() {
		super.onBeforeInit();

		// The key is built from the letter, so for 大 it reads the groove_大 image; groove_1 is only
		// a position entry and supplies the center.
		grooveEntity = new SpriteEntity(sceneAsset.getTextureRegion("groove_" + sceneLetters[0]));
		grooveEntity.setCenter(getEntity("groove_1").getCenterPosition());
		grooveEntity.addAttachment(new BoneAnchor(wordBoard.findBone("pos_1"), BoneAnchor.CENTER_Y));
		grooveEntity.putState(ViewState.VALUE, sceneLetters[0]);
		addEntity(grooveEntity);
		spriteEntities.add(grooveEntity);

		wordEntity = new SpriteEntity(sceneAsset.getTextureRegion("word_" + sceneLetters[0]));
		wordEntity.setCenter(getEntity("groove_1").getCenterPosition());
		wordEntity.addAttachment(new BoneAnchor(wordBoard.findBone("pos_1"), BoneAnchor.CENTER_Y));
		wordEntity.putState(ViewState.VALUE, sceneLetters[0]);
		// The word starts hidden and goes into sentenceEntities rather than spriteEntities.
		wordEntity.setVisible(false);
		addEntity(wordEntity);
		sentenceEntities.add(wordEntity);

		// idleTrack is never assigned, so the idle loop runs on track 0.
		scene.setAnimation(idleTrack, "idle").setLoop(true);
	}
	

	@Override
	public void markStarted() {
		super.markStarted();
		playMusic("bgm");
	}

	@Override
	public void init() {
		super.init();
	}

	@Override
	public void markEntitiesReady() {
		super.markEntitiesReady();
		// The page stages go after the base stages from super.markEntitiesReady().
		initScenes();
	}
}
