/*
 * Runs a timed drag-and-drop word round game and then its results screens. Each round shows a
 * spine animation for one entry of WORDS, lays out four picture cards on the select board, and
 * judges the card the player drags and releases. Stages run in the order given in setupStages:
 * opening, the round loop, exit, finish voice, ribbon, then rank. RoundLoop chains SetupRound,
 * PromptStep, AnswerStep and ClearBoard through a SequenceBuilder and restarts that chain until it
 * is finished. Fields carry state between stages: currentItem and itemList for the round,
 * correctCount for scoring, and animationTween, which runs only while the player is answering.
 */
package com.obmebex.ai.chinese.x.game.book28.finish;

import aurelienribon.tweenengine.TweenCallback;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.condition.AndCondition;
import com.obmebex.gdx.condition.adapter.AnimationStoppedCondition;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;

import app.action.group.SequenceBuilder;
import app.download2.GameContext;
import app.function.ActionCallback;
import app.effect.motion.BaseTouchHandler;
import app.animation.ease.Easings;
import app.tween.accessors.EntityAccessor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 完成
 */
public class Book28FinishWorld extends BaseFinishWorld<Book28FinishGame, Book28FinishAsset> {

    /**
     * Key under which each card's home bone on the select board is stored, so a released or
     * interrupted card can be tweened back and re-anchored to it.
     */
    private static final String BONE_KEY = "BONE";
    private static final int ACTOR_LAYER = 1;
    private static final int PROGRESS_LAYER = 10;
    /**
     * Used both as the resting z-order of the boards and cards and to size the card set:
     * ANSWER_SLOTS + 2 gives four cards per round, and a dragged card is raised to ANSWER_SLOTS +
     * 1, which is 3.
     */
    private static final int ANSWER_SLOTS = 2;

    private SpineAnimationEntity sceneFg;
    private SpineAnimationEntity progressBar;
    private SpineAnimationEntity answerBoard;
    private SpineAnimationEntity selectBoard;
    /**
     * Spine entity for the current round's word. It carries the word under ViewState.VALUE.
     * ClearBoard and ExitScene null it only after its "out" animation completes.
     */
    private SpineAnimationEntity currentItem;

    private EntityList<SpriteEntity> itemList;
    /**
     * Card currently held by the player, set in onDown and cleared in onUp. If time runs out
     * mid-drag it stays non-null, and ShowFinish uses it to send the card home.
     */
    private SpriteEntity draggedEntity;

    /**
     * Source of each round's word, read with next() in SetupRound.
     */
    private CyclicList<String> wordQueue;

    private static final String[] WORDS = {"马", "鸡", "狗", "鸭", "床", "书",
            "画", "鹅", "叶", "笔", "学" };
    /**
     * Maps each word to the prefix of its sound names, so "狗" gives "dog_1" in PromptStep and
     * "dog_2" after a correct answer. Every entry of WORDS has a mapping here; a missing one would
     * build a name starting with "null".
     */
    private static final Map<String, String> WORD_TRANSLATIONS = new HashMap<>();
    static {
        WORD_TRANSLATIONS.put("马", "horse");
        WORD_TRANSLATIONS.put("鸡", "chicken");
        WORD_TRANSLATIONS.put("狗", "dog");
        WORD_TRANSLATIONS.put("鸭", "duck");
        WORD_TRANSLATIONS.put("床", "bed");
        WORD_TRANSLATIONS.put("书", "book");
        WORD_TRANSLATIONS.put("画", "draw");
        WORD_TRANSLATIONS.put("鹅", "goose");
        WORD_TRANSLATIONS.put("叶", "leaf");
        WORD_TRANSLATIONS.put("笔", "pen");
        WORD_TRANSLATIONS.put("学", "study");
    }

