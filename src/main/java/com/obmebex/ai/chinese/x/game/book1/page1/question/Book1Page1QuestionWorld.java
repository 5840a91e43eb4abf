/*
 * Runs the page's question as a popup over the scene world. The steps are a spoken prompt, three
 * shuffled options that slide in, a tap stage that judges the chosen option, the options sliding
 * out, and the scene's word board playing in. onBeforeInit collects the options and the spotlight,
 * and markEntitiesReady registers the stages. Each stage's enter passes control on through
 * nextStage once a condition is met, a delay ends, a voice finishes or an animation completes.
 * AnswerAction does this only after a right answer. Every stage and every AnswerTouchListener
 * reads the options list and rightOption.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.question;

import engine.framework.core.function.EntityVisitor;
import aurelienribon.tweenengine.TweenCallback;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page1.scene.Book1Page1SceneWorld;
import com.obmebex.ai.chinese.x.game.book1.page7.scene.Book1Page7SceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeStage;

import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import app.function.ActionCallback;
import app.tween.accessors.EntityAccessor;

public class Book1Page1QuestionWorld extends BasePopupWorld<Book1Page1QuestionGame, Book1Page1QuestionAsset, Book1Page1SceneWorld> {

    /**
     * Holds the two wrong options and the right one, in shuffled order. A stage's timing delays
     * are indexed by position in this list.
     */
    private EntityList<SpriteEntity> options;
    private SpineAnimationEntity spotlight;
    /**
     * Package-visible so that AnswerTouchListener can compare a tapped sprite against it.
     */
    SpriteEntity rightOption;

    public Book1Page1QuestionWorld(Book1Page1QuestionAsset asset) {
        super(asset);
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        rightOption = (SpriteEntity) getEntity("right_1");

        // The right option is added after the wrong ones, so the shuffle below is what decides
        // which delay slot it gets.
        options = findEntities("wrong_", 1, 2);

        options.add(rightOption);

        // Hidden here so that no option shows until its delayed slide-in calls show.
        options.each((ActionCallback.Visitor<SpriteEntity>) Entity::hide);

        options.shuffle();

        spotlight = (SpineAnimationEntity) getEntity("spotlight");
        // The spotlight gets the largest z order and starts hidden. It is shown only after a right
        // answer.
        spotlight.setZOrder(Integer.MAX_VALUE);
        spotlight.setVisible(false);
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();

        setupStages();
    }

    private void setupStages() {
        // Every stage passes control on through nextStage. Its position in this list is the order
        // in which the stages are registered.
        addStages(
                new PromptAction(),
                new AnswerAction(),
                new ShowOptionsAction(),
                new EnterBoardAction()
        );
    }

    class PromptAction extends JadeStage {
        private PromptAction() {}

        @Override
        public void enter() {
            final PromptAction self = this;

            // startTalk runs right after this call, while the voice is still playing. The callback
            // runs only when v_1 ends.
            playVoice("v_1").onComplete(() -> {
                sceneWorld.stopTalk();
                playEffect("transition_in");

                // 选项按各自的延迟依次出现
                options.visit((EntityVisitor.IndexedAction<SpriteEntity>) (entity, index) -> {
                    runDelayed(() -> {
                        entity.show();

                        entity.slideIn(getSlideOffset(), 0.5f);
                    }, new float[] { 0.1f, 0f, 0.2f } [index]);
                });

                // Moves on to AnswerAction once PromptCompleteCondition reports that
                // allOptionsDone is true.
                runWhen(new PromptCompleteCondition(self), Book1Page1QuestionWorld.this::nextStage);

                speakerAnimation.fadeTo(1f, 0.5f);

                // After the prompt ends, the speaker can be tapped to rotate, play a touch sound
                // and replay v_1 through PromptEndListener.
                speakerAnimation.addTouchHandler(new RotateHandler(0.9f));
                speakerAnimation.addTouchHandler(new SoundHandler(asset.getSound("touch_down_16")));
                speakerAnimation.addTouchHandler(new PromptEndListener(self));
            });

            sceneWorld.startTalk();
        }

        /**
         * True only when EntityOperation.INSTANCE holds for every option. PromptCompleteCondition
         * polls this.
         */
        public boolean allOptionsDone() {
            return options.all(EntityOperation.INSTANCE);
        }

        Book1Page1QuestionWorld getQuestionWorld() {
            return Book1Page1QuestionWorld.this;
        }
    }

    class AnswerAction extends JadeStage {
        private AnswerAction() {}

        @Override
        public void enter() {
            options.visit((EntityVisitor.Action<SpriteEntity>) (entity)-> {
                // Old handlers are cleared so that each option carries exactly one
                // AnswerTouchListener, and all of them share this stage.
                entity.clearTouchHandlers();

                entity.addTouchHandler(new AnswerTouchListener(this));
            });
        }

        final void onRightAnswer(SpriteEntity optionChoosed) {
            // Input stays disabled from here on. This path has no enableInput, so no option can be
            // tapped again.
            Book1Page1QuestionWorld.this.disableInput();
            Book1Page1QuestionWorld.this.playEffect("touch_down_right_answer");

            // The values and durations are paired: the option grows to 1.2 over 0.35s and settles
            // back to 1.0 over 0.65s.
            optionChoosed.animate(EntityAccessor.SCALE, new float[] {1.2f, 1.0f}, new float[] {0.35f, 0.65f});

            SpineAnimationEntity checkMark = new SpineAnimationEntity(asset.getSpine("check_mark"));
            checkMark.setScale(0.5f);

            // The mark is aligned while it has its resting 0.5 scale. It is then set to 0 so the
            // tween grows it through 0.6 back to 0.5.
            checkMark.setPositionAligned(optionChoosed.getAnchorPosition(5, 80), 5, 80);
            addEntity(checkMark);
            checkMark.setScale(0);
            checkMark.animate(EntityAccessor.SCALE, new float[] {0.6f, 0.5f}, new float[] {0.35f, 0.65f});

            // Starts 0.5s after the tap. The spotlight appears at spot_pos, loops idle, and plays
            // disappear 3s later, which is 3.5s after the tap.
            runDelayed(() -> {
                Book1Page1QuestionWorld.this.playEffect("spread");

                spotlight.setVisible(true);
                // Moves the spotlight's control bone to the position taken from the spot_pos asset
                // entry.
                spotlight.findBone("control").setPosition(getEntity("spot_pos").getX(), getEntity("spot_pos").getY());
                spotlight.playSpine("appear").onComplete(() -> spotlight.playSpine("idle").loop());

                runDelayed(() -> {
                    spotlight.playSpine("disappear");
                }, 3f);

                sceneWorld.scene.playAnimation("question_right");
            }, 0.5f);

            Book1Page1QuestionWorld.this.playVoice("v_right").onComplete(() -> {
                sceneWorld.stopTalk();
                // From here on the option is re-aligned to the mark's anchor, so it follows the
                // mark.
                checkMark.addAttachment(optionChoosed, (mark, option) -> {
                    option.setPositionAligned(mark.getAnchorPosition(5, 80), 5, 80);
                });

                // Moves on to ShowOptionsAction only after the right-answer voice has finished.
                Book1Page1QuestionWorld.this.nextStage();
            });
            sceneWorld.startTalk();
            // Removes the prompt-replay handler so that v_1 cannot be replayed over the answer
            // sequence.
            speakerAnimation.clearTouchHandlers();
            speakerAnimation.fadeTo(0f, 0.5f);
        }

        final void onWrongAnswer(SpriteEntity optionChoosed) {
            Book1Page1QuestionWorld.this.disableInput();
            Book1Page1QuestionWorld.this.playEffect("touch_down_wrong_answer");

            optionChoosed.animate(EntityAccessor.SCALE, new float[] {1.2f, 1.0f}, new float[] {0.35f, 0.65f});

            // The rotation wobble lasts 0.15+0.3+0.3+0.15 = 0.9s. Input comes back only when this
            // tween completes, so a second tap is blocked for 0.9s.
            optionChoosed.animate(EntityAccessor.ROTATION, new float[] {-5f, 2.5f, -1f, 0f}, new float[] {0.15f, 0.3f, 0.3f, 0.15f}).setCallback((type, source) -> Book1Page1QuestionWorld.this.enableInput()).setCallbackTriggers(TweenCallback.COMPLETE);
            // The shake effect and the scene's question_wrong animation start 0.5s after the tap.
            // The player stays in this stage to try again.
            runDelayed(()-> {
                Book1Page1QuestionWorld.this.playEffect("shake");
                sceneWorld.scene.playOnTrack(Book1Page7SceneWorld.TRACK_SCENE_QUESTION,"question_wrong");
            }, 0.5f);
            Book1Page1QuestionWorld.this.playVoice("v_wrong").onComplete(() -> {
                sceneWorld.stopTalk();
            });
            sceneWorld.startTalk();
        }

        Book1Page1QuestionWorld getQuestionWorld() {
            return Book1Page1QuestionWorld.this;
        }
    }

    private class ShowOptionsAction extends JadeStage {
        @Override
        public void enter() {
            options.visit((EntityVisitor.IndexedAction<SpriteEntity>) (item, index) -> {
                // Uses the same per-index delays as the slide-in, so the options leave in the
                // order they arrived.
                runDelayed(() -> item.slideOut(getSlideOffset(), 0.5f), new float[] { 0.1f, 0f, 0.2f } [index]);
            });

            // The last slide-out starts at 0.2s and runs 0.5s, ending at 0.7s, so the 1s wait lets
            // all of them finish first.
            runDelayed(Book1Page1QuestionWorld.this::nextStage, 1);
        }
    }

    private class EnterBoardAction extends JadeStage {
        @Override
        public void enter() {
            // Hides every sentence and sprite entity in the scene world before the board is
            // brought into this world.
            sceneWorld.sentenceEntities.each((app.function.EntityOperation<SpriteEntity, Boolean>) Entity::setVisible, false);
            sceneWorld.spriteEntities.each((app.function.EntityOperation<SpriteEntity, Boolean>) Entity::setVisible, false);

            attachEntity(sceneWorld.getEntity("word_board"));
            sceneWorld.wordBoard.setVisible(true);

            // Moves to the next stage only after the board's in animation completes.
            sceneWorld.wordBoard.playSpine("in").onComplete(Book1Page1QuestionWorld.this::nextStage);
        }
    }
}
