/*
 * Runs a timed word-matching quiz. A progress-bar tween is the overall clock, and inside it a
 * chain of steps repeats one round after another: set up a new actor, question cards and six word
 * buttons, bring them in, wait for the player to press the target words in order before a
 * countdown runs out, then clear the round. The clock is paused during round setup and when a
 * round is decided, and resumed once the countdown digits have faded in, so it advances mostly
 * while a question is open. The steps share world fields such as roundIndex, answers, actor and
 * the button list. When the clock completes, it stops the chain, blocks input and moves on to
 * DoorFinishStep, which tears the round down and hands over to CelebrateStep.
 */
package com.obmebex.ai.chinese.x.game.book33.finish;

import aurelienribon.tweenengine.TweenCallback;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.entity.comparator.DirectionComparator;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.ObjectList;
import com.obmebex.gdx.util.RandomUtil;

import app.action.Action;
import app.action.conditional.ConditionalAction;
import app.action.group.SequenceBuilder;
import app.action.timed.RepeatAction;
import app.download2.GameContext;
import app.effect.motion.BaseTouchHandler;
import app.jade.engine.tween.accessor.SkeletonAccessor;
import app.tween.accessors.EntityAccessor;

import java.util.Arrays;

/**
 * Book33 综合试题
 */
public class Book33FinishWorld extends BaseFinishWorld<Book33FinishGame, Book33FinishAsset> {

    /**
     * Key under which sceneForeground stores the current countdown number; the per-frame updater
     * reads it to set the two digit attachments.
     */
    private static final String TIME_KEY = "TIME";

    private SpineAnimationEntity sceneForeground;

    private SpineAnimationEntity actor;

    private SpineAnimationEntity teacher;

    private SpineAnimationEntity progress;

    private EntityList<SpineAnimationEntity> answerItems;

    private EntityList<SpineAnimationEntity> selectButtons;

    /**
     * Button currently held down. It is set on touch-down and cleared on touch-up, so
     * DoorFinishStep can release a button that is still pressed when time ends.
     */
    private SpineAnimationEntity pressedButton;

    /**
     * Target words of the current round, in the order they must be pressed; answerItems holds one
     * card per entry at the same index.
     */
    private String[] answers;

    /**
     * Number of rounds already started before this one, zero for the first; it picks the
     * first-round voices and the difficulty in RoundSetupStep.
     */
    private int roundIndex;

    /**
     * Progress-bar tween created in MainSequence that acts as the game clock. It must be assigned
     * before any round step pauses or resumes it, which MainSequence ensures by creating it before
     * calling runRounds.
     */
    private Tween mainTimeline;

    /**
     * Hands out actor skeleton names in turn, so each round gets the next actor.
     */
    private CyclicList<String> actorNames;

    public Book33FinishWorld(Book33FinishAsset data) {
        super(data);
        // Wraps a copy, so the cyclic list does not hold the static array itself.
        actorNames = new CyclicList<>(Arrays.copyOf(ACTOR_NAMES, ACTOR_NAMES.length));
    }

    /**
     * Waits for the new round actor's "in" animation, then loops "idle" and ends the step, so
     * later steps start with the actor in place.
     */
    private class TeacherEnterStep extends JadeStage {
        @Override
        public void enter() {
            playSound("run_1");

            actor.getSpineByName("in").onComplete(() -> {
                actor.playAnimation("idle", true);
                finish();
            });
        }
    }

    private class QuestionAppearStep extends JadeStage {
        @Override
        public void enter() {
            // The first round plays v_1; later rounds pick one of three follow-up voices at
            // random.
            playVoice(roundIndex == 0 ? "v_1" : RandomUtil.pick(new String[] {"v_next_1", "v_next_2", "v_next_3"}));
            playSound("paper_7");

            // Only the last card's appear completion finishes the step; earlier completions do
            // nothing.
            answerItems.execute(item -> {
                item.getSpineByName("appear").onComplete(() -> {
                    if (item == answerItems.last()) {
                        finish();
                    }
                });
            }, 0.06666667f);
        }
    }

