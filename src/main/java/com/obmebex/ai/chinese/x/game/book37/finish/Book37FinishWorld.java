/*
 * Runs a timed tap game in which blocks showing single characters drift across the screen and the
 * player must tap the one whose word was just spoken. onBeforeInit sets up the background, the
 * timer and goal counters and the word pools. markEntitiesReady then queues four stages that run
 * one after another: an opening voice, a timed word round, a closing voice and a rank screen. The
 * stages share the world's fields: targetWord links each spoken prompt to the tap checks, and
 * correctCount drives the goal counter, the closing voice and the final rank.
 */
package com.obmebex.ai.chinese.x.game.book37.finish;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quart;

import app.action.timed.RepeatAction;
import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;
import app.tween.accessors.ProgressAccessor;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.tween.target.FloatObject;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import java.util.Arrays;

public class Book37FinishWorld extends BaseFinishWorld<Book37FinishGame, Book37FinishAsset> {

    // 单词表
    private static final String[] FIRST_WORDS = {
            "林",
            "要",
            "冰",
            "猴",
            "躲",
            "香"
    };

    // 干扰词
    private static final String[] DISTRACTOR_WORDS = {
            "友",
            "文",
            "尺",
            "西",
            "包",
            "兔",
            "雷",
            "荡",
            "虫",
            "圆",
            "鸡",
            "孩",
            "球",
            "高",
            "头"
    };

    /**
     * Length of the round and the starting value of the countdown shown by the timer entity.
     */
    private static final int TIME_LIMIT = 60;

    /**
     * Layer indexes passed to createLayer: 1 for the background's block layer, 2 for each block's
     * front layer.
     */
    private static final int BLOCK_LAYER_INDEX = 1;
    private static final int FRONT_LAYER_INDEX = 2;

    private SpineAnimationEntity timerEntity;
    private SpineAnimationEntity goalEntity;
    /**
     * Counts prompts asked so far; 0 marks the first prompt, which uses the introductory voices
     * v_1, v_1_right and v_1_wrong.
     */
    private int roundCount;
    /**
     * Number of correct taps; it feeds the goal digits, the choice of closing voice and the rank.
     */
    private int correctCount;

    /**
     * Word the current prompt asked for; a tapped block is right when its stored VALUE equals it.
     */
    private String targetWord;
    private CyclicList<String> wordPool;
    private CyclicList<String> distractorPool;
    /**
     * Decides for each spawned block whether it shows targetWord or a distractor; the pattern
     * true, false, false, false, true makes two of every five spawns carry the target.
     */
    private CyclicList<Boolean> targetFlags;

    public Book37FinishWorld(Book37FinishAsset asset) {
        super(asset);
    }

    /**
     * Queues the four stages in the order given. Each stage calls nextStage() when it is done.
     */
    private void setupStages() {
        addStages(
                new OpeningAction(),
                new WordRoundAction(),
                new FinishVoiceAction(),
                new RankResultAction());
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        SpineAnimationEntity bg = (SpineAnimationEntity) getEntity("scene_fg");
        // The six idle animations loop as one sequence, so the background keeps moving for the
        // whole game.
        bg.playSequence(
                "idle_1",
                "idle_2",
                "idle_3",
                "idle_4",
                "idle_5",
                "idle_6"
        ).loop();
        bg.setFrames(bg.createLayer("layer_block", BLOCK_LAYER_INDEX));

        // 配置时钟
        timerEntity = (SpineAnimationEntity) getEntity("timer");
        timerEntity.setZOrder(2);
        // The countdown lives in the entity's VALUE data, and the two attachments show its tens
        // and ones digits, e.g. 60 gives timer_6 and timer_0.
        timerEntity.putData(ViewState.VALUE, TIME_LIMIT);
        timerEntity.setAttachment("att_timer_0", ("timer_" + (int) timerEntity.getData(ViewState.VALUE) / 10));
        timerEntity.setAttachment("att_timer_1", ("timer_" + (int) timerEntity.getData(ViewState.VALUE) % 10));

        // 配置成就
        goalEntity = (SpineAnimationEntity) getEntity("goal");
        goalEntity.setZOrder(2);

        // 关闭排名词
        getEntity("rank").setVisible(false);

        // 配置单词逻辑
        this.wordPool = new CyclicList<>(Arrays.copyOf(FIRST_WORDS, FIRST_WORDS.length));
        this.distractorPool = new CyclicList<>(Arrays.copyOf(DISTRACTOR_WORDS, DISTRACTOR_WORDS.length));
        this.targetFlags = new CyclicList<>(new Boolean[]{
                true, false, false, false, true
        });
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

        // 播放背景音乐
        playLoopMedia("bgm");
        playSoundLoop("sfx_snow", true);
        playSoundLoop("sfx_water", true);
        playSoundLoop("sfx_ice", true);
    }


