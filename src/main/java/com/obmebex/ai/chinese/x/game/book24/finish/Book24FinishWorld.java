/*
 * Runs a timed, two-round word-matching game in which the player drags six leaves onto six
 * dustpans that carry the same character. markEntitiesReady installs four stages in order:
 * opening, round loop, leaf clearing and ending. Each stage moves on by calling proceed.
 * RoundLoopStep builds a chain of shuffle, leaf-appear, dustpan-fall and answer steps for both
 * rounds, then rebuilds that chain each time it completes. This repeats until the progress tween
 * finishes and moves the game on. The inner steps and EntityMatchListener share dustpanList,
 * leafList, selectedEntity and currentType, so each round's setup must run before its answer step.
 */
package com.obmebex.ai.chinese.x.game.book24.finish;

import aurelienribon.tweenengine.TweenCallback;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.animation.spine.SpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.entity.comparator.DirectionComparator;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.RandomUtil;

import app.action.group.SequenceBuilder;
import app.action.timed.RepeatAction;
import app.download2.GameContext;
import app.tween.accessors.EntityAccessor;

import java.util.Arrays;

/**
 * 结课游戏
 */
public class Book24FinishWorld extends BaseFinishWorld<Book24FinishGame, Book24FinishAsset> {
    /** 第一个下标 */
    private static final int FIRST_INDEX = 0;
    /** 第二个下标 */
    private static final int SECOND_INDEX = 1;
    /** 进度条层级 */
    private static final int PROGRESS_FRAME = 10;
    /** 第一轮题目类型 */
    private static final String TYPE_1_KEY = "type_1";
    /** 第二轮题目类型 */
    private static final String TYPE_2_KEY = "type_2";
    /** 第一轮词语 */
    private static final String[] round1Words = new String[] {
        "冬",
        "叶",
        "秋",
        "等",
        "绿",
        "黄"
    };
    /** 第二轮词语 */
    private static final String[] round2Words = new String[] {
        "白",
        "红",
        "绿",
        "蓝",
        "黄",
        "黑"
    };
    /** 前景 */
    private SpineAnimationEntity sceneFg;
    /** 进度条 */
    private SpineAnimationEntity progressEntity;
    /** 铁锹列表 */
    EntityList<SpineAnimationEntity> dustpanList;
    /** 落叶列表 */
    private EntityList<SpineAnimationEntity> leafList;
    /** 当前选择的叶子 */
    SpineAnimationEntity selectedEntity;
    /** 当前练习类型 */
    private String currentType;
    /** 当前轮索引 */
    private int roundIndex;
    /** 正确题目数量 */
    private int correctCount;
    /** 进度Tween */
    private Tween progressTween;

    public Book24FinishWorld(Book24FinishAsset asset) {
        super(asset);
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        // Must be set before any shuffle step runs, because leaf start positions are read from
        // this entity's pos_leaf1_N bones.
        sceneFg = (SpineAnimationEntity) getEntity("scene_fg");

        // Stays hidden until OpeningStep shows it. Z order 10 keeps it above leaves, which sit at
        // 0 normally and at 1 while held.
        progressEntity = (SpineAnimationEntity) getEntity("progress");
        progressEntity.setVisible(false);
        progressEntity.setZOrder(PROGRESS_FRAME);

        dustpanList = new EntityList<>();
        // Six dustpans, one per word of a round, placed on the dustpan_1 to dustpan_6 marker
        // entities. Indices 3 to 5 are mirrored.
        for (int i = 0; i < 6; i++) {
            SpineAnimationEntity dustpan = new SpineAnimationEntity(new SpineAnimation(asset.getSpine("dustpan"), true));
            dustpan.setVisible(false);
            dustpan.setPosition(getEntity("dustpan_" + (i + 1)).getPosition());
            dustpan.setFlipX(i >= 3);
            // Uses the absolute value, so bone4's sign follows the flip no matter what it was
            // before. For example, scaleX 0.8 becomes -0.8 on a flipped dustpan, and -0.8 becomes
            // 0.8 on an unflipped one.
            dustpan.getBone("bone4").setScaleX(dustpan.isFlipX() ? -Math.abs(dustpan.getBone("bone4").getScaleX()) : Math.abs(dustpan.getBone("bone4").getScaleX()));
            addEntity(dustpan);

            dustpanList.add(dustpan);
        }

        // Starts empty. The shuffle steps clear it and fill it with six new leaves each round.
        leafList = new EntityList<>();
        ((SpineAnimationEntity) getEntity("scene_finish")).getTrackEntryByName("effect");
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

        playMusic("bgm");
    }

