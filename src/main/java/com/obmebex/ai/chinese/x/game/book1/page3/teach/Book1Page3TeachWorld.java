/*
 * Runs the teach popup as six stages, each handing over with nextStage(). First the scene's word
 * board slides out, the YANGYANG track plays teach_prepare while v_1 plays, and three answer
 * boards pop up with staggered delays. The child then taps one, and after a correct tap the right
 * picture flies to the scene's pos_1 bone. The world shares the scene world's Spine scene, word
 * board, sounds and talk animation through sceneWorld. Boards are set up and shuffled in
 * onBeforeInit, and the stage list is built only in markEntitiesReady. Each tap turns input off,
 * and only a wrong answer's wobble turns it back on.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.teach;

import app.function.ActionCallback;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page3.scene.Book1Page3SceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.condition.adapter.AnimationStoppedCondition;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityGroup;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeStage;

import aurelienribon.tweenengine.Tween;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import app.tween.accessors.EntityAccessor;

public class Book1Page3TeachWorld extends BasePopupWorld<Book1Page3TeachGame, Book1Page3TeachAsset, Book1Page3SceneWorld> {

    /**
     * The teach Spine scene; RewardStep reads its pos_1 bone and slides it away at the end.
     */
    private SpineAnimationEntity sceneEntity;
    /**
     * The three answer boards, select_board_1 to select_board_3, shuffled after setup so that list
     * order no longer follows asset order.
     */
    private EntityList<SpineAnimationEntity> selectBoards;

    /**
     * Board holding the right_1 image, captured before the shuffle so the answer is found by
     * reference and not by list index.
     */
    SpineAnimationEntity correctBoard;
    private SpineAnimationEntity checkMark;

    public Book1Page3TeachWorld(Book1Page3TeachAsset asset) {
        super(asset);
    }

    /**
     * Order matters. Each stage moves on with nextStage(), and RewardStep uses the checkMark created in
     * SelectBoardTouchStep.
     */
    private void setupStages() {
        setStages(// step 0
                new HideWordBoardStep(),
                // step 1
                new LiftClothesStep(),
                // step 2
                new ShowBoardsStep(),
                // step 3
                new SelectBoardTouchStep(),
                // step 4
                new RewardStep(),
                // step 5
                new FinishStep()
                );
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        sceneEntity = (SpineAnimationEntity) getEntity("scene");

        selectBoards = findEntities("select_board_", 1, 3);
        // Index 0 gets the correct picture and 1 and 2 the wrong ones; this pairing holds only
        // until shuffle() reorders the list.
        selectBoards.get(0).setAttachmentTexture("att", asset.getTextureRegion("right_1"));
        selectBoards.get(1).setAttachmentTexture("att", asset.getTextureRegion("wrong_1"));
        selectBoards.get(2).setAttachmentTexture("att", asset.getTextureRegion("wrong_2"));
        correctBoard = selectBoards.get(0);

        // Boards stay hidden until ShowBoardsStep shows each one.
        selectBoards.each((ActionCallback.Visitor<SpineAnimationEntity>) Entity::hide);

        selectBoards.shuffle();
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
        // The stage list is built only once entities are ready, since the stages use the boards
        // and scene entity found in onBeforeInit.
        setupStages();
    }

    /**
     * step 0
     */
    private class HideWordBoardStep extends JadeStage {
        @Override
        public void enter() {

            // 收起wordBoard
            playOnce(sceneWorld.sceneAsset.getMusic("word_board"));
            // The stage advances only when the word board's out animation completes, not when the
            // sound ends.
            sceneWorld.wordBoard.getSpineByName("out")//
                    .onComplete(() -> {
                        nextStage();
                    });
        }
    }

    /**
     * step 1
     */
    private class LiftClothesStep extends JadeStage {
        @Override
        public void enter() {
            // stopTalk goes in the voice callback and startTalk runs at once. The
            // other voice calls in this world use the same pair.
            playVoice("v_1").onComplete(() -> sceneWorld.stopTalk());
            sceneWorld.startTalk();

            // Played twice, on entry and again 0.65 s later.
            playSound("lift_up_clothes");
            scheduleAction(() -> {
                playSound("lift_up_clothes");
            }, 0.65f);

            // teach_prepare runs once on the YANGYANG track; its completion, not the voice,
            // restores a looping idle and moves on to step 2.
            sceneWorld.scene.playOnTrack(Book1Page3SceneWorld.TRACK_SCENE_YANGYANG, "teach_prepare")
                    .onComplete(() -> {
                        sceneWorld.scene.playOnTrack(Book1Page3SceneWorld.TRACK_SCENE_YANGYANG, "idle").loop();
                        nextStage();
                    });

            // The speaker fades in and gets three listeners: a rotate effect at 0.9, a touch
            // sound, and a handler that replays v_1 and loops the speaker animation until the
            // voice ends. They stay until onCorrectChoice clears them.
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
    }

    /**
     * step 2
     */
    class ShowBoardsStep extends JadeStage {
        private ShowBoardsStep() {}

        @Override
        public void enter() {
            runLater(() -> {
                playSound("come_up");
                // Delays are indexed by list position, so after the shuffle the board at index 1
                // rises at once, index 0 after 0.1 s and index 2 after 0.2 s. The array needs one
                // entry per board.
                float[] delays = {0.1f, 0, 0.2f};
                // 每个选项按各自的延迟弹出
                selectBoards.visit((engine.framework.core.function.EntityVisitor.IndexedAction<SpineAnimationEntity>) (board, i) -> {
                    scheduleAction(() -> {
                        board.show();
                        board.moveToY(getViewHeightPx() + board.getHeight() / 2, 0.5f);
                    }, delays[i]);
                });

                // 条件满足后结束此步骤
                runWhen(new StepCondition(this), () -> {
                    // Step 2 ends through finish() once the StepCondition built on this step
                    // holds; nothing here calls nextStage directly.
                    finish();
                });

            });

        }

        /**
         * True only when every board is visible and none is still a target in the tween manager,
         * that is, once all three rise tweens are done.
         */
        public boolean allBoardsHidden() {
            return selectBoards.all(b -> b.isVisible() && !getTweenManager().containsTarget(b));
        }
    }

    /**
     * step 3
     */
    class SelectBoardTouchStep extends JadeStage {
        // lets the touch listener outside this file reach the world
        final Book1Page3TeachWorld world = Book1Page3TeachWorld.this;
        private SelectBoardTouchStep() {}

        @Override
        public void enter() {
            // Listeners are cleared first, so entering this step again cannot stack a second
            // TeachTouchListener on a board.
            selectBoards.each((ActionCallback.Visitor<SpineAnimationEntity>) board -> {
                board.clearTouchListeners();
                board.addTouchListener(new TeachTouchListener(this));
            });
        }

        /**
         * Handles the correct tap: input stays off from here on, and the stage moves on only after
         * both v_right and v_finish have played, which is also when talking stops.
         */
        final void onCorrectChoice(Entity correctBoard) {
            disableInput();
            playSound("touch_down_8");
            playAll(new String[] {"v_right", "v_finish"}).onComplete(() -> {
                sceneWorld.stopTalk();
                nextStage();
            });
            sceneWorld.startTalk();

            // The tapped board scales to 1.2 and back to 1, with times 0.35 and 0.65.
            correctBoard.animate(EntityAccessor.SCALE, new float[] {1.2f, 1f}, new float[] {0.35f, 0.65f});

            checkMark = new SpineAnimationEntity(asset.getSpine("check_mark"));
            // The scale is set to 0.5, the size the mark settles at, before the position is
            // aligned; it is then set to 0 so the pop grows from nothing through 0.6 to 0.5.
            checkMark.setScale(0.5f);
            checkMark.setPositionAligned(correctBoard.getAnchorPosition(5, 80), 5, 80);
            addEntity(checkMark);

            checkMark.setScale(0f);
            checkMark.animate(EntityAccessor.SCALE, new float[] {0.6f, 0.5f}, new float[] {0.35f, 0.65f});

            // Half a second after the tap, the YANGYANG track plays teach_right and returns to
            // idle, and every board other than the correct one looks up its flip animation.
            scheduleAction(() -> {

                sceneWorld.scene.playOnTrack(Book1Page3SceneWorld.TRACK_SCENE_YANGYANG, "teach_right")
                        .onComplete(() -> {
                            sceneWorld.scene.playOnTrack(Book1Page3SceneWorld.TRACK_SCENE_YANGYANG, "idle").loop();
                        });

                playSound("flip_over");
                selectBoards.visit((engine.framework.core.function.EntityVisitor.IndexedAction<SpineAnimationEntity>) (board, i) -> {
                    // Compares against the world's correctBoard field, not this method's
                    // correctBoard parameter.
                    if (board != Book1Page3TeachWorld.this.correctBoard) board.getSpineByName("flip");
                });

            }, 0.5f);

            // The speaker's replay listeners are removed and it fades out over 0.5 s.
            speakerAnimation.clearTouchListeners();
            speakerAnimation.fadeTo(0, 0.5f);

        }

        /**
         * Handles a wrong tap: input goes off and comes back only in the rotation tween's
         * callback, after wobble segments of 0.15 + 0.3 + 0.3 + 0.15 = 0.9 s.
         */
        void onWrongChoice(Entity entity) {
            disableInput();
            playSound("touch_down_9");
            playVoice("v_wrong").onComplete(() -> sceneWorld.stopTalk());
            sceneWorld.startTalk();

            entity.animate(EntityAccessor.SCALE, new float[] {1.2f, 1f}, new float[] {0.35f, 0.65f});
            entity.animate(EntityAccessor.ROTATION, new float[] {-5f, 2.5f, -1f, 0f}, new float[] {0.15f, 0.3f, 0.3f, 0.15f})
                    .setCallback((type, source) -> enableInput());

            // After 0.5 s the YANGYANG track plays teach_wrong and then loops idle again; the
            // stage does not change.
            scheduleAction(() -> {
                sceneWorld.scene.playOnTrack(Book1Page3SceneWorld.TRACK_SCENE_YANGYANG, "teach_wrong")
                        .onComplete(() -> {
                            sceneWorld.scene.playOnTrack(Book1Page3SceneWorld.TRACK_SCENE_YANGYANG, "idle").loop();
                        });
            }, 0.5f);
        }
    }

    /**
     * step 4
     */
    class RewardStep extends JadeStage {
        private RewardStep() {}

        @Override
        public void enter() {
            // All boards and the check mark tween together to a y equal to the view height over
            // 0.5 s, so checkMark must already have been set by onCorrectChoice.
            new EntityGroup().addAll(selectBoards).addEntity(checkMark).tweenToValue(EntityAccessor.Y, getViewHeightPx(), 0.5f);

            SpriteEntity rightEffect//
                    = new SpriteEntity(asset.getTextureRegion("right_1"));
            // The flying copy of right_1 starts at the centre of the correct board's att slot; the
            // slot's attachment is then cleared, so the picture seems to leave the board.
            rightEffect.setPosition(SpineAnimationEntity.getSlotBounds(correctBoard.findSlot("att")).getCenter(new Vector2()));
            addEntity(rightEffect);

            correctBoard.findSlot("att").setAttachment(null);

            // Over 0.5 s it moves to the world position of the scene's pos_1 bone while growing to
            // scale 2.7, and it is hidden when the move ends.
            rightEffect.moveTo(new Vector2(sceneEntity.getBone("pos_1").getWorldX(), sceneEntity.getBone("pos_1").getWorldY()), 0.5f).setCallback((type, source) -> {
                rightEffect.hide();
            });

            rightEffect.scaleTo(2.7f, 0.5f);

            sceneEntity.getSpineByName("effect");

            playSound("paper");
            // The down sound is scheduled with a delay of 8, after paper.
            scheduleAction(() -> playSound("down"), 8);

            playVoice("v_2");

            // Once ChapterCondition holds, the teach scene tweens up by one view height over 0.5
            // s, and only then does nextStage run.
            runWhen(new ChapterCondition(this), () -> {
                Tween.to(sceneEntity, EntityAccessor.Y, 0.5f)//
                        .target(sceneEntity.getY() + getViewHeightPx())
                        .setCallback((type, source) -> nextStage()).start(getTweenManager());
            });
        }

        /**
         * True when the scene entity's animation has stopped and this world reports idle.
         */
        public boolean isReadyToFinish() {
            return new AnimationStoppedCondition(sceneEntity).value() && Book1Page3TeachWorld.this.isIdle();
        }
    }

    /**
     * step 5
     */
    private class FinishStep extends JadeStage {
        @Override
        public void enter() {
            // Last stage; it passes straight on through nextStage without doing any other work.
            nextStage();
        }
    }
}
