/*
 * Scene world for page5 that builds the letter sprites on the word board, loops the scene's idle
 * animation, starts the background music and then queues the sub-games in order. Base hooks drive
 * it: onBeforeInit makes the sprites, markStarted plays bgm, markEntitiesReady sets the scene
 * list.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.scene;

import com.obmebex.ai.chinese.x.game.base.popup.finishing.SceneFinishingGame;
import com.obmebex.ai.chinese.x.game.base.popup.opening.SceneOpeningGame;
import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneWorld;
import com.obmebex.ai.chinese.x.game.book1.page5.question.Book1Page5QuestionGame;
import com.obmebex.ai.chinese.x.game.book1.page5.recognize1.Book1Page5Recognize1Game;
import com.obmebex.ai.chinese.x.game.book1.page5.recognize2.Book1Page5Recognize2Game;
import com.obmebex.ai.chinese.x.game.book1.page5.teach.Book1Page5TeachGame;
import com.obmebex.ai.chinese.x.game.book1.page5.write.Book1Page5WriteGame;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeGameScene;

/**
 * 场景里的场景，场景舞台
 *
 */
public class Book1Page5SceneWorld extends BaseSceneWorld<Book1Page5SceneGame, Book1Page5SceneAsset> {
	/**
	 * Animation track for the scene spine's looping idle.
	 */
	public static int TRACK_SCENE_YANGYANG = 0;
	
    public Book1Page5SceneWorld(Book1Page5SceneAsset asset) {
    	super(asset);
    }

    /**
     * Sub-games run in this order, from opening through recognise, teach, recognise, write and
     * question to finishing.
     */
    private void initScenes() {
        setScenes(new JadeGameScene(SceneOpeningGame.getInstance()), 					
        	new JadeGameScene(Book1Page5Recognize1Game.getInstance()), 					
        	new JadeGameScene(Book1Page5TeachGame.getInstance()), 					
        	new JadeGameScene(Book1Page5Recognize2Game.getInstance()), 					
        	new JadeGameScene(Book1Page5WriteGame.getInstance()), 				
        	new JadeGameScene(Book1Page5QuestionGame.getInstance()),					
            new JadeGameScene(SceneFinishingGame.getInstance()));
    }
    
    /**
     * For letter i, a groove sprite is centred on position groove_(i+1) and a hidden word sprite
     * is placed on it; both follow the word board bone pos_1 vertically and point to each other
     * through ASSOCIATE.
     */
    @Override
    public void onBeforeInit() {
    	super.onBeforeInit();
    	
    	for(int i=0; i<sceneLetters.length; i++) {
    		SpriteEntity e = new SpriteEntity(sceneAsset.getTextureRegion("groove_" + sceneLetters[i]));
    		e.setCenter(getEntity("groove_" + (i + 1)).getCenterPosition());
    		e.putState(ViewState.VALUE, sceneLetters[i]);
    		e.addAttachment(new BoneAnchor(wordBoard.findBone("pos_1"), BoneAnchor.CENTER_Y));
            addEntity(e);
            spriteEntities.add(e);
            
            SpriteEntity wordEntity = new SpriteEntity(sceneAsset.getTextureRegion("word_" + sceneLetters[i]));
            wordEntity.setCenter(e.getCenterPosition());
            wordEntity.putState(ViewState.VALUE, sceneLetters[i]);
            // Word sprites start hidden.
            wordEntity.setVisible(false);
            wordEntity.addAttachment(new BoneAnchor(wordBoard.findBone("pos_1"), BoneAnchor.CENTER_Y));
            addEntity(wordEntity);
            sentenceEntities.add(wordEntity);
            
            e.putState(ViewState.ASSOCIATE, wordEntity);
            wordEntity.putState(ViewState.ASSOCIATE, e);
    	}
    	
    	// Runs after the sprites exist, so the scene spine is set up by super.onBeforeInit.
    	scene.playSpine(TRACK_SCENE_YANGYANG, "idle").loop();
    }
    
	@Override
	public void init() {
		super.init();

	}
	
	@Override
	public void markStarted() {
		super.markStarted();
		playEffect("bgm");
	}
	
    @Override
    public void markEntitiesReady() {
    	super.markEntitiesReady();
    	// The scene list is built only once the entities are ready.
    	initScenes();
    }
}