    /**
     * One question round: a countdown, touch handling on the buttons, and two watched outcomes.
     * Whichever outcome action runs cancels the other, so success and failure do not both play.
     */
    class QuestionRound extends JadeStage {
        private RepeatAction timer;

        private ConditionalAction successTween;

        private ConditionalAction failureTween;

        /**
         * Index in answers of the next expected word; it advances only on a correct press,
         * starting at 0 because each round builds a fresh instance.
         */
        private int answerIndex;

        private QuestionRound() {
        }

        /**
         * A wrong press only animates the actor; answerIndex is unchanged, so the same word is
         * still expected.
         */
        private void showWrongAnswer() {
            playSound("wrong_answer_3");
            actor.getSpineByName("wrong").onComplete(() -> actor.playAnimation("idle", true));
        }

        /**
         * Speaks the word just found and reveals its card, then advances answerIndex; once it
         * equals answers.length, isRoundOver becomes true.
         */
        private void showRightAnswer() {
            playVoice(answers[answerIndex]);
            playSound("right_answer_5");
            answerItems.get(answerIndex).playTrack("show");
            actor.getSpineByName("right").onComplete(() -> actor.playAnimation("idle", true));

            answerIndex++;
        }

        /**
         * The teacher enters, talks over a wrong-answer voice with a fall sound repeating, then
         * leaves. next runs only after the teacher's "out" animation ends.
         */
        private void showFailure(Runnable next) {
            playSound("come_up_10");
            runDelayed(() -> playSound("fall_to_7"), 0.46666667f);

            teacher.getSpineByName("in").onComplete(() -> {
                // The handle is kept so the repeat can be cancelled when the voice ends; otherwise
                // the fall sound would go on repeating.
                RepeatAction fallTimer = scheduleRepeating(() -> playSound("fall_to_7"), 2.1333334f, 4.9666667f);
                teacher.playAnimation("idle", true);
                teacher.playTrack("talk").loop();

                playVoice(roundIndex == 0 ? "v_1_wrong" : RandomUtil.pick(new String[] {"v_next_wrong_1", "v_next_wrong_2", "v_next_wrong_3"})).onComplete(() -> {
                    teacher.stopSpine("talk");
                    fallTimer.cancel();

                    playSound("come_up_20");
                    teacher.getSpineByName("out").onComplete(next);
                });
            });


            // These run at once, alongside the teacher's entrance, not after it.
            playSound("boo_1");
            runDelayed(() -> playSound("gosh_4"), 0.3f);

            actor.getSpineByName("failure").onComplete(() -> actor.playAnimation("failure_idle", true));
        }

        @Override
        public void enter() {
            // countdown shown as two digits on the scene foreground
            sceneForeground.putData(TIME_KEY, 12);
            // Redraws the digits every frame from the stored count; for example, 12 sets
            // attachment "0" to "1" and "1" to "2", and 7 gives "0" and "7".
            sceneForeground.addUpdater((e, dt) -> {
                int time = (Integer) sceneForeground.getData(TIME_KEY);
                sceneForeground.setAttachment("0", String.valueOf(time / 10));
                sceneForeground.setAttachment("1", String.valueOf(time % 10));
            });

            // Decrements the stored count on each tick. It is paused at once so the countdown does
            // not start before the digits have faded in.
            timer = scheduleTimed(() -> sceneForeground.putData(TIME_KEY, (Integer) sceneForeground.getData(TIME_KEY) - 1), 1f, 1f, 11);
            timer.pause();

            // When both digit slots have faded in, the clock, the countdown and the buttons start
            // together; the buttons are enabled only here.
            Timeline.createParallel()
                .push(Tween.to(sceneForeground.getSlot("0"), SkeletonAccessor.ALPHA, 0.16666667f).target(1f).ease(Linear.INOUT))
                .push(Tween.to(sceneForeground.getSlot("1"), SkeletonAccessor.ALPHA, 0.16666667f).target(1f).ease(Linear.INOUT))
                .setCallback((tweenEvent, tweenSource) -> {
                    mainTimeline.resume();
                    timer.resume();

                    selectButtons.each(Entity::setEnabled, true);
                }).setCallbackTriggers(TweenCallback.COMPLETE).start(getTweenManager());

            // The same six buttons are reused every round, so the old handler is removed first;
            // without this, a previous round's handler would fire too.
            selectButtons.each(Entity::clearTouchListeners);
            selectButtons.each(Entity::addTouchListener, new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onUp(SpineAnimationEntity entity, float x, float y) {
                    entity.getTrackEntryByName("touch_up");

                    // A press counts only if the button's word equals the next expected word, so
                    // the targets must be found in order. With answers {照, 迟}, pressing 迟 first is
                    // wrong, while 照 then 迟 are both right.
                    if (entity.getData(ViewState.VALUE).equals(answers[answerIndex])) {
                        showRightAnswer();
                    } else {
                        showWrongAnswer();
                    }

                    // Cleared so DoorFinishStep does not release a button that has already come
                    // up.
                    pressedButton = null;
                }

                @Override
                public void onDown(SpineAnimationEntity entity, float x, float y) {
                    playSound("button_1");

                    entity.getTrackEntryByName("touch_down");
                    pressedButton = entity;
                }
            });

