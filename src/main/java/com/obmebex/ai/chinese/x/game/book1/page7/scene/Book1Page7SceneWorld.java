/*
 * Sets up the page-7 scene world. onBeforeInit builds a groove sprite and a hidden word sprite for
 * each scene letter, links each pair through ASSOCIATE and starts the looping idle tracks.
 * markStarted starts the background music. markEntitiesReady registers the sequence of popup games
 * that run over this world, from the opening popup to the finishing popup.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.scene;

import com.obmebex.ai.chinese.x.game.base.popup.finishing.SceneFinishingGame;
import com.obmebex.ai.chinese.x.game.base.popup.opening.SceneOpeningGame;
import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneWorld;
import com.obmebex.ai.chinese.x.game.book1.page7.question.Book1Page7QuestionGame;
import com.obmebex.ai.chinese.x.game.book1.page7.recognize1.Book1Page7Recognize1Game;
import com.obmebex.ai.chinese.x.game.book1.page7.recognize2.Book1Page7Recognize2Game;
import com.obmebex.ai.chinese.x.game.book1.page7.recognize3.Book1Page7Recognize3Game;
import com.obmebex.ai.chinese.x.game.book1.page7.teach.Book1Page7TeachGame;
import com.obmebex.ai.chinese.x.game.book1.page7.write.Book1Page7WriteGame;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeGameScene;

public class Book1Page7SceneWorld extends BaseSceneWorld<Book1Page7SceneGame, Book1Page7SceneAsset> {

    /**
     * Track numbers passed to scene.playTrack by this world and by the teach popup.
     */
    public static int TRACK_SCENE_BAG = 3;
    public static int TRACK_SCENE_CAT = 1;
    public static int TRACK_SCENE_QUESTION = 2;
    /**
     * This field has no initializer, so it is track 0. The teach popup plays teach, teach_finish
     * and idle on it.
     */
    public static int TRACK_SCENE_YANGYANG;

    public Book1Page7SceneWorld(Book1Page7SceneAsset asset) {
        super(asset);
    }

    // registers the popup games of this page in the order they are played
    private void initScenes() {
        addScenes(new JadeGameScene(SceneOpeningGame.getInstance()),
                new JadeGameScene(Book1Page7TeachGame.getInstance()),
                new JadeGameScene(Book1Page7Recognize1Game.getInstance()),
                new JadeGameScene(Book1Page7Recognize2Game.getInstance()),
                new JadeGameScene(Book1Page7WriteGame.getInstance()),
                new JadeGameScene(Book1Page7QuestionGame.getInstance()),
                new JadeGameScene(Book1Page7Recognize3Game.getInstance()),
                new JadeGameScene(SceneFinishingGame.getInstance())

        );
    }

    @Override
    public void onBeforeInit() {
        // The loop below reads sceneLetters, wordBoard, sceneAsset, spriteEntities and
        // sentenceEntities, none of which are declared in this class.
        super.onBeforeInit();

        // one groove and one hidden word sprite per character, both anchored to the word board
        for (int i = 0; i < sceneLetters.length; i++) {
            SpriteEntity groove = new SpriteEntity(sceneAsset.getTextureRegion("groove_" + sceneLetters[i]));
            // Letters are 0-based, so the first letter's groove is centred on groove_1 at 405c,
            // 734.5c.
            groove.setCenter(getEntity("groove_" + (i + 1)).getCenterPosition());
            groove.putState(ViewState.VALUE, sceneLetters[i]);
            groove.addAttachment(new BoneAnchor(wordBoard.findBone("pos_1"), BoneAnchor.CENTER_Y));
            addEntity(groove);
            spriteEntities.add(groove);

            SpriteEntity word = new SpriteEntity(sceneAsset.getTextureRegion("word_" + sceneLetters[i]));
            // The groove is placed first, so its centre is already final when the word copies it
            // and the word sits exactly over its groove.
            word.setCenter(groove.getCenterPosition());
            word.putState(ViewState.VALUE, sceneLetters[i]);
            // Word sprites start hidden and go into sentenceEntities, apart from the grooves in
            // spriteEntities.
            word.setVisible(false);
            word.addAttachment(new BoneAnchor(wordBoard.findBone("pos_1"), BoneAnchor.CENTER_Y));
            addEntity(word);
            sentenceEntities.add(word);

            // Each groove and word point to each other, so either sprite can reach its partner.
            groove.putState(ViewState.ASSOCIATE, word);
            word.putState(ViewState.ASSOCIATE, groove);
        }


        // Both idle animations loop. The teach popup later replaces track 0 and then restores idle
        // there.
        scene.playTrack(TRACK_SCENE_YANGYANG, "idle").loop();
        scene.playTrack(TRACK_SCENE_CAT, "cat_idle").loop();
    }

    @Override
    public void init() {
        super.init();

    }

    @Override
    public void markStarted() {
        super.markStarted();
        // bgm is the music entry declared in this page's scene EffectInfo.
        playMusic("bgm");
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();

        initScenes();

    }

}
