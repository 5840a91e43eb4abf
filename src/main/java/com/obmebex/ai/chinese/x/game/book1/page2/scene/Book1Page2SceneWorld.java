/*
 * Builds page two's main scene world on top of the base scene world. Before init it adds a groove
 * sprite and a hidden word sprite for the first scene letter, both pinned to the word board's
 * pos_1 bone. Once entities are ready it registers the page's child scenes in play order and loops
 * the idle animations. markStarted starts the background music that the scene EffectInfo lists
 * under bgm.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.scene;

import com.obmebex.ai.chinese.x.game.base.popup.finishing.SceneFinishingGame;
import com.obmebex.ai.chinese.x.game.base.popup.opening.SceneOpeningGame;
import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneWorld;
import com.obmebex.ai.chinese.x.game.book1.page2.play.Book1Page2PlayGame;
import com.obmebex.ai.chinese.x.game.book1.page2.question.Book1Page2QuestionGame;
import com.obmebex.ai.chinese.x.game.book1.page2.recognize1.Book1Page2Recognize1Game;
import com.obmebex.ai.chinese.x.game.book1.page2.recognize2.Book1Page2Recognize2Game;
import com.obmebex.ai.chinese.x.game.book1.page2.recognize3.Book1Page2Recognize3Game;
import com.obmebex.ai.chinese.x.game.book1.page2.teach.Book1Page2TeachGame;
import com.obmebex.ai.chinese.x.game.book1.page2.write.Book1Page2WriteGame;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeGameScene;

public class Book1Page2SceneWorld extends BaseSceneWorld<Book1Page2SceneGame, Book1Page2SceneAsset> {

    /**
     * Track indices on the scene spine, so separate animations can run at once; the teach world
     * plays its teach animation on the YANGYANG track.
     */
    public static int TRACK_SCENE_YANGYANG = 0;
    public static int TRACK_SCENE_BABY = 1;
    public static int TRACK_SCENE_BALLOON = 2;

    /**
     * Listed in spriteEntities; its VALUE state holds the letter it shows.
     */
    public SpriteEntity grooveSprite;
    /**
     * Starts hidden and is listed in sentenceEntities rather than spriteEntities.
     */
    public SpriteEntity wordSprite;

    public Book1Page2SceneWorld(Book1Page2SceneAsset asset) {
        super(asset);
    }

    /**
     * The order of arguments is the order the scenes are added: opening, teach, play, three
     * recognize games, write, question, finishing.
     */
    private void initScenes() {
        addScenes(
                new JadeGameScene(SceneOpeningGame.getInstance()),
                new JadeGameScene(Book1Page2TeachGame.getInstance()),
                new JadeGameScene(Book1Page2PlayGame.getInstance()),
                new JadeGameScene(Book1Page2Recognize1Game.getInstance()),
                new JadeGameScene(Book1Page2Recognize2Game.getInstance()),
                new JadeGameScene(Book1Page2Recognize3Game.getInstance()),
                new JadeGameScene(Book1Page2WriteGame.getInstance()),
                new JadeGameScene(Book1Page2QuestionGame.getInstance()),
                new JadeGameScene(SceneFinishingGame.getInstance())
        );
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        // wordBoard and sceneLetters are inherited from the base world; only the first letter is
        // used, so the groove and word keys both end with it.
        grooveSprite = new SpriteEntity(sceneAsset.getTextureRegion("groove_" + sceneLetters[0]));
        grooveSprite.setPosition(getEntity("groove_1").getCenterPosition());
        // Pins the sprite to the word board's pos_1 bone with the CENTER_Y option, after setting
        // its starting position from groove_1.
        grooveSprite.addAttachment(new BoneAnchor(wordBoard.findBone("pos_1"), BoneAnchor.CENTER_Y));
        grooveSprite.putState(ViewState.VALUE, sceneLetters[0]);
        addEntity(grooveSprite);
        spriteEntities.add(grooveSprite);

        wordSprite = new SpriteEntity(sceneAsset.getTextureRegion("word_" + sceneLetters[0]));
        wordSprite.setPosition(getEntity("groove_1").getCenterPosition());
        wordSprite.addAttachment(new BoneAnchor(wordBoard.findBone("pos_1"), BoneAnchor.CENTER_Y));
        wordSprite.putState(ViewState.VALUE, sceneLetters[0]);
        // Stays hidden after being added, unlike the groove sprite.
        wordSprite.setVisible(false);
        addEntity(wordSprite);
        sentenceEntities.add(wordSprite);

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
        // The child scenes are added only after the base world has marked its entities ready.
        initScenes();
        // Both idle animations loop, on separate tracks, until a child world replaces them; the
        // teach stage puts idle back on track 0 after its teach animation.
        scene.playTrack(TRACK_SCENE_YANGYANG, "idle").loop();
        scene.playTrack(TRACK_SCENE_BABY, "baby_idle").loop();
    }



}
