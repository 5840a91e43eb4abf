/*
 * Runs the closing counting game of a scene. Characters walk in, and the player taps one of six
 * machine buttons, first for how many adults and then for how many children are present. Tickets
 * are then handed out and a counter adds them up, round after round, against a progress timer.
 * markEntitiesReady queues four JadeStage steps, each moving on by calling next(). The main stage
 * rebuilds a four-step SequenceBuilder every round, and the outer fields carry adultCount,
 * childCount, the on-stage lists, the ticket lists, correctCount and roundIndex between setup,
 * questions, finale and result.
 */
package com.obmebex.ai.chinese.x.game.book22.finish;

import aurelienribon.tweenengine.TweenCallback;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.entity.comparator.DirectionComparator;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.RandomUtil;

import app.action.group.SequenceBuilder;
import app.download2.GameContext;
import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;

public class Book22FinishWorld extends BaseFinishWorld<Book22FinishGame, Book22FinishAsset> {

    /**
     * Data key under which each character stores the Float X it walks to; the setup sort and the
     * walk-in tweens both read it back.
     */
    private static final String TARGET_POSITION_KEY = "TARGET_POSITION";

    /**
     * Used both as z orders (tickets, scene layer) and as Spine track indices: track 1 carries the
     * adult question animations, track 2 the child ones.
     */
    private static final int ORDER_1 = 1, ORDER_2 = 2, ORDER_3 = 3;

    private static final int SLOT_1 = 1, SLOT_2 = 2;

    /**
     * Position of the first ticket in each stack, before getContentOffsetX/Y are added; ticket i
     * sits at origin + step * i, so the third adult ticket (i = 2) lands at x 851.5, y 708 plus
     * the offsets.
     */
    private static final Vector2 ADULT_TICKET_ORIGIN = new Vector2(857.5f, 710f);
    private static final Vector2 ADULT_TICKET_STEP = new Vector2(-3, -1);
    private static final Vector2 CHILD_TICKET_ORIGIN = new Vector2(820f, 697f);
    private static final Vector2 CHILD_TICKET_STEP = new Vector2(-3, -1);

    /**
     * Full pools of characters; each round SetupStep draws a subset from them into adultsOnStage
     * and childrenOnStage.
     */
    private EntityList<SpineAnimationEntity> adultCharacters;
    private EntityList<SpineAnimationEntity> childCharacters;
    private SpineAnimationEntity sceneForeground;
    private SpineAnimationEntity progressBar;

    /**
     * Six invisible touch targets built in onBeforeInit, each storing its number 1 to 6 under
     * ViewState.VALUE; the two question steps replace their touch listeners.
     */
    private EntityList<SpriteEntity> machineButtons;
    /**
     * Set on an adult button press and cleared on its release, so it is non-null only while a
     * press is still held; ShowResultStep then releases that button's bone.
     */
    private SpriteEntity selectedButton;

    private EntityList<SpineAnimationEntity> adultsOnStage;
    private EntityList<SpineAnimationEntity> childrenOnStage;

    private EntityList<SpriteEntity> adultTickets;
    private EntityList<SpriteEntity> childTickets;

    /**
     * Running total shown on the machine counter: FinaleStep adds adultCount + childCount every
     * completed round, and ShowResultStep picks its voice on whether it is above zero.
     */
    private int correctCount;
    /**
     * Answers for the current round, drawn in SetupStep and compared with the tapped button value
     * in the question steps.
     */
    private int adultCount;
    private int childCount;

    /**
     * Number of completed rounds; 0 selects the spoken prompts and first right-answer voices,
     * later rounds skip the prompt and use the _2 voices.
     */
    private int roundIndex;

    /**
     * Timer created in MainSequence.enter; paused during setup and after a right answer, resumed
     * when a question starts, so time only runs while a question waits for input. Its completion
     * ends the game loop.
     */
    private Tween progressTween;