    private class OpeningAction extends JadeStage {
        @Override
        public void enter() {
            playVoice("v_opening").onComplete(() -> nextStage());
        }
    }

    /**
     * Main round: it asks for a word, spawns blocks on a repeating action and checks taps until
     * the progress tween on the timer ends it.
     */
    private class WordRoundAction extends JadeStage {

        /**
         * Fallback that fires after a delay of 10 if no correct tap arrived, counting the prompt
         * as done and asking the next word; a correct tap cancels it.
         */
        private RepeatAction spawnTimer;

        /**
         * Repeating action that calls spawnBlock at an interval of 2; it is cancelled when the
         * round ends.
         */
        private RepeatAction timeoutTimer;

        /**
         * Set when time runs out, so voice callbacks that finish later do not ask a new word after
         * the stage has moved on.
         */
        private boolean roundOver;

        private void askWord() {
            // Takes the next target word and speaks a prompt joined with that word's clip: v_1 for
            // the first prompt, otherwise one of three random variants. It then re-enables the
            // input that a correct tap turned off. Each call replaces spawnTimer.
            targetWord = wordPool.next();
            playVoiceWith(
                    roundCount == 0
                            ? "v_1"
                            : RandomUtil.choose(new String[]{
                            "v_next_1",
                            "v_next_2",
                            "v_next_3"
                    }),
                    asset.getVoice(targetWord));
            enableInput();

            spawnTimer = scheduleAction(() -> {
                roundCount++;
                askWord();
            }, 10);
        }