    /**
     * Raised only in onCorrect. ShowFinish uses it to choose between the success and fail voices,
     * and ShowRankScore turns it into a rank.
     */
    private int correctCount;
    /**
     * Starts at 0 and is incremented before each new round. Round 0 alone plays the "v_1" prompt
     * voices, and later rounds pick a random praise or retry line.
     */
    private int roundIndex;
    /**
     * Shared round timer created in RoundLoop.enter before the first round starts. SetupRound
     * pauses it, AnswerStep resumes it and onCorrect pauses it again, so the timer advances only
     * while cards can be answered.
     */
    private Tween animationTween;

    public Book28FinishWorld(Book28FinishAsset gameAssets) {
        super(gameAssets);
    }

    /**
     * ClearBoard and the round steps are not listed here; they run only inside RoundLoop's
     * sequence.
     */
    private void setupStages() {
        setStages(
                new OpeningStep(),
                new RoundLoop(),
                new ExitScene(),
                new ShowFinish(),
                new ShowRibbon(),
                new ShowRankScore()
        );
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        // Caches the scene entities and gives the foreground its actor layer and the progress bar
        // and boards their z-orders before any stage runs.
        sceneFg = (SpineAnimationEntity) getEntity("scene_fg");
        sceneFg.setFrames(sceneFg.createLayer("layer_actor", ACTOR_LAYER));
        sceneFg.getTrackEntryByName("in");
        sceneFg.getTrackEntryByName("idle_2");
        sceneFg.getTrackEntryByName("idle_3");
        sceneFg.getTrackEntryByName("idle_4");

        progressBar = (SpineAnimationEntity) getEntity("progress");
        progressBar.setZOrder(PROGRESS_LAYER);
        progressBar.getTrackEntryByName("in");

        answerBoard = (SpineAnimationEntity) getEntity("answer");
        answerBoard.getTrackEntryByName("in");
        answerBoard.setZOrder(ANSWER_SLOTS);
        // The slot alpha change is deferred with runLater instead of being applied at once.
        runLater(() -> {
            answerBoard.getSlot("anboard_sp4").getColor().a = 0;
        });

        selectBoard = (SpineAnimationEntity) getEntity("select");
        selectBoard.setZOrder(ANSWER_SLOTS);
        selectBoard.getTrackEntryByName("in");

        getEntity("rank").setVisible(false);

        // Hands CyclicList its own copy of WORDS, leaving the static array out of its reach.
        wordQueue = new CyclicList<>(Arrays.copyOf(WORDS, WORDS.length));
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

        // Stages are built only once the entities are ready, because their enter methods read the
        // fields filled in onBeforeInit.
        setupStages();

        playMusic("bgm");
    }

    /**
     * Ends a round. It plays the out animations of the word, the select board and the answer
     * board. Wrong cards are removed when the select board finishes, and the correct card, now
     * attached to the answer board, is removed when the answer board finishes. finish() is called
     * only after all three animations have stopped, so the next round never overlaps the old
     * boards.
     */
    class ClearBoard extends JadeStage {
        private ClearBoard() {}

        @Override
        public void enter() {
            playSound("word_board_2");

            currentItem.getSpineByName("out").onComplete(() -> {
                removeEntity(currentItem);
                currentItem = null;
            });
            selectBoard.getSpineByName("out").onComplete(() -> {
                removeEntityList(itemList.findAll(entity -> !(Boolean) entity.getData(ViewState.FLAG)));
            });
            answerBoard.playSequence(new String[]{"out"}).onComplete(() -> {
                removeEntity((Entity) itemList.find(entity -> (Boolean) entity.getData(ViewState.FLAG)));
            });
            runWhen(new AndCondition(
                    new AnimationStoppedCondition(currentItem),
                    new AnimationStoppedCondition(selectBoard),
                    new AnimationStoppedCondition(answerBoard)
            ), () -> {
                itemList.clear();
                finish();
            });
        }
    }

    /**
     * Entered after time runs out. Unlike ClearBoard it removes every card together with the
     * select board and leaves the answer board in place, because ShowFinish plays that board's
     * "finish" animation.
     */
    class ExitScene extends JadeStage {
        private ExitScene() {}