    public Book22FinishWorld(Book22FinishAsset asset) {
        super(asset);
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        // Snapshots are saved once so SetupStep can restore every character to its starting state
        // at the start of each round.
        adultCharacters = findEntities("adult_", 1, 6);
        adultCharacters.each(Entity::saveSnapshot, "snapshot");

        childCharacters = findEntities("child_", 1, 4);
        // Children get their target X from child_N_pos by pool index, once; adults instead get
        // theirs each round by index within the drawn subset, see SetupStep.
        childCharacters.visit((e, i) -> e.putData(TARGET_POSITION_KEY, getEntity("child_" + (i + 1) + "_pos").getX()));
        childCharacters.each(Entity::saveSnapshot, "snapshot");

        // Skeleton holding the machine, the question panels, answer slots a_1 and a_2, the counter
        // digits and the bones the buttons follow.
        sceneForeground = (SpineAnimationEntity) getEntity("scene_fg");
        sceneForeground.getTrackEntryByName("in");
        sceneForeground.setZOrder(1);
        sceneForeground.setFrames(sceneForeground.createLayer("machine", ORDER_2));

        progressBar = (SpineAnimationEntity) getEntity("progress");
        progressBar.setZOrder(3);
        // Kept hidden until OpeningStep slides it in.
        progressBar.setVisible(false);

        machineButtons = new EntityList<>();
        // Each button copies the region of slot machine_N, starts transparent and disabled, stores
        // N as its value and follows bone N+2 through a BoneAnchor, so button 1 tracks bone3 and
        // button 6 tracks bone8; the question handlers rely on this to press bone value + 2.
        for (int i = 0; i < 6; i++) {
            SpriteEntity entity = new SpriteEntity(((com.esotericsoftware.spine.attachments.RegionAttachment) sceneForeground.getSlot("machine_" + (i + 1)).getAttachment()).getRegion());
            entity.setAlpha(0f);
            entity.setEnabled(false);
            entity.putData(ViewState.VALUE, i + 1);

            entity.replaceAttachment(new BoneAnchor(sceneForeground.getBone("bone" + (i + 3)), 232));
            addEntity(entity);

            machineButtons.add(entity);
        }

        // Filled per round in SetupStep; created empty here so the first removeEntityList and
        // clear calls have a list to work on.
        adultTickets = new EntityList<>();
        childTickets = new EntityList<>();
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

        // Stages start before the background music; each stage hands over to the next by calling
        // next().
        startSequence();

        playMusic("bgm");
    }

    private void startSequence() {
        // Stages run in order: opening voice, the repeating rounds until the progress timer ends
        // them, the result voice with characters leaving, then the celebration.
        setStages(
                new OpeningStep(),
                new MainSequence(),
                new ShowResultStep(),
                new CelebrateStep()
        );
    }

    private class OpeningStep extends JadeStage {

        @Override
        public void enter() {
            // The opening ends when the voice finishes; the scene animation and the bar slide only
            // need to have started.
            playVoice("v_opening").onComplete(() -> Book22FinishWorld.this.next());
            playSound("come_up_11");

            sceneForeground.playSequence(new String[]{"in"})
                    .addLoopedAnimation("idle_1");

            progressBar.setVisible(true);
            // Tween.from starts the bar 200 units below its resting Y and moves it back up over
            // the length of the scene's in animation, so both arrive together.
            Tween.from(progressBar, EntityAccessor.Y, sceneForeground.findAnimation("in").getDuration())
                    .target(progressBar.getY() - 200)
                    .start(getTweenManager());
        }
    }

    private class MainSequence extends JadeStage {

        /**
         * Current round's chain; the timer callback stops it if it is still running.
         */
        private SequenceBuilder sequence;

        /**
         * Chains one round's four steps and, on completion, counts the round and builds a fresh
         * chain with new step instances, so their done flags start false again; nothing is rebuilt
         * once isFinished() reports true.
         */
        private void buildSequence() {
            sequence = new SequenceBuilder()
                    .append(new SetupStep())
                    .append(new AdultQuestion())
                    .append(new KidQuestion())
                    .append(new FinaleStep())
                    .onComplete(() -> {
                        if (isFinished()) {
                            return;
                        }

                        roundIndex++;
                        buildSequence();
                    })
                    .start(getActionManager());
        }

