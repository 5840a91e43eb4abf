/*
 * Runs the teach popup as two stages, added once the entities are ready. The intro plays two voice
 * lines and a sound on timers, then waits for the scene's teach animation. The second stage plays
 * the word_board effect and waits for the board's out animation before advancing.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.teach;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page1.scene.Book1Page1SceneWorld;
import com.obmebex.gdx.jade.JadeStage;

public class Book1Page1TeachWorld extends BasePopupWorld<Book1Page1TeachGame, Book1Page1TeachAsset, Book1Page1SceneWorld> {

	public Book1Page1TeachWorld(Book1Page1TeachAsset asset) {
		super(asset);
	}

	private void setupStages() {
		addStages(new TeachIntroStep(), new BoardOutStep());
	}

	@Override
	public void init() {
		super.init();
	}

	@Override
	public void onBeforeInit() {
		super.onBeforeInit();
	}

	@Override
	public void markEntitiesReady() {
		super.markEntitiesReady();
		setupStages();
	}

	private class BoardOutStep extends JadeStage {

		@Override
		public void enter() {
			playEffect(sceneWorld.sceneAsset.getMusic("word_board"));
			sceneWorld.wordBoard.getSpineByName("out").onComplete(()->{
				nextStage();
			});
		}
	}
	
	private class TeachIntroStep extends JadeStage {

		@Override
		public void enter() {
			playVoice("v_1");
			runDelayed(()->{playVoice("v_2");}, 6.2f);
			// Both delays count from enter(), so the star sound follows v_2 by about 1.07.
			runDelayed(()->{playSound("star");}, 7.266667f);

			sceneWorld.scene.getSpineByName("teach").onComplete(() -> {
				sceneWorld.scene.getSpineByName("idle").loop();
				runLater(()->{nextStage();});
			});
		}
	}
}
