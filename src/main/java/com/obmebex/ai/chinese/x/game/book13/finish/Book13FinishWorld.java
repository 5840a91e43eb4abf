/*
 * Runs a timed matching round in which four belts carry word-marked dishes leftward from beyond
 * the right edge, and the player drags word-marked cleansers from a shelf onto them. onBeforeInit
 * builds the belts, with their item lists, warning icons and movers, and the five cleansers. The
 * stages then run in sequence, and each one advances with nextStage. spawnDish keeps itself going
 * by rescheduling, gated by beltRunning, which the opening stage sets and the progress stage
 * clears when its 60-second bar fills. correctCount, raised by DishDragListener, picks the finish
 * voice and the rank shown last.
 */
package com.obmebex.ai.chinese.x.game.book13.finish;

import aurelienribon.tweenengine.Tween;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.anchor.EntityAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;
import com.obmebex.gdx.util.ListUtils;

import engine.framework.util.text.format.StringFormatter;
import app.action.group.SequenceBuilder;
import e.f.c.a.spine.SpineAnimationAction;
import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Book13FinishWorld extends BaseFinishWorld<Book13FinishGame, Book13FinishAsset> {
    /**
     * Data key for the index of the belt a dish was spawned on; DishDragListener reads it to reach
     * that belt's item list and warning icon.
     */
    static final String DISH_IN_BELT_INDEX_KEY = "VIEW_STATE_KEY_DISH_IN_BELT_INDEX";

    /**
     * Type tag of an unmatched dish; findNearestDish and BeltMover act only on entries with this
     * type, and a correct match changes it to MATCHED_LAYER.
     */
    static final int DISH_TYPE = 2;
    static final int MATCHED_LAYER = 3;
    private static final int BELT_LAYER = 100;
    /**
     * Each per-belt layer is its base plus LAYER_STEP times the belt index: on belt 2 dishes sit
     * at 135 and washes at 136, above BELT_LAYER and below CONVEYOR_LAYER.
     */
    private static final int DISH_LAYER_BASE = 115;
    static final int WASH_LAYER_BASE = 116;
    static final int SHINE_LAYER_BASE = 117;
    static final int LAYER_STEP = 10;
    private static final int CONVEYOR_LAYER = 220;
    private static final int WARNING_LAYER = 221;
    private static final int SHELF_LAYER = 330;
    private static final int CLEANSER_LAYER = 335;
    private static final int PROGRESS_LAYER = 500;
    private static final int COUNT_DOWN_LAYER = 500;
    private static final int RANK_LAYER = 500;
    /**
     * Seconds the progress bar takes to fill; its callback ends play.
     */
    private static final float PROGRESS_DURATION = 60f;
    private static final int BELT_COUNT = 4;
    /**
     * Vertical pixel gap between belts: belt i sits at half the view height plus i times this.
     */
    private static final int BELT_SPACING = 149;
    static final float BELT_MOVE_SPEED = 104.981255f;
    static final String BELT_CONTAINER_KEY = "VIEW_STATE_KEY_BELT_CONTAINER";
    static final String BELT_WARNING_KEY = "VIEW_STATE_KEY_BELT_WARNING";
    private static final int CLEANSER_COUNT = 5;
    static final String CLEANSER_WORD_KEY = "VIEW_STATE_CLEANSER_KEY_WORD";
    private static final String CLEANSER_ID_KEY = "VIEW_STATE_CLEANSER_KEY_ID";
    /**
     * Bounds in seconds of the random delay between two dish spawns.
     */
    private static final float MIN_SPAWN_DELAY = 4.5f;
    private static final float MAX_SPAWN_DELAY = 7.5f;
    private static final int MAX_DISH_VARIANT = 10;
    static final String DISH_WORD_KEY = "VIEW_STATE_KEY_DISH_WORD";
    /**
     * Words shared by dishes and cleansers. A drop counts as correct only when the cleanser's word
     * equals the dish's word, and a word's index here picks the cleanser's attachment number.
     */
    private static final String[] CHARACTER_WORDS = new String[]{"洗", "过", "好", "宝", "当"};

    private SpineAnimationEntity progressBar;

    /**
     * During setup the cleansers draw from wordPicker first, so the dishes continue from where the
     * cleansers stopped.
     */
    private CyclicList<String> wordPicker;
    private CyclicList<Integer> dishVariantPicker;

    /**
     * Correct matches so far, raised by DishDragListener; VictoryTask and RankTask read it.
     */
    int correctCount;
    /**
     * True from the first spawn until the progress bar fills; while it is false, spawnDish returns
     * at once and ConveyorResumeRunnable restarts no belt.
     */
    boolean beltRunning;

    /**
     * Arrays indexed by belt; warnings[i] is also stored on belts[i] under BELT_WARNING_KEY.
     */
    SpineAnimationEntity[] warnings = new SpineAnimationEntity[BELT_COUNT];
    SpineAnimationEntity[] belts = new SpineAnimationEntity[BELT_COUNT];
    private SpineAnimationEntity[] cleansers = new SpineAnimationEntity[CLEANSER_COUNT];


    public Book13FinishWorld(Book13FinishAsset asset) {
        super(asset);
    }

    /**
     * Places one dish on a random belt that is still playing, then schedules the next call. Once
     * beltRunning is false, nothing is rescheduled and the chain ends.
     */
    private void spawnDish() {
        if (!beltRunning) {
            return;
        }

        List<Integer> available = new ArrayList<>();
        for (int i = 0; i < belts.length; i++) {
            if (belts[i].isPlaying()) {
                available.add(i);
            }
        }
        // With every belt halted, no dish is placed, but the chain goes on so that spawning
        // resumes after a belt restarts.
        if (available.isEmpty()) {
            scheduleNextDish();
            return;
        }
        int selectedBelt = RandomUtil.pickRandom(available);
        // Adding one turns picker values that start at 0 into asset names starting at
        // dinnerware_1.
        int dishNumber = dishVariantPicker.next() + 1;
        String word = wordPicker.next();

        SpineAnimationEntity newDish = new SpineAnimationEntity(asset.getSpine("dinnerware_" + dishNumber));
        // The dish starts 200 px past the right edge and 161.57 px below its belt; on belt 2, for
        // example, the belt is at h/2 + 298 and the dish at h/2 + 136.43.
        newDish.setPosition(getViewWidthPx() + 200, getViewHeightPx() / 2f - 161.57f + (BELT_SPACING * selectedBelt));
        newDish.setZOrder(DISH_LAYER_BASE + selectedBelt * LAYER_STEP);
        newDish.putData(DISH_WORD_KEY, word);
        newDish.putData(DISH_IN_BELT_INDEX_KEY, selectedBelt);
        newDish.setType(DISH_TYPE);
        addEntity(newDish);

        SpineAnimationEntity selectedBeltEntity = belts[selectedBelt];
        // Being in the belt's list is what lets BeltMover move the dish and findNearestDish find
        // it.
        final List container = selectedBeltEntity.getData(BELT_CONTAINER_KEY);
        container.add(newDish);

        // The dish shows the question art for its word.
        newDish.setAttachment("att_1", "att_1", asset.getTextureRegion("question_" + word + "_1"), true);
        scheduleNextDish();
    }

    /**
     * Runs spawnDish again after a random delay of 4.5 to 7.5 seconds.
     */
    private void scheduleNextDish() {
        // schedule the next item
        scheduleAction(new Runnable() {
            @Override
            public void run() {
                spawnDish();
            }
        }, RandomUtil.between(MIN_SPAWN_DELAY, MAX_SPAWN_DELAY));
    }

    /**
     * Order of play: opening, timed play, finish voice, celebration, rank.
     */
    private void setupStages() {
        setStages(new OpeningTask(), new ProgressTask(),
                new VictoryTask(),
                new CelebrateTask(), new RankTask());
    }

    /**
     * Returns the unmatched dish on any belt that overlaps cursor and lies closest to it, or null
     * when none overlaps; with overlapping dishes at 30 px and 45 px, the one at 30 px wins.
     */
    SpineAnimationEntity findNearestDish(Entity cursor) {

        SpineAnimationEntity nearestDish = null;
        float distance = Float.MAX_VALUE;
        for (SpineAnimationEntity entity : belts) {
            List<Entity> container = entity.getData(BELT_CONTAINER_KEY);
            for (Entity dish : container) {

                // Skips entries without DISH_TYPE, such as dishes that were already matched.
                if (dish.getType() != DISH_TYPE) {
                    continue;
                }

                if (!dish.collidesWith(cursor)) {
                    continue;
                }

                float dis = dish.getPosition().dst(cursor.getPosition());
                if (dis < distance) {
                    distance = dis;
                    nearestDish = (SpineAnimationEntity) dish;
                }
            }
        }
        return nearestDish;
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        // The picker gets a copy, so CHARACTER_WORDS keeps its declared order for the indexOf
        // lookup below.
        wordPicker = RandomUtil.cyclicOf(Arrays.copyOf(CHARACTER_WORDS, CHARACTER_WORDS.length));
        dishVariantPicker = RandomUtil.cyclicOf(ListUtils.range(0, MAX_DISH_VARIANT));

        getEntity("conveyor_base").setZOrder(CONVEYOR_LAYER);
        getEntity("conveyor_base").setX(getEntity("conveyor_base").getX());
        // Warnings are fetched before the belts are built, because each belt stores its warning
        // icon.
        for (int i = 0; i < 4; i++) {
            warnings[i] = (SpineAnimationEntity) getEntity("warning_" + (i + 1));
            warnings[i].setZOrder(WARNING_LAYER);
            warnings[i].setX(getEntity("warning_" + (i + 1)).getX());
        }

        progressBar = (SpineAnimationEntity) getEntity("progress_bar");
        progressBar.setZOrder(PROGRESS_LAYER);
        getEntity("count_down").setZOrder(COUNT_DOWN_LAYER);
        getEntity("rank").setVisible(false);

        SpineAnimationEntity shelf = (SpineAnimationEntity) getEntity("shelf");
        shelf.setZOrder(SHELF_LAYER);
        shelf.setX(getEntity("shelf").getX());

        shelf.getTrackEntryByName("in");

        for (int i = 0; i < belts.length; i++) {
            SpineAnimationEntity belt = new SpineAnimationEntity(asset.getSpine("belt"));
            // Belts stack upward from the middle of the view, BELT_SPACING apart, which matches
            // the dish y offset in spawnDish.
            belt.setPosition(getViewWidthPx() / 2f, (getViewHeightPx() / 2f + (i * BELT_SPACING)));
            belt.setZOrder(BELT_LAYER);
            addEntity(belt);
            belts[i] = belt;

            // Each belt owns its item list; dishes, a squirting cleanser, wash and shine effects
            // all ride on it.
            belt.putData(BELT_CONTAINER_KEY, new ArrayList());
            belt.putData(BELT_WARNING_KEY, warnings[i]);
            belt.addUpdater(new BeltMover(this, belt));
        }

        for (int i = 0; i < cleansers.length; i++) {
            String word = wordPicker.next();
            int wordIndex = Arrays.asList(CHARACTER_WORDS).indexOf(word);

            SpineAnimationEntity cleanser = (SpineAnimationEntity) getEntity("cleanser_" + (i + 1));
            cleanser.setZOrder(CLEANSER_LAYER);
            // Word 好 (index 2) on cleanser 2, for example, sets slot select2_word1 to attachment
            // select2_word3.
            cleanser.setAttachment(StringFormatter.format("select%d_word1", i + 1), StringFormatter.format("select%d_word%d", i + 1, (wordIndex + 1)));
            // The cleanser follows its shelf bone until onDragStart turns the anchor off.
            cleanser.replaceAttachment(new com.obmebex.gdx.entity.anchor.BoneAnchor(shelf.getBone("select" + (1 + i)), 210))      ;
            cleanser.putData(CLEANSER_WORD_KEY, word);
            cleanser.putData(CLEANSER_ID_KEY, i);
            cleansers[i] = cleanser;

            // One listener plays the touch sound on press; the second one handles drag and drop.
            cleanser.addTouchListener(new BaseTouchHandler<Entity>() {
                @Override
                public void onDown(Entity cleanser, float x, float y) {
                    super.onDown(cleanser, x, y);
                    playEffect("touch_down_1");
                }
            });
            cleanser.addTouchListener(new DishDragListener(this));
        }
    }

    @Override
    public void markStarted() {
        super.markStarted();
        playMusic("bgm_12");
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        // Stages are set only once entities are ready, because the stages look up shelf,
        // count_down, ribbon and rank by name.
        setupStages();
    }

    /**
     * Plays the opening voice and the shelf entry, waits on WorldStateCondition and runs the
     * countdown. It then starts the belts, their sound and the dish chain before moving on.
     */
    class OpeningTask extends JadeStage {
        private OpeningTask() {}

        @Override
        public void execute() {
            SequenceBuilder sequence = new SequenceBuilder();

            sequence.add(Audio.of("v_opening", "v_1"));
            sequence.add(Audio.once("come_up_11"));
            sequence.append(SpineAnimationAction.create((SpineAnimationEntity) getEntity("shelf"), "in"));

            sequence.append(new WorldStateCondition(this));

            sequence.add(Audio.once("countdown_1"));
            sequence.append(SpineAnimationAction.create((SpineAnimationEntity) getEntity("count_down"), "effect"));
            SpineAnimationEntity[] conveyors = belts;
            sequence.append(new Runnable() {

                @Override
                public void run() {
                    for (SpineAnimationEntity entity : conveyors) {
                        // Half-speed looping is the same belt motion that ConveyorResumeRunnable
                        // uses when it restarts a belt.
                        entity.getSpineByName("effect").setSpeed(.5f).loop();
                    }

                    playEffect("conveyor_belt_2").loop();
                }
            });

            sequence.append(new Runnable() {

                @Override
                public void run() {
                    // Must be set before the first spawn, or spawnDish returns early
                    // and no dish ever appears.
                    beltRunning = true;
                    spawnDish();
                }
            });

            sequence.runWhenDone(new Runnable() {

                @Override
                public void run() {
                    nextStage();
                }
            });

            sequence.start(getActionManager());
        }

        public boolean isNotOver() {
            return !isFinished();
        }
    }

    /**
     * Enables input and fills the progress bar over 60 seconds. When the fill calls back, it stops
     * spawning, input, belts and warnings, then moves on.
     */
    private class ProgressTask extends JadeStage {
        @Override
        public void execute() {
            enableInput();

            progressBar.getTrackEntryByName("effect");
            progressBar.tweenProgress(1, PROGRESS_DURATION).setCallback(new aurelienribon.tweenengine.TweenCallback() {
                @Override
                public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
                    playEffect("reach_progress");
                    // Clearing this ends the spawn chain at its next call and keeps
                    // ConveyorResumeRunnable from restarting belts.
                    beltRunning = false;
                    disableInput();
                    progressBar.stop();
                    for (SpineAnimationEntity spineAnimationEntity : belts) {
                        spineAnimationEntity.stop();
                    }
                    for (SpineAnimationEntity spineAnimationEntity : warnings) {
                        spineAnimationEntity.stop();
                    }
                    nextStage();
                }
            });
            progressBar.playAnimation("idle").setLoop(true);
            for (SpineAnimationEntity spineAnimationEntity : cleansers) {
                spineAnimationEntity.resetAnimation();
            }
        }
    }

    /**
     * Plays the success voice when at least one match was correct, or the fail voice otherwise,
     * and moves on when the voice ends.
     */
    private class VictoryTask extends JadeStage {
        @Override
        public void execute() {
            if (correctCount > 0) {
                playVoice("v_finish").onComplete(new Runnable() {
                    @Override
                    public void run() {
                        nextStage();
                    }
                });
            } else {
                playVoice("v_finish_fail").onComplete(new Runnable() {
                    @Override
                    public void run() {
                        nextStage();
                    }
                });
            }
        }
    }

    /**
     * Fades a full-screen overlay from alpha 0 to 0.6 over 0.75 s on the top layer, then moves on
     * when the ribbon's effect completes.
     */
    private class CelebrateTask extends JadeStage {

        @Override
        public void execute() {
            RectangleEntity overlay = new RectangleEntity(0, 0, getViewWidthPx(), getViewHeightPx());
            overlay.setZOrder(Integer.MAX_VALUE);
            overlay.setAlpha(0);
            addEntity(overlay);

            SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
            ribbon.setZOrder(Integer.MAX_VALUE);

            Tween.to(overlay, EntityAccessor.ALPHA, .75f)
                    .target(.6f)
                    .start(getTweenManager());

            playEffect("celebrate_1");
            ribbon.getSpineByName("effect").onComplete(new Runnable() {

                @Override
                public void run() {
                    nextStage();
                }
            });
        }
    }


    /**
     * Shows the rank panel, counts its score up, plays the rank animation and then loops idle. The
     * stage ends one second after the rank sound completes.
     */
    private class RankTask extends JadeStage {

        @Override
        public void execute() {
            final SpineAnimationEntity rank = (SpineAnimationEntity) getEntity("rank");
            rank.setZOrder(Integer.MAX_VALUE);
            rank.setVisible(true);

            playEffect("rank_1").onComplete(new Runnable() {
                @Override
                public void run() {
                    scheduleAction(new Runnable() {
                        @Override
                        public void run() {
                            nextStage();
                        }
                    }, 1f);
                }
            });
            String desiredRank = rankForCount(correctCount);
            final int desiredScore = scoreForRank(desiredRank);
            // count the displayed score up step by step
            for (int i = 0; i < desiredScore; i++) {
                // The step count only sets the pacing, because the value shown climbs to
                // correctCount. With 4 correct, for example, rank_c gives 70 steps of 4*(i+1)/70;
                // the value first reads 1 at i=17 and reaches 4 at the last step, about 2.33 s in.
                final int score = correctCount * (i + 1) / desiredScore;
                scheduleAction(new Runnable() {
                    @Override
                    public void run() {
                        // Splits the score into thousands, hundreds, tens and ones, so a score of
                        // 4 shows number_0, number_0, number_0, number_4.
                        rank.setAttachment("score_1000", "number_" + ((score / 1000) % 10));
                        rank.setAttachment("score_100", "number_" + ((score / 100) % 10));
                        rank.setAttachment("score_10", "number_" + ((score / 10) % 10));
                        rank.setAttachment("score_1", "number_" + (score % 10));
                    }
                }, ((float) (i + 1)) / 30);
            }

            rank.getTrackEntryByName("number_2");
            rank.getSpineByName(desiredRank).onComplete(new Runnable() {
                @Override
                public void run() {
                    rank.getSpineByName("idle").loop();
                }
            });
        }

        /**
         * Maps a rank name to the number of count-up steps; an unknown name falls back to 40, the
         * same as rank_f.
         */
        private int scoreForRank(String rank) {
            switch (rank) {
                case "rank_f":
                    return 40;
                case "rank_e":
                    return 50;
                case "rank_d":
                    return 60;
                case "rank_c":
                    return 70;
                case "rank_b":
                    return 80;
                case "rank_a":
                    return 90;
                case "rank_s":
                    return 100;
                default:
                    return 40;
            }
        }

        /**
         * A count of 0 gives rank_f, 1 rank_e, 2 rank_d, 3–4 rank_c, 5–6 rank_b and 7–8 rank_a;
         * anything else, such as 9 or more, gives rank_s.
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
            } else if (correctCount >= 5 && correctCount <= 6) {
                return "rank_b";
            } else if (correctCount >= 7 && correctCount <= 8) {
                return "rank_a";
            } else {
                return "rank_s";
            }
        }
    }
}