    /** 按顺序执行游戏各步骤 */
    private void setupStages() {
        // OpeningStep advances after its voice. RoundLoopStep advances only from the progress
        // tween's callback. SortLeavesStep advances after v_finish, and EndingStep after the end
        // effect.
        setStages(new OpeningStep(), new RoundLoopStep(), new SortLeavesStep(), new EndingStep());
    }

    /** 结束界面 */
    private class EndingStep extends JadeStage {
        @Override
        public void enter() {
            // A full-screen rectangle at the top Z order fades from alpha 0 to 0.6, dimming the
            // scene under the finish animation.
            RectangleEntity fade = new RectangleEntity(0, 0, getWidth(), getHeight());
            fade.setZOrder(Integer.MAX_VALUE);
            fade.setAlpha(0);
            addEntity(fade);

            Tween.to(fade, EntityAccessor.ALPHA, 0.75f).target(0.6f).start(getTweenManager());

            playEffect("end").onComplete(() -> {
                runLater(() -> proceed(), 1);
            });

            ((SpineAnimationEntity) getEntity("scene_finish")).setZOrder(Integer.MAX_VALUE);
            ((SpineAnimationEntity) getEntity("scene_finish")).playAnimation("effect");
        }
    }

    /** 剩余的叶子和铁锹移出屏幕 */
    private class SortLeavesStep extends JadeStage {
        @Override
        public void enter() {
            // The stage advances on the voice alone and does not wait for the leaf and dustpan
            // tweens below.
            playVoice("v_finish").onComplete(() -> { proceed(); });

            // After a left-to-right sort, indices 0 to 2 are the three leftmost entries, and they
            // slide one screen width left. Indices 3 to 5 slide right. For example, a leaf at
            // x=300 on a 1280-wide screen targets -980. Both lists are built with six entries.
            Runnable shiftLeaves = () -> {
                // 排序
                leafList.sortWith(DirectionComparator.LEFT_TO_RIGHT);
                dustpanList.sortWith(DirectionComparator.LEFT_TO_RIGHT);
                // 左边三片叶子左移
                leafList.getAll(FIRST_INDEX, 3).each(entity -> {
                    Tween.to(entity, EntityAccessor.X, 0.5f).target(entity.getX() - getWidth()).start(getTweenManager());
                });
                // 左边三个铁锹左移
                dustpanList.getAll(FIRST_INDEX, 3).each(entity -> {
                    Tween.to(entity, EntityAccessor.X, 0.5f).target(entity.getX() - getWidth()).start(getTweenManager());
                });
                // 右边三片叶子右移
                leafList.getAll(3, 6).each(entity -> {
                    Tween.to(entity, EntityAccessor.X, 0.5f).target(entity.getX() + getWidth()).start(getTweenManager());
                });
                // 右边三个铁锹右移
                dustpanList.getAll(3, 6).each(entity -> {
                    Tween.to(entity, EntityAccessor.X, 0.5f).target(entity.getX() + getWidth()).start(getTweenManager());
                });
            };

            // A non-null selectedEntity means a leaf was still held when time ran out. It is
            // returned to its saved position and scale first, so the sort inside shiftLeaves sees
            // it in its original place.
            if (selectedEntity != null) {
                Vector2 position = (Vector2) selectedEntity.getData(ViewState.ORG_POSITION);

                // 移回原处
                Timeline.createParallel()
                    .push(Tween.to(selectedEntity, EntityAccessor.POSITION, 0.5f).target(position.x, position.y))
                    .push(Tween.to(selectedEntity, EntityAccessor.SCALE, 0.5f).target(1f))
                    .setCallback((tweenEvent, tweenSource) -> {
                        // Undoes onDown, which raised the leaf to Z order 1 and disabled it.
                        selectedEntity.setZOrder(0);
                        selectedEntity.setEnabled(true);

                        shiftLeaves.run();
                    }).setCallbackTriggers(TweenCallback.COMPLETE).start(getTweenManager());
            } else {
                shiftLeaves.run();
            }
        }
    }