        @Override
        public void enter() {
            currentItem.getSpineByName("out").onComplete(() -> {
                removeEntity(currentItem);
                currentItem = null;
            });
            selectBoard.getSpineByName("out").onComplete(() -> {
                removeEntityList(itemList.findAll(entity -> true));
            });
            runWhen(new AndCondition(
                    new AnimationStoppedCondition(currentItem),
                    new AnimationStoppedCondition(selectBoard)
            ), () -> {
                proceed();
            });
        }
    }

    private class RoundLoop extends JadeStage {

        private SequenceBuilder sequence;

        /**
         * Each call builds a fresh sequence. Its last action increments roundIndex and calls
         * playRound again unless the stage has finished. The field keeps the newest sequence so
         * the timer callback can stop it.
         */
        private void playRound() {
            sequence = new SequenceBuilder()
                    .append(new SetupRound())
                    .append(new PromptStep())
                    .append(new AnswerStep())
                    .append(new ClearBoard())
                    .append(() -> {
                        if (isFinished()) {
                            return;
                        }
                        roundIndex++;
                        playRound();
                    })
                    .start(getActionManager());
        }

        @Override
        public void enter() {
            // The timer is created only after the progress bar's "in" animation completes, and
            // playRound follows it. This ordering guarantees animationTween exists before
            // SetupRound pauses it.
            progressBar.getSpineByName("in").onComplete(() -> {
                progressBar.getTrackEntryByName("effect");
                progressBar.playOverlay("idle").loop();
                // When the tween to 1.0 completes, the callback stops any running round sequence,
                // reports time-up to the game, blocks input and moves the world on to ExitScene.
                animationTween = progressBar.tweenProgress(1.0f, 30.0f).setCallback((tweenEvent, tweenSource) -> {
                    progressBar.stopSpine("idle");
                    playSound("reach_progress");
                    if (sequence != null && sequence.isRunning()) {
                        sequence.stop();
                        sequence.stop(getActionManager());
                    }
                    GameContext.game.onTimeUp();
                    disableInput();
                    proceed();
                }).setCallbackTriggers(TweenCallback.COMPLETE);
                playRound();
            });
        }
    }

    private class OpeningStep extends JadeStage {
        @Override
        public void enter() {
            playVoice("v_opening");
            playSound("animation");
            sceneFg.getSpineByName("in").onComplete(() -> {
                // After the intro the foreground loops its four idle animations for the rest of
                // the game, and control passes to RoundLoop.
                sceneFg.playSequence(new String[]{"idle_1", "idle_2", "idle_3", "idle_4"}).loop();
                waitThen(() -> proceed());
            });
        }
    }

    private class SetupRound extends JadeStage {
        @Override
        public void enter() {

            // The timer is held while the new word and boards animate in, so setup time does not
            // count against the player.
            animationTween.pause();
            selectBoard.getTrackEntryByName("in");
            answerBoard.getTrackEntryByName("in");

            String word = wordQueue.next();

            // The word selects both the spine asset, for example "spine_马", and the card textures
            // "马_1" to "马_4".
            currentItem = new SpineAnimationEntity(asset.getSpine("spine_" + word));
            currentItem.setPosition(getWidth() / 2f, getHeight() / 2f);
            currentItem.getTrackEntryByName("in");
            currentItem.putData(ViewState.VALUE, word);
            addEntity(currentItem);

            // 待选物资源
            itemList = new EntityList<>();
            for (int items = 0; items < ANSWER_SLOTS + 2; ++items) {
                SpriteEntity itemEntity = new SpriteEntity(asset.getTextureRegion(word + "_" + (items + 1)));
                itemEntity.putData(ViewState.VALUE, word);
                // Only the card made from the "_1" texture is correct. Shuffling afterwards makes
                // its slot random, and onUp decides by this flag alone.
                itemEntity.putData(ViewState.FLAG, items == 0); // true for correct answer
                itemEntity.setZOrder(ANSWER_SLOTS);
                addEntity(itemEntity);
                itemList.add(itemEntity);
            }
            ListUtils.shuffle(itemList);
            // After the shuffle, list index i sends each card to select-board bone "pos_(i+1)", so
            // the four cards fill pos_1 to pos_4. The same bone is also stored under BONE_KEY as
            // the card's home.
            itemList.visit((entity, i) -> {
                entity.setAnchor(new BoneAnchor(selectBoard.getBone("pos_" + (i + 1)), 232));
                entity.setProperty(BONE_KEY, selectBoard.getBone("pos_" + (i + 1)));
            });

            finish();
        }
    }