        @Override
        public void enter() {
            progressBar.getTrackEntryByName("effect");
            progressBar.playSequence(new String[]{"idle"})
                    .loop();
            // The callback uses the tween library's default completion trigger: it stops the idle
            // animation, halts the running round both ways the builder offers, reports onTimeUp,
            // disables input and moves on to ShowResultStep.
            progressTween = progressBar.tweenProgress(1f, 40f)
                    .setCallback((tweenEvent, tweenSource) -> {
                        progressBar.stopSpine("idle");
                        playSound("reach_progress");
                        if (sequence != null && sequence.isRunning()) {
                            sequence.stop();
                            sequence.stop(getActionManager());
                        }
                        GameContext.game.onTimeUp();
                        disableInput();
                        Book22FinishWorld.this.next();
                    });
            // Called only after progressTween is assigned, because SetupStep pauses it as soon as
            // it enters.
            buildSequence();
        }
    }

    class SetupStep extends JadeStage {

        /**
         * Set when the last child and the last adult finish walking in; isComplete needs both.
         */
        private boolean adultsDone = false;
        private boolean childrenDone = false;

        private SetupStep() {}

        @Override
        public void enter() {
            // The timer is held while characters walk in and tickets are built.
            progressTween.pause();

            adultCharacters.each(Entity::restoreSnapshot, "snapshot");
            childCharacters.each(Entity::restoreSnapshot, "snapshot");

            // Both question panels start showing on tracks 1 and 2 with their answer slots
            // emptied, clearing the previous round's digit or mark.
            sceneForeground.setAnimation(1, "question_1_show");
            sceneForeground.setAttachment("a_2", (String) null);
            sceneForeground.setAnimation(2, "question_2_show");
            sceneForeground.setAttachment("a_1", (String) null);

            // RandomUtil draws the counts with bounds 1 and 5 for adults and 1 and 4 for children;
            // each count also sets how many tickets of its kind are made.
            adultCount = RandomUtil.randomInt(1, 5, true);
            childCount = RandomUtil.randomInt(1, 4, true);

            // Target slots are assigned by position in the drawn subset, then sorted ascending by
            // target X and reversed, so the rightmost walker starts first and last() is the
            // leftmost one.
            adultsOnStage = adultCharacters.select(adultCount);
            adultsOnStage.visit((e, i) -> e.putData(TARGET_POSITION_KEY, getEntity("adult_" + (i + 1) + "_pos").getX()));
            adultsOnStage.sortWith((e1, e2) -> Float.compare((Float) e1.getData(TARGET_POSITION_KEY),
                            (Float) e2.getData(TARGET_POSITION_KEY)))
                    .reverse();

            // Children already hold their target X from onBeforeInit, so only the draw and the
            // same descending sort happen here.
            childrenOnStage = childCharacters.select(childCount)
                    .sortWith((SpineAnimationEntity e1, SpineAnimationEntity e2) ->
                            Float.compare((Float) e1.getData(TARGET_POSITION_KEY), (Float) e2.getData(TARGET_POSITION_KEY)))
                    .reverse();

            // create adult tickets
            removeEntityList(adultTickets);
            // Last round's tickets leave both the world and the list before new ones are built, so
            // exactly adultCount adult tickets exist.
            adultTickets.clear();
            for (int i = 0; i < adultCount; i++) {
                SpriteEntity ticket = new SpriteEntity(asset.getTextureRegion("adult_ticket"));
                ticket.setPosition(ADULT_TICKET_ORIGIN.x + getContentOffsetX() + ADULT_TICKET_STEP.x * i,
                        ADULT_TICKET_ORIGIN.y + getContentOffsetY() + i * ADULT_TICKET_STEP.y);
                ticket.setZOrder(ORDER_2);

                addEntity(ticket);

                adultTickets.add(ticket);
            }

            // create child tickets
            removeEntityList(childTickets);
            // Same rebuild for the child stack, placed from CHILD_TICKET_ORIGIN with its own step.
            childTickets.clear();
            for (int i = 0; i < childCount; i++) {
                SpriteEntity ticket = new SpriteEntity(asset.getTextureRegion("child_ticket"));
                ticket.setPosition(CHILD_TICKET_ORIGIN.x + getContentOffsetX() + CHILD_TICKET_STEP.x * i,
                        CHILD_TICKET_ORIGIN.y + getContentOffsetY() + i * CHILD_TICKET_STEP.y);
                ticket.setZOrder(ORDER_2);

                addEntity(ticket);

                childTickets.add(ticket);
            }

            playSound("come_up_16");

            // Children start one after another with the 0.5f spacing passed to execute, each
            // taking 0.6667 s; equal durations mean the last to start is the last to arrive, so
            // only its callback sets childrenDone.
            childrenOnStage.execute(e -> {
                e.playAnimation("idle", true);
                Tween.to(e, EntityAccessor.X, 0.6666667f)
                        .target((Float) e.getData(TARGET_POSITION_KEY))
                        .ease(Linear.INOUT)
                        .setCallback((tweenEvent, tweenSource) -> {
                            if (e == childrenOnStage.last()) {
                                childrenDone = true;
                            }
                        })
                        .start(getTweenManager());
            }, 0.5f);

            // Adults begin 0.6667 s later, spaced 0.2333 apart and each taking 0.8333 s; the same
            // equal-duration reasoning lets the last adult's callback alone set adultsDone.
            runDelayed(() -> {
                adultsOnStage.execute(e -> {
                    e.playAnimation("idle", true);
                    Tween.to(e, EntityAccessor.X, 0.8333333f)
                            .target((Float) e.getData(TARGET_POSITION_KEY))
                            .ease(Linear.INOUT)
                            .setCallback((tweenEvent, tweenSource) -> {
                                if (e == adultsOnStage.last()) {
                                    adultsDone = true;
                                }
                            })
                            .start(getTweenManager());
                }, 0.23333333f);
            }, 0.6666667f);

            // The step finishes once both walk-ins report done.
            runWhen(this::isComplete, () -> finish());
        }