    /** 第一轮洗牌入场 */
    private class ShuffleRound1Step extends JadeStage {
        @Override
        public void enter() {
            // Setup time is not counted. AnswerStep resumes the tween.
            progressTween.pause();

            // Shuffles a copy, so the shared static word array keeps its order.
            String[] shuffleWord = Arrays.copyOf(round1Words, round1Words.length);
            ArrayUtils.shuffle(shuffleWord);

            dustpanList.visit((dustpan, i) -> {
                dustpan.setEnabled(true);

                // Round 1 always uses the dustpan_t0 texture. Round 2 picks one of dustpan_t1 to
                // dustpan_t6.
                dustpan.setSlotRegion("dustpan", asset.getTextureRegion("dustpan_t0"), true);
                dustpan.setAttachmentRegion("word", asset.getTextureRegion("round1_word_" + shuffleWord[i]), true);
                // VALUE is the field isMatch compares with the leaf's VALUE.
                dustpan.putData(ViewState.VALUE, shuffleWord[i]);
            });

            // 移除上一轮的叶子
            removeEntityList(leafList);
            leafList.clear();

            // A second shuffle makes the leaf order independent of the dustpan order. Both sides
            // still hold each distinct word once, so every leaf has exactly one matching dustpan.
            ArrayUtils.shuffle(shuffleWord);
            for (int i = 0; i < 6; i++) {
                String word = shuffleWord[i];

                SpineAnimationEntity leaf = new SpineAnimationEntity(new SpineAnimation(asset.getSpine("leaf_normal"), true));
                leaf.setSlotRegion("word", asset.getTextureRegion("leaf_word_" + word), true);
                leaf.setPosition(new Vector2(sceneFg.getBone("pos_leaf1_" + (i + 1)).getWorldX(), sceneFg.getBone("pos_leaf1_" + (i + 1)).getWorldY()));
                leaf.setVisible(false);

                // onMismatch and SortLeavesStep read ORG_POSITION to send the leaf back.
                leaf.putData(ViewState.ORG_POSITION, leaf.getPosition());
                leaf.putData(ViewState.VALUE, word);

                addEntity(leaf);
                leafList.add(leaf);
            }
            currentType = TYPE_1_KEY;

            // Ends at once, so the chain continues with LeafAppearStep.
            finish();
        }
    }

    /** 第二轮洗牌入场 */
    private class ShuffleRound2Step extends JadeStage {
        @Override
        public void enter() {
            progressTween.pause();

            String[] shuffleWord = Arrays.copyOf(round2Words, round2Words.length);
            ArrayUtils.shuffle(shuffleWord);

            // One random texture is shared by all six dustpans this round.
            TextureRegion dustpanRegion = asset.getTextureRegion("dustpan_t" + RandomUtil.randomOf(1, 2, 3, 4, 5, 6));

            dustpanList.visit((dustpan, i) -> {
                dustpan.setEnabled(true);

                dustpan.setSlotRegion("dustpan", dustpanRegion, true);
                dustpan.setAttachmentRegion("word", asset.getTextureRegion("round2_word_" + shuffleWord[i]), true);
                dustpan.putData(ViewState.VALUE, shuffleWord[i]);
            });

            // 移除上一轮的叶子
            removeEntityList(leafList);
            leafList.clear();

            ArrayUtils.shuffle(shuffleWord);
            for (int i = 0; i < 6; i++) {
                // Each leaf's art comes from leaf_special_(i+1), and its word is fixed by index in
                // the switch; for example, index 3 is 蓝. The six values are the same set as
                // round2Words, so each leaf still matches one dustpan.
                SpineAnimationEntity leaf = new SpineAnimationEntity(new SpineAnimation(asset.getSpine("leaf_special_" + (i + 1)), true));
                leaf.setPosition(new Vector2(sceneFg.getBone("pos_leaf1_" + (i + 1)).getWorldX(), sceneFg.getBone("pos_leaf1_" + (i + 1)).getWorldY()));
                leaf.setVisible(false);

                leaf.putData(ViewState.ORG_POSITION, leaf.getPosition());
                switch (i) {
                case 0:
                    leaf.putData(ViewState.VALUE, "绿");
                    break;
                case 1:
                    leaf.putData(ViewState.VALUE, "红");
                    break;
                case 2:
                    leaf.putData(ViewState.VALUE, "黄");
                    break;
                case 3:
                    leaf.putData(ViewState.VALUE, "蓝");
                    break;
                case 4:
                    leaf.putData(ViewState.VALUE, "黑");
                    break;
                case 5:
                    leaf.putData(ViewState.VALUE, "白");
                    break;
                }

                addEntity(leaf);
                leafList.add(leaf);
            }
            currentType = TYPE_2_KEY;

            finish();
        }
    }

