/*
 * Runs a teaching popup in which a robot machine enters, four character cards hang from its bones,
 * and the child drags the two "大" cards into its mouth. The stages run in the order given in
 * setupStages, and each one moves on only by calling nextStage when its sequence or animation
 * finishes. Each card carries its own state: original z-order, value, a flag for whether it is
 * "大", its original position, and its bone anchor. The touch handlers read this state back. A
 * correct answer removes that card from cardEntities, so the second AnswerStep sees only the three
 * cards that are left.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.teach;

import app.function.EntityOperation;
import app.function.ActionCallback;
import engine.framework.core.function.EntityVisitor;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page5.scene.Book1Page5SceneWorld;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.Anchor;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.tween.target.FloatObject;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.ListUtils;

import app.action.group.SequenceBuilder;
import e.f.c.a.spine.SpineAnimationAction;
import app.animation.ease.Easings;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import app.tween.accessors.EntityAccessor;
import app.tween.accessors.ProgressAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Book1Page5TeachWorld extends BasePopupWorld<Book1Page5TeachGame, Book1Page5TeachAsset, Book1Page5SceneWorld> {

    /**
     * Looked up in onBeforeInit and kept hidden until MachineInStep. It supplies the
     * pos_select_/pos_eat_ bones, the bb_mouth hit box and the attachment slots that the cards
     * use.
     */
    private SpineAnimationEntity machineAnimation;

    /**
     * Holds four cards at first. Each correct answer removes one, so the list goes from 4 to 3 to
     * 2 entries.
     */
    private EntityList<SpriteEntity> cardEntities;

    /**
     * Key under which each card's BoneAnchor is stored, so the final AnswerStep can pin the
     * remaining cards back onto the machine after they were dragged off.
     */
    private static String boneLinkName = "bone_link";

    public Book1Page5TeachWorld(Book1Page5TeachAsset asset) {
        super(asset);
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        // Casting fails with a ClassCastException unless the entity named "machine" is a
        // SpineAnimationEntity.
        machineAnimation = (SpineAnimationEntity) getEntity("machine");
        machineAnimation.setVisible(false);

        SpineAnimationAction.createSequence(machineAnimation, "board_in").setTrack(1).start(this);

        // 卡片初始化
        String[] words = new String[]{"个", "十", "小",};
        // Builds the deck from two "大" cards plus the two characters that ArrayUtils.sample picks
        // from words, then shuffles it. The loop below reads indices 0 to 3, so the list must hold
        // four entries. Example: the sample gives 十 and 小, and the shuffle might yield [小, 大, 十,
        // 大].
        List<String> values = new ArrayList<>();
        values.add("大");
        values.add("大");
        values.addAll(Arrays.asList(ArrayUtils.sample(words, 2)));
        ListUtils.shuffle(values);
        cardEntities = new EntityList<>();
        for (int i = 0; i < 4; i++) {
            String value = values.get(i);
            SpriteEntity card = new SpriteEntity(asset.getTextureRegion(value));
            // Saved so onWrongAnswer can undo the +1 z-order that onDown applies while the card is
            // dragged.
            card.putState(ViewState.ORG_Z_ORDER, card.getZOrder());
            card.putState(ViewState.VALUE, value);
            // True only for "大". onUp reads it to judge a drop, and onWrongAnswer reads it to
            // decide whether to play v_wrong.
            card.putState(ViewState.FLAG, value.equals("大"));
            card.setVisible(false);
            addEntity(card);
            cardEntities.add(card);
        }
    }

    @Override
    public void init() {
        super.init();

    }

    @Override
    public void markStarted() {
        super.markStarted();

        // MachineOutStep later calls tweenAlpha(0, 0.2f) and waits 0.2 before closing, which
        // undoes this value.
        tweenAlpha(0.7f, 0.5f);
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();

        setupStages();
    }

    private void setupStages() {
        // The order matters: the AnswerSteps drag cards that IntroStep has already attached to
        // bones. Each AnswerStep's index picks its own eat bone, attachment slot and right_
        // animation.
        addStages(
                new SceneExitStep(),
                new MachineInStep(),
                new IntroStep(),
                new AnswerStep(0),
                new AnswerStep(1),
                new MachineOutStep()
        );
    }

    /**
     * 引导框退出
     */
    private class SceneExitStep extends JadeStage {
        @Override
        public void enter() {
            bringToFront(sceneWorld.getEntity("word_board"));
            // The stage ends only when the word board's "out" animation completes.
            sceneWorld.wordBoard.playSpine("out").onComplete(() -> Book1Page5TeachWorld.this.nextStage());
        }
    }


    /**
     * 机器人进入
     */
    private class MachineInStep extends JadeStage {
        @Override
        public void enter() {
            // The machine is made visible just before machine_in plays. The move to the next stage
            // is deferred through runLater instead of being made directly inside the completion
            // callback.
            new SequenceBuilder()
                    .add(Audio.voice("v_start"))
                    .add(Audio.effect("come_up_8"))
                    .append(() -> machineAnimation.setVisible(true))
                    .append(SpineAnimationAction.create(machineAnimation, "machine_in").setTrackIndex(0))
                    .add(SpineAnimationAction.create(machineAnimation, "machine_idle").setTrackIndex(0).loop())
                    .onComplete(() -> Book1Page5TeachWorld.this.runLater(() -> Book1Page5TeachWorld.this.nextStage()))
                    .start(Book1Page5TeachWorld.this.getActionManager());
        }
    }

    /**
     * 介绍开始
     */
    private class IntroStep extends JadeStage {
        @Override
        public void enter() {
            // Card i (0 to 3) follows bone pos_select_{i+1}; for example, card 2 follows
            // pos_select_3. The anchor is also saved under boneLinkName so it can be reattached
            // later.
            cardEntities.visit((EntityVisitor.IndexedAction<SpriteEntity>) (entity, i) -> {
                entity.setVisible(true);

                BoneAnchor anchor = new BoneAnchor(machineAnimation.getBone("pos_select_" + (i + 1)), BoneAnchor.CENTER);
                entity.replaceAttachment(anchor);
                entity.putData(boneLinkName, anchor);
            });

            // The stage advances when board_in on track 1 ends, not when v_1 ends, so the
            // narration can still be playing when the first AnswerStep opens.
            new SequenceBuilder()
                    .add(Audio.effect("fall_to_5"))
                    .append(SpineAnimationAction.create(machineAnimation, "board_in").setTrackIndex(1))
                    .onComplete(() -> Book1Page5TeachWorld.this.nextStage())
                    .start(Book1Page5TeachWorld.this.getActionManager());

            playVoice("v_1")
                    .onComplete(() -> sceneWorld.stopTalk());
            sceneWorld.startTalk();

            // The speaker fades in and becomes tappable. Each tap replays v_1 and loops the
            // "speaker" animation until the voice ends, then loops "idle". These listeners are
            // cleared only in the final AnswerStep.
            speakerAnimation.fadeTo(1, 0.5f);
            speakerAnimation.addTouchListener(new RotateHandler(0.9f));
            speakerAnimation.addTouchListener(new SoundHandler(asset.getSound("touch_down_16")));
            speakerAnimation.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onDown(SpineAnimationEntity entity, float x, float y) {
                    playVoice("v_1")
                            .onComplete(() -> {
                                sceneWorld.stopTalk();
                                speakerAnimation.playAnimation("idle", true);
                            });
                    sceneWorld.startTalk();

                    speakerAnimation.playAnimation("speaker", true);
                }
            });

        }
    }


    /**
     * 回答汉字
     */
    private class AnswerStep extends JadeStage {

        /**
         * 0 for the first correct card and 1 for the second. It picks pos_eat_, att_eat_ and
         * right_ with suffix index+1, and only index 1 runs the closing sequence.
         */
        private int index;

        private AnswerStep(int index) {
            this.index = index;
        }

        @Override
        public void enter() {
            // 设置卡片原始位置
            cardEntities.each((ActionCallback.Visitor<SpriteEntity>) entity -> entity.putState(ViewState.ORG_POSITION, entity.getCenterPosition()));

            // Listeners are cleared before new ones are added, so handlers from the previous
            // AnswerStep do not stack up on the cards that remain.
            cardEntities.each((ActionCallback.Visitor<SpriteEntity>) Entity::enable);
            cardEntities.each((ActionCallback.Visitor<SpriteEntity>) Entity::clearTouchListeners);

            cardEntities.each(
                    Entity::addTouchListener,
                    new BaseTouchHandler<SpriteEntity>() {
                        @Override
                        public void onUp(SpriteEntity entity, float x, float y) {
                            // A drop is judged by whether the card's center lies inside bb_mouth.
                            // A "大" card dropped outside the mouth also counts as wrong.
                            if (machineAnimation.hitBoundingBox("bb_mouth", entity.getCenterX(), entity.getCenterY())) {
                                if ((boolean) entity.getViewState(ViewState.FLAG)) {
                                    onRightAnswer(entity);
                                } else {
                                    onWrongAnswer(entity);
                                }
                            } else {
                                onWrongAnswer(entity);
                            }
                        }

                        @Override
                        public void onDown(SpriteEntity entity, float x, float y) {
                            // Disables the bone anchor so the DragListener can move the card
                            // freely, and lifts the card one z-level above its resting order.
                            entity.setAnchorEnabled(false);
                            entity.setZOrder(entity.getZOrder() + 1);

                            playEffect("drop");
                        }
                    }
            );

            cardEntities.each((EntityOperation<SpriteEntity, DragListener>) Entity::addTouchListener, new DragListener());
        }


        private void onWrongAnswer(SpriteEntity target) {
            playEffect("wrong_answer_3");
            // Only a non-"大" card triggers v_wrong. A "大" card dropped outside the mouth gets just
            // the effect and the shake.
            if (!(boolean) target.getViewState(ViewState.FLAG)) {
                playVoice("v_wrong")
                        .onComplete(() -> sceneWorld.stopTalk());
                sceneWorld.startTalk();
            }

            // 左右摇晃，幅度逐次减小
            float originRotation = target.getRotation();
            Timeline shake = Timeline.createSequence();
            // With rotation 18 and angle_frequency 2, each step is 18/2/2 = 4.5. The targets run
            // origin-18, +13.5, -9, +4.5, then back to origin. The timings are 0.125 + 3×0.25 +
            // 0.125 s, so the shake lasts 1 s in total.
            float rotation = 18, angle_frequency = 2;
            shake.push(Tween.to(target, EntityAccessor.ROTATION, 0.125f).target(originRotation - rotation).ease(Easings.QUAD_OUT));
            shake.push(Tween.to(target, EntityAccessor.ROTATION, 0.25f).target(originRotation + rotation - rotation / angle_frequency / 2).ease(Easings.QUAD_IN_OUT));
            for (int i = 0; i < angle_frequency - 1; i++) {
                shake.push(Tween.to(target, EntityAccessor.ROTATION, 0.25f).target(originRotation - (rotation - (i + 1) * (rotation / angle_frequency / 2 * 2))).ease(Easings.QUAD_IN_OUT));
                shake.push(Tween.to(target, EntityAccessor.ROTATION, 0.25f).target(originRotation + rotation - ((i + 1) * 2 + 1) * (rotation / angle_frequency / 2)).ease(Easings.QUAD_IN_OUT));
            }
            shake.push(Tween.to(target, EntityAccessor.ROTATION, 0.125f).target(originRotation).ease(Easings.QUAD_IN));

            // 复原
            Vector2 org_position = (Vector2) target.getViewState(ViewState.ORG_POSITION);
            // After the shake, the anchor center tweens back to ORG_POSITION over 1/3 s. The
            // completion callback then re-enables the anchor and restores the saved z-order.
            Tween goOrgTween = Tween.to(target, EntityAccessor.ANCHOR_CENTER, 1f / 3f).target(org_position.x, org_position.y);
            new SequenceBuilder()
                    .add(shake)
                    .add(goOrgTween)
                    .onComplete(() -> {
                        target.setAnchorEnabled(true);
                        target.setZOrder((int) target.getViewState(ViewState.ORG_Z_ORDER));
                    })
                    .start(Book1Page5TeachWorld.this.getActionManager());
        }

        private void onRightAnswer(SpriteEntity target) {
            playEffect("right_answer_2");
            playEffect(sceneWorld.sceneAsset.getVoice((String) target.getViewState(ViewState.VALUE)));
            // Removing the card means the next AnswerStep, and the reattachment loop below, only
            // touch cards that were not eaten.
            cardEntities.remove(target);

            Bone pos_eat = machineAnimation.getBone("pos_eat_" + (index + 1));
            Vector2 pos_from = target.getCenterPosition();
            float degree_from = target.getRotation();

            FloatObject floatObject = new FloatObject(0f);
            // Progress goes from 0 to 1 over 0.5 s. The bone's world position is re-read on every
            // update, so the card tracks the bone even if the bone moves. pos_from is copied
            // before add, so the start point stays fixed; pos_to is fresh each call, so its
            // in-place sub is harmless. At progress 0.5 the card sits halfway, with its rotation
            // halfway to the bone's.
            floatObject.setListener(progress -> {
                Vector2 pos_to = new Vector2(pos_eat.getWorldX(), pos_eat.getWorldY());
                target.setCenter(pos_from.cpy().add(pos_to.sub(pos_from).scl(progress)));
                target.setRotation(degree_from + (pos_eat.getWorldRotationX() - degree_from) * progress);
            });

            SequenceBuilder sequence = new SequenceBuilder();
            sequence.append(() -> {
                // Clears listeners on the other cards so none of them can be dragged while this
                // one is flying.
                cardEntities.each((ActionCallback.Visitor<SpriteEntity>) Entity::clearTouchListeners);
            });
            sequence.add(Tween.to(floatObject, ProgressAccessor.PROGRESS, 0.5f).target(1));
            sequence.append(() -> {
                target.setVisible(false);
            });
            sequence.append(() -> {
                // The hidden sprite's image is moved into the machine's att_eat_{index+1} slot.
                machineAnimation.setAttachmentTexture("att_eat_" + (index + 1), asset.getTextureRegion((String) target.getViewState(ViewState.VALUE)), true);
            });
            // The first correct card just plays right_1, returns the machine to idle, and opens
            // the next AnswerStep. The second card runs the finale below.
            if (index == 0) {
                sequence.append(SpineAnimationAction.create(machineAnimation, "right_" + (index + 1)).setTrackIndex(0));
                sequence.add(SpineAnimationAction.create(machineAnimation, "machine_idle").loop().setTrackIndex(0));
            } else {
                sequence.append(() -> {
                    // The two wrong cards that remain are pinned back onto their saved pos_select_
                    // bone anchors.
                    cardEntities.each((ActionCallback.Visitor<SpriteEntity>) entity -> {
                        entity.replaceAttachment((Anchor) entity.getData(boneLinkName));
                    });
                });
                sequence.append(() -> {
                    // Shows the combined "太大" card in the att_answer slot.
                    machineAnimation.setAttachmentTexture("att_answer", asset.getTextureRegion("太大"), true);
                });
                sequence.add(SpineAnimationAction.create(machineAnimation, "board_out").setTrackIndex(1));
                sequence.append(() -> {
                    // Ends speaker interaction before the closing narration.
                    speakerAnimation.clearTouchListeners();
                    speakerAnimation.fadeTo(0, 0.5f);
                });
                sequence.add(Audio.effect("robot_animation"));
                sequence.append(SpineAnimationAction.create(machineAnimation, "right_" + (index + 1)).setTrackIndex(0));
                sequence.add(SpineAnimationAction.create(machineAnimation, "machine_idle").setTrackIndex(0).loop());
                // Plays the scene voice for sceneText, then v_2 and v_finish while the scene
                // talks, and stops the talking at the end.
                sequence.add(Audio.of(sceneWorld.sceneAsset.getVoice(sceneWorld.sceneText)));
                sequence.append(() -> sceneWorld.startTalk());
                sequence.append(Audio.voice("v_2"));
                sequence.append(Audio.voice("v_finish"));
                sequence.append(() -> sceneWorld.stopTalk());
            }

            // After index 1, this moves on to MachineOutStep.
            sequence.onComplete(() -> Book1Page5TeachWorld.this.nextStage());
            sequence.start(Book1Page5TeachWorld.this.getActionManager());
        }
    }

    /**
     * 机器人退出
     */
    private class MachineOutStep extends JadeStage {
        @Override
        public void enter() {
            // Plays machine_out, fades the popup alpha to 0, then waits 0.2 s before the final
            // nextStage so the fade can finish.
            new SequenceBuilder()
                    .add(Audio.effect("fall"))
                    .append(SpineAnimationAction.create(machineAnimation, "machine_out").setTrackIndex(0))
                    .append(() -> tweenAlpha(0, 0.2f))
                    .append(0.2f)
                    .onComplete(() -> Book1Page5TeachWorld.this.nextStage())
                    .start(Book1Page5TeachWorld.this.getActionManager());
        }
    }
}
