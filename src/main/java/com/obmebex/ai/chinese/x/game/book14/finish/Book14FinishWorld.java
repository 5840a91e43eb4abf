/*
 * Runs the closing review game of book 14 as a fixed chain of stages built in markStarted: for
 * each of the five words it scrolls the scene, loads three shuffled part pieces, plays the
 * scarecrow, wind and question intros, then lets the child drag the pieces onto the scarecrow
 * before a timer runs out. onBeforeInit must run first, since it caches the Spine entities and
 * lists that every stage reads. LoadWordStep sets the shared currentWord, scarecrow, riceBack,
 * riceFront and dragPieces that the later stages of the same round use. After the last round, the
 * bird leaves, an introduction overlay plays, and a ribbon celebration ends the game.
 */
package com.obmebex.ai.chinese.x.game.book14.finish;

import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.tween.target.FloatObject;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import app.action.conditional.ConditionalAction;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.tween.accessors.EntityAccessor;
import app.tween.accessors.ProgressAccessor;
import aurelienribon.tweenengine.Tween;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Slot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Book14FinishWorld extends BaseFinishWorld<Book14FinishGame, Book14FinishAsset> {

    /**
     * Word order also fixes the 1-based asset number: position 0 gives "word_1_..." texture and
     * slot names, position 4 gives "word_5_...".
     */
    private static final String[] WORDS = {"风", "出", "早", "去", "吹"};

    /**
     * Number of part pieces per word, and so the number of "pos_select_" bones used on the
     * question entity.
     */
    private static final int SLOT_COUNT = 3;

    /**
     * Background sprites "scene_1" to "scene_18", scrolled left on each new round and removed once
     * fully off screen.
     */
    private EntityList<SpriteEntity> sceneList;

    /**
     * One scarecrow per round, picked by round index in LoadWordStep.
     */
    private EntityList<SpineAnimationEntity> scarecrowList;

    private EntityList<SpineAnimationEntity> riceBackList;

    private EntityList<SpineAnimationEntity> riceFrontList;

    private SpineAnimationEntity bird;

    private SpineAnimationEntity wind;

    private SpineAnimationEntity question;

    private SpineAnimationEntity progress;

    private SpineAnimationEntity scarecrowTime;

    /**
     * Pieces of the current round; emptied and refilled by each LoadWordStep.
     */
    private EntityList<SpriteEntity> dragPieces;

    private SpineAnimationEntity scarecrow;

    private SpineAnimationEntity riceBack;

    private SpineAnimationEntity riceFront;

    /**
     * Yields the words in turn; LoadWordStep takes one per round, so the rounds follow the WORDS
     * order.
     */
    private CyclicList<String> wordQueue;

    private String currentWord;

    /**
     * One bird flight target per round; WordQuestionStep uses x as given and y negated.
     */
    private static final Vector2[] BIRD_TARGETS = {
            new Vector2(-397.21f, -114.34f),
            new Vector2(-391.59f, 217.68f),
            new Vector2(-461.00f, -33.49f),
            new Vector2(-397.74f, -75.67f),
            new Vector2(-397.74f, 42.70f)
    };

    public Book14FinishWorld(Book14FinishAsset asset) {
        super(asset);
    }

    /**
     * Queues seven stages per word (5 × 7 = 35) plus three closing stages, 38 in all. Order within
     * a round matters: LoadWordStep must come before the steps that read scarecrow, riceBack and
     * riceFront.
     */
    private void buildProcess() {
        List<JadeStage> finishProcess = new ArrayList<>();
        for (int i = 0; i < WORDS.length; i++) {
            finishProcess.add(new SceneTransitionStep(i));
            finishProcess.add(new LoadWordStep(i));
            finishProcess.add(new ScarecrowFallStep());
            finishProcess.add(new BalloonWindStep());
            finishProcess.add(new QuestionAppearStep());
            finishProcess.add(new ScarecrowAppearStep());
            finishProcess.add(new WordQuestionStep(i));
        }
        finishProcess.add(new FinishBirdStep());
        finishProcess.add(new IntroductionStep());
        finishProcess.add(new CelebrateStep());
        setStages(finishProcess.toArray(new JadeStage[0]));
    }

    // 进场背景转场
    private class SceneTransitionStep extends JadeStage {
        private int index;

        private SceneTransitionStep(int index) {
            this.index = index;
        }

        @Override
        public void enter() {
            // The first round has no previous scene to scroll away, so it plays the opening and
            // moves on when the opening voice ends instead of after the bird animation.
            if (index == 0) {
                // 过场动画
                playVoice("v_opening").onComplete(() -> proceed());
                playSound("transition_in");
                bird.getSpineByName("in_scene_" + (index + 1)).onComplete(() -> bird.getSpineByName("bird_idle").loop());
                riceFrontList.get(index).getSpineByName("bird_eat_0");
                progress.getSpineByName("in").onComplete(() -> {
                    progress.getTrackEntryByName("effect");
                    progress.setSpeed(1f);
                    progress.addAnimation("idle").setLoop(true);
                });
            } else {
                // 切换为新的背景
                sceneList.forEach(s -> Tween.to(s, EntityAccessor.X, 2f).target(s.getX() - 1800).setCallback((tweenEvent, tweenSource) -> {
                    if (s.getX() + s.getWidth() < 0) {
                        removeEntity(s);
                    }
                }).start(getTweenManager()));
                Tween.to(getEntity("scene_bg"), EntityAccessor.X, 2f).target(getEntity("scene_bg").getX() - 1800).start(getTweenManager());
                scarecrowList.visit((s, n) -> Tween.to(s, EntityAccessor.X, 2f).target(s.getX() - 1800).setCallback((tweenEvent, tweenSource) -> {
                    // Only scarecrows of earlier rounds are removed; e.g. at index 2, positions 0
                    // and 1 go and the current one stays.
                    if (n < index) {
                        removeEntity(s);
                    }
                }).start(getTweenManager()));
                riceBackList.visit((s, n) -> Tween.to(s, EntityAccessor.X, 2f).target(s.getX() - 1800).setCallback((tweenEvent, tweenSource) -> {
                    // Rice keeps one extra earlier round: at index 2 only position 0 is removed,
                    // so the rice from round 1 stays.
                    if (n < index - 1) {
                        removeEntity(s);
                    }
                }).start(getTweenManager()));
                riceFrontList.visit((s, n) -> Tween.to(s, EntityAccessor.X, 2f).target(s.getX() - 1800).setCallback((tweenEvent, tweenSource) -> {
                    if (n < index - 1) {
                        removeEntity(s);
                    }
                }).start(getTweenManager()));
                // When the bird's scroll ends, it is put back at mid-screen and plays the entry
                // for this round; the stage finishes only after that entry, so the next step
                // starts with the bird in place.
                Tween.to(bird, EntityAccessor.X, 2f).target(bird.getX() - 1800).setCallback((tweenEvent, tweenSource) -> {
                    playSound("bird_3");
                    bird.getTrackEntryByName("in_scene_" + (index + 1));
                    bird.setX(getViewWidthPx() / 2);
                    bird.getSpineByName("in_scene_" + (index + 1)).onComplete(() -> {
                        bird.getSpineByName("bird_idle").loop();
                        finish();
                    });
                }).start(getTweenManager());
            }
        }
    }

    // 加载对应的数据
    private class LoadWordStep extends JadeStage {
        private int index;

        private LoadWordStep(int index) {
            this.index = index;
        }

        @Override
        public void enter() {
            // 删除上一幕的拖动物体
            removeEntityList(dragPieces);
            dragPieces.clear();

            // 加载对应的词语和图片
            currentWord = wordQueue.next();
            // Turns the word into its 1-based number; e.g. "早" is at position 2, so wordIndex is 3
            // and the textures are "word_3_part_1" to "word_3_part_3".
            int wordIndex = Arrays.asList(WORDS).indexOf(currentWord) + 1;

            // 语音，先播放指定语音
            playVoiceWith(index == 0 ? "v_1" : RandomUtil.randomElement(new String[]{"v_next_1", "v_next_2", "v_next_3"}),
                    Book14FinishWorld.this.asset.getVoice(currentWord));

            // 零件拖动物体
            for (int i = 0; i < SLOT_COUNT; i++) {
                SpriteEntity piece = new SpriteEntity(Book14FinishWorld.this.asset
                        .getTextureRegion("word_" + wordIndex + "_part_" + (i + 1)));
                piece.setTouchPadding(40f);
                // Tags each piece with its true part number 1..SLOT_COUNT before the shuffle, so a
                // drop can still find the matching scarecrow slot.
                piece.putData(ViewState.INDEX, i + 1);
                addEntity(piece);

                dragPieces.add(piece);
            }

            // Shuffling and then placing by list position puts the parts on random "pos_select_"
            // bones.
            Book14FinishWorld.this.dragPieces.shuffle();
            Book14FinishWorld.this.dragPieces.visit((p, i) -> {
                Bone bone = Book14FinishWorld.this.question.findBone("pos_select_" + (i + 1));
                p.setPosition(new Vector2(bone.getWorldX(), bone.getWorldY()));
                p.addAttachment(new BoneAnchor(bone, 232, 100));
                // Remembers the home bone so a wrong drop can fly the piece back and re-anchor it
                // there.
                p.putData(ViewState.ASSOCIATE, bone);
            });

            // 更新稻草人文字
            scarecrow = scarecrowList.get(index);
            // Shows this word's text and groove images; the groove slot is the drop area for
            // WordQuestionStep.
            scarecrow.setAttachment("att_word", "word" + wordIndex + "_1");
            scarecrow.setAttachment("att_groove", "word" + wordIndex + "_2");

            // 更新稻草背面和正面显示图片
            riceBack = riceBackList.get(index);
            riceFront = riceFrontList.get(index);

            // The stage ends at once; only the voice keeps playing.
            finish();
        }
    }

    // 上方稻草人掉落
    private class ScarecrowFallStep extends JadeStage {
        @Override
        public void enter() {
            playSound("fall_to_1");
            scarecrow.getSpineByName("scarecrow_in").onComplete(() -> {
                scarecrow.getSpineByName("scarecrow_idle_normal").loop();
                finish();
            });
        }
    }

    // 热气球吹出去动画
    private class BalloonWindStep extends JadeStage {
        @Override
        public void enter() {
            playSound("balloon_1");

            // Sound cues run on fixed delays: a wind sound at 1.5 s and another at about 2.17 s
            // (3.25 / 1.5).
            runDelayed(() -> {
                playSound("wind_1");
            }, 1.5f);

            runDelayed(() -> {
                playSound("wind_1");
            }, 3.25f / 1.5f);

            wind.getSpineByName("blow");

            // The scarecrow hit and the rice sway start 1.5 s in; the fly-away sound follows about
            // 1.23 s after that, so about 2.73 s after entry.
            runDelayed(() -> {
                runDelayed(() -> playSound("fly_away_2"), 1.85f / 1.5f);

                // 稻草人受到打击，二次受击循环
                scarecrow.getSpineByName("scarecrow_to_damage")
                        .onComplete(() -> {
                            scarecrow.getSpineByName("scarecrow_idle_damage").loop();
                            // The stage ends when the scarecrow reaches its damaged loop, not when
                            // the rice or wind animations end.
                            finish();
                        });
                // 稻子随风摆动
                riceBack.getSpineByName("blow").onComplete(() -> riceBack.getSpineByName("idle").loop());
                riceFront.getSpineByName("blow").onComplete(() -> riceFront.getSpineByName("idle").loop());
            }, 1.5f);
        }
    }

    // 问号飞进
    private class QuestionAppearStep extends JadeStage {
        @Override
        public void enter() {
            playSound("come_up_11");
            question.getSpineByName("in").onComplete(() -> {
                question.getSpineByName("idle").loop();

                // Finishing is put off to a later call rather than done inside the animation
                // callback.
                runLater(() -> finish());
            });
        }
    }

    // 计时器出现
    private class ScarecrowAppearStep extends JadeStage {
        @Override
        public void enter() {
            scarecrowTime.getSpineByName("appear").onComplete(() -> finish());
        }
    }

    // 拖动文字
    class WordQuestionStep extends JadeStage {
        private int index;

        /**
         * Countdown tween; its COMPLETE callback is the timeout path, and killing it is how a win
         * stops the timeout.
         */
        private Tween tween;

        /**
         * Watcher that fires the success path once every piece is placed; the timeout cancels it
         * so success cannot also run.
         */
        private ConditionalAction timer;

        /**
         * Piece being held right now, so a timeout can hide it mid-drag.
         */
        private SpriteEntity touchedEntity;

        private WordQuestionStep(int index) {
            this.index = index;
        }

        @Override
        public void enter() {
            // The groove slot's bounds are read once at entry and used as the drop area for every
            // piece.
            Rectangle bounds = SpineAnimationEntity.getSlotBounds(scarecrow.getSlot("att_groove"));
            // Each piece gets three listeners: rotate feedback, drop checking, and dragging.
            dragPieces.each(Entity::addTouchListener, new RotateHandler(1.2f));
            dragPieces.each(Entity::addTouchListener, new BaseTouchHandler<SpriteEntity>() {
                @Override
                public void onUp(SpriteEntity entity, float x, float y) {
                    touchedEntity = null;
                    // A drop counts only while the countdown is still running and the piece
                    // overlaps the groove; anything else sends it home.
                    if ((tween.isStarted() && !tween.isFinished()) && entity.overlaps((Shape2D) bounds)) {
                        onCorrectDrop(entity);
                    } else {
                        onWrongDrop(entity);
                    }
                }

                @Override
                public void onDown(SpriteEntity entity, float x, float y) {
                    playSound("touch_down_1");
                    // Releasing the bone anchor lets the drag move the piece freely; a wrong drop
                    // adds the anchor back.
                    entity.removeAnchor();
                    touchedEntity = entity;
                }
            });
            dragPieces.each(Entity::addTouchListener, new DragListener());

            // 鸟站立～
            playSound("bird_1");
            bird.getSpineByName("bird_waiting_" + (index + 1));

            // 天上进度条开始动画～
            scarecrowTime.getTrackEntryByName("timing");
            // Timeout path: stop the success watcher, strip touch handling from the pieces, stop
            // voice, hide any held piece, then let the bird eat the rice.
            tween = scarecrowTime.tweenProgress(1, 10)
                    .setCallback((tweenEvent, tweenSource) -> {
                        timer.cancel();
                        dragPieces.each(Entity::clearComponents);
                        stopVoice();
                        if (touchedEntity != null) {
                            touchedEntity.setVisible(false);
                        }

                        // 超时，鸟吃稻子
                        playSound("bird_4");
                        bird.getSpineByName("bird_eat_" + (index + 1)).onComplete(() -> {
                            bird.getSpineByName("bird_idle").loop();
                            scarecrowTime.getSpineByName("disappear");
                            question.getSpineByName("out");
                            // Progress falls by one fifth per round whether it is won or lost:
                            // index 0 gives 0.8, index 4 gives 0.
                            progress.tweenProgress(1 - (float) (index + 1) / Book14FinishWorld.WORDS.length,
                                    0.5f);

                            // On timeout the stage ends only after the bird's eat animation.
                            finish();
                        });

                        riceFront.getSpineByName("bird_eat_" + (index + 1));
                    }).setCallbackTriggers(TweenCallback.COMPLETE);
            // Win path: the countdown is killed so its COMPLETE callback never runs, then the
            // timing animation stops.
            timer = runWhen(() -> allPiecesPlaced(), () -> {
                tween.kill();
                tween = null;

                scarecrowTime.stopSpine("timing");

                // The 0.25 s delay lets the last piece's snap tween end before the praise voice
                // and the clean-up.
                runDelayed(() -> {
                    playVoice(index == 0 ? "v_1_right"
                            : RandomUtil.randomElement(new String[]{"v_next_right_1", "v_next_right_2", "v_next_right_3"}));

                    // 隐藏计时器和问号，更新进度
                    scarecrowTime.getSpineByName("disappear");
                    question.getSpineByName("out");
                    progress.tweenProgress(1 - (float) (index + 1) / Book14FinishWorld.WORDS.length,
                            0.5f);

                    // 稻草人恢复正常～
                    playSound("scarecrow");
                    scarecrow.getSpineByName("scarecrow_to_normal")
                            .onComplete(() -> scarecrow.getSpineByName("scarecrow_idle_normal").loop());

                    // 鸟飞走～
                    playSound("bird_3");
                    // Forcing scaleX negative flips the bird to face its flight direction,
                    // whatever its sign was before.
                    bird.getBone("bird").setScaleX(-Math.abs(bird.getBone("bird").getScaleX()));
                    bird.getSpineByName("bird_fly").loop();

                    // Flies the bird bone to this round's target with y negated, then plays the
                    // matching drop animation.
                    Tween.to(bird.getBone("bird"), 104,
                            1.0f)
                            .target(BIRD_TARGETS[index].x, -BIRD_TARGETS[index].y)
                            .ease(aurelienribon.tweenengine.equations.Linear.INOUT)
                            .setCallback((tweenEvent, tweenSource) -> {
                                bird.getSpineByName("bird_drop_" + (index + 1))
                                        .onComplete(() -> bird.getSpineByName("bird_idle").loop());
                            }).start(getTweenManager());

                    // On a win the stage finishes without waiting for the bird flight or the
                    // scarecrow animation.
                    runLater(() -> finish());
                }, 0.25f);
            });
        }

        // 所有零件都已放入正确位置
        public boolean allPiecesPlaced() {
            // A piece is hidden only when its snap tween in onCorrectDrop ends, so this is true
            // once all parts have landed.
            return dragPieces.all(piece -> !piece.isVisible());
        }

        private void onCorrectDrop(SpriteEntity entity) {
            // Local index is the piece's part number 1..3, not the round index field.
            int index = (Integer) entity.getData(ViewState.INDEX);
            // E.g. current word "出" (position 1) with part 2 gives "word_2_part_2", used as both
            // the slot name and the attachment name.
            String currentPartName = "word_" +
                    (Arrays.asList(WORDS).indexOf(currentWord) + 1) +
                    "_part_" + index;
            Slot target = scarecrow.getSlot(currentPartName);

            // Disabling the piece at once stops it from being grabbed again during the snap.
            entity.setEnabled(false);
            playSound("correct_location_1");

            Vector2 position =
                    entity.getCenterPosition();
            float rotation = entity.getRotation();
            Bone bone = target.getBone();
            // Over 0.25 s, progress p moves the centre and rotation linearly from their start
            // values to the bone's world position and rotation; at p = 0.5 the piece is halfway.
            // The start is captured once, but the bone is read each frame.
            Tween.to(new FloatObject(0f).setListener(p -> {
                entity.setCenterPosition(position.cpy().add(new Vector2(bone.getWorldX(), bone.getWorldY()).sub(position).scl(p)));
                entity.setRotation(rotation + (bone.getWorldRotationX() - rotation) * p);
            }), ProgressAccessor.PROGRESS, 0.25f)
                    .target(1f).setCallback((tweenEvent, tweenSource) -> {
                // The sprite is hidden and the same part is shown as a scarecrow attachment, so
                // the part seems to stay in the groove.
                entity.setVisible(false);
                scarecrow.setAttachment(currentPartName, currentPartName);
            }).start(getTweenManager());
        }

        private void onWrongDrop(SpriteEntity entity) {
            playSound("wrong_answer_3");

            Vector2 position = entity.getCenterPosition();
            float rotation = entity.getRotation();
            Bone bone = (Bone) entity.getData(ViewState.ASSOCIATE);
            // Same interpolation as a correct drop, but toward the piece's own home bone.
            Tween.to(new FloatObject(0f).setListener(p -> {
                entity.setCenterPosition(position.cpy().add(new Vector2(bone.getWorldX(), bone.getWorldY()).sub(position).scl(p)));
                entity.setRotation(rotation + (bone.getWorldRotationX() - rotation) * p);
            }), ProgressAccessor.PROGRESS, 0.25f)
                    .target(1f).setCallback((tweenEvent, tweenSource) -> {
                // Re-attaching the anchor keeps the piece following its home bone until it is
                // grabbed again.
                entity.addAttachment(new BoneAnchor(bone, 232, 100));
            }).start(getTweenManager());
        }
    }

    private class FinishBirdStep extends JadeStage {
        @Override
        public void enter() {
            // Moves on when the finish voice ends; the bird exit animation is not waited for.
            playVoice("v_finish").onComplete(() -> proceed());
            playSound("bird_5");
            bird.getSpineByName("bird_out");
        }
    }

    class IntroductionStep extends JadeStage {
        private IntroductionStep() {}

        @Override
        public void enter() {
            EntityList<SpineAnimationEntity> entities = findEntities("introduction_", 1, 3);

            // Full-screen rectangle at the top z-order, faded from 0 to 0.6 alpha to dim the scene
            // behind the introduction.
            RectangleEntity selectedEntity = new RectangleEntity(0f, 0f, getViewWidthPx(), getViewHeightPx());
            selectedEntity.setZOrder(Integer.MAX_VALUE);
            selectedEntity.setAlpha(0f);
            addEntity(selectedEntity);
            Tween.to(selectedEntity, EntityAccessor.ALPHA, 0.75f).target(0.6f)
                    .setCallback((tweenEvent, tweenSource) -> {
                        playVoice("v_introduction");
                        playSound("animation");
                        // The introduction entities are lifted to the same top z-order so they
                        // show over the dimmed scene.
                        entities.each(SpineAnimationEntity::setZOrder, Integer.MAX_VALUE);
                        entities.each(Entity::setVisible, true);
                        entities.each(SpineAnimationEntity::getSpineByName, "effect");
                        // Checked repeatedly until both the voice and the three introduction
                        // animations are done.
                        runWhen(() -> canFinish(entities), () -> proceed());
                    }).setCallbackTriggers(TweenCallback.COMPLETE).start(getTweenManager());
        }

        // 语音结束且介绍动画全部播放完毕
        public boolean canFinish(EntityList<SpineAnimationEntity> list) {
            return isIdle() && list.all(entity -> entity.isAnimationComplete());
        }
    }

    private class CelebrateStep extends JadeStage {
        @Override
        public void enter() {
            SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
            ribbon.setZOrder(Integer.MAX_VALUE);
            playSound("celebrate_1");
            // The game ends when the ribbon effect ends.
            ribbon.getSpineByName("effect").onComplete(() -> proceed());
        }
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        SpineAnimationEntity scene = (SpineAnimationEntity) getEntity("scene_bg");
        scene.getSpineByName("idle").loop();
        // Scene sprites are numbered 1..18, scarecrows and rice 1..5; the count of 5 matches
        // WORDS.
        sceneList = findEntities("scene_", 1, 18);

        scarecrowList = findEntities("scarecrow_", 1, 5);
        // Sets each scarecrow to its "scarecrow_in" track so it waits for the fall step.
        scarecrowList.each(SpineAnimationEntity::getTrackEntryByName, "scarecrow_in");

        riceBackList = findEntities("rice_back_", 1, 5);
        riceBackList.each(SpineAnimationEntity::playAnimation, "idle", true);
        // Rice positions are shifted by the content offset; the scarecrows and scene sprites are
        // not.
        riceBackList.forEach(s -> s.setX(s.getX() + getContentOffsetX()));
        riceBackList.forEach(s -> s.setY(s.getY() + getContentOffsetY()));

        riceFrontList = findEntities("rice_front_", 1, 5);
        riceFrontList.each(SpineAnimationEntity::playAnimation, "idle", true);
        riceFrontList.forEach(s -> s.setX(s.getX() + getContentOffsetX()));
        riceFrontList.forEach(s -> s.setY(s.getY() + getContentOffsetY()));

        bird = (SpineAnimationEntity) getEntity("bird");
        bird.getTrackEntryByName("in_scene_1");
        // Plays bird sounds on track events of the waiting and eating animations; the patterns
        // match round numbers 1..5 only.
        bird.addAnimationListener((spineEntity, animationName, trackName) -> {
            if (animationName.matches("bird_waiting_[1-5]") && trackName.equals("fly")) {
                playSound("bird_2");
            }

            if (animationName.matches("bird_eat_[1-5]") && trackName.equals("fly_back")) {
                playSound("bird_3");
            }
        });

        wind = (SpineAnimationEntity) getEntity("wind");
        wind.getTrackEntryByName("blow");

        question = (SpineAnimationEntity) getEntity("question");
        question.getTrackEntryByName("in");

        progress = (SpineAnimationEntity) getEntity("progress");
        progress.getTrackEntryByName("in");
        progress.getTrackEntryByName("effect");
        // Speed is set to 1 before the first scene transition plays "in".
        progress.setSpeed(1f);

        scarecrowTime = (SpineAnimationEntity) getEntity("scarecrow_time");
        scarecrowTime.getTrackEntryByName("appear");

        // An empty list must exist before the first LoadWordStep, which clears it.
        dragPieces = new EntityList<>();

        // The introduction entities stay hidden until IntroductionStep shows them.
        findEntities("introduction_", 1, 3).each(Entity::setVisible, false);
        // The queue gets a copy of WORDS, so stepping it leaves the constant array untouched.
        wordQueue = new CyclicList<String>(Arrays.copyOf(WORDS, WORDS.length));
    }

    @Override
    public void quit() {
        super.quit();
    }

    @Override
    public void markStarted() {
        super.markStarted();

        // Stages are built only when the game starts, after onBeforeInit has cached the entities
        // they use.
        buildProcess();

        playMusic("bgm");
    }
}
