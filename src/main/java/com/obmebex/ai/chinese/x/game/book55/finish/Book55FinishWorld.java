/*
 * Runs a timed character-matching game. A bubble shows a character from one pool, and two rackets
 * offer that character and a distractor from the other pool. The player taps one racket before or
 * while the ball is served. markEntitiesReady installs five stages, and each stage moves on by
 * calling nextStage. The round stage repeats a chain of sub-steps until the timer tween's callback
 * ends it. The score lives in scoreEntity's ViewState.VALUE and is read again by the closing voice
 * and rank stages. tweenTimeline is shared by the steps, which pause it during setup and answering
 * and resume it at the serve.
 */
package com.obmebex.ai.chinese.x.game.book55.finish;

import com.badlogic.gdx.math.Vector2;

import aurelienribon.tweenengine.Timeline;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.spine.SpineAnimation;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ObjectList;
import com.obmebex.gdx.util.RandomUtil;

import app.action.Action;
import app.action.conditional.ConditionalAction;
import app.action.group.SequenceBuilder;
import app.action.timed.RepeatAction;
import app.download2.GameContext;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.tween.accessors.EntityAccessor;
import touch.tap.TapHandler;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import java.util.Arrays;

public class Book55FinishWorld extends BaseFinishWorld<Book55FinishGame, Book55FinishAsset>
{
    /**
     * Must match the two pos_ rows and the two-entry answer array that SetupQuestionStep indexes
     * by racket.
     */
    private static final int RACKET_COUNT = 2;
    private static final int POSITION_COUNT = 2;
    /**
     * Question characters; each needs question_ and select_ images.
     */
    private static final String[] CHARSET_A = {"乒", "乓", "原", "吗", "摆", "摇", "蛋"};
    /**
     * Distractor characters; each needs only a select_ image.
     */
    private static final String[] CHARSET_B = {"啊", "床", "排", "搬", "电", "禾", "虫"};
    private SpineAnimationEntity ballEntity;        // 游戏球
    private SpineAnimationEntity shooterEntity;     // 问题气泡
    private SpineAnimationEntity timerEntity;       // 倒数定时器
    private SpineAnimationEntity scoreEntity;       // 分数计数器
    private EntityList<SpineAnimationEntity> racketEntities; // 选项
    /**
     * Reset to null at the start of every round. ServeStep treats null as no answer.
     */
    private SpineAnimationEntity answerEntity;       // 选中的球拍
    private CyclicList<String> optionPoolA; // 题库
    private CyclicList<String> optionPoolB; // 题库
    /**
     * Zero during the first round, which alone plays the intro voice, fades the bubble in during
     * setup and shows the countdown.
     */
    private int roundIndex;
    /**
     * Created in RoundLoopStep.enter. Paused in setup, on a tap and on a miss, and resumed at the
     * serve, so time only runs while a ball is in play.
     */
    private Tween tweenTimeline;

    public Book55FinishWorld(Book55FinishAsset asset) {
        super(asset);
    }


    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        ballEntity = (SpineAnimationEntity) getEntity("ball");
        ballEntity.setZOrder(2);

        shooterEntity = (SpineAnimationEntity) getEntity("shooter");
        shooterEntity.setFrames(shooterEntity.createLayer("layer_ball", 2));
        shooterEntity.getTrackEntryByName("in");

        timerEntity = (SpineAnimationEntity) getEntity("timer");
        timerEntity.getTrackEntryByName("in");

        scoreEntity = (SpineAnimationEntity) getEntity("score");
        // Score starts at 0 here because ServeStep and the closing stages cast this value to
        // Integer.
        scoreEntity.putData(ViewState.VALUE, 0);
        scoreEntity.getTrackEntryByName("in");

        racketEntities = new EntityList<>();
        for (int i = 0; i < RACKET_COUNT; i++) {
            // Each racket gets its own SpineAnimation built from the shared racket skeleton, so
            // the two animate independently.
            SpineAnimationEntity e = new SpineAnimationEntity(new SpineAnimation(asset.getSpine("racket"), true));
            e.setPosition(getEntity("pos_" + (i + 1)).getPosition());
            e.getTrackEntryByName("in");
            this.addEntity((Entity) e);
            racketEntities.add(e);
        }
        // Hidden until RankScoreStep shows it.
        getEntity("rank").setVisible(false);

