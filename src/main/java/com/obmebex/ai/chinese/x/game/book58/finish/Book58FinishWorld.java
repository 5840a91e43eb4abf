/*
 * Runs a timed word-finding game on a 4x4 grid. Each round a bird starts on row 0, and the four
 * houses on row 3 show the target character shuffled among three look-alike characters. The player
 * steers the bird with four direction buttons until it lands on the house holding the target.
 * onBeforeInit reads the grid and button positions from Spine bones, and markEntitiesReady queues
 * four stages that run in order: opening, game loop, result voice, celebration. The game loop
 * starts one progress tween and repeatedly chains RoundSetup, BirdEnter and AnswerCheck, which
 * share the bird and target cell fields, until the tween completes.
 */
package com.obmebex.ai.chinese.x.game.book58.finish;

import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import app.action.group.SequenceBuilder;
import app.animation.ease.Easings;
import touch.tap.TapHandler;
import app.effect.motion.BaseTouchHandler;
import app.download2.GameContext;
import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Book58FinishWorld extends BaseFinishWorld<Book58FinishGame, Book58FinishAsset> {
    /**
     * Grid size; gridPositions is indexed [row][col]. Row 0 is where the bird spawns and row 3 is
     * the house row (targetRow).
     */
    private static final int GRID_ROWS = 4;
    private static final int GRID_COLS = 4;

    //@formatter:off
    private static final String[] DIRECTIONS = {
        "right", // 0 x+1
        "left", // 1 x-1
        "down", // 2 y-1
        "up" // 3 y+1
    };

    /**
     * Target characters, handed out one per round through wordQueue; each needs an entry in
     * CONFUSABLE_WORDS.
     */
    private static final String[] WORD_POOL = {
        "池",
        "洞",
        "跟",
        "错",
        "盖",
        "象"
    };

    /**
     * Each entry lists three distractors, so the target plus its distractors gives exactly four
     * words, one per house slot house1_word..house4_word. The index of the target among them
     * becomes targetCol, which only works while that total equals GRID_COLS.
     */
    private static final Map<String, String[]> CONFUSABLE_WORDS = new HashMap<>();
    static {
        CONFUSABLE_WORDS.put("池", new String[] {"泡", "澡", "法"});
        CONFUSABLE_WORDS.put("洞", new String[] {"汪", "游", "泳"});
        CONFUSABLE_WORDS.put("跟", new String[] {"路", "很", "谢"});
        CONFUSABLE_WORDS.put("错", new String[] {"矮", "搬", "就"});
        CONFUSABLE_WORDS.put("盖", new String[] {"要", "友", "伞"});
        CONFUSABLE_WORDS.put("象", new String[] {"青", "背", "变"});
    }
    //@formatter:on

    private SpineAnimationEntity sceneFg;

    /**
     * Recreated every round in RoundSetup; its VALUE data holds that round's target word, read for
     * voice lines.
     */
    private SpineAnimationEntity bird;
    private SpineAnimationEntity board;
    private EntityList<SpineAnimationEntity> buttons;
    /**
     * World positions of the sceneFg bones pos_row_col, filled once in onBeforeInit and used as
     * jump destinations.
     */
    private Vector2[][] gridPositions;

    private CyclicList<String> wordQueue;
    private CyclicList<String> birdQueue;
    /**
     * Bird's current cell, changed one step at a time by handleDirection.
     */
    private int birdRow;
    private int birdCol;
    /**
     * Cell the bird must reach; targetRow is always 3 and targetCol is the target word's house.
     */
    private int targetRow;
    private int targetCol;
    /**
     * Set when a tap produces a legal step; it tells handleDirection to play the jump, and is
     * cleared when the jump animation ends.
     */
    private boolean moved;
    /**
     * Incremented once per reached target in nextRound and read by ShowFinishResult.
     */
    private int correctCount;
    /**
     * 0 selects the first-round voice lines ("v_1..."); later rounds pick one of three random
     * variants.
     */
    private int roundIndex;

    private SpineAnimationEntity progressBar;
    /**
     * The progress tween; RoundSetup pauses it and BirdEnter resumes it, and reaching the target
     * pauses it again, so time only runs while the player can steer.
     */
    private Tween timeline;
    /**
     * Set when the tween completes; pending animation callbacks check it so they never re-enable
     * input after time is up.
     */
    private boolean timeUp;

    public Book58FinishWorld(Book58FinishAsset jadeAssetManager) {
        super(jadeAssetManager);
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        sceneFg = (SpineAnimationEntity) getEntity("scene_fg");
        sceneFg.getTrackEntryByName("word_in");
        sceneFg.playAnimation("idle").setLoop(true);

        board = (SpineAnimationEntity) getEntity("board");
        board.getTrackEntryByName("in");

        buttons = new EntityList<>();
        for (int i = 0; i < DIRECTIONS.length; i++) {
            String direction = DIRECTIONS[i];
            SpineAnimationEntity button = new SpineAnimationEntity(asset.getSpine("button"));
            // Button i sits on board bone button_(i+1), so DIRECTIONS order decides which button
            // gets which direction.
            button.setPosition(new Vector2(board.getBone("button_" + (i+1)).getWorldX(), board.getBone("button_" + (i+1)).getWorldY()));
            button.addAttachment(new BoneAnchor(board.getBone("button_" + (i+1)), 210));
            addEntity((Entity) button);
            // The tap handler reads this direction back to decide the move.
            button.putData(ViewState.VALUE, direction);

            // One button sprite is used for all four buttons, turned by a different rotation for
            // each direction.
            switch (direction) {
            case "right":
                button.setRotation(0f);
                break;
            case "left":
                button.setRotation(180f);
                break;
            case "down":
                button.setRotation(90f);
                break;
            case "up":
                button.setRotation(270f);
                break;
            }

            buttons.add(button);
        }

        progressBar = (SpineAnimationEntity) getEntity("progress");
        progressBar.getTrackEntryByName("in");
        // Holds the displayed correct-answer count; nextRound increments it and redraws the three
        // digit attachments.
        progressBar.putData(ViewState.VALUE, 0);

        gridPositions = new Vector2[GRID_ROWS][GRID_COLS];
        for (int i = 0; i < GRID_ROWS; i++) {
            for (int j = 0; j < GRID_COLS; j++) {
                gridPositions[i][j] = new Vector2(sceneFg.getBone("pos_" + i + "_" + j).getWorldX(), sceneFg.getBone("pos_" + i + "_" + j).getWorldY());
            }
        }

        // Arrays.copyOf gives the list its own array instead of the static WORD_POOL.
        wordQueue = new CyclicList<>(Arrays.copyOf(WORD_POOL, WORD_POOL.length));
        birdQueue = new CyclicList<>(new String[] {"bird_1", "bird_2", "bird_3", "bird_4"});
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

    /**
     * Stages run in this order, each calling nextStage (or being ended by the timer) to hand over
     * to the next.
     */
    private void setupStages() {
        addStages(new OpeningShow(),

            new GameLoop(),

            new ShowFinishResult(),

            new ShowCelebration()
        );
    }

    private class ShowCelebration extends JadeStage {

        @Override
        public void enter() {
            // Full-screen rectangle on top of everything, faded from 0 to 0.6 alpha as a flash.
            RectangleEntity flash = new RectangleEntity(0, 0, getViewWidthPx(), getViewHeightPx());
            flash.setZOrder(Integer.MAX_VALUE);
            flash.setAlpha(0);
            addEntity(flash);

            SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
            ribbon.setZOrder(Integer.MAX_VALUE);

            Tween tl = Tween.to(flash, EntityAccessor.ALPHA, 0.75f).target(0.6f);
            tl.start(getTweenManager());

            playEffect("celebrate_1");

            // The stage ends when the ribbon's effect animation completes.
            ribbon.getSpineByName("effect").onComplete(() -> {
                nextStage();
            });
        }
    }

    private class ShowFinishResult extends JadeStage {

        @Override
        public void enter() {
            // Three voice cases. With 0 correct, v_finish_fail plays. With 1 to 50 correct,
            // v_finish is followed by the voice named after the count; for example 7 loads
            // getVoice("7"). Above 50, v_finish_more plays.
            if (correctCount == 0) {
                playVoice("v_finish_fail").onComplete(() -> {
                    nextStage();
                });
            }
            else if (correctCount <= 50) {
                playVoiceWith("v_finish", asset.getVoice(String.valueOf(correctCount))).onComplete(() -> {
                    nextStage();
                });
            }
            else {
                playVoice("v_finish_more").onComplete(() -> {
                    nextStage();
                });
            }

            playEffect("bird_6");

            // The bird exits on the side nearer its column: columns 0 and 1 fly left, columns 2
            // and 3 fly right. The move lasts 1.5 and starts after 0.2/1.5 ≈ 0.133.
            if (birdCol < 2) {
                bird.playAnimation("face_left");

                Tween tl = Tween.to(bird, EntityAccessor.X, 1.5f);
                tl.target(bird.getX() - getViewHeightPx()).ease(Linear.INOUT).delay(0.2f/1.5f);
                tl.setCallback((tweenEvent, tweenSource) -> {
                    // runLater moves the stage change out of the tween callback.
                    runLater(() -> {
                        nextStage();
                    });
                }).setCallbackTriggers(TweenCallback.COMPLETE);
                tl.start(getTweenManager());
            }
            else {
                bird.playAnimation("face_right");

                Tween tl = Tween.to(bird, EntityAccessor.X, 1.5f);
                tl.target(bird.getX() + getViewHeightPx()).ease(Linear.INOUT).delay(0.2f/1.5f);
                tl.setCallback((tweenEvent, tweenSource) -> {
                    runLater(() -> {
                        nextStage();
                    });
                }).setCallbackTriggers(TweenCallback.COMPLETE);
                tl.start(getTweenManager());
            }

            bird.getSpineByName("finish");
        }
    }

    private class GameLoop extends JadeStage {
        private SequenceBuilder flow;

        @Override
        public void enter() {
            playEffect("fall_down");

            // Timing starts only after the progress bar has finished sliding in, and the first
            // round is built at the same moment.
            progressBar.getSpineByName("in").onComplete(() -> {
                progressBar.getTrackEntryByName("timing");

                // Tweens progress to 1 over 60. Its completion is the only thing that ends this
                // stage, so the game length is set here.
                timeline = progressBar.tweenProgress(1f, 60f);
                timeline.setCallback((tweenEvent, tweenSource) -> {
                    timeUp = true;
                    playEffect("reach_progress");
                    // Stops the running round sequence so no RoundSetup, BirdEnter or AnswerCheck
                    // keeps going after time is up.
                    if (flow != null && flow.isRunning()) {
                        flow.cancel();
                        flow.stop(getActionManager());
                    }
                    // Drops any touch in progress as well as blocking new input, so a tap that
                    // started before the timeout cannot still move the bird.
                    GameContext.inputController.cancelTouch();
                    disableInput();
                    nextStage();
                }).setCallbackTriggers(TweenCallback.COMPLETE);

                buildFlow();
            });
        }

        /**
         * Builds a fresh three-step sequence for one round. Its completion builds the next one,
         * giving an open-ended loop.
         */
        private void buildFlow() {
            flow = new SequenceBuilder();
            flow.add(new RoundSetup());
            flow.add(new BirdEnter());
            flow.add(new AnswerCheck());

            // rounds repeat until this stage has ended
            flow.onComplete(() -> {
                // True once time-up has moved past this stage, which stops the loop from starting
                // another round.
                if (isFinished()) {
                    return;
                }

                roundIndex++;
                buildFlow();
            });
            flow.start(getActionManager());
        }
    }

    private class AnswerCheck extends JadeStage {
        @Override
        public void enter() {
            // The buttons live for the whole game, so old listeners are removed first; otherwise
            // each round would stack another tap handler and one tap would move the bird several
            // times.
            buttons.each(Entity::clearTouchListeners);

            buttons.each(Entity::addTouchListener, new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onDown(SpineAnimationEntity entity, float localX, float localY) {
                    playEffect("touch_down_13");
                }
            });

            buttons.each(Entity::addTouchListener, new TapHandler<SpineAnimationEntity>() {
                @Override
                public void onTap(SpineAnimationEntity entity) {
                    entity.getSpineByName("effect");
                    String direction = entity.getData(ViewState.VALUE);
                    handleDirection(direction);
                }
            });

            // Input stays enabled until a tap arrives; handleDirection disables it at once so taps
            // cannot overlap a jump.
            enableInput();
        }

        /**
         * Applies one tap. A legal step changes birdRow or birdCol and sets moved. A blocked step
         * plays out_of_bound and re-enables input afterwards unless time is up. Right and left are
         * blocked at columns 3 and 0, and down is blocked at row 0. Up from row 2 is blocked
         * unless the bird is in targetCol, so the only reachable house cell is the target.
         */
        private void handleDirection(String direction) {
            disableInput();

            switch (direction) {
            case "right":
                bird.playAnimation("face_right");
                if (birdCol == 3) {
                    playEffect("bird_8");
                    bird.getSpineByName("out_of_bound").onComplete(() -> {
                        bird.getSpineByName("idle").loop();
                        if (!timeUp) {
                            enableInput();
                        }
                    });
                }
                else {
                     birdCol++;
                     moved = true;
                }
                break;
            case "left":
                bird.playAnimation("face_left");
                if (birdCol == 0) {
                    playEffect("bird_8");
                    bird.getSpineByName("out_of_bound").onComplete(() -> {
                        bird.getSpineByName("idle").loop();
                        if (!timeUp) {
                            enableInput();
                        }
                    });
                }
                else {
                     birdCol--;
                     moved = true;
                }
                break;
            case "down":
                if (birdRow == 0) {
                    playEffect("bird_8");
                    bird.getSpineByName("out_of_bound").onComplete(() -> {
                        bird.getSpineByName("idle").loop();
                        if (!timeUp) {
                            enableInput();
                        }
                    });
                }
                else {
                    birdRow--;
                    moved = true;
                }
                break;
            case "up":
                // the house row may only be entered at the target column
                if (birdRow == 2 && birdCol != targetCol) {
                    // Wrong-house feedback: in the first round the voice names the target word;
                    // later rounds use a random generic line.
                    String text = bird.getData(ViewState.VALUE);

                    if (roundIndex == 0) {
                        playVoiceWith("v_1_wrong", asset.getVoice(text));
                    }
                    else {
                        playVoice(RandomUtil.pick("v_next_wrong_1", "v_next_wrong_2", "v_next_wrong_3"));
                    }

                    playEffect("bird_8");
                    bird.getSpineByName("out_of_bound").onComplete(() -> {
                        bird.getSpineByName("idle").loop();
                        if (!timeUp) {
                            enableInput();
                        }
                    });
                }
                else {
                    birdRow++;
                    moved = true;
                }
                break;
            }

            if (moved) {
                // Reaching the target freezes the timer, so time spent on the house and word
                // animations is not counted.
                if (birdRow == targetRow && birdCol == targetCol) {
                    playEffect("bird_9");
                    timeline.pause();
                }
                else {
                    playEffect("bird_7");
                }

                // After the jump, a bird on the target moves on to nextRound; otherwise input
                // returns for the next tap.
                bird.getSpineByName("next").onComplete(() -> {
                    bird.getSpineByName("idle").loop();
                    if (birdRow == targetRow && birdCol == targetCol) {
                        moved = false;
                        nextRound();
                    }
                    else {
                        moved = false;
                        if (!timeUp) {
                            enableInput();
                        }
                    }
                });

                Tween tl;
                // Jump timing: X moves over 0.2333–0.9333. Y first eases to 39 below the
                // destination over 0.2333–0.7, then settles on pos.y over 0.7–0.9333, so both axes
                // finish together.
                Vector2 pos = gridPositions[birdRow][birdCol];
                tl = Tween.to(bird, EntityAccessor.X, 0.7f).target(pos.x).ease(Linear.INOUT).delay(0.23333333f);
                tl.start(getTweenManager());
                tl = Tween.to(bird, EntityAccessor.Y, 0.46666667f).target(pos.y-39f).ease(Easings.createBezierEase(0.203f, 0.36f, 0.75f, 1f)).delay(0.23333333f);
                tl.start(getTweenManager());
                tl = Tween.to(bird, EntityAccessor.Y, 0.23333333f).target(pos.y).ease(Easings.createBezierEase(0.25f, 0f, 0.828f, 0.76f)).delay(0.7f);
                tl.start(getTweenManager());
            }
        }

        /**
         * Scores the round, then fades the bird. Once the fade completes it plays the target
         * house's effect, then the word_out animation. finish() then ends AnswerCheck, which
         * completes the sequence so buildFlow starts the next round.
         */
        private void nextRound() {
            String base = "v_1_right";
            if (roundIndex != 0) {
                base = RandomUtil.pick("v_next_right_1", "v_next_right_2", "v_next_right_3");
            }
            String text = bird.getData(ViewState.VALUE);
            playAll(text, base);

            correctCount++;

            Tween tl = Tween.to(bird, EntityAccessor.ALPHA, 0.4f);
            tl.target(0).ease(Linear.INOUT);
            tl.setCallback((tweenEvent, tweenSource) -> {
                // Column 0, 2 and 3 play the light sound twice, with the second one 2.6, 2.0 or
                // 2.1666667 later; column 1 plays none.
                if (targetCol == 0) {
                    playEffect("light_1");
                    runDelayed(() -> playEffect("light_1"), 2.6f);
                }
                else if (targetCol == 2) {
                    playEffect("light_1");
                    runDelayed(() -> playEffect("light_1"), 2.0f);
                }
                else if (targetCol == 3) {
                    playEffect("light_1");
                    runDelayed(() -> playEffect("light_1"), 2.1666667f);
                }

                // Animation name comes from the column, e.g. targetCol 2 gives "house3_effect".
                SpineAnimationEntity.onComplete(sceneFg.playAnimation("house"+(targetCol+1)+"_effect"), () -> {
                    playEffect("disappear");
                    sceneFg.getSpineByName("word_out").onComplete(() -> {
                        finish();
                    });
                });
            }).setCallbackTriggers(TweenCallback.COMPLETE);
            tl.start(getTweenManager());

            // Splits the count into digits: 123 gives count_1, count_2, count_3, and 7 gives
            // count_0, count_0, count_7.
            int count = progressBar.getData(ViewState.VALUE);
            count++;
            progressBar.setAttachment("count_100", "count_" + (count/100));
            progressBar.setAttachment("count_10", "count_" + (count%100/10));
            progressBar.setAttachment("count_1", "count_" + (count%100%10));
            progressBar.putData(ViewState.VALUE, count);
        }
    }

    /**
     * Brings the bird in and restarts the timer only after its entry animation ends, so the player
     * never loses time during it.
     */
    private class BirdEnter extends JadeStage {

        @Override
        public void enter() {
            playEffect("come_up");

            sceneFg.getSpineByName("word_in");
            playEffect("bird_6");
            bird.getSpineByName("in").onComplete(() -> {
                bird.getSpineByName("idle").loop();
                timeline.resume();
                finish();
            });
        }
    }

    /**
     * Sets up a round with the timer paused: it replaces the bird and places it on row 0 at a
     * random column. It fills the four houses with the shuffled words and records the target cell.
     */
    private class RoundSetup extends JadeStage {

        @Override
        public void enter() {
            timeline.pause();

            // Null only before the first round.
            if (bird != null) {
                removeEntity(bird);
            }

            birdRow = 0;
            birdCol = RandomUtil.randomInt(0, GRID_COLS);
            bird = new SpineAnimationEntity(asset.getSpine(birdQueue.next()));
            bird.setPosition(gridPositions[birdRow][birdCol]);
            bird.getTrackEntryByName("in");
            addEntity((Entity) bird);

            String word = wordQueue.next();
            // Target plus its three distractors, shuffled so the target lands in a random house.
            String[] words = ArrayUtils.concat(
                CONFUSABLE_WORDS.get(word),
                new String[] { word });
            ArrayUtils.shuffle(words);
            for (int i = 0; i < words.length; i++) {
                sceneFg.setSlotTexture("house"+(i+1)+"_word", asset.getTextureRegion("word_" + words[i]), true);
            }

            targetRow = 3;
            // Target column is its index after shuffling; for example [泡, 池, 澡, 法] gives targetCol
            // 1, which is house2.
            targetCol = Arrays.asList(words).indexOf(word);
            bird.putData(ViewState.VALUE, word);

            String base = "v_1";
            if (roundIndex != 0) {
                base = RandomUtil.pick("v_next_1", "v_next_2", "v_next_3");
            }
            playVoiceWith(base, asset.getVoice(word));

            // Finishes at once without waiting for the voice, so BirdEnter starts while the prompt
            // is still playing.
            finish();
        }
    }

    /**
     * Moves on when the board's entry animation ends; the opening voice may still be playing.
     */
    private class OpeningShow extends JadeStage {

        @Override
        public void enter() {
            playVoice("v_opening");
            playEffect("come_up_1");
            board.getSpineByName("in").onComplete(() -> {
                nextStage();
            });
        }
    }
}
