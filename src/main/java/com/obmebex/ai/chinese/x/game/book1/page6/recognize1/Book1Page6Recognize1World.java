/*
 * Runs a drag-and-match popup in which two ant skeletons carry character cards that the player
 * drops onto matching ground cards owned by the scene world. onBeforeInit builds the ants and one
 * hidden draggable sprite per scene letter, pinned to that ant's pos_1 bone. markEntitiesReady
 * then adds three stages: IntroTask walks the ants in, MatchTask handles drags, and FinishTask
 * reads the sentence with wind effects. A drop either flies the card onto its ground match or
 * springs it back to the ant's hand. antEntities and wordEntities are shared state that shrink as
 * matches succeed, and that shrinking decides when MatchTask ends.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.recognize1;

import app.function.EntityOperation;
import app.function.ActionCallback;
import engine.framework.core.function.EntityVisitor;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page6.scene.Book1Page6SceneWorld;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.Anchor;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.entity.comparator.DirectionComparator;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.tween.target.FloatObject;
import com.obmebex.gdx.touch.drag.DragListener;

import app.action.group.SequenceBuilder;
import e.f.c.a.spine.SpineAnimationAction;
import app.animation.ease.Easings;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import app.tween.accessors.EntityAccessor;
import app.tween.accessors.ProgressAccessor;

public class Book1Page6Recognize1World extends BasePopupWorld<Book1Page6Recognize1Game, Book1Page6Recognize1Asset, Book1Page6SceneWorld> {

    /**
     * Data key under which each card stores its BoneAnchor, so revertWord can reattach it after
     * onDown clears attachments.
     */
    private static String boneLinkName = "bone_link";

    /**
     * Ants, sorted after onBeforeInit builds them. matchWord removes an ant once its out animation
     * completes, and isAntsGone tests for an empty list.
     */
    private EntityList<SpineAnimationEntity> antEntities;
    /**
     * Draggable cards, built so that card i shows sceneLetters[i] and rides ant i. matchWord
     * removes each card when it is matched.
     */
    private EntityList<SpriteEntity> wordEntities;

    public Book1Page6Recognize1World(Book1Page6Recognize1Asset asset) {
        super(asset);
    }

    private void setupStages() {
        // Called only from markEntitiesReady, so the stages are created after every entity above
        // exists.
        addStages(new IntroTask(), new MatchTask(), new FinishTask());
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        // The casts rely on scene_ant_1 and scene_ant_2 being SPINE entries in AssetInfo.
        antEntities = new EntityList<>(
                (SpineAnimationEntity) getEntity("scene_ant_1"),
                (SpineAnimationEntity) getEntity("scene_ant_2")
        );
        // Ant at index i shows texture "word_" + sceneLetters[i] in slot att_1, which needs at
        // least two scene letters.
        antEntities.visit((EntityVisitor.IndexedAction<SpineAnimationEntity>) (ant, index) -> {
            ant.setAttachmentTexture("att_1", sceneWorld.sceneAsset.getTextureRegion("word_" + sceneWorld.sceneLetters[index]), true);
        });
        // Blends the in animation into idle over 0.2 s.
        antEntities.each((ActionCallback.Visitor<SpineAnimationEntity>) e -> e.setMix("in", "idle", 0.2f));
        // Ants stay disabled until IntroTask enables each one.
        antEntities.each((EntityOperation<SpineAnimationEntity, Boolean>) Entity::setEnabled, false);

        wordEntities = new EntityList<>();
        // Fixed at two so each ant gets exactly one card. The ant's att_1 image shows the letter
        // while this sprite stays invisible until touched.
        for (int i = 0; i < 2; i++) {
            String letter = sceneWorld.sceneLetters[i];
            SpineAnimationEntity spine = antEntities.get(i);

            // 可拖拽的字卡，锚定在蚂蚁的 pos_1 骨骼上
            SpriteEntity word = new SpriteEntity(sceneWorld.sceneAsset.getTextureRegion("word_" + letter));
            word.setEnabled(false);
            word.setDraggable(false);
            // Keeps the card on the ant's pos_1 bone, following its centre and rotation, until a
            // drag clears it.
            word.addAttachment(new BoneAnchor(spine.findBone("pos_1"), BoneAnchor.CENTER, BoneAnchor.ROTATION));
            // VALUE is the letter that ValueMatchPredicate compares. ASSOCIATE is the carrying
            // ant, used by onDown, revertWord and matchWord.
            word.putState(ViewState.VALUE, letter);
            word.putState(ViewState.ASSOCIATE, spine);
            // Stores the anchor separately because clearAttachments in onDown would otherwise lose
            // it.
            word.putData((Object) boneLinkName, (Object) word.getAttachment(BoneAnchor.class));
            addEntity(word);

            wordEntities.add(word);
        }

        addEntities(antEntities.toArray(new SpineAnimationEntity[0]));
        // Sorting happens after the pairing loop, so only the letter-to-ant pairing uses
        // declaration order. IntroTask's execute visits the sorted list.
        antEntities.sortWith(DirectionComparator.RIGHT_TO_LEFT);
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


    /**
     * 蚂蚁的引导过程
     */
    private class IntroTask extends JadeStage {

        @Override
        public void enter() {
            // Each ant is enabled and loops in while a 3 s Tween.from slides it from one view
            // width left of its placed x back to x. It then loops idle.
            antEntities.execute((e, index, next) -> {
                e.setEnabled(true);
                new SequenceBuilder()
                        .play(SpineAnimationAction.create(e, "in").loop())
                        .add(Tween.from(e, EntityAccessor.X, 3.0f).target(e.getX() - getViewWidth()))
                        .play(SpineAnimationAction.create(e, "idle").loop())
                        .onComplete(() -> {
                            if (next == index + 1) {
                                // 所有蚂蚁都进入了，结束此阶段
                                finish();
                            }
                        })
                        .start(getActionManager());
            }, 1f / 3);

            // The arrival sound plays after a 0.9 s delay and again 1 s later, about 1.9 s after
            // entry.
            new SequenceBuilder()
                    .append(0.9f)
                    .play(Audio.create("word_ant_3"))
                    .append(1f)
                    .play(Audio.create("word_ant_3"))
                    .start(getActionManager());
            // Instruction voice v_1 plays with the talk animation running, and the animation stops
            // when the voice ends.
            playVoice("v_1").onComplete(() -> sceneWorld.stopTalk());
            sceneWorld.startTalk();
            speakerAnimation.fadeTo(1, 0.5f);
            // Three listeners go on the speaker: a rotation on touch, a touch sound, and a handler
            // that replays v_1.
            speakerAnimation.addTouchListener(new RotateHandler(0.9f));
            speakerAnimation.addTouchListener(new SoundHandler(asset.getSound("touch_down_16")));
            speakerAnimation.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onDown(SpineAnimationEntity e, float x, float y) {
                    // Replaying switches the speaker to a looping speaker animation, then back to
                    // looping idle when the voice completes.
                    playVoice("v_1").onComplete(() -> {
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
     * 两个蚂蚁各自拿着正确答案与对应的字卡对齐
     */
    class MatchTask extends JadeStage {

        private MatchTask() {
        }

        @Override
        public void enter() {
            // Alpha is zeroed before and after enabling, so cards appear only when onDown sets
            // alpha to 1.
            wordEntities.each((EntityOperation<SpriteEntity, Float>) Entity::setAlpha, 0f);
            // The listener argument is evaluated once, so every card shares one TouchDragListener
            // and one DragListener.
            wordEntities.each((EntityOperation<SpriteEntity, TouchDragListener>) Entity::addTouchListener, new TouchDragListener());
            wordEntities.each((EntityOperation<SpriteEntity, DragListener>) Entity::addTouchListener, new DragListener());
            wordEntities.each((EntityOperation<SpriteEntity, Boolean>) Entity::setEnabled, true);
            wordEntities.each((EntityOperation<SpriteEntity, Float>) Entity::setAlpha, 0f);
            wordEntities.each((EntityOperation<SpriteEntity, Boolean>) Entity::setDraggable, true);
        }

        /**
         * True once every ant's out sequence has removed it from antEntities. MatchDoneCondition
         * reads this.
         */
        public boolean isAntsGone() {
            return antEntities.size() == 0;
        }

        /**
         * 答案还原回原位，即从手上恢复弹回的过程
         *
         * @param answer 拖拽释放后需要回位的字卡
         */
        final void revertWord(SpriteEntity answer) {
            playEffect("revert_1");
            // Release position, which is where the flight back to the hand starts.
            Vector2 anchor = answer.getCenterPosition();
            float previousDegree = answer.getRotation();
            Bone handBone = ((SpineAnimationEntity) answer.getViewState(ViewState.ASSOCIATE)).findBone("pos_1");

            // 回位演示动画
            Timeline timeline = Timeline.createSequence();
            // The wobble targets offsets of -18, +13.5, -9, +4.5 and then 0 degrees from
            // previousDegree. It lasts 0.058333334 + 3 × 0.11666667 + 0.058333334 ≈ 0.467 s.
            timeline.push(Tween.to(answer, EntityAccessor.ROTATION, 0.058333334f).target(previousDegree - 18).ease(Easings.QUAD_OUT));
            timeline.push(Tween.to(answer, EntityAccessor.ROTATION, 0.11666667f).target(previousDegree + 18 - 4.5f).ease(Easings.QUAD_IN_OUT));
            // Runs once, with i = 0, giving the -9 and +4.5 steps.
            for (int i = 0; i < 1; i++) {
                timeline.push(Tween.to(answer, EntityAccessor.ROTATION, 0.11666667f).target(previousDegree - (18 - (i + 1) * 9)).ease(Easings.QUAD_IN_OUT));
                timeline.push(Tween.to(answer, EntityAccessor.ROTATION, 0.11666667f).target(previousDegree + 18 - 9 * i - 13.5f).ease(Easings.QUAD_IN_OUT));
            }
            timeline.push(Tween.to(answer, EntityAccessor.ROTATION, 0.058333334f).target(previousDegree).ease(Easings.QUAD_IN));

            // 字卡真正运动到手上的过程
            FloatObject floatObject = new FloatObject(0);
            floatObject.setListener(t -> {
                // 位置过程补间
                answer.setPosition(anchor.cpy().add(new Vector2(handBone.getWorldX(), handBone.getWorldY()).sub(anchor).scl(t)));
                // 角度补间
                answer.setRotation(previousDegree + (handBone.getWorldRotationX() - previousDegree) * t);
            });
            Tween tween = Tween.to(floatObject, ProgressAccessor.PROGRESS, 0.2f).target(1);

            // Wobble runs first, then the flight. Only after both does dragging resume, because
            // onUp disabled it, and the stored BoneAnchor reattaches so the card rides the bone
            // again.
            new SequenceBuilder().add(timeline).add(tween).onComplete(() -> {
                answer.setDraggable(true);
                answer.replaceAttachment((Anchor) answer.getData((Object) boneLinkName));
            }).start(getActionManager());
        }

        /**
         * 字卡匹配到地上对应的字卡后的处理
         */
        private void matchWord(SpriteEntity answer, SpriteEntity question) {
            // The letter's own voice is found through the card's VALUE.
            playEffect("right_answer_2");
            playEffects(sceneWorld.sceneAsset.getVoice((String) answer.getViewState(ViewState.VALUE)));
            SpineAnimationEntity entity = (SpineAnimationEntity) answer.getViewState(ViewState.ASSOCIATE);
            // 播放音效和蚂蚁离开动画，然后移除蚂蚁
            new SequenceBuilder().
                    play(Audio.create("word_ant_4"))
                    .add(SpineAnimationAction.create(entity, "out"))
                    .onComplete(() -> antEntities.remove(entity))
                    .start(getActionManager());
            // 匹配成功的字卡，飘到目标位置上
            answer.setEnabled(false);
            // The card's centre flies onto the ground card's centre. The callback places a star at
            // the top z-order, which removes itself when its effect completes. The callback also
            // enables the ground card's ASSOCIATE entity.
            Tween.to(answer, EntityAccessor.ANCHOR_CENTER, 0.5f).target(question.getCenterX(), question.getCenterY()).setCallback((type, source) -> {
                Vector2 centerPosition = answer.getCenterPosition();
                SpineAnimationEntity effect = new SpineAnimationEntity(asset.getSpine("star"));
                effect.setZOrder(Integer.MAX_VALUE);
                effect.setCenter(centerPosition);
                effect.getSpineByName("effect").onComplete(() -> removeEntity(effect));
                addEntity(effect);
                // Posted to run on a later render-loop pass instead of removing the card inside
                // the tween callback.
                Gdx.app.postRunnable(() -> removeEntity(answer));
                ((Entity) question.getViewState(ViewState.ASSOCIATE)).setEnabled(true);
            }).start(getTweenManager());
            // The card is removed at drop time, before its flight ends, so the list empties on the
            // last successful drop.
            wordEntities.remove(answer);
            if (wordEntities.size() == 0) {
                // 完成所有的问题后，停止语音认读动画，按钮也消失
                addActionWhen(new MatchDoneCondition(this), () -> finish());
                speakerAnimation.stop();
                speakerAnimation.fadeTo(0, 0.5f);
            }
        }

        /**
         * Handles press and release on the cards. On release a card either matches or reverts.
         */
        class TouchDragListener extends BaseTouchHandler<SpriteEntity> {
            @Override
            public void onDown(SpriteEntity currentEntity, float localX, float localY) {
                playEffect("touch_down_1");
                // off the ant's bone while dragged; revertWord puts the anchor back
                currentEntity.clearAttachments();
                currentEntity.setAlpha(1);
                currentEntity.stopTweens();
                ((SpineAnimationEntity) currentEntity.getViewState(ViewState.ASSOCIATE)).findSlot("att_1").setAttachment(null);
                // Turns the card upright over 0.1 s while it is held.
                Tween.to(currentEntity, EntityAccessor.ROTATION, 0.1f).target(0).start(getTweenManager());
            }

            /** 判断当前被拖动的字卡是否与值相同的地面字卡有交错 */
            @Override
            public void onUp(SpriteEntity currentEntity, float localX, float localY) {
                // Stays off until revertWord finishes. A matched card is never re-enabled.
                currentEntity.setDraggable(false);
                // The scene sprite must overlap the card and carry the same VALUE. find returns
                // null when none does.
                SpriteEntity temp = sceneWorld.spriteEntities.find(new ValueMatchPredicate(currentEntity));
                if (null != temp) {
                    matchWord(currentEntity, temp);
                } else {
                    revertWord(currentEntity);
                }
            }
        }

    }

    private class FinishTask extends JadeStage {

        @Override
        public void enter() {
            // The sentence voice plays first. Its completion hides the sentence cards, places wind
            // effects, and then plays v_finish.
            playEffects(sceneWorld.sceneAsset.getVoice(sceneWorld.sceneGame.getSceneText()))
                    .onComplete(() -> {
                        sceneWorld.sentenceEntities.each((EntityOperation<SpriteEntity, Boolean>) Entity::setEnabled, false);
                        // 在每个句子字卡上播放风的特效
                        EntityList<SpineAnimationEntity> entityList = new EntityList<>();
                        for (int i = 0; i < sceneWorld.sentenceEntities.size(); i++) {
                            // The key is "wind_" + the card's VALUE, so sentence values must be
                            // the characters registered in AssetInfo.
                            Entity magic = new SpineAnimationEntity(asset.getSpine("wind_" + sceneWorld.sentenceEntities.get(i).getViewState(ViewState.VALUE)));
                            magic.setCenter(sceneWorld.sentenceEntities.get(i).getCenterPosition());
                            addEntity(magic);
                            entityList.add((SpineAnimationEntity) magic);
                        }
                        entityList.each((ActionCallback.Visitor<SpineAnimationEntity>) e -> e.getSpineByName("effect"));
                        // The stage finishes, and talking stops, only when v_finish completes.
                        playEffects(sceneWorld.sceneAsset.getVoice("v_finish")).onComplete(() -> {
                            sceneWorld.stopTalk();
                            finish();
                        });
                        sceneWorld.startTalk();
                    });
        }
    }

}