    private class PromptStep extends JadeStage {
        @Override
        public void enter() {
            // Looks up the sound name from the current word, for example "鸭" gives "duck_1".
            playSound(WORD_TRANSLATIONS.get(currentItem.getData(ViewState.VALUE)) + "_1");

            // 物品入场动画执行完成
            currentItem.playSequence(new String[]{"in"}).addLoopedAnimation("idle").onComplete(() -> {
                playSound("wood_3");
                answerBoard.getSpineByName("in");
                selectBoard.getSpineByName("in");
                waitThen(new AndCondition(new AnimationStoppedCondition(answerBoard), new AnimationStoppedCondition(selectBoard)),
                        () -> finish());
            });

            if (roundIndex == 0) {
                playVoice("v_1");
            }
        }
    }

    private class AnswerStep extends JadeStage {

        @Override
        public void enter() {
            // The timer resumes only now, and each card gets a touch handler followed by a
            // DragListener.
            animationTween.resume();
            itemList.each(Entity::addTouchListener,
                    new BaseTouchHandler<SpriteEntity>() {
                        @Override
                        public void onDown(SpriteEntity entity, float x, float y) {
                            playSound("touch_down_1");
                            entity.setEnabled(false);
                            entity.removeAnchor();
                            entity.setZOrder(ANSWER_SLOTS + 1);
                            draggedEntity = entity;
                        }

                        @Override
                        public void onUp(SpriteEntity entity, float x, float y) {
                            // The release position x, y is not consulted: releasing the correct
                            // card anywhere counts as correct, and releasing any other card counts
                            // as wrong.
                            if ((Boolean) entity.getData(ViewState.FLAG)) {
                                onCorrect(entity);
                            } else {
                                onWrong(entity);
                            }
                            draggedEntity = null;
                        }
                    });
            itemList.each(Entity::addTouchListener, new DragListener());
        }

        /**
         * Stops the timer, scores the answer, and over 0.5 moves the card to the answer board's
         * "pos_actor" bone while scaling it to 2.0. After that the card is anchored there, the
         * word's "_2" sound and "effect" animation play, and finish() hands over to ClearBoard.
         */
        private void onCorrect(SpriteEntity entity) {
            animationTween.pause();
            playVoice((String) entity.getData(ViewState.VALUE));
            playVoice(roundIndex == 0 ? "v_1_right" :
                    RandomUtil.pick(new String[]{"v_next_right_1", "v_next_right_2", "v_next_right_3"}));
            playSound("star_4");
            correctCount++;
            Vector2 targetPos = new Vector2(answerBoard.getBone("pos_actor").getWorldX(), answerBoard.getBone("pos_actor").getWorldY());
            Timeline.createParallel().push(
                    Tween.to(entity, EntityAccessor.ANCHOR_CENTER, 0.5f).target(targetPos.x, targetPos.y))
                    .push(Tween.to(entity, EntityAccessor.SCALE, 0.5f).target(2.0f))
                    .setCallback((tweenEvent, tweenSource) -> {
                        entity.replaceAttachment(new BoneAnchor(answerBoard.getBone("pos_actor"), 232));
                        playSound(WORD_TRANSLATIONS.get(currentItem.getData(ViewState.VALUE)) + "_2");
                        currentItem.playSequence(new String[]{"effect"}).addLoopedAnimation("idle").onComplete(() -> {
                            waitThen(() -> finish());
                        });
                    }).setCallbackTriggers(TweenCallback.COMPLETE)
                    .start(getTweenManager());
            // All cards lose their listeners at once, so no second card can be answered while the
            // success tween runs.
            itemList.each((ActionCallback.Visitor<SpriteEntity>) Entity::clearTouchListeners);
        }