            // Success path: stops the clock and the countdown, freezes the digits by dropping the
            // updater, cancels the failure watcher and detaches the buttons, then runs the door
            // sequence before finishing the step.
            successTween = addActionWhen(new VFlagCondition(this), () -> {
                mainTimeline.pause();
                playVoiceWith(roundIndex == 0 ? "v_1_right" : RandomUtil.pick(new String[] {"v_next_right_1", "v_next_right_2", "v_next_right_3"}), new PlaybackAudio[0]);

                timer.cancel();

                sceneForeground.clearUpdaters();

                failureTween.cancel();
                selectButtons.each(Entity::clearTouchListeners);

                finishRound(() -> finish());
            });
            // Failure path: stops the clock and the digit redraw, cancels the success watcher and
            // detaches the buttons, then plays the teacher scene and only after it the door
            // sequence.
            failureTween = addActionWhen(new XFlagCondition(this), () -> {
                mainTimeline.pause();

                sceneForeground.clearUpdaters();

                successTween.cancel();
                selectButtons.each(Entity::clearTouchListeners);

                showFailure(() -> finishRound(() -> this.finish()));
            });
        }

        /**
         * True once every answer has been found; for example, with three answers, answerIndex is 3
         * after the third correct press.
         */
        public boolean isRoundOver() {
            return answerIndex == answers.length;
        }

        public boolean isTimerStopped() {
            return !timer.isRunning();
        }

