/*
 * Runs a two-part quiz popup over the page scene. The player first taps the scene to find the
 * right object among three bounding boxes, then picks the card whose image matches it.
 * onBeforeInit binds each card to an option and hides the cards, spotlight and check mark.
 * markEntitiesReady registers five stages that run in order, and each stage calls nextStage when
 * its voice, animation or delay ends. The steps share sceneWorld with the page scene for the talk
 * animation, scene Spine tracks, sentence sprites and word board.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.question;

import app.function.ActionCallback;
import app.function.EntityOperation;
import engine.framework.core.function.EntityVisitor;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page6.scene.Book1Page6SceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.comparator.DirectionComparator;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.widget.Layer;

import aurelienribon.tweenengine.Tween;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import app.tween.accessors.EntityAccessor;

public class Book1Page6QuestionWorld extends
        BasePopupWorld<Book1Page6QuestionGame, Book1Page6QuestionAsset, Book1Page6SceneWorld> {
    /**
     * Order matters: card i of cardGroup gets options[i], so card_1 is "right", card_2 is
     * "wrong_1" and card_3 is "wrong_2". findTouchedOption also tests scene boxes in this order.
     * Any match that does not start with "wrong" is treated as the right answer.
     */
    private static String[] options = {"right", "wrong_1", "wrong_2"};
    private SpineAnimationEntity checkMarkEntity;
    private SpineAnimationEntity spotlightEntity;
    /**
     * Holds card_1 to card_3, and its indexes select from options, so it must not hold more
     * entries than options does.
     */
    private EntityList<SpineAnimationEntity> cardGroup;

    public Book1Page6QuestionWorld(Book1Page6QuestionAsset asset) {
        super(asset);
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        cardGroup = findEntities("card_", 1, 3);

        cardGroup.visit((EntityVisitor.IndexedAction<SpineAnimationEntity>) (entity, index) -> {
            String option = options[index];

            entity.putState(ViewState.VALUE, option);
            entity.putState(ViewState.FLAG, false);
            entity.setAttachmentTexture("att_1", asset.getTextureRegion(option), true);
            entity.setVisible(false);
        });

        spotlightEntity = (SpineAnimationEntity) getEntity("spotlight");
        spotlightEntity.setVisible(false);

        checkMarkEntity = (SpineAnimationEntity) getEntity("check_mark");
        checkMarkEntity.setVisible(false);
    }

    @Override
    public void markStarted() {
        super.markStarted();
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

        // Steps run in this order; each calls nextStage() to hand over to the following one.
        addStages(new TouchAnswerStep(), new ShowCardsStep(), new CheckAnswerStep(), new WaitThenFinishStep(),
                new EnterBoardStep());
    }

    /*******************************
     * 流程步骤
     *******************************/

    private class TouchAnswerStep extends JadeStage {

        /**
         * Plays v_1 and starts the scene talk animation right after, then stops it when the voice
         * completes. Content-layer taps stay live until a right answer clears them. The speaker
         * fades in, and tapping it rotates it, plays a sound and replays v_1.
         */
        @Override
        public void enter() {

            playVoice("v_1").onComplete(() -> sceneWorld.stopTalk());
            sceneWorld.startTalk();

            getContent().addTouchListener(new BaseTouchHandler<Layer>() {

                @Override
                public void onDown(Layer entity, float x, float y) {
                    String answer = findTouchedOption(x, y);
                    if (answer == null) {
                        // A tap outside every box still gets the wrong-answer voice, but no object
                        // sound or scene animation.
                        showWrongAnswer(null);
                    } else if (answer.startsWith("wrong")) {
                        showWrongAnswer(answer);
                    }else {
                        showRightAnswer(answer);
                    }
                }
            });

            speakerAnimation.fadeTo(1, 0.5f);
            speakerAnimation.addTouchListener(new RotateHandler(0.9f));
            speakerAnimation.addTouchListener(new SoundHandler(asset.getSound("touch_down_16")));
            speakerAnimation.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onDown(SpineAnimationEntity entity, float x, float y) {
                    playVoice("v_1").onComplete(() -> {
                        sceneWorld.stopTalk();
                        speakerAnimation.playAnimation("idle", true);
                    });
                    sceneWorld.startTalk();
                    speakerAnimation.playAnimation("speaker", true);
                }
            });
        }

        /**
         * Content handlers are cleared first so later taps cannot trigger answers again. The scene
         * track switches to "question_right". The spotlight's control bone is moved to
         * spot_position before appear, idle and disappear play, and the stage advances only when
         * that sequence ends. Speaker handlers are cleared so ShowCardsStep can attach fresh ones.
         */
        private void showRightAnswer(String answer) {
            getContent().clearTouchHandlers();
            playSound("bubble_3");
            playVoice("v_1_right").onComplete(() -> sceneWorld.stopTalk());
            sceneWorld.startTalk();
            sceneWorld.scene.setAnimation(Book1Page6SceneWorld.TRACK_SCENE_QUESTION, "question_" + answer);
            playSound("light");
            spotlightEntity.setVisible(true);
            spotlightEntity.setBoneWorldPosition("control", getEntity("spot_position").getPosition());
            spotlightEntity.playSequence(new String[]{"appear", "idle", "disappear"}).onComplete(() -> nextStage());
            speakerAnimation.clearTouchHandlers();
        }

        /**
         * Returns the first option whose scene box "bb_question_" + option contains the point, so
         * overlapping boxes resolve in options order. Returns null when no box is hit.
         */
        private String findTouchedOption(float x, float y) {
            for (String option : options) {
                if (sceneWorld.scene.hitBoundingBox("bb_question_" + option, x, y)) {
                    return option;
                }
            }
            return null;
        }

        /**
         * "wrong_1" plays touch_down_4 and "wrong_2" plays swing, then the matching "question_"
         * Spine plays in the scene. The touch handler stays attached, so the player can try again.
         */
        private void showWrongAnswer(String answer) {
            playVoice("v_1_wrong").onComplete(() -> sceneWorld.stopTalk());
            sceneWorld.startTalk();

            if (answer != null) {
                if (answer.equals("wrong_1")) {
                    playSound("touch_down_4");
                } else if (answer.equals("wrong_2")) {
                    playSound("swing");
                }
                sceneWorld.scene.playSpine("question_" + answer);
            }
        }
    }

    private class ShowCardsStep extends JadeStage {
        @Override
        public void enter() {

            playVoice("v_2").onComplete(() -> {
                sceneWorld.stopTalk();
                // Brings the cards above the scene entities so they are not drawn underneath.
                bringToFront(cardGroup.toArray(new SpineAnimationEntity[0]));

                playSound("come_up_9");

                cardGroup.execute((entity, index, dataCount) -> {
                    entity.setVisible(true);
                    entity.getSpineByName("in").onComplete(() -> {
                        // Only the last card's "in" completion advances the stage. With three
                        // cards that is index 2, since dataCount is 3.
                        if (index == (dataCount - 1)) {
                            nextStage();
                        }
                    });
                }, 0.1f);

            });
            sceneWorld.startTalk();

            // These handlers are needed again because showRightAnswer cleared the speaker's
            // handlers.
            speakerAnimation.addTouchListener(new RotateHandler(0.9f));
            speakerAnimation.addTouchListener(new SoundHandler(asset.getSound("touch_down_16")));
            speakerAnimation.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onDown(SpineAnimationEntity entity, float x, float y) {
                    playVoice("v_2").onComplete(() -> {
                        sceneWorld.stopTalk();
                        speakerAnimation.playAnimation("idle", true);
                    });

                    sceneWorld.startTalk();
                    speakerAnimation.playAnimation("speaker", true);
                }
            });
        }
    }

    class CheckAnswerStep extends JadeStage {
        private CheckAnswerStep() {}

        @Override
        public void enter() {
            // Attaches one shared handler instance to every card. Releasing on a card whose VALUE
            // is "right" takes the right path, and any other card takes the wrong path.
            cardGroup.each(Entity::addTouchListener, new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onUp(SpineAnimationEntity entity, float x, float y) {
                    if (entity.getViewState(ViewState.VALUE).equals("right")) {
                        flipRightCard(entity);
                    } else {
                        flipWrongCard(entity);
                    }
                }

                @Override
                public void onDown(SpineAnimationEntity entity, float x, float y) {
                    entity.setState(0);
                }
            });
        }

        /**
         * The card's handler stays attached, so the player can keep picking. FLAG turns true only
         * after the flip animation completes.
         */
        private void flipWrongCard(SpineAnimationEntity entity) {
            playSound("paper_5");

            playVoice("v_2_wrong").onComplete(() -> sceneWorld.stopTalk());
            sceneWorld.startTalk();

            entity.getSpineByName("flip").onComplete(() -> {
                entity.putState(ViewState.FLAG, true);
            });
        }

        /**
         * All card handlers are cleared first, which ends the picking. The cards are split into
         * two groups by filters built from the tapped card and sorted left to right. The first
         * group flips, and the second group's "out" animations are started through runWhen with
         * ExitCardsStep.
         */
        private void flipRightCard(SpineAnimationEntity entity) {
            cardGroup.each((ActionCallback.Visitor<SpineAnimationEntity>) Entity::clearTouchHandlers);

            EntityList<SpineAnimationEntity> rightCard = (EntityList) cardGroup.filter(new RightCardFilter(entity)).sortWith(DirectionComparator.LEFT_TO_RIGHT);
            EntityList<SpineAnimationEntity> wrongGroup = (EntityList) cardGroup.filter(new WrongCardFilter(entity)).sortWith(DirectionComparator.LEFT_TO_RIGHT);

            rightCard.execute(card -> {
                playSound("paper_5");
                card.getSpineByName("flip").onComplete(() -> {
                    card.putState(ViewState.FLAG, true);
                });
            }, 0.1f);

            runWhen(new ExitCardsStep(wrongGroup), () -> {
                playSound("paper_3");
                wrongGroup.execute(card -> {
                    card.getSpineByName("out");
                }, 0.1f);
            });

            playSound("right_answer_3");
            playVoice("v_2_right").onComplete(() -> sceneWorld.stopTalk());
            sceneWorld.startTalk();

            // The check mark starts at scale 0, offset (100, 30) from the tapped card, so a card
            // at (600, 700) puts it at (700, 730). It grows to 0.5 over 0.5 s with an elastic
            // ease. When the tween ends, the mark is attached to the card with the same offset so
            // it follows the card.
            checkMarkEntity.setScale(0);
            checkMarkEntity.setVisible(true);
            checkMarkEntity.setPosition(entity.getPosition().add(100, 30));
            Tween.to(checkMarkEntity, EntityAccessor.SCALE, 0.5f)
                    .target(0.5f)
                    .ease(aurelienribon.tweenengine.equations.Elastic.OUT)
                    .setCallback((type, source) -> {
                        checkMarkEntity.addAttachment(entity, (orginPos, targetPos) -> targetPos.setPosition(orginPos.getX()+100, orginPos.getY()+30));
                    })
                    .start(getTweenManager());

            speakerAnimation.clearTouchHandlers();
            speakerAnimation.fadeTo(0, 0.5f);
            // The stage advances after a fixed 2 s whether or not the flip and exit animations
            // have ended.
            runDelayed(() -> nextStage(), 2.0f);
        }
    }

    private class WaitThenFinishStep extends JadeStage {
        @Override
        public void enter() {

            runDelayed(() -> nextStage(), 0.5f);
        }
    }

    private class EnterBoardStep extends JadeStage {
        @Override
        public void enter() {

            sceneWorld.sentenceEntities.each((EntityOperation<SpriteEntity, Float>) Entity::setAlpha, 1f);
            sceneWorld.sentenceEntities.each((EntityOperation<SpriteEntity, Boolean>) Entity::setVisible, false);
            sceneWorld.spriteEntities.each((EntityOperation<SpriteEntity, Boolean>) Entity::setVisible, false);

            bringToFront(sceneWorld.getEntity("word_board"));
            sceneWorld.wordBoard.setVisible(true);
            // nextStage() waits for the board's "in" animation to finish.
            sceneWorld.wordBoard.getSpineByName("in").onComplete(() -> {
                nextStage();
            });
        }
    }
}