        /**
         * Builds one block at the screen centre showing either targetWord or the next distractor,
         * chosen by the next flag. The block removes itself when its drifting animation on track 0
         * completes, unless a tap has removed it first.
         */
        private void spawnBlock() {
            String word;

            if (targetFlags.next()) {
                word = targetWord;
            } else {
                word = distractorPool.next();
            }

            SpineAnimationEntity e = new SpineAnimationEntity(asset.getSpine("block"));
            e.setPosition(getWidth() / 2, getHeight() / 2);
            e.setZOrder(1);
            e.setFrames(e.createLayer("layer_front", FRONT_LAYER_INDEX));
            e.setAttachmentTexture("att_word", asset.getTextureRegion("word_" + word), true);
            // The word is stored as the entity's VALUE so the touch handler can compare it with
            // targetWord.
            e.putData(ViewState.VALUE, word);

            addEntity(e);
            Entity finalE = e;
            SpineAnimationEntity.onComplete(e.playAnimation(0, "drifting"), () -> removeEntity(finalE));
            e.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onDown(SpineAnimationEntity entity, float x, float y) {
                    entity.setFlipX(false);
                    // Eases track 0's time scale from 1 down to 0 over 0.4, so the tapped block's
                    // drift slows to a stop while its result animation plays on track 1.
                    Tween
                            .to(new FloatObject(1).setListener(value -> entity.getTrackEntry(0).setTimeScale(value)), ProgressAccessor.PROGRESS, 0.4f)
                            .target(0.0f)
                            .ease(Quart.IN)
                            .start(getTweenManager());

                    if (entity.getData(ViewState.VALUE).equals(targetWord)) {
                        // 答对的音效
                        playEffect("sfx_right");

                        // 读出你听到和看到的
                        if (roundCount == 0) {
                            // On the first prompt the word is followed by an extra praise line. In
                            // both cases the next word is asked only after the voice ends, and
                            // only if time has not run out.
                            playAll((String) entity.getData(ViewState.VALUE), "v_1_right").onComplete(() -> {
                                if (!roundOver) askWord();
                            });
                        } else {
                            playVoice((String) entity.getData(ViewState.VALUE)).onComplete(() -> {
                                if (!roundOver) askWord();
                            });
                        }

                        SpineAnimationEntity.onComplete(entity.playAnimation(1, "right"), () -> removeEntity(entity));
                        correctCount++;
                        // Up to 9 the count uses one digit and the second slot is cleared; from 10
                        // on, e.g. 12, the slots show goal_1 and goal_2.
                        if (correctCount < 10) {
                            goalEntity.setAttachment("att_goal_0", "goal_" + correctCount % 10);
                            goalEntity.setAttachment("att_goal_1", (String) null);
                        } else {
                            goalEntity.setAttachment("att_goal_0", "goal_" + correctCount / 10);
                            goalEntity.setAttachment("att_goal_1", "goal_" + correctCount % 10);
                        }

                        // 关闭准备下一句话
                        disableInput();
                        // Input stays off until askWord runs again, and cancelling spawnTimer
                        // stops the fallback from asking a second word on top of the one the voice
                        // callback asks.
                        roundCount++;
                        spawnTimer.cancel();
                    } else {
                        // 失败的音效
                        playEffect("sfx_wrong");
                        // 第一次才播放
                        if (roundCount == 0) {
                            playVoice("v_1_wrong");
                        }
                        // A wrong block is removed after its wrong animation, while correctCount
                        // and input stay as they were.
                        SpineAnimationEntity.onComplete(entity.playAnimation(1, "wrong"), () -> removeEntity(entity));
                    }
                }
            });
        }

        @Override
        public void enter() {
            // 初始化计时器
            scheduleTimed(() -> {
                // Each tick lowers the countdown by one and redraws both digits, e.g. 60 becomes
                // 59 and shows timer_5 and timer_9.
                timerEntity.putData(ViewState.VALUE, ((int) timerEntity.getData(ViewState.VALUE)) - 1);
                timerEntity.setAttachment("att_timer_0", ("timer_" + (int) timerEntity.getData(ViewState.VALUE) / 10));
                timerEntity.setAttachment("att_timer_1", ("timer_" + (int) timerEntity.getData(ViewState.VALUE) % 10));
            }, 1f, 1, TIME_LIMIT - 1);
            timerEntity.setSkin("timing");
            // 进度提醒
            timerEntity.tweenProgress(1, 60).setCallback((tweenEvent, tweenSource) -> {
                // Completing the progress tween ends the round: both repeating actions are
                // cancelled if still running, and input is turned off before the next stage
                // starts.
                playEffect("reach_progress");
                roundOver = true;
                if (timeoutTimer != null && timeoutTimer.isRunning()) timeoutTimer.cancel();
                if (spawnTimer != null && spawnTimer.isRunning()) spawnTimer.cancel();
                disableInput();
                nextStage();
            });

            // 开始问单词
            askWord();

            // 开始生成冰块
            timeoutTimer = scheduleRepeating(() -> spawnBlock(), 0f, 2f);
        }
    }

    private class FinishVoiceAction extends JadeStage {
        @Override
        public void enter() {
            // Picks the encouraging closing line when at least one tap was correct, and the
            // consolation line otherwise.
            playVoice(correctCount > 0 ? "v_finish" : "v_finish_fail").onComplete(() -> nextStage());
        }
    }


    private class RankResultAction extends JadeStage {
        /**
         * Maps a rank name to the number of steps in the score count-up; unknown names fall
         * through the default branch to rank_f's 40.
         */
        private int rankToScore(String rank) {
            switch (rank) {
                default:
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
            }
        }

        /**
         * Turns the correct count into a rank: 0, 1, 2 and 3 give f, e, d and c, 4–5 give b, 6–7
         * give a, and 8 or more give s.
         */
        private String indexToRank(int count) {
            if (count == 0) return "rank_f";
            else if (count == 1) return "rank_e";
            else if (count == 2) return "rank_d";
            else if (count == 3) return "rank_c";
            else if (count >= 4 && count <= 5) return "rank_b";
            else if (count >= 6 && count <= 7) return "rank_a";
            else
                return "rank_s";
        }

        @Override
        public void enter() {
            // A full-screen rectangle at the top z-order fades from transparent to 0.6 alpha over
            // 0.75, dimming the scene behind the rank panel.
            RectangleEntity e = new RectangleEntity(0, 0, getWidth(), getHeight());
            e.setZOrder(Integer.MAX_VALUE);
            e.setAlpha(0.0f);
            addEntity(e);
            Tween
                    .to(e, EntityAccessor.ALPHA, 0.75f)
                    .target(0.6f)
                    .start(getTweenManager());

            SpineAnimationEntity rank = (SpineAnimationEntity) getEntity("rank");
            rank.setZOrder(Integer.MAX_VALUE);
            rank.setVisible(true);
            // The last stage ends at a delay of 1 after the rank sound finishes.
            playEffect("rank_1").onComplete(() -> scheduleAction(() -> nextStage(), 1));

            // 分数
            String rankWord = indexToRank(correctCount);
            int score = rankToScore(rankWord);
            int count = 0;
            // Schedules one step per unit of score, each at a delay of count/30. Step count shows
            // correctCount * count / score with integer division, so the display climbs from 0 to
            // correctCount. Example: 5 correct gives rank_b and 80 steps; step 16 shows 1, and
            // step 80 shows 5 at a delay of about 2.67.
            while (count < score) {
                int total = correctCount;
                count++;
                int finalCount = total * count / score;
                scheduleAction(
                        () -> {
                            // Splits the value into thousands, hundreds, tens and ones
                            // attachments.
                            rank.setAttachment("score_1000", "number_" + finalCount / 1000 % 10);
                            rank.setAttachment("score_100", "number_" + finalCount / 100 % 10);
                            rank.setAttachment("score_10", "number_" + finalCount / 10 % 10);
                            rank.setAttachment("score_1", "number_" + finalCount % 10);
                        }, count / 30f);
            }
            rank.setSkin("number_2");
            // Plays the rank's own animation once, then loops idle.
            rank.getSpineByName(rankWord).onComplete(() -> {
                rank.getSpineByName("idle").loop();
            });
        }
    }
}