    /** 叶子入场 */
    private class LeafAppearStep extends JadeStage {
        @Override
        public void enter() {
            // Shuffling leafList sets the appearance order, so leafList.last() is the leaf whose
            // appear animation ends the stage.
            RandomUtil.shuffle(leafList);

            leafList.execute(leaf -> {
                leaf.setVisible(true);
                SpineAnimationEntity.onComplete(leaf.playAnimation("appear"), () -> {
                    if (leaf == leafList.last()) {
                        finish();
                    }
                });
            }, 0.4f / 3);
            playSound("leaf_1");

            // Instruction voices play only on the first pass through the loop. Later passes have
            // roundIndex of at least 1.
            if (roundIndex == 0) {
                playVoice(currentType.equals(TYPE_1_KEY) ? "v_1" : "v_2");
            }
        }
    }

    /** 铁锹入场 */
    private class LeafFallStep extends JadeStage {
        @Override
        public void enter() {
            // Dustpans enter from top-left to bottom-right, and the last in that order finishes
            // the stage.
            dustpanList.sortWith(DirectionComparator.TOP_LEFT_TO_BOTTOM_RIGHT);
            dustpanList.execute(dustpan -> {
                dustpan.setVisible(true);
                SpineAnimationEntity.onComplete(dustpan.playAnimation("in"), () -> {
                    if (dustpan == dustpanList.last()) {
                        finish();
                    }
                });
            }, 0.5f / 3);

            scheduleTimed(() -> playSound("fall_to_8"), 0, 1f / 3, 2);
        }
    }

    /** 答题步骤 */
    class AnswerStep extends JadeStage {

        /** 叶子放到对应的铁锹上 */
        final void onMatch(SpineAnimationEntity leaf, SpineAnimationEntity dustpan) {
            // The leaf's word doubles as the voice key.
            playVoice((String) leaf.getData(ViewState.VALUE)); // 读出词语

            // Counts matches across all rounds and passes. It is never reset.
            ++correctCount; // 正确数量++
            playSound("right_answer_4");

            // The leaf flies to the dustpan's pos_finish bone, shrinking to 0.56 scale.
            Vector2 targetPos = new Vector2(dustpan.getBone("pos_finish").getWorldX(), dustpan.getBone("pos_finish").getWorldY());
            Timeline.createParallel()
                .push(Tween.to(leaf, EntityAccessor.POSITION, 0.5f).target(targetPos.x, targetPos.y))
                .push(Tween.to(leaf, EntityAccessor.SCALE, 0.5f).target(0.56f))
                .setCallback((tweenEvent, tweenSource) -> {
                    leaf.setZOrder(0);
                    // Attaching the leaf to pos_finish, offset by (210, 100), makes it follow the
                    // dustpan's out animation. It is detached and removed when that animation
                    // ends.
                    leaf.replaceAttachment(new BoneAnchor(dustpan.getBone("pos_finish"), 210, 100));
                    SpineAnimationEntity.onComplete(dustpan.playAnimation("out"), () -> {
                        leaf.clearAttachments();
                        removeEntity(leaf); // 移除叶子
                    });
                }).start(getTweenManager());

            // The disabled dustpan can no longer satisfy isMatch, so it cannot take a second leaf.
            // Once every pair is disabled, isRoundComplete becomes true.
            leaf.setEnabled(false);
            dustpan.setEnabled(false);
        }

        /** 叶子没有放到对应的铁锹上 */
        final void onMismatch(SpineAnimationEntity leaf) {
            // The hint voice depends on the round type set by the last shuffle step.
            playVoice(currentType.equals(TYPE_1_KEY) ? "v_1_wrong" : "v_2_wrong");
            playSound("wrong_answer_3");

            // The leaf stays disabled from onDown until it is back in place. It is re-enabled only
            // in the return tween's completion callback.
            SpineAnimationEntity.onComplete(leaf.playAnimation("wrong"), () -> {
                Vector2 position = (Vector2) leaf.getData(ViewState.ORG_POSITION);
                Timeline.createParallel()
                    .push(Tween.to(leaf, EntityAccessor.POSITION, 0.5f).target(position.x, position.y))
                    .push(Tween.to(leaf, EntityAccessor.SCALE, 0.5f).target(1f))
                    .setCallback((tweenEvent, tweenSource) -> {
                        leaf.setZOrder(0);
                        leaf.setEnabled(true);
                    }).setCallbackTriggers(TweenCallback.COMPLETE).start(getTweenManager());
            });
        }