        public boolean isComplete() {
            return childrenDone && adultsDone;
        }
    }


    class AdultQuestion extends JadeStage {

        /**
         * answerDone is set after the right-answer animation, ticketsDone when the last adult
         * ticket's tween ends; both are needed to finish.
         */
        private boolean answerDone = false;
        private boolean ticketsDone = false;

        private AdultQuestion() {}

        /**
         * Shows the tapped digit in slot a_2, pulses its bone toward 0.8 with the wrong sound,
         * swaps in the wrong mark, restores the bone, then empties the slot; buttons stay disabled
         * during this and are enabled again at the end, while the timer keeps running.
         */
        private void showWrongAnswer(int value) {
            new SequenceBuilder()
                    .append(() -> {
                        playVoice("v_adult_wrong");
                    })
                    .append(() -> {
                        machineButtons.each(Entity::setEnabled, false);
                    })
                    .append(() -> sceneForeground.setAttachment("a_2", "a_" + value))
                    .append(0.3f)
                    .add(Tween.to(sceneForeground.getSlot("a_2").getBone(), 102, 0.1f)
                            .target(0.8f)
                            .ease(Linear.INOUT))
                    .add(Audio.of("wrong_answer_3"))
                    .append(() -> sceneForeground.setAttachment("a_2", "a_wrong"))
                    .add(Tween.to(sceneForeground.getSlot("a_2").getBone(), 102, 0.1f)
                            .target(1f)
                            .ease(Linear.INOUT))
                    .append(0.43333334f)
                    .append(() -> sceneForeground.setAttachment("a_2", (String) null))
                    .onComplete(() -> {
                        machineButtons.each(Entity::setEnabled, true);
                    })
                    .start(getActionManager());
        }

