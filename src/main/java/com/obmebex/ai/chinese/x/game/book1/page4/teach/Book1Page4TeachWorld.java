/*
 * Runs the page-4 teach step as a popup over the scene world. Once entities are ready, it sets a
 * single stage that plays the scene's teach animation and schedules sound and voice cues against
 * it. The stage finishes when that animation completes, after first restoring the looping idle
 * animation on the same track.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.teach;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page4.scene.Book1Page4SceneWorld;
import com.obmebex.gdx.jade.JadeStage;

public class Book1Page4TeachWorld extends BasePopupWorld<Book1Page4TeachGame, Book1Page4TeachAsset,  Book1Page4SceneWorld> {


    public Book1Page4TeachWorld(Book1Page4TeachAsset asset) {
        super(asset);
    }


    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

    }

    @Override
    public void init() {
        super.init();

    }

    @Override
    public void markStarted() {
        super.markStarted();

    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();

        // The stage is set only after the base popup's entity-ready work.
        setupStages();
    }

    private void setupStages() {
        setStages(
                new TeachSequence()
        );
    }


    private class TeachSequence extends JadeStage {

        public TeachSequence() {}

        @Override
        public void enter() {
            // Completion of the teach animation, not of the voices, ends the stage. Idle is
            // restarted on track 0 before finish() so the scene returns to its loop.
            SpineAnimationEntity.onComplete(sceneWorld.scene.playAnimation(Book1Page4SceneWorld.TRACK_SCENE_YANGYANG, "teach"), ()->{
                sceneWorld.scene.playAnimation(Book1Page4SceneWorld.TRACK_SCENE_YANGYANG, "idle").setLoop(true);
                finish();
            });

            // sound cues timed to the teach animation
            runDelayed(()->{playSound("play");}, 1.0f);
            // come_up_7 fires four times, at 1.0, about 1.67, about 3.43 and 4.0 seconds; the
            // first fires together with play.
            runDelayed(()->{playSound("come_up_7");}, 1.0f);
            runDelayed(()->{playSound("come_up_7");}, 1.6666666f);
            runDelayed(()->{playSound("come_up_7");}, 3.4333334f);
            runDelayed(()->{playSound("come_up_7");}, 4.0f);

            // Each voice turns the scene's talk state on as it starts and off when it completes.
            // v_1 starts at about 0.27 s and v_2 at about 2.93 s after entering.
            runDelayed(()->{playVoice("v_1").onComplete(()->sceneWorld.stopTalk());sceneWorld.startTalk();},0.26666668f);
            runDelayed(()->{playVoice("v_2").onComplete(()->sceneWorld.stopTalk());sceneWorld.startTalk();},2.9333334f);


        }
    }
}