        @Override
        public void enter() {
            // 叶子摇晃
            RepeatAction shakeTimer = scheduleRepeating(() -> {
                if (leafList.findAll(leaf -> leaf.isEnabled()).size() > 0) {
                    RandomUtil.randomItem(leafList.findAll(leaf -> leaf.isEnabled())).playAnimation("shake");
                }
            }, 5, 5);

            progressTween.resume();
            // Leaves are recreated each round, so these listeners do not pile up across passes.
            leafList.each(Entity::addTouchListener, new EntityMatchListener(this, Book24FinishWorld.this));
            leafList.each(Entity::addTouchListener, new DragListener());

            // A held leaf is disabled but its dustpan is not, so holding a leaf cannot end the
            // round; only six matches can. The timer is cancelled and progress is paused before
            // the delayed finish voice.
            runWhen(() -> isRoundComplete(), () -> {
                shakeTimer.cancel();
                progressTween.pause();
                runLater(() -> runLater(() -> {
                    Audio audio = playVoice(currentType.equals(TYPE_1_KEY) ? "v_1_finish" : "v_2_finish").onComplete(() -> {
                        finish();
                    });
                }, 0.5f));
            });
        }

        /** 此轮是否完成 */
        public boolean isRoundComplete() {
            return leafList.all(leaf -> !leaf.isEnabled()) && dustpanList.all(dustpan -> !dustpan.isEnabled());
        }
    }

    /** 轮次循环步骤 */
    private class RoundLoopStep extends JadeStage {
        /** 步骤链 */
        private SequenceBuilder chain;

        /** 创建并启动步骤链 */
        private void chainSteps() {
            // Fresh step instances are created on every pass. When the chain completes, a new one
            // is built unless this stage has already finished, for example after time ran out, and
            // roundIndex is incremented so instruction voices are skipped.
            chain = new SequenceBuilder()
                .add(new ShuffleRound1Step())
                .add(new LeafAppearStep())
                .add(new LeafFallStep())
                .add(new AnswerStep())
                .add(new ShuffleRound2Step())
                .add(new LeafAppearStep())
                .add(new LeafFallStep())
                .add(new AnswerStep())
                .onComplete(() -> {
                    if (isFinished()) {
                        return;
                    }

                    ++roundIndex;

                    chainSteps(); // 重复步骤链
                })
                .start(getActionManager());
        }

        @Override
        public void enter() {
            progressEntity.getTrackEntryByName("effect");
            progressEntity.addAnimation("idle").setLoop(true);

            // This tween's callback is the only path out of this stage. The tween engine's default
            // trigger is COMPLETE, so it fires when the progress tween ends. The callback stops
            // the chain, clears pending actions, reports time-up and proceeds to SortLeavesStep.
            progressTween = progressEntity.tweenProgress(1, 60)
                .setCallback((tweenEvent, tweenSource) -> {
                    progressEntity.stopSpine("idle");
                    playSound("reach_progress");
                    // chain is null or stopped if no pass is in progress, and then nothing is
                    // stopped.
                    if (chain != null && chain.isRunning()) {
                        chain.stop();
                        chain.stop(getActionManager());
                    }
                    clearActions(); // the audio manager's stop-all (the world's stopAll tears down its layers)
                    GameContext.game.onTimeUp();

                    proceed();
                });

            // The progress tween is created before the first chain, so the shuffle step's pause
            // call has a tween to act on.
            chainSteps();
        }
    }

    /** 开场 */
    private class OpeningStep extends JadeStage {
        @Override
        public void enter() {
            sceneFg.playAnimation("idle_1").setLoop(true);
            playSound("come_up_6");

            progressEntity.setVisible(true);
            // Tween.from starts the bar 200 units lower in y and moves it to its current y over
            // 0.5.
            Tween.from(progressEntity, EntityAccessor.Y, 0.5f)
                .target(progressEntity.getY() - 200f)
                .start(getTweenManager());

            // Moves on to RoundLoopStep only after the opening voice finishes.
            playVoice("v_opening").onComplete(() -> { proceed(); });
        }
    }
}