        /**
         * Pauses the timer and plays the right-answer voice joined with the number's voice, then
         * shows digit, right mark and digit again with bone pulses before playing the adult
         * panel's finish on track 1; answerDone is set through runLater once the chain completes.
         */
        private void showRightAnswer(int value) {
            progressTween.pause();

            new SequenceBuilder()
                    .append(() -> {
                        playVoiceWith(roundIndex == 0 ? "v_adult_right" : "v_adult_right_2",
                                asset.getVoice(String.valueOf(value)));
                    })
                    // 点击按钮后不能操作其他按钮
                    .append(() -> {
                        machineButtons.each((f) -> f.clearTouchListeners());
                    })
                    .append(() -> sceneForeground.setAttachment("a_2", "a_" + value))
                    .append(0.3f)
                    .add(Tween.to(sceneForeground.getSlot("a_2").getBone(), 102, 0.1f)
                            .target(0.8f)
                            .ease(Linear.INOUT))
                    .add(Audio.of("right_answer_2"))
                    .append(() -> sceneForeground.setAttachment("a_2", "a_right"))
                    .add(Tween.to(sceneForeground.getSlot("a_2").getBone(), 102, 0.1f)
                            .target(1f)
                            .ease(Linear.INOUT))
                    .append(0.3f)
                    .add(Tween.to(sceneForeground.getSlot("a_2").getBone(), 102, 0.1f)
                            .target(0.8f)
                            .ease(Linear.INOUT))
                    .append(() -> sceneForeground.setAttachment("a_2", "a_" + value))
                    .add(Tween.to(sceneForeground.getSlot("a_2").getBone(), 102, 0.1f)
                            .target(1f)
                            .ease(Linear.INOUT))
                    .append(() -> sceneForeground.playOnTrack(ORDER_1, "question_1_finish"))
                    .onComplete(() -> runLater(() -> answerDone = true))
                    .start(getActionManager());

            // hand out adult tickets
            runDelayed(() -> {
                // Each adult ticket is tweened on X_CENTER with the paper sound, starting 0.4667
                // apart after a 0.5333 delay; equal durations make the last ticket finish last, so
                // only its callback sets ticketsDone.
                adultTickets.execute(e -> {
                    playSound("paper_6");
                    Tween.to(e, EntityAccessor.X_CENTER, 0.26666668f)
                            .target(e.getY() - 350f)
                            .ease(Linear.INOUT)
                            .setCallback((tweenEvent, tweenSource) -> {
                                if (e == adultTickets.last()) {
                                    ticketsDone = true;
                                }
                            })
                            .start(getTweenManager());
                }, 0.46666667f);
            }, 0.53333336f);

            // Finishes the question only when both the panel animation and the tickets are done.
            runWhen(this::isComplete, () -> finish());
        }

        @Override
        public void enter() {
            // The timer runs again while the question awaits an answer.
            progressTween.resume();

            // The spoken prompt plays only in the first round.
            if (roundIndex == 0) {
                playVoice("v_adult");
            }
            // Listeners from the previous question are removed first, so a tap is judged only
            // against this step's count.
            machineButtons.each(Entity::clearTouchListeners);
            machineButtons.each(Entity::addTouchListener, new BaseTouchHandler<SpriteEntity>() {

                @Override
                public void onUp(SpriteEntity pe, float x, float y) {
                    // A button is right when its stored value equals adultCount; with three adults
                    // only the button holding 3 calls showRightAnswer.
                    if ((Integer) pe.getData(ViewState.VALUE) == adultCount) {
                        showRightAnswer((Integer) pe.getData(ViewState.VALUE));
                    } else {
                        showWrongAnswer((Integer) pe.getData(ViewState.VALUE));
                    }

                    // Releases the pressed look: value v maps to bone v + 2, so value 3 drives
                    // bone5 back to 1 on property 102 after onDown set it to 0.9.
                    Tween.to(sceneForeground.getBone("bone" + ((Integer) pe.getData(ViewState.VALUE) + 2)),
                            102, 0.1f)
                            .target(1f)
                            .start(getTweenManager());

                    // Cleared on release, so ShowResultStep only acts on a button still held when
                    // the round is stopped.
                    selectedButton = null;
                }

                @Override
                public void onDown(SpriteEntity pe, float x, float y) {
                    Tween.to(sceneForeground.getBone("bone" + ((Integer) pe.getData(ViewState.VALUE) + 2)),
                            102, 0.1f)
                            .target(0.9f)
                            .start(getTweenManager());
                    playSound("button_1");

                    selectedButton = pe;
                }
            });

            playSound("star_4");
            // Buttons are enabled only once the panel's show animation has ended and its idle loop
            // has started.
            sceneForeground.playOnTrack(ORDER_1, "question_1_show")
                    .onComplete(() -> {
                        sceneForeground.playOnTrack(ORDER_1, "question_1_idle")
                                .loop();
                        machineButtons.each(Entity::setEnabled, true);
                    });
        }

        public boolean isComplete() {
            return answerDone && ticketsDone;
        }
    }


    /**
     * Same flow as AdultQuestion, but using answer slot a_1, track 2, the kid voices, the child
     * tickets and childCount as the right value.
     */
    class KidQuestion extends JadeStage {

        private boolean answerDone = false;
        private boolean ticketsDone = false;

        private KidQuestion() {}

