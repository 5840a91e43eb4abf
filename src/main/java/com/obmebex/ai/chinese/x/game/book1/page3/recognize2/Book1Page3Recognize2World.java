/*
 * Runs the matching popup as three stages in array order: intro, answer, finish. Both cards are
 * hidden at init, revealed at the end of the intro, and then made draggable. A right drop moves
 * the card onto its bone and hides it. A wrong drop sends it back to the position saved at init.
 * Card visibility in entities2 carries the progress: all visible ends the intro, all hidden ends
 * answering.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.recognize2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Slot;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page3.scene.Book1Page3SceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.tween.target.FloatObject;

import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import app.tween.accessors.EntityAccessor;
import app.tween.accessors.ProgressAccessor;
import aurelienribon.tweenengine.Tween;

public class Book1Page3Recognize2World
        extends BasePopupWorld<Book1Page3Recognize2Game, Book1Page3Recognize2Asset, Book1Page3SceneWorld> {

    /**
     * Compared by identity in AnswerDragListener and onRightAnswer to choose the slot, voice,
     * animation and bone.
     */
    SpriteEntity bigEntity;
    SpriteEntity smallEntity;

    /**
     * Holds the big card, then the small one; the reveal delays are read by this index.
     */
    private EntityList<SpriteEntity> entities2;

    public Book1Page3Recognize2World(Book1Page3Recognize2Asset asset) {
        super(asset);
    }

    /**
     * nextStage walks this array, so the order of the stages decides the flow.
     */
    private void setupStages() {
        addStages(new JadeStage[] {
                new PrepareTask(),
                new AnswerTask(),
                new FinishTask()
        });
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        bigEntity = (SpriteEntity) getEntity("一大");
        smallEntity = (SpriteEntity) getEntity("一小");

        entities2 = new EntityList<>(new SpriteEntity[] { bigEntity, smallEntity });
        // 记下初始位置，答错时移回
        entities2.forEach(entity -> entity.setUserData(entity.getPosition()));
        // Hiding the cards here keeps isAllAnswered false until PrepareTask shows them.
        entities2.each(Entity::hide);
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        this.setupStages();
    }

    class PrepareTask extends JadeStage {

        private PrepareTask() {}

        @Override
        public void enter() {
            playEffect("lift_up_clothes");
            // fall_to starts 0.6 s after lift_up_clothes.
            runDelayed(() -> {
                playEffect("fall_to");
            }, 0.6f);
            // The scene talks while v_1 plays and stops when it ends.
            playVoice("v_1").onComplete(() -> {
                sceneWorld.stopTalk();
            });
            sceneWorld.startTalk();
            sceneWorld.scene.playSpine(Book1Page3SceneWorld.TRACK_SCENE_YANGYANG, "recognize2_prepare").onComplete(() -> {
                sceneWorld.scene.playSpine(Book1Page3SceneWorld.TRACK_SCENE_YANGYANG, "idle").loop();

                playEffect("come_up");
                // The delay table has two entries, so entities2 can hold at most two cards: index
                // 0 shows at 0 s and index 1 at 0.2 s.
                entities2.eachWithCount((entity, index, total) -> {
                    runDelayed(() -> {
                        entity.show(); // 显示
                        // Each card fades in from alpha 0 over 0.5 s.
                        entity.tweenFrom(EntityAccessor.ALPHA, 0, 0.5f);
                    }, new float[] { 0, 0.2f }[index]);
                });

                // The condition becomes true once the second delayed show has run, about 0.2 s
                // after the reveal begins.
                runWhen(new AllAnsweredCondition(this), () -> nextStage());
            });

            // The speaker fades in and gets three handlers: a rotate effect, a touch sound, and a
            // replay of v_1 that loops the speaker animation until the voice ends, then returns to
            // idle.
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
         * True once every card is visible; read only through AllAnsweredCondition.
         */
        public boolean isAllAnswered() {
            return entities2.all(Entity::isVisible);
        }
    }

    class AnswerTask extends JadeStage {
        /**
         * Exposed so AnswerDragListener can reach the cards and playEffect.
         */
        final Book1Page3Recognize2World world = Book1Page3Recognize2World.this;

        private AnswerTask() {}

        @Override
        public void enter() {
            // Looked up once per entry and shared by both cards' listeners.
            Slot bigTrack = sceneWorld.scene.getBoundingBox("bb_recognize2_big");
            Slot smallTrack = sceneWorld.scene.getBoundingBox("bb_recognize2_small");

            entities2.forEach(entity -> {
                // Each card gets the generic drag first, then the answer check on release.
                entity.addTouchListener(new DragListener()); // 加入拖放功能
                entity.addTouchListener(new AnswerDragListener(this, bigTrack, smallTrack));
            });

        }

        
        /**
         * The big card gets v_right_1 and its own animation and bone; any other card gets the
         * small set.
         */
        final void onRightAnswer(SpriteEntity entity) { // 答对了
            playEffect("right_answer");
            playVoice(entity == bigEntity ? "v_right_1" : "v_right_2");
            // Nothing re-enables a card on this path, so a placed card stays locked.
            entity.disable(); // 关闭 drag
            String animationName = entity == bigEntity ? "recognize2_right_big" : "recognize2_right_small";
            Bone bone = entity == bigEntity
                    ? sceneWorld.scene.findBone("pos_recognize2_big")
                    : sceneWorld.scene.findBone("pos_recognize2_small"); // bone位置

            // 卡片移到骨骼位置并随之旋转
            Vector2 startPosition = entity.getCenterPosition();
            // The listener places the card at start + (target − start) × percent; 0.5 puts it
            // halfway. Rotation is the bone's world rotation scaled the same way, so 0.5 of 30 gives 15.
            FloatObject progress = new FloatObject(0f);
            // startPosition is taken once before the tween, so each update starts from the drop
            // point. The bone is read on every update, so the card follows it if it moves.
            progress.setListener(percent -> {
                entity.setCenter(startPosition.cpy().add(new Vector2(bone.getWorldX(), bone.getWorldY()).sub(startPosition).scl(percent)));
                entity.setRotation(bone.getWorldRotationX() * percent); // 旋转角度
            });
            // Progress goes from 0 to 1 over 0.5 s; the callback runs when the tween ends.
            Tween.to(progress, ProgressAccessor.PROGRESS, 0.5f).target(1f).start(getTweenManager()).setCallback((type, source) -> {
                // Hiding is posted to the next frame through Gdx.app.postRunnable.
                Gdx.app.postRunnable(entity::hide);

                playEffect("lift_up");
                sceneWorld.scene
                        .playSpine(Book1Page3SceneWorld.TRACK_SCENE_YANGYANG, animationName).onComplete(() -> {
                            sceneWorld.scene
                                    .playSpine(Book1Page3SceneWorld.TRACK_SCENE_YANGYANG, "idle").loop();
                            // Correct feedback is sent once per right card, after its animation.
                            app.download2.GameContext.FEEDBACK.onCorrect();
                            // After the first right card the other card is still visible, so this
                            // check passes only after the second one.
                            if (entities2.all(item -> !item.isVisible())) { // 全部完成
                                speakerAnimation.deactivate();
                                speakerAnimation.fadeTo(0, 0.5f); // 消失
                                runLater(() -> nextStage());
                            }
                        });
            });
        }

        
        /**
         * The card is disabled at once and re-enabled only after the wrong animation, so it can't
         * be dragged while it flies back.
         */
        final void onWrongAnswer(SpriteEntity entity) {
            playEffect("revert");
            playVoice("v_wrong");
            entity.disable(); // 关闭drag
            entity.tweenTo210((Vector2) entity.getUserData(), 0.5f); // 回到起始位置
            sceneWorld.scene
                    .playSpine(Book1Page3SceneWorld.TRACK_SCENE_YANGYANG, "recognize2_wrong").onComplete(() -> {
                        sceneWorld.scene
                                .playSpine(Book1Page3SceneWorld.TRACK_SCENE_YANGYANG, "idle").loop();
                        entity.enable(); // 开启drag
                    });
        }
    }

    /**
     * Plays the closing voice and animation, then calls nextStage after idle starts looping.
     */
    private class FinishTask extends JadeStage {

        @Override
        public void enter() {
            playEffect("throw");
            playVoice("v_finish").onComplete(() -> {
                sceneWorld.stopTalk();
            });
            sceneWorld.startTalk();
            sceneWorld.scene
                    .playSpine(Book1Page3SceneWorld.TRACK_SCENE_YANGYANG, "recognize2_finish").onComplete(() -> {
                        sceneWorld.scene
                                .playSpine(Book1Page3SceneWorld.TRACK_SCENE_YANGYANG, "idle").loop();
                        runLater(() -> nextStage());
                    });
        }
    }
}
