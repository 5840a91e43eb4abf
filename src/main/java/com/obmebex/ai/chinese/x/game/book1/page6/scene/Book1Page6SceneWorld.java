/*
 * Builds the page-six scene world. Before init it adds a groove sprite and a hidden word sprite
 * for each letter, links each pair and starts a looping idle animation. Once entities are ready it
 * queues the mini-games this page runs, in order. On start it plays the bgm effect.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.scene;

import com.obmebex.ai.chinese.x.game.base.popup.finishing.SceneFinishingGame;
import com.obmebex.ai.chinese.x.game.base.popup.opening.SceneOpeningGame;
import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneWorld;
import com.obmebex.ai.chinese.x.game.book1.page6.question.Book1Page6QuestionGame;
import com.obmebex.ai.chinese.x.game.book1.page6.recognize1.Book1Page6Recognize1Game;
import com.obmebex.ai.chinese.x.game.book1.page6.recognize2.Book1Page6Recognize2Game;
import com.obmebex.ai.chinese.x.game.book1.page6.teach.Book1Page6TeachGame;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeGameScene;

/**
 * 绘本世界
 */
public class Book1Page6SceneWorld extends BaseSceneWorld<Book1Page6SceneGame, Book1Page6SceneAsset> {

	public static int TRACK_SCENE_QUESTION = 1;
	/**
	 * Never assigned, so it holds Java's default 0, a different animation track from the question
	 * track 1.
	 */
	public static int TRACK_SCENE_YANGYANG;

	public Book1Page6SceneWorld(Book1Page6SceneAsset asset) {
		super(asset);
	}

	@Override
	public void onBeforeInit() {
		super.onBeforeInit();
		// 创建词语槽和对应的词语
		for (int i = 0; i < sceneLetters.length; i++) {
			// The texture comes from groove_ plus the letter, but the position comes from the
			// numbered groove_ slot, so letter 0 sits at groove_1 and letter 1 at groove_2.
			SpriteEntity entityGroove = new SpriteEntity(sceneAsset.getTextureRegion("groove_" + sceneLetters[i]));
			entityGroove.setPosition(getEntity("groove_" + (i + 1)).getPosition());
			entityGroove.putState(ViewState.VALUE, sceneLetters[i]);
			// 设置跟骨骼绑定
			entityGroove.addAttachment(new BoneAnchor(wordBoard.getBone("pos_1"), BoneAnchor.CENTER_Y));
			addEntity(entityGroove);
			spriteEntities.add(entityGroove);

			// The word starts at the groove's position and hidden, and is collected separately
			// from the grooves in sentenceEntities.
			SpriteEntity entityWord = new SpriteEntity(sceneAsset.getTextureRegion("word_" + sceneLetters[i]));
			entityWord.setPosition(entityGroove.getPosition());
			entityWord.putState(ViewState.VALUE, sceneLetters[i]);
			entityWord.setVisible(false);
			// 设置跟骨骼绑定
			entityWord.addAttachment(new BoneAnchor(wordBoard.getBone("pos_1"), BoneAnchor.CENTER_Y));
			addEntity(entityWord);
			sentenceEntities.add(entityWord);

			// 互相bind
			entityGroove.putState(ViewState.ASSOCIATE, entityWord);
			entityWord.putState(ViewState.ASSOCIATE, entityGroove);
		}

		// Runs last in setup, on the track held by TRACK_SCENE_YANGYANG, and loops until replaced.
		scene.setAnimation(TRACK_SCENE_YANGYANG, "idle").setLoop(true);

	}

	@Override
	public void init() {
		super.init();
	}

	@Override
	public void markStarted() {
		super.markStarted();

		// 播放背景音乐
		playEffect("bgm");
	}

	@Override
	public void markEntitiesReady() {
		super.markEntitiesReady();
		// Scenes are queued only after the base class has marked entities ready.
		initScenes();
	}
	
	/**
	 * 设置本场景依次进行的各个游戏
	 */
	private void initScenes(){
		// Runs opening, first recognize, teach, second recognize, question, then finishing, in
		// this order.
		setScenes(new JadeGameScene(SceneOpeningGame.getInstance()),
				new JadeGameScene(Book1Page6Recognize1Game.getInstance()),
				new JadeGameScene(Book1Page6TeachGame.getInstance()),
				new JadeGameScene(Book1Page6Recognize2Game.getInstance()),
				new JadeGameScene(Book1Page6QuestionGame.getInstance()),
				new JadeGameScene(SceneFinishingGame.getInstance()));
	}


}