        /**
         * Wrong-answer feedback in slot a_1; mirrors the adult version apart from the kid voice.
         */
        private void showWrongAnswer(int value) {
            new SequenceBuilder()
                    .append(() -> {
                        playVoice("v_kid_wrong");
                    })
                    .append(() -> {
                        machineButtons.each(Entity::setEnabled, false);
                    })
                    .append(() -> sceneForeground.setAttachment("a_1", "a_" + value))
                    .append(0.3f)
                    .add(Tween.to(sceneForeground.getSlot("a_1").getBone(), 102, 0.1f)
                            .target(0.8f)
                            .ease(Linear.INOUT))
                    .add(Audio.of("wrong_answer_3"))
                    .append(() -> sceneForeground.setAttachment("a_1", "a_wrong"))
                    .add(Tween.to(sceneForeground.getSlot("a_1").getBone(), 102, 0.1f)
                            .target(1f)
                            .ease(Linear.INOUT))
                    .append(0.43333334f)
                    .append(() -> sceneForeground.setAttachment("a_1", (String) null))
                    .onComplete(() -> {
                        machineButtons.each(Entity::setEnabled, true);
                    })
                    .start(getActionManager());
        }

        /**
         * Right-answer feedback in slot a_1 ending with question_2_finish on track 2; child
         * tickets go out with the same timing as the adult ones.
         */
        private void showRightAnswer(int value) {
            progressTween.pause();

            new SequenceBuilder()
                    .append(() -> {
                        playVoiceWith(roundIndex == 0 ? "v_kid_right" : "v_kid_right_2",
                                asset.getVoice(String.valueOf(value)));
                    })
                    // 点击按钮后不能操作其他按钮
                    .append(() -> {
                        machineButtons.each((f) -> f.clearTouchListeners());
                    })
                    .append(() -> sceneForeground.setAttachment("a_1", "a_" + value))
                    .append(0.3f)
                    .add(Tween.to(sceneForeground.getSlot("a_1").getBone(), 102, 0.1f)
                            .target(0.8f)
                            .ease(Linear.INOUT))
                    .add(Audio.of("right_answer_2"))
                    .append(() -> sceneForeground.setAttachment("a_1", "a_right"))
                    .add(Tween.to(sceneForeground.getSlot("a_1").getBone(), 102, 0.1f)
                            .target(1f)
                            .ease(Linear.INOUT))
                    .append(0.3f)
                    .add(Tween.to(sceneForeground.getSlot("a_1").getBone(), 102, 0.1f)
                            .target(0.8f)
                            .ease(Linear.INOUT))
                    .append(() -> sceneForeground.setAttachment("a_1", "a_" + value))
                    .add(Tween.to(sceneForeground.getSlot("a_1").getBone(), 102, 0.1f)
                            .target(1f)
                            .ease(Linear.INOUT))
                    .append(() -> sceneForeground.playOnTrack(ORDER_2, "question_2_finish"))
                    .onComplete(() -> runLater(() -> answerDone = true))
                    .start(getActionManager());


            // hand out tickets
            runDelayed(() -> {
                childTickets.execute(e -> {
                    playSound("paper_6");
                    Tween.to(e, EntityAccessor.X_CENTER, 0.26666668f)
                            .target(e.getY() - 350f)
                            .ease(Linear.INOUT)
                            .setCallback((tweenEvent, tweenSource) -> {
                                if (e == childTickets.last()) {
                                    ticketsDone = true;
                                }
                            })
                            .start(getTweenManager());
                }, 0.46666667f);
            }, 0.53333336f);

            runWhen(this::isComplete, () -> finish());
        }

        @Override
        public void enter() {
            progressTween.resume();

            if (roundIndex == 0) {
                playVoice("v_kid");
            }
            machineButtons.each(Entity::clearTouchListeners);
            machineButtons.each(Entity::addTouchListener, new BaseTouchHandler<SpriteEntity>() {

                // Unlike the adult handler, neither onUp nor onDown here touches selectedButton.
                @Override
                public void onUp(SpriteEntity pe, float x, float y) {
                    // Right only when the tapped value equals childCount.
                    if ((Integer) pe.getData(ViewState.VALUE) == childCount) {
                        showRightAnswer((Integer) pe.getData(ViewState.VALUE));
                    } else {
                        showWrongAnswer((Integer) pe.getData(ViewState.VALUE));
                    }

                    Tween.to(sceneForeground.getBone("bone" + ((Integer) pe.getData(ViewState.VALUE) + 2)),
                            102, 0.1f)
                            .target(1f)
                            .start(getTweenManager());
                }

                @Override
                public void onDown(SpriteEntity pe, float x, float y) {
                    Tween.to(sceneForeground.getBone("bone" + ((Integer) pe.getData(ViewState.VALUE) + 2)),
                            102, 0.1f)
                            .target(0.9f)
                            .start(getTweenManager());
                    playSound("button_1");
                }
            });
            playSound("star_4");
            sceneForeground.playOnTrack(ORDER_2, "question_2_show")
                    .onComplete(() -> {
                        sceneForeground.playOnTrack(ORDER_2, "question_2_idle")
                                .loop();
                        machineButtons.each(Entity::setEnabled, true);
                    });
        }