        /**
         * Shakes the wrong card, then returns it home. With an original rotation of 0, the
         * rotation targets are -18, 13.5, -9, 4.5 and 0, which takes 0.125 + 0.25 × 3 + 0.125 =
         * 1.0 in total. A 1/3 tween then moves it back to its bone.
         */
        private void onWrong(SpriteEntity entity) {
            playVoice(roundIndex == 0 ? "v_1_wrong" :
                    RandomUtil.pick(new String[]{"v_next_wrong_1", "v_next_wrong_2", "v_next_wrong_3"}));
            playSound("wrong_answer_3");
            float originalRotation = entity.getRotation();
            Timeline shakeAnimation = Timeline.createSequence();
            shakeAnimation.push(Tween.to(entity, EntityAccessor.ROTATION, 0.125f).target(originalRotation - 18f).ease(Easings.SINE_OUT));
            shakeAnimation.push(Tween.to(entity, EntityAccessor.ROTATION, 0.25f).target(originalRotation + 18f - 4.5f).ease(Easings.SINE_IN_OUT));
            for (int shakeCount = 0; shakeCount < 1; ++shakeCount) {
                shakeAnimation.push(Tween.to(entity, EntityAccessor.ROTATION, 0.25f).target(originalRotation - (18f - (shakeCount + 1) * 4.5f * 2f)).ease(Easings.SINE_IN_OUT));
                shakeAnimation.push(Tween.to(entity, EntityAccessor.ROTATION, 0.25f).target(originalRotation + 18f - (((shakeCount + 1) * 2 + 1) * 4.5f)).ease(Easings.SINE_IN_OUT));
            }
            shakeAnimation.push(Tween.to(entity, EntityAccessor.ROTATION, 0.125f).target(originalRotation).ease(Easings.SINE_IN));
            Vector2 anchor = new Vector2(((Bone) entity.getData(BONE_KEY)).getWorldX(), ((Bone) entity.getData(BONE_KEY)).getWorldY());
            Tween resetPositionTween = Tween.to(entity, EntityAccessor.ANCHOR_CENTER, 1f / 3f).target(anchor.x, anchor.y);

            new SequenceBuilder().add(shakeAnimation)
                    .add(resetPositionTween)
                    .append(() -> {
                        // Only after the shake and the return does the card become touchable
                        // again, go back to z-order ANSWER_SLOTS and re-anchor to its bone. Its
                        // listeners were never removed, so it can be dragged again.
                        entity.setEnabled(true);
                        entity.setZOrder(ANSWER_SLOTS);
                        entity.replaceAttachment(new BoneAnchor((Bone) entity.getData(BONE_KEY), 232));
                    })
                    .start(getActionManager());
        }
    }

    /**
     * 横幅入场
     */
    private class ShowRibbon extends JadeStage {

        @Override
        public void enter() {
            // 遮罩
            RectangleEntity cover = new RectangleEntity(0, 0, getWidth(), getHeight());
            cover.setZOrder(Integer.MAX_VALUE);
            cover.setAlpha(0f);
            addEntity(cover);

            SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
            ribbon.setZOrder(Integer.MAX_VALUE);

            Tween.to(cover, EntityAccessor.ALPHA, 0.75f).target(0.6f).start(getTweenManager());
            playSound("celebrate_1");
            // The stage advances when the ribbon's "effect" animation completes, not when the fade
            // ends.
            ribbon.getSpineByName("effect").onComplete(() -> proceed());
        }
    }

