/*
 * Builds the page-4 scene on BaseSceneWorld. Before init it places a groove sprite and a hidden
 * word sprite for each letter on the word board. Once entities are ready, it queues the lesson's
 * stages, which run in the order given to addStages. Its scene skeleton loops idle on track 0, and
 * the teach world also drives that track.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.scene;

import com.obmebex.ai.chinese.x.game.base.popup.finishing.SceneFinishingGame;
import com.obmebex.ai.chinese.x.game.base.popup.opening.SceneOpeningGame;
import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneWorld;
import com.obmebex.ai.chinese.x.game.book1.page4.recognize1.Book1Page4Recognize1Game;
import com.obmebex.ai.chinese.x.game.book1.page4.recognize2.Book1Page4Recognize2Game;
import com.obmebex.ai.chinese.x.game.book1.page4.recognize3.Book1Page4Recognize3Game;
import com.obmebex.ai.chinese.x.game.book1.page4.teach.Book1Page4TeachGame;
import com.obmebex.ai.chinese.x.game.book1.page4.write.Book1Page4WriteGame;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeGameScene;

public class Book1Page4SceneWorld extends BaseSceneWorld<Book1Page4SceneGame, Book1Page4SceneAsset> {

    /**
     * Animation track numbers on the scene skeleton. Track 0 carries the idle loop started in
     * onBeforeInit and the teach world's teach animation.
     */
    public static int TRACK_SCENE_RECOGNIZE3 = 1;
    public static int TRACK_SCENE_YANGYANG = 0;

    public Book1Page4SceneWorld(Book1Page4SceneAsset asset) {
        super(asset);
    }


    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        // one groove and one hidden word per character, both attached to the word board
        for(int index = 0;index < sceneLetters.length;index++){
            SpriteEntity groove = new SpriteEntity(sceneAsset.getTextureRegion("groove_" + sceneLetters[index]));
            // Slots come from index + 1, and AssetInfo defines only groove_1 to groove_4. For
            // example, the letter at index 1 is centred on groove_2 at (535c, 734.5c).
            groove.setCenter(getEntity("groove_" + (index + 1)).getCenterPosition());
            groove.putState(ViewState.VALUE, sceneLetters[index]);
            // Groove and word both attach to the same word-board bone pos_1 with CENTER_Y, so the
            // pair shares one anchor.
            groove.addAttachment(new BoneAnchor(wordBoard.findBone("pos_1"), BoneAnchor.CENTER_Y));
            addEntity(groove);
            spriteEntities.add(groove);

            SpriteEntity word = new SpriteEntity(sceneAsset.getTextureRegion("word_" + sceneLetters[index]));
            // The word is centred only after its groove is placed, so both start at the same
            // point.
            word.setCenter(groove.getCenterPosition());
            word.putState(ViewState.VALUE, sceneLetters[index]);
            // Words start hidden and go into sentenceEntities, a separate list from the grooves in
            // spriteEntities.
            word.setVisible(false);
            word.addAttachment(new BoneAnchor(wordBoard.findBone("pos_1"), BoneAnchor.CENTER_Y));
            addEntity(word);
            sentenceEntities.add(word);

            // The two sprites point to each other through ASSOCIATE, so code holding either one
            // can reach its partner.
            groove.putState(ViewState.ASSOCIATE, word);
            word.putState(ViewState.ASSOCIATE, groove);
        }

        // Idle loops on track 0 until another animation is played there, as the teach stage does
        // before restoring idle.
        scene.playAnimation(TRACK_SCENE_YANGYANG, "idle").setLoop(true);

    }

    @Override
    public void init() {
        super.init();

    }

    @Override
    public void markStarted() {
        super.markStarted();

        playMusic("bgm");
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();

        // Stages are queued only after the base class has finished its own entity-ready work.
        initScenes();
    }

    private void initScenes() {
        // Order sets the lesson flow: opening popup, teach, three recognize games, writing, then
        // the finishing popup.
        addStages(new JadeGameScene(SceneOpeningGame.getInstance()),
                new JadeGameScene(Book1Page4TeachGame.getInstance()),
                new JadeGameScene(Book1Page4Recognize1Game.getInstance()),
                new JadeGameScene(Book1Page4Recognize2Game.getInstance()),
                new JadeGameScene(Book1Page4Recognize3Game.getInstance()),
                new JadeGameScene(Book1Page4WriteGame.getInstance()),
                new JadeGameScene(SceneFinishingGame.getInstance())
        );

    }

}