        public boolean isComplete() {
            return answerDone && ticketsDone;
        }

    }

    /**
     * Entered after the timer ends: picks the finish voice on whether correctCount is above zero,
     * moves on when that voice ends, and walks the current characters off to the right.
     */
    private class ShowResultStep extends JadeStage {

        @Override
        public void enter() {
            if (correctCount > 0) {
                playVoice("v_finish").onComplete(() -> Book22FinishWorld.this.next());
            } else {
                playVoice("v_finish_fail").onComplete(() -> Book22FinishWorld.this.next());
            }

            // Restores the bone of an adult button that was still pressed when the round was
            // stopped.
            if (selectedButton != null) {
                Tween.to(sceneForeground.getBone("bone" + ((Integer) selectedButton.getData(ViewState.VALUE) + 2)),
                        102, 0.1f)
                        .target(1f)
                        .start(getTweenManager());
            }

            // Sorted right to left so the rightmost character leaves first, 0.2 apart; each moves
            // right by getViewHeightPx().
            childrenOnStage.sortWith(DirectionComparator.RIGHT_TO_LEFT);
            childrenOnStage.execute(e -> {
                Tween.to(e, EntityAccessor.X, 0.93333334f)
                        .target(e.getX() + getViewHeightPx())
                        .start(getTweenManager());
            }, 0.2f);

            adultsOnStage.sortWith(DirectionComparator.RIGHT_TO_LEFT);
            adultsOnStage.execute(e -> {
                Tween.to(e, EntityAccessor.X, 0.93333334f)
                        .target(e.getX() + getViewHeightPx())
                        .start(getTweenManager());
            }, 0.2f);
        }
    }

    /**
     * Ends a round: tickets dip and rise, characters celebrate and walk out, and the counter ticks
     * up by the round's ticket count; the step finishes once both groups have left.
     */
    class FinaleStep extends JadeStage {

        private boolean adultsDone = false;
        private boolean childrenDone = false;

        private FinaleStep() {}