    /**
     * 最终得分音效（根据答对数量）
     */
    private class ShowFinish extends JadeStage {
        @Override
        public void enter() {
            // The stage advances when the chosen voice completes. The card return and the board
            // animation below run independently of that.
            if (correctCount > 0) {
                playVoice("v_finish").onComplete(() -> proceed());
            } else {
                playVoice("v_finish_fail").onComplete(() -> proceed());
            }
            // A card held when time ran out is tweened back to its home bone and re-enabled before
            // the answer board plays "finish". Otherwise "finish" plays at once.
            if (draggedEntity != null) {
                Bone anchorBone = (Bone) draggedEntity.getData(BONE_KEY);
                Tween.to(draggedEntity, EntityAccessor.ANCHOR_CENTER, 1f / 3f)
                        .target(anchorBone.getWorldX(), anchorBone.getWorldY())
                        .setCallback((tweenEvent, tweenSource) -> {
                            draggedEntity.setEnabled(true);
                            draggedEntity.setZOrder(ANSWER_SLOTS);
                            draggedEntity.replaceAttachment(new BoneAnchor(anchorBone, 232));
                            answerBoard.getSpineByName("finish");
                        }).setCallbackTriggers(TweenCallback.COMPLETE)
                        .start(getTweenManager());
            } else {
                answerBoard.getSpineByName("finish");
            }
        }
    }

    /**
     * 显示评分
     */
    private class ShowRankScore extends JadeStage {
        @Override
        public void enter() {
            SpineAnimationEntity rankView = (SpineAnimationEntity) getEntity("rank");
            rankView.setZOrder(Integer.MAX_VALUE);
            rankView.setVisible(true);

            // The next stage starts 1 after the "rank_1" sound completes.
            playSound("rank_1").onComplete(() -> runAfter(() -> proceed(), 1f));
            final String rankString = rankForCount(correctCount);
            int targetScore = rankToScore(rankString);

            final int scoreSteps = 30;
            // Schedules targetScore digit updates, one every 1/30. Step i shows correctCount × (i
            // + 1) / targetScore with integer division, so the display climbs to correctCount on
            // the last step. For example, with 3 correct the rank is "rank_c" and targetScore is
            // 70: step 34 shows 3 × 35 / 70 = 1, and the last update fires at 70/30.
            for (int i = 0; i < targetScore; i++) {
                int score = correctCount * (i + 1) / targetScore;
                runAfter(() -> {
                    // Splits the score into thousands, hundreds, tens and units digits. A score of
                    // 7 sets number_0, number_0, number_0 and number_7.
                    rankView.setAttachment("score_1000", "number_" + (score / 1000 % 10));
                    rankView.setAttachment("score_100", "number_" + (score / 100 % 10));
                    rankView.setAttachment("score_10", "number_" + (score / 10 % 10));
                    rankView.setAttachment("score_1", "number_" + (score % 10));
                }, (i + 1) / (float) scoreSteps);
            }

            rankView.getTrackEntryByName("number_2");
            // Plays the animation named after the rank, then loops "idle".
            rankView.getSpineByName(rankString).onComplete(() -> {
                rankView.getSpineByName("idle").loop();
            });
        }

        /**
         * Bands the count into ranks. 0, 1 and 2 each get their own rank, 3–4 give "rank_c", 5–7
         * "rank_b" and 8–11 "rank_a". Any other count, including 12 and above, falls through to
         * "rank_s".
         */
        private String rankForCount(int correctCount) {
            if (correctCount == 0) {
                return "rank_f";
            } else if (correctCount == 1) {
                return "rank_e";
            } else if (correctCount == 2) {
                return "rank_d";
            } else if (correctCount >= 3 && correctCount <= 4) {
                return "rank_c";
            } else if (correctCount >= 5 && correctCount <= 7) {
                return "rank_b";
            } else if (correctCount >= 8 && correctCount <= 11) {
                return "rank_a";
            } else {
                return "rank_s";
            }
        }

        /**
         * Maps each rank to 40–100 in steps of 10. Any unknown name falls back to 40, the same
         * value as "rank_f".
         */
        private int rankToScore(String rank) {
            int score;
            switch (rank) {
                case "rank_f":
                    score = 40;
                    break;
                case "rank_e":
                    score = 50;
                    break;
                case "rank_d":
                    score = 60;
                    break;
                case "rank_c":
                    score = 70;
                    break;
                case "rank_b":
                    score = 80;
                    break;
                case "rank_a":
                    score = 90;
                    break;
                case "rank_s":
                    score = 100;
                    break;
                default:
                    score = 40;
                    break;
            }
            return score;
        }
    }
}
