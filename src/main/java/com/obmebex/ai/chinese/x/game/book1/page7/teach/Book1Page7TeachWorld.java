/*
 * Runs the teaching popup over the page-7 scene world as a chain of five stages, each calling
 * nextStage when its animation finishes. onBeforeInit prepares two hidden cards carrying right and
 * wrong values and images, and markEntitiesReady installs the stages. In order, the word board
 * leaves and the character plays its teach track. The cards then rise while a speaker replays the
 * prompt, and the child taps cards until the right one is chosen. Each voice starts the scene
 * world's talk state, and the voice's end stops it.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.teach;

import engine.framework.core.function.EntityVisitor;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page7.scene.Book1Page7SceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.comparator.DirectionComparator;
import com.obmebex.gdx.jade.JadeStage;

import app.function.ActionCallback;
import app.function.EntityOperation;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.Tween;

public class Book1Page7TeachWorld
        extends BasePopupWorld<Book1Page7TeachGame, Book1Page7TeachAsset, Book1Page7SceneWorld> {

    /**
     * Holds card_1 and card_2, sorted left to right after their values are set.
     */
    private EntityList<SpineAnimationEntity> cards;
    /**
     * Shown next to the right card once it is chosen. AnswerAction watches its tween to know when
     * the pop-in is over.
     */
    private SpineAnimationEntity checkMark;

    public Book1Page7TeachWorld(Book1Page7TeachAsset asset) {
        super(asset);
    }

    // stages of the teaching popup, run in this order
    private void setupStages() {
        addStages(new BoardOutAction(),
                new TeachAction(),
                new SpeakAction(),
                new AnswerAction(),
                new CelebrateAction());
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        // Values pair with array position, so card_1 gets right and card_2 gets wrong, both as
        // VALUE and as the att_1 image.
        String[] values = {"right", "wrong"};
        cards = new EntityList<>(new SpineAnimationEntity[]{(SpineAnimationEntity) getEntity("card_1"), (SpineAnimationEntity) getEntity("card_2")});
        cards.visit((EntityVisitor.IndexedAction<SpineAnimationEntity>) (entity, index) -> {
            entity.setVisible(false);
            entity.putState(ViewState.VALUE, values[index]);
            // FLAG false means not yet flipped. onWrong sets it to true, and onRight reads it to
            // choose which other cards still need a flip.
            entity.putState(ViewState.FLAG, false);
            entity.setAttachmentTexture("att_1", asset.getTextureRegion(values[index]), true);
        });
        bringToFront(cards.toArray(new SpineAnimationEntity[0]));
        // Sorting after the values are set keeps each value with its card. At x 348 and 879 the
        // order stays card_1, card_2, so cards.last() is card_2.
        cards.sortWith(DirectionComparator.LEFT_TO_RIGHT);

        checkMark = (SpineAnimationEntity) getEntity("check_mark");
        checkMark.setVisible(false);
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
        setupStages();
    }

    private class BoardOutAction extends JadeStage {
        @Override
        public void enter() {
            // Lifts the scene's word board to the front, and the stage only moves on once the
            // board's out animation completes.
            bringToFront(sceneWorld.getEntity("word_board"));

            sceneWorld.wordBoard.getSpineByName("out").onComplete(() -> {
                nextStage();
            });
        }
    }

    private class TeachAction extends JadeStage {
        @Override
        public void enter() {
            // The stage advances on the end of the teach track, not the voice. It first puts track
            // 0 back to a looping idle, then defers nextStage with runLater.
            playVoice("v_1").onComplete(() -> sceneWorld.stopTalk());
            sceneWorld.startTalk();

            sceneWorld.scene.playTrack(Book1Page7SceneWorld.TRACK_SCENE_YANGYANG, "teach").onComplete(() -> {
                sceneWorld.scene.playTrack(Book1Page7SceneWorld.TRACK_SCENE_YANGYANG, "idle").loop();

                runLater(() -> nextStage());
            });
        }
    }

    private class SpeakAction extends JadeStage {
        @Override
        public void enter() {

            playVoice("v_2").onComplete(() -> sceneWorld.stopTalk());
            sceneWorld.startTalk();

            // After 1.5 s the paper sound plays and the cards are shown and play in, with
            // 0.133333334 passed to execute as the step between cards.
            runDelayed(() -> {
                playSound("paper_6");
                cards.execute((entity) -> {
                    entity.setVisible(true);
                    entity.getSpineByName("in").onComplete(() -> {
                        // Every card registers a callback, but only the last one advances, so
                        // nextStage runs once.
                        if (entity == cards.last()) {
                            nextStage();
                        }
                    });
                }, 0.133333334f);
            }, 1.5f);

            // The speaker fades in and gets a rotate effect at 0.9, a touch sound and a handler
            // that replays v_2. These listeners stay until onRight clears them.
            speakerAnimation.fadeTo(1f, 0.5f);
            speakerAnimation.addTouchListener(new RotateHandler(0.9f));
            speakerAnimation.addTouchListener(new SoundHandler(asset.getSound("touch_down_16")));
            speakerAnimation.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onDown(SpineAnimationEntity entity, float x, float y) {
                    playVoice("v_2").onComplete(() -> {
                        sceneWorld.stopTalk();
                        // Returns the speaker to a looping idle once the replayed voice ends.
                        speakerAnimation.playAnimation("idle", true);
                    });
                    sceneWorld.startTalk();

                    speakerAnimation.playAnimation("speaker", true);
                }
            });
        }
    }

    class AnswerAction extends JadeStage {
        private AnswerAction() {}

        /**
         * True once no tween in the manager targets checkMark. onRight passes this stage to
         * TeachWorldCondition before letting the chosen card leave.
         */
        public boolean isCheckMarkTweenDone() {
            return !getTweenManager().containsTarget(checkMark);
        }

        /**
         * Wrong pick: plays the retry voice and flip sound, flips the card and sets FLAG. The card
         * stays disabled from onDown, so it cannot be picked again.
         */
        private void onWrong(SpineAnimationEntity entity) {
            playVoice("v_2_wrong").onComplete(() -> sceneWorld.stopTalk());
            sceneWorld.startTalk();

            playSound("paper_5");

            entity.getSpineByName("flip");
            entity.putState(ViewState.FLAG, true);
        }

        private void onRight(SpineAnimationEntity entity) {
            playVoice("v_2_right").onComplete(() -> sceneWorld.stopTalk());
            sceneWorld.startTalk();

            playSound("right_answer_3");

            // The mark is placed 120, 100 from the card's position and scaled in with an elastic
            // ease. When the tween completes, the mark is bound to the card's bone4 with the same
            // offset.
            checkMark.setAlpha(0);
            checkMark.setVisible(true);
            checkMark.setPosition(entity.getPosition().add(120, 100));
            Tween.to(checkMark, EntityAccessor.SCALE, 0.5f).target(1).ease(aurelienribon.tweenengine.equations.Elastic.OUT)
                    .setCallback((type, source) -> checkMark.addAttachment(entity.findBone("bone4"), (bone, target) -> target.setCenter(bone.getX() + 120, bone.getY() + 100)))
                    .start(getTweenManager());

            // The chosen card plays out only once the condition holds, and the stage ends when
            // that out animation completes.
            runWhen(new TeachWorldCondition(this), () -> {
                runLater(() -> {
                    entity.getSpineByName("out").onComplete(() -> nextStage());
                });
            });

            // target0 holds the other cards not yet flipped, and target1 holds all other cards. If
            // the wrong card was already flipped, target0 is empty and it drops after 0.4 s. If
            // right is picked first, the wrong card flips, then drops once its flip completes.
            EntityList<SpineAnimationEntity> target0 = cards.filter(
                    card -> card != entity && !((Boolean) card.getViewState(ViewState.FLAG)));
            EntityList<SpineAnimationEntity> target1 = cards.filter(card -> card != entity);
            if (target0.size() == 0) {
                runDelayed(() -> {
                    playSound("paper_3");
                    target1.execute((EntityVisitor.Simple<SpineAnimationEntity>) (e) -> e.getSpineByName("out"), 0.1f);
                }, 0.4f);
            } else {
                playSound("paper_5");
                target0.execute((EntityVisitor.Simple<SpineAnimationEntity>) (e) -> e.getSpineByName("flip").onComplete(() -> {
                    if (e == target0.last()) {
                        playSound("paper_3");
                        target1.execute((EntityVisitor.Simple<SpineAnimationEntity>) (e1) -> e1.getSpineByName("out"), 0.1f);
                    }
                }), 0.1f);
            }

            // Input ends here: the speaker loses its listeners and fades out, and every card is
            // disabled.
            speakerAnimation.clearTouchListeners();
            cards.each((ActionCallback.Visitor<SpineAnimationEntity>) card -> card.setEnabled(false));

            speakerAnimation.fadeTo(0, 0.5f);
        }

        @Override
        public void enter() {
            // Earlier listeners are cleared first. Each card then gets a rotate effect at 1.1 and
            // one handler instance shared by all cards.
            cards.each((ActionCallback.Visitor<SpineAnimationEntity>) Entity::clearTouchListeners);
            cards.each((EntityOperation<SpineAnimationEntity, RotateHandler>) Entity::addTouchListener, new RotateHandler(1.1f));

            cards.each((EntityOperation<SpineAnimationEntity, BaseTouchHandler<SpineAnimationEntity>>) Entity::addTouchListener,
                    new BaseTouchHandler<SpineAnimationEntity>() {
                        @Override
                        public void onUp(SpineAnimationEntity entity, float x, float y) {
                            // Branches on the VALUE string set in onBeforeInit: right goes to
                            // onRight, and anything else goes to onWrong.
                            if (((String) entity.getViewState(ViewState.VALUE)).equals("right")) {
                                onRight(entity);
                            } else {
                                onWrong(entity);
                            }
                        }

                        @Override
                        public void onDown(SpineAnimationEntity entity, float x, float y) {
                            // Each press disables its card, so a card that was already tapped
                            // takes no further press.
                            entity.setEnabled(false);
                            playSound("touch_down_1");
                        }
                    });
        }
    }

    private class CelebrateAction extends JadeStage {
        @Override
        public void enter() {

            playSound("celebrate_1");
            // After teach_finish ends, track 0 returns to a looping idle and the popup moves on
            // one second later.
            sceneWorld.scene.playTrack(Book1Page7SceneWorld.TRACK_SCENE_YANGYANG, "teach_finish").onComplete(() -> {

                sceneWorld.scene.playTrack(Book1Page7SceneWorld.TRACK_SCENE_YANGYANG, "idle").loop();
                runDelayed(() -> nextStage(), 1f);
            });


        }
    }
}