        @Override
        public void enter() {
            playSound("come_up_17");

            // All tickets move as one EntitySet: down 144, then their z order drops to 0, then up
            // 205, ending 61 above where they began; each next phase runs on COMPLETE of the
            // previous tween.
            EntitySet ticketsToReturn = new EntitySet(adultTickets).addEntities(childTickets);
            Tween.to(ticketsToReturn, EntityAccessor.Y, 0.43333334f)
                    .target(ticketsToReturn.getY() - 144f)
                    .setCallback((tweenEvent, tweenSource) -> {
                        adultTickets.each(Entity::setZOrder, 0);
                        childTickets.each(Entity::setZOrder, 0);

                        Tween.to(ticketsToReturn, EntityAccessor.Y, 0.36666667f)
                                .target(ticketsToReturn.getY() + 205f)
                                .setCallback((innerEvent, innerSource) -> {
                                    playSound(RandomUtil.randomItem(new String[]{"celebrate_1", "celebrate_2",
                                            "celebrate_4", "celebrate_5"}));

                                    adultsOnStage.each(e -> {
                                        e.playSequence(new String[]{"right"})
                                                .addLoopedAnimation("idle");
                                    });
                                    childrenOnStage.each(e -> {
                                        e.playSequence(new String[]{"right"})
                                                .addLoopedAnimation("idle");
                                    });

                                    // Children start leaving 1.3333 s after the celebration begins
                                    // and adults 1.5667 s after that; the last of each sorted
                                    // group sets its flag.
                                    runDelayed(() -> {
                                        childrenOnStage.sortWith(DirectionComparator.RIGHT_TO_LEFT);
                                        childrenOnStage.execute(e -> {
                                            Tween.to(e, EntityAccessor.X, 0.93333334f)
                                                    .target(e.getX() + getViewHeightPx())
                                                    .setCallback((childEvent, childSource) -> {
                                                        if (e == childrenOnStage.last()) {
                                                            childrenDone = true;
                                                        }
                                                    })
                                                    .start(getTweenManager());
                                        }, 0.2f);

                                        runDelayed(() -> {
                                            adultsOnStage.sortWith(DirectionComparator.RIGHT_TO_LEFT);
                                            adultsOnStage.execute(e -> {
                                                Tween.to(e, EntityAccessor.X, 0.93333334f)
                                                        .target(e.getX() + getViewHeightPx())
                                                        .setCallback((adultEvent, adultSource) -> {
                                                            if (e == adultsOnStage.last()) {
                                                                adultsDone = true;
                                                            }
                                                        })
                                                        .start(getTweenManager());
                                            }, 0.2f);
                                        }, 1.5666667f);
                                    }, 1.3333334f);
                                }).setCallbackTriggers(TweenCallback.COMPLETE)
                                .start(getTweenManager());
                    }).setCallbackTriggers(TweenCallback.COMPLETE)
                    .start(getTweenManager());

            // Matches the counter's run at one step per 1/30 s: with 3 adults and 2 children
            // totalTime is 5 / 30, about 0.1667 s, over which bones 44 and 45 swell to 1.28 on
            // property 102 before returning to 1 in 0.1333 s.
            float totalTime = (adultCount + childCount) / 30f;

            Timeline.createSequence()
                    .push(Tween.to(sceneForeground.getBone("bone44"), 102, totalTime)
                            .target(1.28f)
                            .ease(Linear.INOUT))
                    .push(Tween.to(sceneForeground.getBone("bone44"), 102, 0.13333334f)
                            .target(1f)
                            .ease(Linear.INOUT))
                    .start(getTweenManager());

            Timeline.createSequence()
                    .push(Tween.to(sceneForeground.getBone("bone45"), 102, totalTime)
                            .target(1.28f)
                            .ease(Linear.INOUT))
                    .push(Tween.to(sceneForeground.getBone("bone45"), 102, 0.13333334f)
                            .target(1f)
                            .ease(Linear.INOUT))
                    .start(getTweenManager());

            // count the display up one number per frame
            for (int i = correctCount + 1, j = 0; i <= correctCount + adultCount + childCount; i++, j++) {
                // Each new total is shown j / 30 s after start: from correctCount 7 with 5 tickets
                // it shows 08, 09, 10, 11, 12, writing value / 10 to number_0 and value % 10 to
                // number_1; value is a per-iteration copy so each delayed call keeps its own
                // number.
                int value = i;
                runDelayed(() -> {
                    sceneForeground.setAttachment("number_0", "number_" + value / 10);
                    sceneForeground.setAttachment("number_1", "number_" + value % 10);
                }, j * 0.033333335f);
            }
            // Updated only after scheduling, because the loop bounds read the old total.
            correctCount += adultCount + childCount;

            runWhen(this::isComplete, () -> finish());
        }

        public boolean isComplete() {
            return adultsDone && childrenDone;
        }
    }


    /**
     * Final stage: dims the whole view under the ribbon effect and ends the game flow when the
     * ribbon's effect animation completes.
     */
    private class CelebrateStep extends JadeStage {

        @Override
        public void enter() {

            // Full-view rectangle at the highest z order, starting transparent and fading to 0.6
            // alpha over 0.75 s.
            RectangleEntity overlay = new RectangleEntity(0, 0, getViewWidthPx(), getViewHeightPx());
            overlay.setZOrder(Integer.MAX_VALUE);
            overlay.setAlpha(0f);
            addEntity(overlay);

            SpineAnimationEntity effect = (SpineAnimationEntity) getEntity("ribbon");
            effect.setZOrder(Integer.MAX_VALUE);

            Tween.to(overlay, EntityAccessor.ALPHA, 0.75f)
                    .target(0.6f)
                    .start(getTweenManager());

            playSound("celebrate_1");
            effect.getSpineByName("effect")
                    .onComplete(() -> Book22FinishWorld.this.next());
        }
    }
}
