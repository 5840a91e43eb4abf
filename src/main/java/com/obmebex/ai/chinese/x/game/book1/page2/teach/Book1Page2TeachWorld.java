/*
 * Runs the teach popup for page two as a chain of stages, each moving on by calling nextStage when
 * a spine animation finishes. It first waits for the word board's out animation, then plays the
 * teach track on the scene world's character, then shows this popup's own animation. It uses the
 * parent scene world's tracks and word board as well as its own entity.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.teach;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page2.scene.Book1Page2SceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.jade.JadeStage;

public class Book1Page2TeachWorld extends BasePopupWorld<Book1Page2TeachGame, Book1Page2TeachAsset, Book1Page2SceneWorld> {

    private SpineAnimationEntity sceneAnimation;

    public Book1Page2TeachWorld(Book1Page2TeachAsset asset) {
        super(asset);
    }

    /**
     * The array order is the run order, because each stage starts the next one from its own
     * completion callback.
     */
    private void initStages() {
        addStages(new JadeStage[]{
                new WordBoardAction(),
                new TakeClothesAction(),
                new AnimationAction()
        });
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        // Fetches the spine from the teach AssetInfo and hides it before init; AnimationAction
        // makes it visible.
        sceneAnimation = (SpineAnimationEntity) getEntity("scene");
        sceneAnimation.setVisible(false);
    }

    @Override
    public void init() {
        super.init();

    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        initStages();
    }

    private class TakeClothesAction extends JadeStage {
        @Override
        public void enter() {
            playEffect("take_clothes");
            // When the teach animation ends, idle is set looping again on the same track before
            // moving on, so the character never stops on a finished clip.
            sceneWorld.scene.playTrack(Book1Page2SceneWorld.TRACK_SCENE_YANGYANG, "teach").onComplete(() -> {
                sceneWorld.scene.playTrack(Book1Page2SceneWorld.TRACK_SCENE_YANGYANG, "idle").loop();
                nextStage();
            });
            // The voice starts right after the animation begins and runs alongside it; the stage
            // waits only for the animation.
            playVoice("v_1");
        }
    }

    private class WordBoardAction extends JadeStage {
        @Override
        public void enter() {
            playOnce(sceneWorld.sceneAsset.getSound("word_board"));
            // Only the end of the word board's out animation moves to the next stage; the sound
            // plays once and is not waited on.
            sceneWorld.wordBoard.getSpineByName("out").onComplete(() -> {
                nextStage();
            });
        }
    }

    private class AnimationAction extends JadeStage {
        @Override
        public void enter() {
            playEffect("animation");
            sceneAnimation.setVisible(true);
            // Advancing depends only on the effect animation finishing, not on the v_2 voice.
            sceneAnimation.getSpineByName("effect").onComplete(() -> {
                nextStage();
            });
            playVoice("v_2");
        }
    }

}
