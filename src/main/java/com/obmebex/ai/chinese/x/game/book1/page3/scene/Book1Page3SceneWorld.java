/*
 * Builds the page's main scene world. Before init it creates a groove sprite and a hidden word
 * sprite for each scene letter, links each pair and pins both to the word board, then loops the
 * idle animation. Once the entities are ready it registers the page's sub-games: opening, teach,
 * the two recognize games, write, question and finishing. Background music starts when the world
 * is marked started.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.scene;

import com.obmebex.ai.chinese.x.game.base.popup.finishing.SceneFinishingGame;
import com.obmebex.ai.chinese.x.game.base.popup.opening.SceneOpeningGame;
import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneWorld;
import com.obmebex.ai.chinese.x.game.book1.page3.question.Book1Page3QuestionGame;
import com.obmebex.ai.chinese.x.game.book1.page3.recognize1.Book1Page3Recognize1Game;
import com.obmebex.ai.chinese.x.game.book1.page3.recognize2.Book1Page3Recognize2Game;
import com.obmebex.ai.chinese.x.game.book1.page3.teach.Book1Page3TeachGame;
import com.obmebex.ai.chinese.x.game.book1.page3.write.Book1Page3WriteGame;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeGameScene;

public class Book1Page3SceneWorld extends BaseSceneWorld<Book1Page3SceneGame, Book1Page3SceneAsset> {

    /**
     * Spine track indices on the scene animation; the teach world plays teach_prepare, teach_right
     * and teach_wrong on the YANGYANG track and then returns it to a looping idle.
     */
    public static int TRACK_SCENE_YANGYANG = 0;
    public static int TRACK_SCENE_QUESTION = 1;

    public Book1Page3SceneWorld(Book1Page3SceneAsset asset) {
        super(asset);
    }

    private void initScenes() {
        setScenes(
                new JadeGameScene(SceneOpeningGame.getInstance()),
                new JadeGameScene(Book1Page3TeachGame.getInstance()),
                new JadeGameScene(Book1Page3Recognize1Game.getInstance()),
                new JadeGameScene(Book1Page3Recognize2Game.getInstance()),
                new JadeGameScene(Book1Page3WriteGame.getInstance()),
                new JadeGameScene(Book1Page3QuestionGame.getInstance()),
                new JadeGameScene(SceneFinishingGame.getInstance())
                );

    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        SpriteEntity groove;
        SpriteEntity word;
        // Letter i takes its textures from groove_<letter> and word_<letter> and its place from
        // groove_<i+1>, so index 0 sits at groove_1 (375c, 734.5c).
        for (int i = 0; i < sceneLetters.length; ++i) {
            groove = new SpriteEntity(sceneAsset.getTextureRegion("groove_" + sceneLetters[i]));
            groove.setPosition(getEntity("groove_" + (i + 1)).getPosition());
            groove.putState(ViewState.VALUE, sceneLetters[i]);
            // Both sprites are anchored to the word board's pos_1 bone, so they move with that
            // bone during the board's animations.
            groove.addAttachment(new BoneAnchor(wordBoard.getBone("pos_1"), BoneAnchor.CENTER_Y));// 锚点放在这儿
            addEntity(groove);
            spriteEntities.add(groove);

            word = new SpriteEntity(sceneAsset.getTextureRegion("word_" + sceneLetters[i]));
            word.setPosition(groove.getPosition());
            word.putState(ViewState.VALUE, sceneLetters[i]);
            // The word starts hidden; only its groove shows.
            word.setVisible(false);
            word.addAttachment(new BoneAnchor(wordBoard.getBone("pos_1"), BoneAnchor.CENTER_Y));// 锚点放在这儿
            addEntity(word);
            sentenceEntities.add(word);

            // Each groove and its word store each other under ASSOCIATE, so code holding either
            // sprite can reach its partner.
            groove.putState(ViewState.ASSOCIATE, word);
            word.putState(ViewState.ASSOCIATE, groove);
        }

        scene.playOnTrack(TRACK_SCENE_YANGYANG, "idle").loop();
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
        initScenes();// 生成剧本
    }
}