        /**
         * Door sounds and the actor's "finish" animation. The "change" event moves the actor to
         * z-order 0, below the foreground's LAYER_SCENE of 1; next runs when that animation
         * completes.
         */
        private void finishRound(Runnable next) {
            playSound("open_the_door_2");
            runDelayed(() -> {
                playSound("close_the_door_2");
            }, 1.8333334f);

            sceneForeground.getSpineByName("finish");

            playSound("jump_1");
            runDelayed(() -> playSound("cat_2"), 0.6f);
            runDelayed(() -> playSound("run_1"), 1.0f);

            actor.setAnimationListener((e, t, name) -> {
                if (name.equals("change")) {
                    actor.setZOrder(0);
                }
            });
            actor.getSpineByName("finish").onComplete(next);
        }
    }

    /**
     * Pops each hidden button from scale 0 to 1. Only the last button's tween ends the step, and
     * in the first round it goes through playUntil first.
     */
    private class StarRevealStep extends JadeStage {
        @Override
        public void enter() {
            playSound("star_7");

            selectButtons.execute(button -> {
                button.setVisible(true);
                button.setScale(0f);

                Tween.to(button, EntityAccessor.SCALE, 0.33333334f)
                    .target(1f)
                    .setCallback((tweenEvent, tweenSource) -> {
                        if (button != selectButtons.last()) {
                            return;
                        }

                        if (roundIndex == 0) {
                            playUntil(() -> finish());
                        } else {
                            finish();
                        }
                    }).start(getTweenManager());
            }, 0.033333335f);
        }
    }

    /**
     * Clears the round. The digits fade out at once, the buttons shrink in top-left to
     * bottom-right order, and only after the last button has shrunk do the cards fade left to
     * right. The last card's fade finishes the step and so the round chain.
     */
    private class SortRevealStep extends JadeStage {
        @Override
        public void enter() {
            selectButtons.sortWith(DirectionComparator.TOP_LEFT_TO_BOTTOM_RIGHT);
            selectButtons.execute(button -> Tween.to(button, EntityAccessor.SCALE, 0.16666667f).target(0f).ease(Linear.INOUT).setCallback((tweenEvent, tweenSource) -> {
                if (button == selectButtons.last()) {
                    answerItems.sortWith(DirectionComparator.LEFT_TO_RIGHT);
                    answerItems.execute(item -> Tween.to(item, EntityAccessor.ALPHA, 0.16666667f).target(0f).ease(Linear.INOUT).setCallback((innerEvent, innerSource) -> {
                        if (item == answerItems.last()) {
                            finish();
                        }
                    }).start(getTweenManager()), 0.06666667f);
                }
            }).start(getTweenManager()), 0.06666667f);
            Tween.to(sceneForeground.getSlot("0"), SkeletonAccessor.ALPHA, 0.16666667f).target(0f).ease(Linear.INOUT).start(getTweenManager());
            Tween.to(sceneForeground.getSlot("1"), SkeletonAccessor.ALPHA, 0.16666667f).target(0f).ease(Linear.INOUT).start(getTweenManager());
        }
    }

    /**
     * Entered when the clock completes. It stops every repeat and conditional action so no
     * countdown or outcome fires after time is up, releases a held button, shrinks the buttons,
     * fades the cards, runs the same door exit as finishRound, and then moves to the next stage.
     */
    private class DoorFinishStep extends JadeStage {
        @Override
        public void enter() {
            playVoice("v_finish");

            new ObjectList<>(getActions(RepeatAction.class)).each(Action::stop, getActionManager());
            new ObjectList<>(getActions(ConditionalAction.class)).each(Action::stop, getActionManager());

            if (pressedButton != null) {
                pressedButton.getTrackEntryByName("touch_up");
            }

            selectButtons.execute(button -> Tween.to(button, EntityAccessor.SCALE, 0.13333334f).target(0f).ease(Linear.INOUT).start(getTweenManager()), 0.033333335f);
            answerItems.execute(item -> Tween.to(item, EntityAccessor.ALPHA, 0.16666667f).target(0f).ease(Linear.INOUT).start(getTweenManager()), 0.06666667f);

            playSound("open_the_door_2");
            runDelayed(() -> {
                playSound("close_the_door_2");
            }, 1.8333334f);

            sceneForeground.getSpineByName("finish");

            playSound("jump_1");
            runDelayed(() -> playSound("cat_2"), 0.6f);
            runDelayed(() -> playSound("run_1"), 1.0f);

            actor.setAnimationListener((e, t, name) -> {
                if (name.equals("change")) {
                    actor.setZOrder(0);
                }
            });
            actor.getSpineByName("finish").onComplete(() -> playUntil(() -> nextStage()));
        }
    }

    /**
     * Puts a full-screen rectangle at the top z-order and fades it to 0.6 alpha over 0.75; the
     * ribbon is raised to the same z-order, and its "effect" completion advances the stage.
     */
    private class CelebrateStep extends JadeStage {
        @Override
        public void enter() {
            RectangleEntity fade = new RectangleEntity(0, 0, getWidth(), getHeight());
            fade.setZOrder(Integer.MAX_VALUE);
            fade.setAlpha(0f);
            addEntity(fade);
            SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
            ribbon.setZOrder(Integer.MAX_VALUE);

            Tween.to(fade, EntityAccessor.ALPHA, 0.75f).target(0.6f).start(getTweenManager());

            playSound("celebrate_1");
            ribbon.getSpineByName("effect").onComplete(() -> nextStage());
        }
    }

    /**
     * Builds one round. The clock is paused first so setup and intro animations do not use up play
     * time.
     */
    private class RoundSetupStep extends JadeStage {
        @Override
        public void enter() {
            mainTimeline.pause();

            // difficulty grows with the round: first round, next two rounds, then the rest
            int stage = 0;
            // For example, roundIndex 0 gives stage 0, 1 or 2 give stage 1, and 3 or more give
            // stage 2.
            switch (roundIndex) {
                case 0: {
                } break;
                case 1:
                case 2: {
                    stage = 1;
                } break;
                default: {
                    stage = 2;
                } break;
            }
            int finalStage = stage;

            // actor is null only before the first round.
            if (actor != null) {
                removeEntity(actor);
            }

            // Removes the previous round's cards from the world and empties the list, so card
            // indexes line up with the new answers.
            removeEntityList(answerItems);

            answerItems.clear();

            // For example, stage 1 samples 3 words; the shuffled order is the order the player
            // must press them.
            answers = ArrayUtils.shuffle(ArrayUtils.sample(WORD_POOL, getSetIndex(finalStage)));
            // Pads up to six, one word per button; 3 targets leave 3 fillers. FILLER_POOL shares
            // no character with WORD_POOL, so a filler never matches a target.
            String[] filler = ArrayUtils.sample(FILLER_POOL, 6 - answers.length);
            String[] allAnswers = ArrayUtils.shuffle(ArrayUtils.concat(new String[][] {answers, filler}));

            // A new actor is created each round, cycling actor_1, actor_2, actor_3 and back.
            actor = new SpineAnimationEntity(asset.getSpine(actorNames.next()));
            actor.setZOrder(LAYER_SELECT);
            actor.setCenter(getWidth() / 2f, getHeight() / 2f);
            actor.getTrackEntryByName("in");
            addEntity(actor);

            for (int i = 0; i < answers.length; i++) {
                String word = answers[i];
                SpineAnimationEntity item = new SpineAnimationEntity(asset.getSpine("question"));
                item.setAttachmentTexture("att_question", asset.getTextureRegion("question_" + word), true);
                item.setAttachmentTexture("att_answer", asset.getTextureRegion("answer_" + word), true);
                // The placeholder is named by word count and 1-based index; for example,
                // question_pos_3_2 for the second card when there are three words.
                item.setPosition(getEntity("question_pos_" + getSetIndex(finalStage) + "_" + (i + 1)).getPosition());
                item.getTrackEntryByName("appear");
                item.setZOrder(LAYER_SELECT);
                addEntity(item);

                answerItems.add(item);
            }

            // Shuffling the buttons changes which bone each one lands on. visit pairs button i
            // with allAnswers[i] and bone select_(i+1), so allAnswers must hold at least
            // SELECT_COUNT entries.
            ListUtils.shuffle(selectButtons);
            selectButtons.visit((b, i) -> {
                b.setAttachmentTexture("att_word", asset.getTextureRegion("select_" + allAnswers[i]), true);
                b.putData(ViewState.VALUE, allAnswers[i]);
                b.refresh();

                b.replaceAttachment(new BoneAnchor(sceneForeground.getBone("select_" + (i + 1)), 210));
            });
            // Ends synchronously; nothing here waits on an animation.
            finish();
        }

        // number of words to find at the given difficulty
        private int getSetIndex(int stage) {
            switch (stage) {
                case 0: {

                    return 2;
                }
                case 1: {
                    return 3;
                }
                default: {
                    return 4;
                }
            }
        }
    }

    /**
     * First stage: brings in the progress bar, then starts the clock and the round loop; the
     * clock's completion ends the loop and advances to DoorFinishStep.
     */
    private class MainSequence extends JadeStage {
        private SequenceBuilder chain;

        @Override
        public void enter() {
            playSound("come_up_6");
            playVoice("v_opening");

            progress.getSpineByName("in").onComplete(() -> playUntil(() -> {
                progress.getTrackEntryByName("effect");
                progress.playTrack("idle").loop();

                // The callback fires only on COMPLETE, after 8 * 5 = 40 is passed as the tween
                // duration toward a full bar.
                mainTimeline = progress.tweenProgress(1f, 8 * 5f).setCallback((tweenEvent, tweenSource) -> {
                    progress.stopSpine("idle");
                    playSound("reach_progress");

                    // Stops the running round chain so no further round step is entered once time
                    // is up.
                    if (chain != null && chain.isRunning()) {
                        chain.stop();
                        chain.stop(getActionManager());
                    }

                    // Drops any touch in progress and blocks further input before moving to the
                    // next stage.
                    GameContext.inputController.cancelTouch();
                    disableInput();

                    nextStage();
                }).setCallbackTriggers(TweenCallback.COMPLETE);

                runRounds();
            }));
        }

        /**
         * Each call builds fresh step instances, so per-round state such as answerIndex starts
         * over.
         */
        private void runRounds() {
            chain = new SequenceBuilder()
                .add(new RoundSetupStep())
                .add(new TeacherEnterStep())
                .add(new QuestionAppearStep())
                .add(new StarRevealStep())
                .add(new QuestionRound())
                .add(new SortRevealStep())
                .onComplete(() -> {
                    // Once this stage has finished, no new round is started.
                    if (isFinished()) {
                        return;
                    }

                    roundIndex++;
                    runRounds();
                });
            chain.start(getActionManager());
        }
    }

    private void setupStages() {
        // The array order is the stage order: the clock and rounds, then the door exit, then the
        // celebration.
        setStages(new JadeStage[] {new MainSequence(), new DoorFinishStep(), new CelebrateStep()});
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        // The foreground carries the countdown digit slots and the select_N bones that the buttons
        // are anchored to.
        sceneForeground = (SpineAnimationEntity) getEntity("scene_fg");
        sceneForeground.setZOrder(LAYER_SCENE);
        sceneForeground.setFrames(sceneForeground.createLayer("layer_actor", 1));

        teacher = (SpineAnimationEntity) getEntity("teacher");
        teacher.setZOrder(LAYER_TEACHER);
        teacher.getTrackEntryByName("in");

        progress = (SpineAnimationEntity) getEntity("progress");
        progress.setZOrder(LAYER_PROGRESS);
        progress.getTrackEntryByName("in");

        answerItems = new EntityList<>();
        selectButtons = new EntityList<>();
        // The six buttons are made once, start hidden and are reused every round; StarRevealStep
        // first shows them.
        for (int i = 0; i < SELECT_COUNT; i++) {
            SpineAnimationEntity button = new SpineAnimationEntity(asset.getSpine("select"));
            button.setVisible(false);
            button.setZOrder(LAYER_SELECT);
            addEntity(button);
            selectButtons.add(button);
        }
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

        // Stages are set up here, once the entities are ready.
        setupStages();

        playMusic("bgm");
    }

    /**
     * Z-order layers: progress (5) above teacher (3), above buttons, cards and actor (2), above
     * the scene (1).
     */
    private static final int LAYER_SCENE = 1;

    private static final int LAYER_SELECT = LAYER_SCENE + 1;

    private static final int LAYER_TEACHER = LAYER_SCENE + 2;

    private static final int LAYER_PROGRESS = LAYER_SCENE + 4;

    /**
     * Must equal the words plus fillers per round, since allAnswers is indexed per button.
     */
    private static final int SELECT_COUNT = 6;

    private static final String[] WORD_POOL = new String[] {
        "得",
        "习",
        "照",
        "迟",
        "声",
        "校"
    };

    private static final String[] FILLER_POOL = new String[] {
        "公",
        "真",
        "气",
        "年",
        "荷",
        "同",
        "具"
    };

    private static final String[] ACTOR_NAMES = new String[] {"actor_1", "actor_2", "actor_3"};
}
