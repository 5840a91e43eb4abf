/*
 * Runs the question popup as three stages in order: the child taps items in the scene until three
 * different answers are chosen, the chosen circles fade out, then the scene's word board plays in.
 * TouchStep holds the touch logic. A tap that hits none of the bb1 to bb4 bounding boxes, or hits
 * an answer already chosen, plays wrong feedback. A new hit plays a voice and effect, highlights
 * its circle and is added to selectedAnswers. ThreeAnswersCondition reads that list's size to end
 * the stage, and each stage advances by calling nextStep. The scene world supplies the character
 * tracks, the talk start and stop, and the word board.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.question;

import app.function.EntityOperation;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page5.scene.Book1Page5SceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.widget.Layer;

import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import app.tween.accessors.EntityAccessor;

import java.util.ArrayList;
import java.util.List;

public class Book1Page5QuestionWorld extends BasePopupWorld<Book1Page5QuestionGame, Book1Page5QuestionAsset, Book1Page5SceneWorld> {

    /**
     * Order matters: findTouchedAnswer checks ids in this order and returns the first box hit, so
     * where boxes overlap the lower id wins.
     */
    private static String[] answerIds = {"1", "2", "3", "4"};
    /**
     * Ids chosen so far; created in onBeforeInit, grown only by selectAnswer and read by
     * hasFoundThree and the duplicate check in onDown.
     */
    private List<String> selectedAnswers;

    public Book1Page5QuestionWorld(Book1Page5QuestionAsset asset) {
        super(asset);
    }

    @Override
        public void onBeforeInit() {
            super.onBeforeInit();

        // Hide the circle_ entities numbered 1 to 4 until their answers are chosen; selectAnswer
        // fades each one back in.
        findEntities("circle_", 1, 4).each(Entity::setVisible, false);

        selectedAnswers = new ArrayList<>();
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
        // Stages are added only after the entities are ready, because each stage looks up entities
        // when it enters.
        setupStages();
    }


    /**
     * 依次执行答题、圆圈淡出和展示词板三个步骤
     */
    private void setupStages() {
        addStages(new JadeStage[] {new TouchStep(),
                new FadeCirclesStep(),
                new ShowBoardStep()});
    }


    /**
     * Fades all four circles to alpha 0 over 0.3s and starts the next stage after 0.5s.
     */
    private class FadeCirclesStep extends JadeStage {

        @Override
        public void enter() {
            findEntities("circle_", 1, 4).forEach(circle -> {
                Tween.to(circle, EntityAccessor.ALPHA, 0.3f)
                        .target(0)
                        .start(getTweenManager());
            });
            // The 0.5s delay is longer than the 0.3s fade, so the circles are fully transparent
            // before the word board stage begins.
            runDelayed(() -> nextStep(), 0.5f);
        }
    }

    /**
     * Hides the scene's sentence and sprite entities, adds the word board to this world and plays
     * its "in" animation; the stage ends when that animation completes.
     */
    private class ShowBoardStep extends JadeStage {

        @Override
        public void enter() {
            // The cast gives the method reference a target type for each.
            sceneWorld.sentenceEntities.each((EntityOperation<SpriteEntity, Boolean>) Entity::setVisible, false);
            sceneWorld.spriteEntities.each((EntityOperation<SpriteEntity, Boolean>) Entity::setVisible, false);
            addEntity(sceneWorld.getEntity("word_board"));
            sceneWorld.wordBoard.setVisible(true);
            SpineAnimationEntity.onComplete(sceneWorld.wordBoard.playAnimation("in"), ()->{
                nextStep();
            });
        }
    }


    /**
     * Package-visible because ThreeAnswersCondition keeps a reference to it and calls
     * hasFoundThree.
     */
    class TouchStep extends JadeStage {

        /**
         * Input stays off while the character's wrong animation plays and comes back on when it
         * completes, and then the idle loop resumes; the voice plays alongside and does not gate
         * input.
         */
        private void showWrongFeedback() {
            disableInput();
            playVoice("v_wrong");
            sceneWorld.scene.playOnTrack(Book1Page5SceneWorld.TRACK_SCENE_YANGYANG, "question_yy_wrong").onComplete(()->{
                enableInput();
                sceneWorld.scene.playOnTrack(Book1Page5SceneWorld.TRACK_SCENE_YANGYANG, "question_yy_idle").loop();
            });
        }

        @Override
        public void enter() {
            // The talking animation starts now and stops when the prompt voice ends.
            playVoice("v_1").onComplete(()->{
                sceneWorld.stopTalk();
            });
            sceneWorld.startTalk();
            sceneWorld.scene.playOnTrack(Book1Page5SceneWorld.TRACK_SCENE_YANGYANG, "question_yy_idle").loop();
            getContent().addTouchListener(new BaseTouchHandler<Layer>() {
                @Override
                public void onDown(Layer entity, float x, float y) {
                    // Taps on the speaker are left to its own handlers, so they count neither as
                    // wrong nor as an answer.
                    if (speakerAnimation.containsPoint(x, y)) {
                        return;
                    }
                    // Example: a tap inside bb2 gives "2"; if "2" is already in selectedAnswers,
                    // the tap is treated as wrong.
                    String answer = findTouchedAnswer(x, y);
                    if (answer == null) {
                        showWrongFeedback();
                        return;
                    }
                    if (selectedAnswers.contains(answer)) {
                        showWrongFeedback();
                        return;
                    }
                    selectAnswer(answer);
                }
            });

            // Once three answers exist, content taps stop, the finish voice is queued and the
            // speaker fades out; the stage ends when the finish voice completes.
            runWhen(new ThreeAnswersCondition(this), () -> {
                getContent().clearTouchListeners();
                runLater(() -> {
                    playVoice("v_finish").onComplete(()->{
                        sceneWorld.stopTalk();
                        nextStep();
                    });
                    sceneWorld.startTalk();
                });
                // Speaker handlers are removed before the fade so the speaker cannot replay the
                // prompt during the finish.
                speakerAnimation.clearTouchListeners();
                speakerAnimation.fadeTo(0, 0.5f);

            });
                // Runs on enter, before any answer: the speaker fades in, and a tap rotates it,
                // plays a click sound, and replays the v_1 prompt with the speaker animation until
                // the voice ends, then returns to idle.
                speakerAnimation.fadeTo(1, 0.5f);
                speakerAnimation.addTouchListener(new RotateHandler(0.9f));
                speakerAnimation.addTouchListener(new SoundHandler(asset.getSound("touch_down_16")));
                speakerAnimation.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {
                    @Override
                    public void onDown(SpineAnimationEntity entity, float x, float y) {
                        playVoice("v_1").onComplete(()->{
                            sceneWorld.stopTalk();
                            speakerAnimation.playAnimation("idle", true);
                        });
                        sceneWorld.startTalk();
                        speakerAnimation.playAnimation("speaker", true);
                    }
                });
        }

        /**
         * True only when the size is exactly three; onDown keeps duplicates out of the list.
         */
        public boolean hasFoundThree() {
            return selectedAnswers.size() == 3;
        }

        /**
         * Returns the first id whose scene bounding box "bb"+id contains the point, or null if
         * none does.
         */
        private String findTouchedAnswer(float x, float y) {
                for (String id : answerIds) {
                    if (sceneWorld.scene.hitBoundingBox("bb"+id, x, y)) {
                        return id;
                    }
                }
            return null;
        }

        /**
         * Each id plays its own voice and effect, and ids 3 and 4 share v_shoe; an id outside 1 to
         * 4 plays no sound but is still recorded below.
         */
        private void selectAnswer(String id) {
            switch (id){
                case "1":{
                    playVoice("v_vase").onComplete(()->{
                        sceneWorld.stopTalk();
                    });
                    sceneWorld.startTalk();
                    playEffect("right_answer_1");
                    break;
                }
                case "2":{
                    playVoice("v_sea").onComplete(()->{
                        sceneWorld.stopTalk();
                    });
                    sceneWorld.startTalk();
                    playEffect("right_answer_2");
                    break;
                }
                case "3":{
                    playVoice("v_shoe").onComplete(()->{
                        sceneWorld.stopTalk();
                    });
                    sceneWorld.startTalk();
                    playEffect("right_answer_3");
                    break;
                }
                case "4":{
                    playVoice("v_shoe").onComplete(()->{
                        sceneWorld.stopTalk();
                    });
                    sceneWorld.startTalk();
                    playEffect("right_answer_4");
                    break;
                }
            }


            // Added before the animations start, so the three-answer condition sees it at once.
            selectedAnswers.add(id);
            // 高光显示
            String circleName = "circle_" + id;
            SpriteEntity circle = (SpriteEntity) getEntity(circleName);
            circle.setVisible(true);
            // Starts at alpha 0 so the 0.5s fade-in shows, while the scale pulses from 1 to 1.1
            // and back, taking 0.25s for each half.
            circle.setAlpha(0);
            Tween.to(circle, EntityAccessor.ALPHA, 0.5f).target(1).start(getTweenManager());
            Timeline sq = Timeline.createSequence();
            sq.push(Tween.to(circle, EntityAccessor.SCALE, 0.25f).target(1.1f));
            sq.push(Tween.to(circle, EntityAccessor.SCALE, 0.25f).target(1f));
            sq.start(getTweenManager());

            // Taps are ignored until the character's right-answer animation completes, and then
            // the idle loop resumes.
            disableInput();
            // Example: id "2" plays the scene animation question_right2.
            sceneWorld.scene.playAnimation("question_right"+id);
            sceneWorld.scene.playOnTrack(Book1Page5SceneWorld.TRACK_SCENE_YANGYANG, "question_yy_right").onComplete(()->{
                enableInput();
                sceneWorld.scene.playOnTrack(Book1Page5SceneWorld.TRACK_SCENE_YANGYANG, "question_yy_idle").loop();
            });
        }

    }
}