        // Each pool gets its own copy of the constant array rather than the static array itself.
        optionPoolA = new CyclicList<>(Arrays.copyOf(CHARSET_A, CHARSET_A.length));
        optionPoolB = new CyclicList<>(Arrays.copyOf(CHARSET_B, CHARSET_B.length));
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
        // Stages are installed only once entities are ready, because their enter methods use the
        // looked-up entities.
        setupStages();
        playMusic("bgm");
    }

    private void setupStages() {
        // The order is the game's flow: opening, repeated rounds until time runs out, result
        // voice, ribbon, rank.
        setStages(
                new OpeningStep(),
                new RoundLoopStep(),
                new FinishVoiceStep(),
                new RibbonStep(),
                new RankScoreStep()
        );
    }

    private class OpeningStep extends JadeStage {
        @Override
        public void enter() {
            playVoice("v_opening");
            playSound("transition_in");
            // The timer animates in at once, the score after 0.16666667 and the shooter after
            // 0.6666667. The stage advances only when the shooter's in animation completes, and it
            // does so through runLater rather than inside the completion callback.
            timerEntity.getSpineByName("in");
            runDelayed(() -> scoreEntity.getSpineByName("in"), 0.16666667f);
            runDelayed(() ->
                    shooterEntity.getSpineByName("in").onComplete(
                            () -> runLater(Book55FinishWorld.this::nextStage)
                    ), 0.6666667f);

        }
    }

    private class RoundLoopStep extends JadeStage {
        /**
         * Holds the current round's chain so the timer callback can cancel it mid-round.
         */
        private SequenceBuilder stepChain;

        // 每轮依次：出题、球拍登场、倒计时、发球、球拍退场，结束后开始下一轮
        private void buildChain() {
            // The chain's final callback bumps roundIndex and builds a fresh chain, so rounds
            // repeat until the timer ends the stage.
            stepChain = new SequenceBuilder()
                    .append(new SetupQuestionStep())
                    .append(new EnterRacketsStep())
                    .append(new CountdownStep())
                    .append(new ServeStep()).append(new ExitRacketsStep()).addCallback(() -> {
                        // Stops the loop from starting another round once isFinished reports true.
                        if (isFinished()) return;
                        roundIndex++;
                        buildChain();
                    })
                    .start(getActionManager());
        }

        @Override
        public void enter() {
            timerEntity.getTrackEntryByName("effect");
            // 计时结束时停止所有未完成的动作并进入下一阶段
            tweenTimeline = timerEntity.tweenProgress(1, 25).setCallback((tweenEvent, tweenSource) -> {
                playSound("reach_progress");
                // The null and isRunning guards skip cancelling when no chain is in progress.
                if (stepChain != null && stepChain.isRunning()) {
                    stepChain.cancel();
                    stepChain.stop(getActionManager());
                }
                // runDelayed returns a RepeatAction, so this stops a pending serve or score-digit
                // update that would otherwise fire after time is up.
                new ObjectList<>(findActions(RepeatAction.class)).each(Action::stop, getActionManager());
                new ObjectList<>(findActions(ConditionalAction.class)).each(Action::stop, getActionManager());

                // Ends any touch in progress and blocks input so no racket can be tapped during
                // the closing stages.
                GameContext.inputController.cancelTouch();
                Book55FinishWorld.this.disableInput();
                Book55FinishWorld.this.nextStage();
            });
            buildChain();
        }
    }

    private class SetupQuestionStep extends JadeStage {

        @Override
        public void enter() {
            // Time stops while the next question is prepared.
            tweenTimeline.pause();
            // 从两个题库各取一个字
            String q = optionPoolA.next(); // 问题
            String o = optionPoolB.next(); // 干扰选项

            // 随机决定两个选项的顺序
            String[] answer = RandomUtil.nextBoolean() ? new String[]{q, o} : new String[]{o, q};

            // A new bubble is created per round from question_ plus the character, centred on the
            // shooter's bone3. It sits at z 3 above the ball (2) and starts fully transparent.
            Entity bubble = new SpriteEntity(asset.getTextureRegion("question_" + q));
            bubble.setCenter(new Vector2(shooterEntity.getBone("bone3").getWorldX(), shooterEntity.getBone("bone3").getWorldY()));
            bubble.setZOrder(3);
            bubble.setAlpha(0);
            addEntity(bubble);
            {
                // ServeStep reads back both the bubble and the correct character from the shooter.
                shooterEntity.putData(ViewState.ATTACHMENT, bubble);
                shooterEntity.putData(ViewState.VALUE, q);
            }

            // 设置各个选项
            racketEntities.visit((e, i) -> {
                // When nextBoolean is true, racket 0 at pos_1 gets the question character and
                // racket 1 at pos_2 gets the distractor; otherwise they are swapped.
                String option = answer[i];
                // This value is compared with the shooter's value in ServeStep to judge the
                // answer.
                e.putData(ViewState.VALUE, option);
                e.setAttachmentTexture("select", asset.getTextureRegion("select_" + option), true);
                // Moves the racket back home, since a tapped racket was moved to pos_answer in the
                // previous round.
                e.setPosition(getEntity("pos_" + (i + 1)).getPosition());
                e.getTrackEntryByName("in");
            });
            answerEntity = null;

            // In later rounds the bubble stays transparent until ServeStep fades it in.
            if (roundIndex == 0) playVoice("v_1");
            if (roundIndex == 0)
                Tween.to(bubble, EntityAccessor.ALPHA, 0.16666667f).target(1.0f).ease(Linear.INOUT)
                        .start(getTweenManager());

            // Finishes at once, so the chain goes straight on to the rackets.
            finish();
        }
    }

    private class ExitRacketsStep extends JadeStage {
        @Override
        public void enter() {

            playSound("come_up_20");
            racketEntities.execute(e -> {
                e.getSpineByName("out").onComplete(() -> {
                    // The step finishes only from the last racket's out completion.
                    if (e == racketEntities.last()) finish();
                });
            }, 0.13333334f);

        }

    }

    private class EnterRacketsStep extends JadeStage {
        @Override
        public void enter() {
            racketEntities.execute(e -> {
                playSound("come_up_24");
                e.getSpineByName("in").onComplete(() -> {
                    // Like the exit step, only the last racket's in completion ends the step.
                    if (e == racketEntities.last()) runLater(() -> finish());
                });
            }, 0.13333334f);
        }

    }

    private class CountdownStep extends JadeStage {
        @Override
        public void enter() {
            // Only the first round waits for the countdown animation. Later rounds pass straight
            // through.
            if (roundIndex == 0) {
                SpineAnimationEntity countdownEntity = (SpineAnimationEntity) getEntity("countdown");
                // Maximum z order draws the countdown above every other entity.
                countdownEntity.setZOrder(Integer.MAX_VALUE);
                playSound("countdown_1");
                countdownEntity.getSpineByName("effect").onComplete(() -> finish());
            } else {
                finish();
            }
        }
    }

    private class ServeStep extends JadeStage {
        @Override
        public void enter() {
            // Time runs from here until a tap, a miss or the timer's end.
            tweenTimeline.resume();
            playSound("star_6");
            // The step, and with it the round, ends when the shooter's start animation completes,
            // whether or not a racket was tapped.
            shooterEntity.getSpineByName("start").onComplete(() -> {
                runLater(() -> finish());
            });
            SpriteEntity bubble = (SpriteEntity) shooterEntity.getData(ViewState.ATTACHMENT);
            Tween.to(bubble, EntityAccessor.ALPHA, 0.16666667f).target(1.0f).ease(Linear.INOUT)
                    .start(getTweenManager());
            // Serves the ball and fades the bubble out. When the shoot animation completes, it
            // judges answerEntity. It runs either from the delayed action below or at once from a
            // tap.
            Runnable lampAction = () -> {
                playSound("serve");
                Tween.to(bubble, EntityAccessor.ALPHA, 0.16666667f).target(0.0f).ease(Linear.INOUT)
                        .start(getTweenManager());
                ballEntity.getSpineByName("shoot").onComplete(() -> {
                    GameContext.inputController.cancelTouch();
                    // Listeners are cleared here too, so a tap arriving after the ball lands is
                    // ignored.
                    racketEntities.each(Entity::clearTouchListeners);
                    if (answerEntity == null) {
                        tweenTimeline.pause();
                        playSound("no_answer");
                        ballEntity.getSpineByName("lose");
                    } else {
                        answerEntity.getSpineByName("hit");
                        if (answerEntity.getData(ViewState.VALUE).equals(shooterEntity.getData(ViewState.VALUE))) {
                            playVoice((String) shooterEntity.getData(ViewState.VALUE));
                            playSound("right_answer");
                            ballEntity.getSpineByName("back_right");

                            // The score is capped at 99 because it is drawn with two digit
                            // attachments. For example, 37 sets score_10 to score_3 and score_1 to
                            // score_7.
                            int score = Math.min((Integer) scoreEntity.getData(ViewState.VALUE) + 1, 99);
                            scoreEntity.getSpineByName("effect");
                            scoreEntity.putData(ViewState.VALUE, score);
                            // Digits change 0.16666667 after the score effect starts.
                            runDelayed(() -> {
                                scoreEntity.setAttachment("score_10", "score_" + score / 10);
                                scoreEntity.setAttachment("score_1", "score_" + score % 10);
                            }, 0.16666667f);

                        } else {
                            playVoice(RandomUtil.pick(new String[]{"v_wrong_1", "v_wrong_2", "v_wrong_3"}));
                            playSound("wrong_answer");
                            ballEntity.getSpineByName("back_wrong");
                        }
                    }
                });
            };
            // The returned action is kept so a tap can cancel the delayed serve and serve at once.
            RepeatAction repeat = runDelayed(lampAction, 2.0f);
            // Rackets sit at z 0 below the ball (2). A tapped racket is raised to 1.
            racketEntities.each(SpineAnimationEntity::setZOrder, 0);
            // Listeners are added anew each round and removed on a tap or after the shoot, so they
            // do not pile up.
            racketEntities.each(Entity::addTouchListener, new RotateHandler(1.1f, 0.2f));
            racketEntities.each(Entity::addTouchListener, new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onDown(SpineAnimationEntity e, float x, float y) {
                    playSound("touch_down_14");
                }
            });
            racketEntities.each(Entity::addTouchListener, new TapHandler<SpineAnimationEntity>() {
                @Override
                public void onTap(SpineAnimationEntity e) {
                    // Pausing the timer and clearing all listeners make only the first tap count.
                    tweenTimeline.pause();
                    racketEntities.each(Entity::clearTouchListeners);
                    playSound("place_in");
                    e.setPosition(getEntity("pos_answer").getPosition()); // 移到答案位置
                    e.setZOrder(1);
                    // 还未发球时立即发球
                    if (repeat.isRunningNow()) {
                        repeat.cancel();
                        lampAction.run();
                    }
                    // The judgement reads answerEntity inside the shoot animation's completion
                    // callback, not when lampAction runs.
                    answerEntity = e;
                }
            });

        }
    }

    private class FinishVoiceStep extends JadeStage {
        @Override
        public void enter() {
            // Zero plays the fail voice. A score of 1 to 50 plays v_finish followed by the voice
            // named by the number, so 12 plays voice "12". Scores of 51 to 99 play v_finish_more.
            if ((Integer) scoreEntity.getData(ViewState.VALUE) == 0) {
                playVoice("v_finish_fail");
            } else if ((Integer) scoreEntity.getData(ViewState.VALUE) > 0 && (Integer) scoreEntity.getData(ViewState.VALUE) <= 50) {
                playVoiceWith("v_finish", new PlaybackAudio[]{asset.getVoice(String.valueOf((Object) scoreEntity.getData(ViewState.VALUE)), new PlaybackAudio[0])});
            } else {
                playVoice("v_finish_more");
            }
            // The stage advances without waiting for the voice to finish.
            runLater(() -> nextStage());

        }
    }

    private class RibbonStep extends JadeStage {
        @Override
        public void enter() {
            // A full-size rectangle overlay fades from alpha 0 to 0.6 over 0.75 behind the ribbon
            // effect.
            RectangleEntity entity = new RectangleEntity(0, 0, getWidth(), getHeight());
            entity.setZOrder(Integer.MAX_VALUE);
            entity.setAlpha(0);
            addEntity(entity);
            SpineAnimationEntity ribbonEntity = (SpineAnimationEntity) getEntity("ribbon");
            ribbonEntity.setZOrder(Integer.MAX_VALUE);

            Tween.to(entity, EntityAccessor.ALPHA, 0.75f).target(0.6f).start(getTweenManager());
            playSound("celebrate_1");

            // The next stage starts when the ribbon animation completes.
            ribbonEntity.getSpineByName("effect").onComplete(() ->
                    nextStage()
            );
        }
    }

    private class RankScoreStep extends JadeStage {
        @Override
        public void enter() {
            SpineAnimationEntity rankEntity = (SpineAnimationEntity) getEntity("rank");
            rankEntity.setZOrder(Integer.MAX_VALUE);
            rankEntity.setVisible(true);
            playSound("rank_1").onComplete(() -> runDelayed(() -> nextStage(), 1));
            // rankToScore gives the number of counting steps, and step j shows score times j
            // divided by count at j/30. For example, score 6 gives rank_b and 80 steps: step 40
            // shows 3 at 1.333, and step 80 shows 6 at 2.667.
            String rank = indexToRank((Integer) scoreEntity.getData(ViewState.VALUE));
            int count = rankToScore(rank);

            for (int i = 0; i < count; i++) {
                int fromScore = (Integer) scoreEntity.getData(ViewState.VALUE);
                int j = i + 1;
                // Integer division rounds each intermediate value down. The last step, where j
                // equals count, always shows the exact score.
                int toScore = fromScore * j / count;
                runDelayed(() -> {
                    // Four digit attachments are set, so values up to 9999 display. Scores here
                    // never exceed 99.
                    rankEntity.setAttachment("score_1000", "number_" + (toScore / 1000) % 10);
                    rankEntity.setAttachment("score_100", "number_" + (toScore / 100) % 10);
                    rankEntity.setAttachment("score_10", "number_" + (toScore / 10) % 10);
                    rankEntity.setAttachment("score_1", "number_" + toScore % 10);
                }, j / 30f);
            }
            rankEntity.getTrackEntryByName("number_2");
            // The rank animation plays once, then the idle animation loops.
            rankEntity.getSpineByName(rank).onComplete(
                    () -> rankEntity.getSpineByName("idle").loop()
            );

        }

        /**
         * Unlisted ranks, including rank_f, fall to 40 steps.
         */
        private int rankToScore(String rank) {
            switch (rank) {
                case "rank_s":
                    return 100;
                case "rank_a":
                    return 90;
                case "rank_b":
                    return 80;
                case "rank_c":
                    return 70;
                case "rank_d":
                    return 60;
                case "rank_e":
                    return 50;
                default:
                    return 40;
            }
        }

        /**
         * Thresholds: 0 is f, 1 is e, 2 is d, 3 to 4 is c, 5 to 7 is b, 8 to 10 is a, and 11 or
         * more is s.
         */
        private String indexToRank(int i) {
            if (i == 0) {
                return "rank_f";
            } else if (i == 1) {
                return "rank_e";
            } else if (i == 2) {
                return "rank_d";
            } else if (i >= 3 && i <= 4) {
                return "rank_c";
            } else if (i >= 5 && i <= 7) {
                return "rank_b";
            } else if (i >= 8 && i <= 10) {
                return "rank_a";
            } else {
                return "rank_s";
            }
        }
    }
}
