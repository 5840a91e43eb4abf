/*
 * Runs the recognize1 popup as four stages in a fixed order. SceneEntrance brings in the
 * blackboard and spreads out the clothes, and AnswerHandler waits for a tap on a piece of
 * clothing. ArrangeClothes moves the clothes back onto the transition bones and plays the praise
 * voice, and ClothesGather pushes everything out. Entities are looked up once in onBeforeInit and
 * shared by all stages. Each stage ends by calling finish, nextStage or proceed.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.recognize1;

import engine.framework.core.function.EntityVisitor;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page1.scene.Book1Page1SceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityGroup;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;

import app.animation.ease.Easings;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import app.function.ActionCallback;
import app.function.EntityOperation;
import app.tween.accessors.EntityAccessor;

public class Book1Page1Recognize1World extends BasePopupWorld<Book1Page1Recognize1Game, Book1Page1Recognize1Asset, Book1Page1SceneWorld> {

    /**
     * Lowest z-order given to the clothes. Index i gets zOrderBase + i, so the right answer gets
     * 1.
     */
    private static int zOrderBase = 1;

    private SpineAnimationEntity hand;
    private SpriteEntity blackboard;
    private SpineAnimationEntity sceneTransition;
    private SpineAnimationEntity rightAnswer;
    private EntityList<SpineAnimationEntity> wrongAnswers;
    /**
     * The right answer is at index 0, followed by the wrong answers in list order.
     */
    private EntityList<SpineAnimationEntity> clothes;

    public Book1Page1Recognize1World(Book1Page1Recognize1Asset data) {
        super(data);
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        hand = (SpineAnimationEntity) getEntity("hand");
        blackboard = (SpriteEntity) getEntity("blackboard");
        sceneTransition = (SpineAnimationEntity) getEntity("scene_transition");

        rightAnswer = (SpineAnimationEntity) getEntity("right1");
        // The range 1 to 9 matches the wrong1 to wrong9 entries in AssetInfo.
        wrongAnswers = findEntities("wrong", 1, 9);

        // The raw EntityList cast is needed because include returns a list that does not keep the
        // SpineAnimationEntity type.
        clothes = (EntityList) new EntityList<>(new SpineAnimationEntity[]{rightAnswer}).include(wrongAnswers);
        // The clothes start hidden. SceneEntrance shows them after its 0.3 second delay.
        clothes.each((EntityOperation<SpineAnimationEntity, Boolean>) Entity::setVisible, false);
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
        // The stages run in this order. SceneEntrance must come before AnswerHandler, because it
        // stores the ORG_Z_ORDER state that playWrongAnswer reads back.
        addStages(
                new SceneEntrance()
                , new AnswerHandler()
                , new ArrangeClothes()
                , new ClothesGather()
        );
    }

    /**
     * 推出黑板和衣服
     */
    private class ClothesGather extends JadeStage {

        @Override
        public void enter() {
            // Grouping the blackboard and the clothes lets one tween move them all together.
            Entity group = new EntityGroup()
                    .addEntity(blackboard)
                    .addAll(clothes);

            // The target Y is the group's absolute Y plus the view width. For example, a Y of -50
            // with a width of 1200 gives 1250. The stage finishes after one second, when the tween
            // callback fires.
            group.tweenTo(EntityAccessor.Y, Math.abs(group.getPosition().y) + getViewWidthPx(), 1.0f)
                    .setCallback((type, source) -> {
                        finish();
                    });
        }
    }

    /**
     * 摆放衣服
     */
    private class ArrangeClothes extends JadeStage {

        @Override
        public void enter() {
            clothes.visit((EntityVisitor.IndexedAction<SpineAnimationEntity>) (entity, i) -> {
                // Index i follows bone pos_(i+1), so the right answer at index 0 rides on pos_1
                // while the "right" animation plays.
                entity.addAttachment(new BoneAnchor(sceneTransition.findBone("pos_" + (i + 1)), BoneAnchor.CENTER, BoneAnchor.ROTATION));
            });

            playEffect("move");

            // Only when the "right" animation completes are the clothes detached. After that,
            // v_right plays, and the stage proceeds when the voice ends.
            sceneTransition.getSpineByName("right")
                    .onComplete(() -> {
                        clothes.each((ActionCallback.Visitor<SpineAnimationEntity>) Entity::clearAttachments);
                        playVoice("v_right")
                                .onComplete(() -> proceed());
                    });

            // Removes the speaker handlers that AnswerHandler added, so taps stop once the answer
            // is found.
            speakerAnimation.clearTouchHandlers();
            speakerAnimation.fadeTo(0.0f, 0.5f);
        }
    }

    /**
     * 点击那件衣服是正确答案
     */
    private class AnswerHandler extends JadeStage {

        @Override
        public void enter() {
            playVoice("v_1");

            // The speaker gets three handlers, which together rotate it, play a tap sound and
            // replay the prompt.
            speakerAnimation.addTouchHandler(new RotateHandler(0.9f));
            speakerAnimation.addTouchHandler(new SoundHandler(asset.getSound("touch_down_16")));
            speakerAnimation.addTouchHandler(new BaseTouchHandler<SpineAnimationEntity>() {

                @Override
                public void onDown(SpineAnimationEntity entity, float x, float y) {
                    // The speaker loops its "speaker" animation while v_1 plays, then goes back to
                    // looping "idle" when the voice completes.
                    playVoice("v_1").onComplete(() -> {
                        speakerAnimation.playAnimation("idle", true);
                    });

                    speakerAnimation.playAnimation("speaker", true);
                }
            });

            // Old handlers are cleared first, so one shared handler is the only one on each piece
            // of clothing.
            clothes.each((ActionCallback.Visitor<SpineAnimationEntity>) Entity::clearTouchHandlers);
            clothes.each((EntityOperation<SpineAnimationEntity, BaseTouchHandler<SpineAnimationEntity>>) Entity::addTouchHandler, new BaseTouchHandler<SpineAnimationEntity>() {

                @Override
                public void onDown(SpineAnimationEntity entity, float x, float y) {
                    super.onDown(entity, x, y);

                    // The answer is checked by comparing object identity with rightAnswer, and
                    // every other piece counts as wrong.
                    if (entity == rightAnswer) {
                        playRightAnswer(entity);
                    } else {
                        playWrongAnswer(entity);
                    }

                }
            });

        }

        /**
         * 错误答案的晃动效果
         */
        private void playWrongAnswer(SpineAnimationEntity entity) {
            // The entity stays disabled during the shake, so repeated taps cannot start
            // overlapping timelines. The timeline callback enables it again.
            entity.disable();
            playEffect("touch_down_wrong_answer");
            playVoice("v_wrong");

            // Z-order 1000 draws the shaking piece above the others, whose z-orders start at 1.
            entity.setZOrder(1000);

            float rotation = entity.getRotation();
            Timeline timeline = Timeline.createSequence();
            // With a start rotation of 0, the timeline turns to -10 in 0.125s, then to 5 in 0.25s,
            // then back to 0 in 0.125s.
            timeline.push(Tween.to(entity, EntityAccessor.ROTATION, .125f)
                    .target(rotation - 10)
                    .ease(Easings.QUAD_OUT));
            timeline.push(Tween.to(entity, EntityAccessor.ROTATION, .25f)
                    .target(rotation + 10 - 5)
                    .ease(Easings.QUAD_IN_OUT));
            for (int i = 0; i < 0.0f; i++) {
                timeline.push(Tween.to(entity, EntityAccessor.ROTATION, .25f)
                        .target(rotation - (10 - ((i + 1) * 5 * 2)))
                        .ease(Easings.QUAD_IN_OUT));
                timeline.push(Tween.to(entity, EntityAccessor.ROTATION, .25f)
                        .target(rotation + 10 - (((i + 1) * 2 + 1) * 5))
                        .ease(Easings.QUAD_IN_OUT));
            }
            timeline.push(Tween.to(entity, EntityAccessor.ROTATION, .125f)
                    .target(rotation)
                    .ease(Easings.QUAD_IN));
            timeline.start(getTweenManager())
                    .setCallback((type, source) -> {
                        // Restores the z-order that SceneEntrance saved in ORG_Z_ORDER.
                        entity.setZOrder((int) entity.getViewState(ViewState.ORG_Z_ORDER));
                        entity.enable();
                    });

        }

        /**
         * 正确答案点击交互
         */
        private void playRightAnswer(SpineAnimationEntity entity) {
            // Blocks any further taps on the clothes once the right answer is chosen.
            disableInput();

            // Stops any prompt or wrong-answer voice that is still playing before the success
            // sound.
            stopVoice();
            playEffect("touch_down_right_answer");

            entity.setZOrder(1000);

            runDelayed(() -> {
                playEffect("star");
                Vector2 pos = rightAnswer.getCenterPosition();
                // A new star entity is made for each right tap, placed at the answer's center, and
                // removed when its "effect" animation completes.
                SpineAnimationEntity star = new SpineAnimationEntity(asset.getSpine("star"));
                addEntity(star);
                // Integer.MAX_VALUE draws the star above the tapped piece, which is at 1000.
                star.setZOrder(Integer.MAX_VALUE);
                star.setPosition(pos);
                star.getSpineByName("effect")
                        .onComplete(() -> removeEntity(star));

                // The next stage starts 0.5 seconds after the tap, counting both 0.25 second
                // delays.
                runDelayed(this::nextStage, 0.25f);
            }, 0.25f);
        }
    }

    /**
     * 场景进入效果
     */
    private class SceneEntrance extends JadeStage {

        @Override
        public void enter() {
            // The blackboard follows the hand's "object" bone while in_bottom plays, and it is
            // detached when that animation completes.
            blackboard.addAttachment(new BoneAnchor(hand.findBone("object"), BoneAnchor.CENTER));
            hand.getSpineByName("in_bottom")
                    .onComplete(() -> blackboard.clearAttachments());

            // After 0.3 seconds the clothes are shown, given z-orders, and attached to pos bones
            // so the "effect" animation spreads them out.
            runDelayed(() -> {
                clothes.each((EntityOperation<SpineAnimationEntity, Boolean>) Entity::setVisible, true);
                clothes.visit((EntityVisitor.IndexedAction<SpineAnimationEntity>) (entity, i) -> {
                    entity.setZOrder(zOrderBase + i);
                    // The starting z-order is saved so playWrongAnswer can return to it after
                    // raising a piece to 1000.
                    entity.putState(ViewState.ORG_Z_ORDER, entity.getZOrder());
                });

                clothes.visit((EntityVisitor.IndexedAction<SpineAnimationEntity>) (entity, i) -> {
                    entity.addAttachment(new BoneAnchor(sceneTransition.findBone("pos_" + (i + 1)), BoneAnchor.CENTER, BoneAnchor.ROTATION));
                });

                // The stage finishes only after the clothes are detached at the end of "effect",
                // so they keep their spread positions for AnswerHandler.
                sceneTransition.getSpineByName("effect")
                        .onComplete(() -> {
                            clothes.each((ActionCallback.Visitor<SpineAnimationEntity>) Entity::clearAttachments);
                            finish();
                        });

                playEffect("transition_in");
                // The "clothes" sound plays 0.55 seconds after enter, which is 0.25 seconds after
                // transition_in.
                runDelayed(() -> playEffect("clothes"), 0.25f);
            }, 0.3f);

            // The speaker fades in over 0.5 seconds, and ArrangeClothes fades it out again.
            speakerAnimation.fadeTo(1.0f, 0.5f);
        }
    }

}
