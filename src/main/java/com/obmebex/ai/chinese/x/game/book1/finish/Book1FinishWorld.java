/*
 * Runs a timed drag-and-drop finale in which clothing choices from a three-by-three grid are
 * dragged onto walking characters whose speech bubbles ask for one or two answer values. The
 * top-level stages go intro, main play, walk-out, result board and ribbon. The main stage repeats
 * a chain of setup, walk-in, drag and exit steps per round until a 25-second progress tween
 * completes, which tears the chain down and moves on to the walk-out. The progress tween is paused
 * during setup and resumed only while dragging is enabled, so it measures answering time. World
 * fields are written by setup and drop handling and read by later stages: the actor list, current
 * answer values, grid, per-value tallies and correct count. Per-entity data slots link each actor
 * to its bubble, bag and coin.
 */
package com.obmebex.ai.chinese.x.game.book1.finish;

import aurelienribon.tweenengine.TweenCallback;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Slot;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.AnimationFrame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.comparator.DirectionComparator;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ObjectList;
import com.obmebex.gdx.util.RandomUtil;

import app.action.Action;
import app.action.conditional.ConditionalAction;
import app.action.group.SequenceBuilder;
import app.action.timed.RepeatAction;
import app.animation.ease.Easings;
import app.download2.GameContext;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.LayerSwitchEffect;
import app.tween.accessors.EntityAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Book1FinishWorld extends BaseFinishWorld<Book1FinishGame, Book1FinishAsset> {

    private static final int ROUND_COUNT = 3;
    /**
     * Data keys under which each actor stores its bubble, bag and coin entities, and each bag
     * stores its start point, bone target point and bone scale.
     */
    private static final String BUBBLE_KEY = "BUBBLE";
    private static final String BAG_KEY = "BAG";
    private static final String COIN_KEY = "COIN";
    private static final String ORIGINAL_POSITION_KEY = "ORIGINAL_POSITION";
    private static final String TARGET_POSITION_KEY = "TARGET_POSITION";
    private static final String TARGET_SCALE_KEY = "TARGET_SCALE";

    private static final int STATE_IDLE = 0;
    private static final int STATE_WALK = 1;
    private static final int STATE_ANSWER = 2;
    private static final int STATE_DONE = 3;

    private static final int LAYER_COIN = 5;
    private static final int LAYER_BAG = 6;

    private static final int CLOTH_COUNT = 3;

    /**
     * Question pool in the order the cyclic queue serves it; an entry with an underscore asks two
     * actors for one value each, and "一大一小" asks one actor for both "大" and "小".
     */
    private static final String[] ANSWER_CHOICES = new String[]{"大", "小", "一大一小", "不大不小", "大_不大不小", "小_不大不小"};
    private static final String[] ACTOR_ASSETS = new String[]{"scene_actor1", "scene_actor2", "scene_actor3"};
    /**
     * Indexed by grid row, so row 0 (the "小" choices) drives the first shadow slot; the row order
     * of optionGroups in IntroStep must match this order.
     */
    private static final String[] CLOTH_SHADOW_ASSETS = new String[]{"cloth_small_shadow", "cloth_middle_shadow", "cloth_big_shadow"};

    private SpineAnimationEntity transitionScene;
    private SpineAnimationEntity progressBar;
    private SpineAnimationEntity countEntity;

    /**
     * Built in IntroStep as [row][column]: every choice in a row carries the same answer value,
     * and a choice's FLAG is true once it has been dropped on an actor; null until the intro
     * effect ends.
     */
    private SpriteEntity[][] clothGrid;
    /**
     * Actors of the current round, rebuilt by RoundSetupStep; each holds its remaining answer list
     * under VALUE, its coin clip suffix under INDEX and a done FLAG.
     */
    EntityList<SpineAnimationEntity> actorList;
    /**
     * Choice currently held down, kept so WalkOutStep can send it home if time runs out mid-drag;
     * cleared on every release.
     */
    SpriteEntity draggedEntity;

    /**
     * Tally of completed answers per choice value, shown on the result board; a completed "一大一小"
     * question adds one to both of its keys.
     */
    private Map<String, Integer> answerCounts;
    /**
     * Cycles through ANSWER_CHOICES, so after six rounds the questions repeat in the same order.
     */
    private CyclicList<String> questionQueue;
    /**
     * Answer values of the current round, used to pick bubble art and the right or wrong touch
     * sounds.
     */
    List<String> answerValues;
    /**
     * Paused between rounds and resumed while dragging is allowed; its completion ends play.
     */
    private Tween progressTween;
    /**
     * Only read to play the first-round voice.
     */
    private int roundIndex;
    /**
     * Counts actors whose coin clip finished; any value above zero selects the success voice.
     */
    private int correctCount;

    public Book1FinishWorld(Book1FinishAsset gameAsset) {
        super(gameAsset);
    }


    /**
     * Installs the top-level stage order; it is called from markEntitiesReady, so the stages exist
     * only once entities are ready.
     */
    private void updateFpsText() {
        setStages(new JadeStage[] {
                new IntroStep(),
                new MainStep(),
                new WalkOutStep(),
                new ResultStep(),
                new RibbonStep()
        });
    }


    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        // These entity names must exist in the loaded scene, and each cast assumes a spine-backed
        // entity.
        transitionScene = (SpineAnimationEntity) getEntity("scene_transition");

        transitionScene.getTrackEntryByName("tape_1");
        transitionScene.getTrackEntryByName("effect");


        // The layer_actor slot index bounds the two draw frames, the second starting at the slot
        // after it and tied to LAYER_COIN.
        int bodyLayer = transitionScene.findSlotIndex("layer_actor");
        transitionScene.setFrames(new AnimationFrame[]{
                new AnimationFrame(0, 0, bodyLayer),
                new AnimationFrame(LAYER_COIN, bodyLayer + 1)
        });

        progressBar = (SpineAnimationEntity) getEntity("progress_bar");
        progressBar.getTrackEntryByName("in");

        countEntity = (SpineAnimationEntity) getEntity("count");
        countEntity.getTrackEntryByName("in");
        // VALUE holds the displayed count, starting at zero.
        countEntity.putData(ViewState.VALUE, 0);
        // Every event from the count animation advances the stored value by one, but the two digit
        // attachments are redrawn only on a "change" event; for example, going from 9 to 10 sets
        // count_10 to count_1 and count_1 to count_0.
        countEntity.setAnimationListener((type, trackEntry, event) -> {
            int currentValue = (int) countEntity.getData(ViewState.VALUE) + 1;
            if (event.equals("change")) {
                countEntity.setAttachment("count_10", "count_" + currentValue / 10);
                countEntity.setAttachment("count_1", "count_" + currentValue % 10);
            }
            countEntity.putData(ViewState.VALUE, currentValue);
        });


        // Hidden until ResultStep shows it above the dimming overlay.
        getEntity("scene_finish").setVisible(false);

        actorList = new EntityList<>();
        // Arrays.copyOf gives the queue its own array instead of the constant.
        Object[] answerItems = Arrays.copyOf(ANSWER_CHOICES, ANSWER_CHOICES.length);
        questionQueue = new CyclicList<>((String[]) answerItems);
        answerValues = new ArrayList<>();
        // Only these three keys exist; grid choices only ever carry these values, so every
        // unboxing of a count finds a number.
        answerCounts = new HashMap<>();
        answerCounts.put("大", 0);
        answerCounts.put("小", 0);
        answerCounts.put("不大不小", 0);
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
        // Stages are set up here, after entities are created, and only then does the music start.
        updateFpsText();
        playMusic("bgm");
    }

    @Override
    public synchronized void update(float delta) {
        super.update(delta);
        // The grid is created only when the intro effect ends, so earlier frames skip the shadow
        // update.
        if (clothGrid == null) {
            return;
        }
        for (int i = 0; i < clothGrid.length; i++) {
            SpriteEntity[] group = clothGrid[i];
            Slot shadow = transitionScene.getSlot(CLOTH_SHADOW_ASSETS[i]);
            // A row's shadow stays visible until all three of its choices are detached
            boolean visible = (!(Boolean) group[0].getData(ViewState.FLAG) || !(Boolean) group[1].getData(ViewState.FLAG) || !(Boolean) group[2].getData(ViewState.FLAG));
            shadow.getColor().a = visible ? 1 : 0;
        }
    }

    private class RibbonStep extends JadeStage {

        @Override
        public void onStart() {
            // Raised to the maximum z-order, the same value used for the result board and overlay.
            SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
            ribbon.setZOrder(Integer.MAX_VALUE);
            playSound("celebrate_1");
            // The stage ends only when the ribbon's effect clip completes.
            ribbon.getSpineByName("effect").onComplete(() -> {
                nextStage();
            });
        }
    }

    private class ResultStep extends JadeStage {

        @Override
        public void onStart() {
            // The stage advances when the chosen voice ends, while the board animations below play
            // in parallel.
            if (correctCount > 0) {
                playVoice("v_finish").onComplete(() -> {
                    nextStage();

                });
            } else {
                playVoice("v_finish_fail").onComplete(() -> {
                    nextStage();
                });
            }

            // Full-screen rectangle faded from transparent to 0.6 alpha over 0.75 s to dim the
            // play scene behind the board.
            RectangleEntity overlay = new RectangleEntity(0, 0, getViewWidthPx(), getViewHeightPx());
            overlay.setZOrder(Integer.MAX_VALUE);
            overlay.setAlpha(0);
            addEntity(overlay);

            Tween.to(overlay, EntityAccessor.ALPHA, 0.75f).target(0.6f).start(getTweenManager());

            SpineAnimationEntity finishBoard = (SpineAnimationEntity) getEntity("scene_finish");
            finishBoard.setZOrder(Integer.MAX_VALUE);
            finishBoard.setVisible(true);
            // Four coins per tallied answer; for example, counts of 2, 1 and 3 give 24, shown as
            // number_2 and number_4.
            int total = (int) answerCounts.get("小") + (int) answerCounts.get("不大不小") + (int) answerCounts.get("大");
            total *= 4;
            // Rows come back once used up, so more than 24 answers can be counted; the board
            // shows 99 coins at most.
            total = Math.min(total, 99);
            // Each count is split into a tens digit and a ones digit attachment.
            finishBoard.setAttachment("number_small_10", "number_" + (int) answerCounts.get("小") / 10);
            finishBoard.setAttachment("number_small_1", "number_" + (int) answerCounts.get("小") % 10);
            finishBoard.setAttachment("number_mid_10", "number_" + (int) answerCounts.get("不大不小") / 10);
            finishBoard.setAttachment("number_mid_1", "number_" + (int) answerCounts.get("不大不小") % 10);
            finishBoard.setAttachment("number_big_10", "number_" + (int) answerCounts.get("大") / 10);
            finishBoard.setAttachment("number_big_1", "number_" + (int) answerCounts.get("大") % 10);
            finishBoard.setAttachment("number_coin_10", "number_" + total / 10);
            finishBoard.setAttachment("number_coin_1", "number_" + total % 10);

            // Plays the entry clip and four reveal clips in order, then loops the shine.
            finishBoard.playSequence(new String[]{"in", "show_1", "show_2", "show_3", "show_4"}).addLoopedAnimation("shine_idle");
        }
    }

    private class WalkOutStep extends JadeStage {
        @Override
        public void onStart() {
            // A choice still held when time ran out is sent back to its original position.
            if (draggedEntity != null) {
                draggedEntity.tweenTo210((Vector2) draggedEntity.getData(ViewState.ORG_POSITION), 0.5f);
            }
            // Actors leave right to left, each started 0.2 s after the previous one.
            if (actorList.size() > 0) {
                playSoundLoop("walk", true);
                actorList.sortWith(DirectionComparator.RIGHT_TO_LEFT);
                actorList.execute(entity -> {
                    SpineAnimationEntity bubble = (SpineAnimationEntity) entity.getData(BUBBLE_KEY);
                    bubble.getSpineByName("out");
                    SpineAnimationEntity bag = (SpineAnimationEntity) entity.getData(BAG_KEY);
                    entity.getTrackEntryByName("out");
                    entity.syncAll();
                    entity.setFrames(entity.createLayer("pos_bag", 2, 4));
                    // A visible bag means the actor got a correct drop. It first glides to the
                    // pos_bag bone's point and scale over 1/6 s and only then attaches, so the
                    // exit clip is delayed by the same 1/6 s.
                    if (bag.isVisible()) {
                        Vector2 targetPosition = (Vector2) bag.getData(TARGET_POSITION_KEY);
                        float targetScale = (float) bag.getData(TARGET_SCALE_KEY);
                        Tween.to(bag, EntityAccessor.POSITION, 1f / 6f)
                                .target(targetPosition.x, targetPosition.y)
                                .ease(Linear.INOUT)
                                .start(getTweenManager());
                        Tween.to(bag, EntityAccessor.SCALE, 1f / 6f)
                                .target(targetScale)
                                .ease(Linear.INOUT)
                                .setCallback((tweenEvent, tweenSource) -> {
                                    // The attachment callback places the bag at the pos_bag bone's
                                    // world position and turns it 90 degrees from the bone's
                                    // rotation.
                                    bag.addAttachment(entity.getBone("pos_bag"), (bone, target) -> {
                                        target.setPosition(bone.getWorldX(), bone.getWorldY());
                                        target.setRotation(bone.getWorldRotationX() + 90);
                                    });
                                }).setCallbackTriggers(TweenCallback.COMPLETE)
                                .start(getTweenManager());
                    } else {
                        // A hidden bag is attached at once with the same bone mapping.
                        bag.addAttachment(entity.getBone("pos_bag"), (bone, target) -> {
                            target.setPosition(bone.getWorldX(), bone.getWorldY());
                            target.setRotation(bone.getWorldRotationX() + 90);
                        });
                    }
                    float delay = (bag.isVisible() ? 1f / 6f : 0);
                    // The carrying exit clip is chosen only for actors with a visible bag.
                    e.f.c.a.spine.SpineAnimationAction.createDelayed(entity, bag.isVisible() ? "out_with_bag" : "out", delay).start(getActionManager()).onComplete(() -> {
                        removeEntity(entity);
                        // The walk loop stops when the last actor in the sorted list has left.
                        if (entity == actorList.last()) {
                            stopByName("walk");
                        }
                    });
                }, 0.2f);
            }
            // The stage advances after one second whether or not the actors have finished leaving.
            runDelayed(() -> nextStage(), 1);
        }
    }

    /**
     * Runs after each answered round: every actor exits carrying its bag with a 0.2 s
     * right-to-left stagger, and the step finishes when the last sorted actor's clip completes,
     * which lets the round chain continue.
     */
    private class LaughStep extends JadeStage {

        @Override
        public void onStart() {
            playSound("laugh");
            playSoundLoop("walk", true);
            actorList.sortWith(DirectionComparator.RIGHT_TO_LEFT);
            actorList.execute(entity -> {
                SpineAnimationEntity bubble = (SpineAnimationEntity) entity.getData(BUBBLE_KEY);
                bubble.getSpineByName("out");
                SpineAnimationEntity bag = (SpineAnimationEntity) entity.getData(BAG_KEY);
                // The bag is attached without the glide used in WalkOutStep; by the time this step
                // runs, handleCorrectDrop has already tweened each bag to its bone target.
                bag.addAttachment(entity.getBone("pos_bag"), (bone, target) -> {
                    target.setPosition(bone.getWorldX(), bone.getWorldY());
                    target.setRotation(bone.getWorldRotationX() + 90);
                });
                entity.getTrackEntryByName("out_with_bag");
                entity.syncAll();
                entity.setFrames(entity.createLayer("pos_bag", 2, 4));
                entity.getSpineByName("out_with_bag").onComplete(() -> {
                    removeEntity(entity);
                    if (entity == actorList.last()) {
                        stopByName("walk");
                        finish();
                    }
                });
            }, 0.2f);
        }
    }

    /**
     * Lets the player drag one choice per row onto actors; the step finishes once every actor's
     * answer list is empty, isIdle reports true and every actor's coin sequence has set its FLAG.
     */
    class DragAnswerStep extends JadeStage {
        @Override
        public void onStart() {
            // The progress clock runs only while this step accepts input.
            progressTween.resume();
            enableInput();
            // Only the first enabled choice in each row gets listeners. Old listeners are cleared
            // first, so a choice reused across rounds never holds duplicates.
            for (int i = 0; i < CLOTH_COUNT; i++) {
                SpriteEntity selectedChoice = findEnabledChoice(i);
                if (selectedChoice != null) {
                    selectedChoice.clearTouchListeners();
                    selectedChoice.addTouchListener(new LayerSwitchEffect(1.0f));
                    selectedChoice.addTouchListener(new TouchDragListener(selectedChoice));
                    selectedChoice.addTouchListener(new DragListener());
                }
            }
            // Two-stage wait: input stops as soon as all answers are placed, but the step ends
            // only after each actor's coin sequence has set its FLAG.
            runWhen(this::canFinishRound, () -> {
                progressTween.pause();
                disableInput();
                runWhen(this::hasPendingActor, () -> {
                    finish();
                });
            });
        }

        public boolean canFinishRound() {
            // Each actor's VALUE list shrinks as correct choices are dropped on it.
            return isIdle() && actorList.all(actor -> ((ArrayList) actor.getData(ViewState.VALUE)).isEmpty());
        }

        public boolean hasPendingActor() {
            // FLAG turns true at the end of an actor's coin disappear clip.
            return actorList.all(actor -> (Boolean) actor.getData(ViewState.FLAG));
        }


        /**
         * Records a correct drop and animates the choice into the bag. Over 2/3 s it moves to the
         * bag's start x and start y minus 620, then switches to frame 2. Over 1/3 s it moves to
         * start x plus 18 and start y minus 331, shrinking to 0.6, and it is removed after 1 s.
         * The choice stays disabled, and its FLAG marks it used for the shadow and row-refill
         * checks.
         */
        final void handleCorrectDrop(SpineAnimationEntity actor, SpriteEntity choice) {
            ((ArrayList) actor.getData(ViewState.VALUE)).remove(choice.getData(ViewState.VALUE));
            countEntity.getSpineByName("effect");
            SpineAnimationEntity bubble = (SpineAnimationEntity) actor.getData(BUBBLE_KEY);

            SpineAnimationEntity bag = (SpineAnimationEntity) actor.getData(BAG_KEY);
            bag.setVisible(true);
            Vector2 originalPosition = (Vector2) bag.getData(ORIGINAL_POSITION_KEY);
            Vector2 targetPosition = (Vector2) bag.getData(TARGET_POSITION_KEY);
            float targetScale = (float) bag.getData(TARGET_SCALE_KEY);

            Tween.to(choice, EntityAccessor.ANCHOR_CENTER, 0.6666667f).target(originalPosition.x, originalPosition.y - 620)
                    .start(getTweenManager());
            Tween.set(choice, EntityAccessor.FRAME).target(2).delay(2f / 3f)
                    .start(getTweenManager());
            Tween.to(choice, EntityAccessor.ANCHOR_CENTER, 0.33333334f).target(originalPosition.x + 18, originalPosition.y - 331)
                    .delay(2f / 3f).ease(Linear.INOUT).start(getTweenManager());
            Tween.to(choice, EntityAccessor.SCALE, 0.16666667f).target(0.6f).delay(2f / 3f).ease(Linear.INOUT).start(getTweenManager());

            runDelayed(() -> playSound("cloth"), 5f / 6f);

            choice.putData(ViewState.FLAG, true);

            runDelayed(() -> removeEntity(choice), 1);

            // Paired question on one actor: the first of "大"/"小" only plays its voice and lowers
            // the bag by 195, and the second completes the answer.
            if (answerValues.contains("一大一小")) {

                if (((ArrayList) actor.getData(ViewState.VALUE)).size() > 0) {
                    playVoice("一" + (String) choice.getData(ViewState.VALUE));
                    Tween.to(bag, EntityAccessor.Y, 11f / 30f)
                            .target(bag.getY() - 195).delay(1f / 6f)
                            .start(getTweenManager());
                } else {
                    // Second piece: its voice plus a random praise, the bag to the bone target at
                    // 7/6 s, and the coin at 4/3 s.
                    playAll(new String[]{"一" + String.valueOf((Object) choice.getData(ViewState.VALUE)),
                            RandomUtil.pick(new String[]{"v_right_1", "v_right_2", "v_right_3", "v_right_4", "v_right_5", "v_right_6"})});
                    Tween.to(bag, EntityAccessor.POSITION, 1f / 6f).target(targetPosition.x, targetPosition.y).ease(Linear.INOUT).delay(7f / 6f)
                            .start(getTweenManager());
                    Tween.to(bag, EntityAccessor.SCALE, 1f / 6f).target(targetScale).ease(Linear.INOUT).delay(7f / 6f)
                            .start(getTweenManager());
                    actor.playOverlay("right");
                    runDelayed(() -> {
                        SpineAnimationEntity coin = (SpineAnimationEntity) actor.getData(COIN_KEY);
                        coin.setVisible(true);
                        // INDEX (1, 2 or 3, set by RoundSetupStep) picks the coin clip that
                        // matches the actor's slot.
                        coin.getSpineByName("appear_" + actor.getData(ViewState.INDEX)).onComplete(() -> {
                            coin.getSpineByName("disappear_" + actor.getData(ViewState.INDEX)).onComplete(() -> {
                                correctCount++;
                                // Tape clips stop advancing after ten correct answers.
                                transitionScene.getSpineByName("tape_" + Math.min(correctCount, 10));
                                actor.putData(ViewState.FLAG, true);
                            });
                        });
                    }, 4f / 3f);
                    // Both tallies rise once, and only when the pair is complete.
                    answerCounts.put("大", (int) answerCounts.get("大") + 1);
                    answerCounts.put("小", (int) answerCounts.get("小") + 1);
                }

                // On the bubble's change event, the half that matches the dropped value is scaled
                // to 0.75 and swapped to the right-answer art.
                bubble.setAnimationListener((TrackEntry, event, eventName) -> {
                    if (eventName.equals("change")) {
                        // 一大一小
                        if (((String) choice.getData(ViewState.VALUE)).equals("大")) {
                            bubble.getConstraint("att_bubble_2_1").getTarget().setScale(0.75f);
                            bubble.setAttachmentTexture("att_bubble_2_1", asset.getTextureRegion("bubble_right"), true);
                        } else {
                            bubble.getConstraint("att_bubble_2_2").getTarget().setScale(0.75f);
                            bubble.setAttachmentTexture("att_bubble_2_2", asset.getTextureRegion("bubble_right"), true);
                        }
                        playSound("change");
                    }
                });
            } else {
                // Single-value answer: the bag dips 195 on y between 1/6 s and about 0.53 s (1/6 +
                // 11/30), then moves to the pos_bag target at 7/6 s, before the coin sequence at
                // 4/3 s.
                playAll(new String[]{(String) choice.getData(ViewState.VALUE),
                        RandomUtil.pick(new String[]{"v_right_1", "v_right_2", "v_right_3"})});
                Tween.to(bag, EntityAccessor.Y, 11f / 30f)
                        .target(bag.getY() - 195).delay(1f / 6f)
                        .start(getTweenManager());
                Tween.to(bag, EntityAccessor.POSITION, 1f / 6f).target(targetPosition.x, targetPosition.y).ease(Linear.INOUT).delay(7f / 6f)
                        .start(getTweenManager());
                Tween.to(bag, EntityAccessor.SCALE, 1f / 6f).target(targetScale).ease(Linear.INOUT).delay(7f / 6f)
                        .start(getTweenManager());
                bubble.setAnimationListener((TrackEntry, event, eventName) -> {
                    if (eventName.equals("change")) {
                        bubble.setAttachmentTexture("att_bubble", asset.getTextureRegion("bubble_right"), true);
                        playSound("change");
                    }
                });
                actor.playOverlay("right");
                runDelayed(() -> {
                    SpineAnimationEntity coin = (SpineAnimationEntity) actor.getData(COIN_KEY);
                    coin.setVisible(true);
                    coin.getSpineByName("appear_" + actor.getData(ViewState.INDEX)).onComplete(() -> {
                        coin.getSpineByName("disappear_" + actor.getData(ViewState.INDEX)).onComplete(() -> {
                            correctCount++;
                            transitionScene.getSpineByName("tape_" + Math.min(correctCount, 10));
                            actor.putData(ViewState.FLAG, true);
                        });
                    });
                }, 4f / 3f);
                // Choice values come only from the grid's three row values, and all of them are
                // pre-seeded keys.
                answerCounts.put((String) choice.getData(ViewState.VALUE), (int) answerCounts.get(choice.getData(ViewState.VALUE)) + 1);
            }
            // Both branches end by playing the bubble's change clip and then looping idle.
            bubble.getSpineByName("change").onComplete(() -> {
                bubble.getSpineByName("idle").loop();
            });
        }

        /**
         * Wobbles the choice with a 0.5 s rotation sequence of -10, +7.5, -5 and +2.5 degrees from
         * its start, then back; the loop bound 2 / 2f makes the loop body run once.
         */
        private void shakeWrongChoice(SpineAnimationEntity actor, SpriteEntity choice) {
            float originalRotation = choice.getRotation();
            Timeline queue = Timeline.createSequence();
            queue.push(Tween.to(choice, EntityAccessor.ROTATION, 1f / 16f).target(originalRotation - 10).ease(Easings.QUAD_OUT));
            queue.push(Tween.to(choice, EntityAccessor.ROTATION, 1f / 8f).target(originalRotation + 10 - 1 * 2.5f).ease(Easings.QUAD_IN_OUT));
            for (int i = 0; i < 2 / 2f; i++) {
                queue.push(Tween.to(choice, EntityAccessor.ROTATION, 1f / 8f).target(originalRotation - (10 - (i + 1) * 2.5f * 2)).ease(Easings.QUAD_IN_OUT));
                queue.push(Tween.to(choice, EntityAccessor.ROTATION, 1f / 8f).target(originalRotation + 10 - ((i + 1) * 2 + 1) * 2.5f).ease(Easings.QUAD_IN_OUT));
            }
            queue.push(Tween.to(choice, EntityAccessor.ROTATION, 1f / 16f).target(originalRotation).ease(Easings.QUAD_IN));
            queue.start(getTweenManager());
            // The 0.5 s delay equals the rotation sequence's length, so the choice flies home only
            // after the wobble and is re-enabled there.
            choice.tweenTo210((Vector2) choice.getData(ViewState.ORG_POSITION), 0.5f).delay(0.5f).setCallback((tweenEvent, tweenSource) -> {
                choice.setEnabled(true);
            });
            actor.getSpineByName("wrong").onComplete(() -> {
                actor.getSpineByName("idle").loop();
            });
            playSound("wrong_answer");
            playVoice(RandomUtil.pick(new String[]{"v_wrong_1", "v_wrong_2", "v_wrong_3", "v_wrong_4", "v_wrong_5", "v_wrong_6"}));
        }


        /**
         * Sends a choice released away from every actor back home and re-enables it when the tween
         * completes.
         */
        final void returnToOrigin(Entity choice) {
            choice.tweenTo210((Vector2) choice.getData(ViewState.ORG_POSITION), 0.5f).setCallback((tweenEvent, tweenSource) -> {
                choice.setEnabled(true);
            });
        }

        /**
         * Returns the first enabled choice in the row, or null once every choice there is
         * disabled; correct drops leave their choice disabled, so the next column is offered in a
         * later round.
         */
        private SpriteEntity findEnabledChoice(int clothIndex) {
            for (int i = 0; i < CLOTH_COUNT; i++) {
                if (clothGrid[clothIndex][i].isEnabled()) {
                    return clothGrid[clothIndex][i];
                }
            }
            return null;
        }

        private class TouchDragListener extends BaseTouchHandler<SpriteEntity> {
            private final SpriteEntity dragged;

            TouchDragListener(SpriteEntity spriteEntity) {
                this.dragged = spriteEntity;
            }

            /**
             * The touch sound reflects whether the value is wanted this round, where "一大一小"
             * accepts either half; the drop is then judged against the touched actor's remaining
             * list.
             */
            @Override
            public void onUp(SpriteEntity choice, float screenX, float screenY) {
                if (answerValues.contains(choice.getData(ViewState.VALUE))) {
                    playSound("touch_up_right_answer");
                } else if (answerValues.contains("一大一小") && (((String) choice.getData(ViewState.VALUE)).equals("大") || ((String) choice.getData(ViewState.VALUE)).equals("小"))) {
                    playSound("touch_up_right_answer");
                } else {
                    playSound("touch_up_wrong_answer");
                }
                // The first actor overlapping the released choice receives it.
                SpineAnimationEntity droppedActor = actorList.find(actor -> actor.collidesWith(choice));
                if (droppedActor != null) {
                    if (((ArrayList) droppedActor.getData(ViewState.VALUE)).contains(dragged.getData(ViewState.VALUE))) {
                        handleCorrectDrop(droppedActor, dragged);
                    } else {
                        shakeWrongChoice(droppedActor, dragged);
                    }
                } else {
                    returnToOrigin(dragged);
                }
                // Cleared on every release; shakeWrongChoice and returnToOrigin re-enable the
                // choice, while a correct drop leaves it disabled.
                draggedEntity = null;
            }

            @Override
            public void onDown(SpriteEntity choice, float screenX, float screenY) {
                if (answerValues.contains(choice.getData(ViewState.VALUE))) {
                    playSound("touch_down_right_answer");
                } else if (answerValues.contains("一大一小") && (((String) choice.getData(ViewState.VALUE)).equals("大") || ((String) choice.getData(ViewState.VALUE)).equals("小"))) {
                    playSound("touch_down_right_answer");
                } else {
                    playSound("touch_down_wrong_answer");
                }
                // Disabling the held choice keeps findEnabledChoice from offering it again;
                // rotation is reset to zero while it is dragged.
                choice.bringToFront();
                choice.setRotation(0.0f);
                choice.setEnabled(false);
                draggedEntity = choice;
            }
        }
    }

    /**
     * Shows the round's actors and walks each one 200 px in from the left over 3.5 s, staggered by
     * 0.2 s; the step finishes when the last actor's in clip ends.
     */
    private class WalkInStep extends JadeStage {

        @Override
        public void onStart() {
            if (roundIndex == 0) {
                playVoice("v_1");
            }
            playSoundLoop("walk", true);
            actorList.execute(entity -> {
                entity.setVisible(true);
                // The target is read after this shift, so the tween ends back at the x set by
                // RoundSetupStep.
                entity.setX(entity.getX() - 200);
                Tween.to(entity, EntityAccessor.X, 3.5f)
                        .target(entity.getX() + 200).ease(Linear.INOUT)
                        .start(getTweenManager());
                entity.getSpineByName("in").onComplete(() -> {
                    entity.getSpineByName("idle").loop();
                    playSound("bubble");
                    SpineAnimationEntity bubble = (SpineAnimationEntity) entity.getData(BUBBLE_KEY);
                    bubble.getSpineByName("in").onComplete(() -> {
                        bubble.getSpineByName("idle").loop();
                    });
                    // Only the last actor's completion ends the step, after its bubble has
                    // started.
                    if (entity == actorList.last()) {
                        stopByName("walk");
                        finish();
                    }
                });
            }, 0.2f);
        }
    }

    /**
     * Prepares one round: takes the next question, replaces the actors with one or two new ones,
     * gives each a bubble, a hidden bag and a hidden coin, and refills any grid row whose three
     * choices have all been used.
     */
    private class RoundSetupStep extends JadeStage {

        /**
         * Puts a used choice back in its grid slot with scale 1, its original z-order, and input
         * enabled.
         */
        private void resetChoice(SpriteEntity choice) {
            Vector2 origin = (Vector2) choice.getData(ViewState.ORG_POSITION);
            choice.setPosition(origin.x, origin.y);
            Tween.set(choice, EntityAccessor.SCALE).target(1).start(getTweenManager());
            choice.setZOrder((Integer) choice.getData(ViewState.ORG_Z_ORDER));
            choice.setEnabled(true);
        }

        @Override
        public void onStart() {
            String question = questionQueue.next();

            // The clock stays paused through setup and walk-in.
            progressTween.pause();
            removeEntityList(actorList);
            actorList.clear();
            answerValues.clear();

            // Underscore questions such as "大_不大不小" become two single-value actors, in shuffled
            // order and with two different actor assets; the first is shifted 450 right and the
            // second 100 left.
            if (question.contains("_")) {

                String[] split = ArrayUtils.shuffle(question.split("_"));
                String[] assets = ArrayUtils.sample(ACTOR_ASSETS, 2);
                for (int i = 0; i < 2; i++) {
                    SpineAnimationEntity actor = new SpineAnimationEntity(asset.getSpine(assets[i]));
                    actor.setPosition(getViewHeightPx() / 2f, getViewWidthPx() / 2f);
                    actor.setZOrder(1);
                    addEntity(actor);
                    if (i == 0) {
                        actor.setX(actor.getX() + 450);
                    } else {
                        actor.setX(actor.getX() - 100);
                    }
                    actor.putData(ViewState.VALUE, new ArrayList(Collections.singletonList(split[i])));
                    // INDEX is 1 and 3 for a pair and 2 for a single actor, and it chooses the
                    // coin clip.
                    actor.putData(ViewState.INDEX, i * 2 + 1);
                    actor.putData(ViewState.FLAG, false);
                    actorList.add(actor);
                }
                // The order of answerValues matches the actor order, which the bubble setup below
                // relies on.
                answerValues.addAll(Arrays.asList(split));
            } else {
                SpineAnimationEntity actor = new SpineAnimationEntity(asset.getSpine(RandomUtil.pick(ACTOR_ASSETS)));
                actor.setPosition(getViewHeightPx() / 2f, getViewWidthPx() / 2f);
                actor.setZOrder(1);
                addEntity(actor);
                if (question.equals("一大一小")) {

                    // The paired question puts both values on one actor, while answerValues keeps
                    // the whole question string that the drop handlers test for.
                    actor.putData(ViewState.VALUE, new ArrayList(Arrays.asList(new String[]{"大", "小"})));
                } else {
                    actor.putData(ViewState.VALUE, new ArrayList(Collections.singletonList(question)));
                }
                actor.putData(ViewState.INDEX, 2);
                actor.putData(ViewState.FLAG, false);
                actorList.add(actor);
                answerValues.add(question);
            }

            // Builds the props for each actor; index picks the actor's own value from
            // answerValues, which for a single actor is the question itself.
            actorList.visit((actor, index) -> {

                actor.setMix("idle", "wrong", 0.2f);
                actor.setMix("idle", "out", 0.2f);
                actor.setMix("idle", "out_with_bag", 0.2f);
                actor.getTrackEntryByName("out_with_bag");
                actor.syncAll();

                // Hidden until WalkInStep shows it.
                actor.setVisible(false);
                SpineAnimationEntity bubble = new SpineAnimationEntity(asset.getSpine("scene_bubble"));
                if (question.equals("一大一小")) {

                    bubble.setAttachmentTexture("att_bubble_2_1", asset.getTextureRegion("question_一大"), true);
                    bubble.setAttachmentTexture("att_bubble_2_2", asset.getTextureRegion("question_一小"), true);
                } else {

                    bubble.setAttachmentRegion("att_bubble", asset.getTextureRegion("question_" + answerValues.get(index)), true);
                }

                bubble.setPosition(actor.getPosition());

                bubble.getTrackEntryByName("in");
                addEntity(bubble);

                SpineAnimationEntity bag = new SpineAnimationEntity(asset.getSpine("scene_bag"));

                // The bag starts 420 above the actor and stays hidden until a correct drop; its
                // target point and scale are sampled from the pos_bag bone now.
                bag.setPosition(actor.getX(), actor.getY() + 420);

                bag.setZOrder(2);
                bag.setVisible(false);
                bag.setFrames(bag.createLayer("layer_cloth", 2, 3));
                bag.putData(ORIGINAL_POSITION_KEY, bag.getPosition());
                bag.putData(TARGET_POSITION_KEY, actor.getBoneWorldPosition("pos_bag"));
                bag.putData(TARGET_SCALE_KEY, actor.findBone("pos_bag").getWorldScaleX());
                addEntity(bag);

                SpineAnimationEntity actorCoin = new SpineAnimationEntity(asset.getSpine("scene_coin"));
                actorCoin.setPosition(getViewHeightPx() / 2f, getViewWidthPx() / 2f);
                actorCoin.setZOrder(LAYER_COIN);
                actorCoin.setVisible(false);
                addEntity(actorCoin);

                // Stored on the actor so later steps can reach its props through data keys.
                actor.putData(BUBBLE_KEY, bubble);
                actor.putData(BAG_KEY, bag);
                actor.putData(COIN_KEY, actorCoin);
            });

            // Restore a row once all three of its choices have been dropped
            for (int i = 0; i < CLOTH_COUNT; i++) {
                if (((boolean) clothGrid[i][0].getData(ViewState.FLAG)) &&
                        ((boolean) clothGrid[i][1].getData(ViewState.FLAG)) &&
                        ((boolean) clothGrid[i][2].getData(ViewState.FLAG))) {
                    playSound("cloth_1");

                    int index = i;
                    // The refill waits for the row's overlay clip. handleCorrectDrop removed these
                    // choices, so they are added back after their tag, FLAG and position are
                    // reset.
                    transitionScene.playOverlay("cloth_in_" + (i + 1)).onComplete(() -> {
                        transitionScene.getConstraint("att_select_" + (index * 3 + 1)).setBendDirection(0);
                        transitionScene.getConstraint("att_select_" + (index * 3 + 2)).setBendDirection(0);
                        transitionScene.getConstraint("att_select_" + (index * 3 + 3)).setBendDirection(0);

                        clothGrid[index][0].removeTag("cloth");
                        clothGrid[index][0].putData(ViewState.FLAG, false);
                        resetChoice(clothGrid[index][0]);

                        clothGrid[index][1].removeTag("cloth");
                        clothGrid[index][1].putData(ViewState.FLAG, false);
                        resetChoice(clothGrid[index][1]);

                        clothGrid[index][2].removeTag("cloth");
                        clothGrid[index][2].putData(ViewState.FLAG, false);
                        resetChoice(clothGrid[index][2]);
                        addEntities(new Entity[]{clothGrid[index][0], clothGrid[index][1], clothGrid[index][2]});
                    });
                }
            }
            // Finishes at once; a row refill still completes in its own clip callback.
            finish();
        }
    }

    private class MainStep extends JadeStage {

        private SequenceBuilder chain;

        /**
         * Appends the four round steps plus a final action that starts the next round with a fresh
         * chain, so rounds repeat until this stage ends or the chain is stopped.
         */
        private void buildChain() {
            chain = new SequenceBuilder()
                    .append(new RoundSetupStep())
                    .append(new WalkInStep())
                    .append(new DragAnswerStep())
                    .append(new LaughStep())
                    .append(() -> {
                        if (isFinished()) {
                            return;
                        }
                        roundIndex++;
                        buildChain();
                    })
                    .start(getActionManager());
        }

        @Override
        public void onStart() {
            progressBar.getTrackEntryByName("effect");
            progressBar.playOverlay("idle").loop();

            // Fills the bar over 25 s of unpaused time. On completion it stops the round chain and
            // any pending repeat and conditional actions, blocks input, and moves to WalkOutStep.
            progressTween = progressBar.tweenProgress(1, 25f)
                    .setCallback((tweenEvent, tweenSource) -> {
                        progressBar.stopSpine("idle");
                        playSound("reach_progress");
                        if (chain != null && chain.isRunning()) {
                            chain.stop();
                            chain.stop(getActionManager());
                        }
                        new ObjectList<>(findActions(RepeatAction.class)).each(Action::stop, getActionManager());
                        new ObjectList<>(findActions(ConditionalAction.class)).each(Action::stop, getActionManager());
                        clearActions(); // its sounds and actions (the world's stopAll tears down its layers)
                        disableInput();
                        nextStage();
                    }).setCallbackTriggers(TweenCallback.COMPLETE);
            // The first round starts together with the bar, which RoundSetupStep pauses straight
            // away.
            buildChain();
        }
    }

    private class IntroStep extends JadeStage {
        @Override
        public void onStart() {
            playSound("transition_in");
            transitionScene.getSpineByName("effect").onComplete(() -> {
                transitionScene.playRandom(new String[]{"idle_1", "idle_2"}).loop();
                // The grid is built only after the intro effect, so update skips the shadows until
                // then.
                clothGrid = new SpriteEntity[CLOTH_COUNT][CLOTH_COUNT];
                String[] optionGroups = new String[]{"小", "不大不小", "大"};
                // Rows take their answer value from optionGroups and columns take z-layers 8, 7
                // and 6; each choice sits on slot att_select_(row*3+col+1), so row 1, column 2
                // uses att_select_6.
                int[] layers = new int[]{8, 7, 6};
                for (int row = 0; row < CLOTH_COUNT; row++) {
                    for (int col = 0; col < CLOTH_COUNT; col++) {
                        String slotName = "att_select_" + (row * 3 + col + 1);
                        SpriteEntity answerChoice = new SpriteEntity(asset.getTextureRegion("choice_" + optionGroups[row]));
                        answerChoice.setZOrder(layers[col]);
                        answerChoice.putData(ViewState.ORG_Z_ORDER, layers[col]);
                        answerChoice.setPosition(transitionScene.getConstraint(slotName).getTarget().getWorldX(), transitionScene.getConstraint(slotName).getTarget().getWorldY());
                        answerChoice.putData(ViewState.VALUE, optionGroups[row]);
                        // The origin, z-order and FLAG saved here are what resetChoice,
                        // returnToOrigin and the shadow check read back.
                        answerChoice.putData(ViewState.ORG_POSITION, answerChoice.getPosition());
                        answerChoice.putData(ViewState.FLAG, false);
                        answerChoice.addTag("cloth");
                        addEntity(answerChoice);

                        clothGrid[row][col] = answerChoice;
                        transitionScene.getConstraint(slotName).setBendDirection(0);
                    }
                }

                // The main stage begins once the opening voice ends.
                playVoice("v_opening").onComplete(() -> {
                    nextStage();
                });
            });

            // The counter and bar entry clips start alongside the intro effect.
            countEntity.getSpineByName("in");
            progressBar.getSpineByName("in");
        }
    }

}
