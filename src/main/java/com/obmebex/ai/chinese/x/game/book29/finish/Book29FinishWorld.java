/*
 * Runs the finish round: a timed series of word questions, then a celebration and a rank screen.
 * buildSequence queues OpeningStep, FinishStep, RibbonStep and RankStep, and each one moves on
 * with nextStage. OpeningStep starts the progress timer and runs one question sequence after
 * another: setup, bees enter, door opens, answer, door closes, wrong bees leave. When the timer
 * completes, it stops the running question and moves to FinishStep. The steps share actors,
 * selectedActor, correctCount, questionIndex, cableEntity and the timer tween. The timer is paused
 * during setup and after a correct pick, and resumed only while answering.
 */
package com.obmebex.ai.chinese.x.game.book29.finish;

import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.comparator.DirectionComparator;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.animation.AnimationEndListener;
import com.obmebex.gdx.entity.anchor.BoneAnchor;

import aurelienribon.tweenengine.Tween;
import app.animation.ease.BezierEase;
import app.action.group.SequenceBuilder;
import app.effect.motion.BaseTouchHandler;
import app.download2.GameContext;
import app.tween.accessors.EntityAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 结束动画
 *
 */
public class Book29FinishWorld extends BaseFinishWorld<Book29FinishGame, Book29FinishAsset> {

    /**
     * Z-orders that layer the scene: 1 for the cable car, 2 for bees after their change_layer
     * event, 4 for the foreground's front layer, 5 for newly spawned bees, and 10 for the progress
     * bar above all of them.
     */
    private static final int ZORDER_BACK = 0 + 1;
    private static final int ZORDER_MID = 1 + 1;
    private static final int ZORDER_FRONT = 3 + 1;
    private static final int ZORDER_ACTOR = 4 + 1;
    private static final int ZORDER_PROGRESS = 10;

    private SpineAnimationEntity cableEntity;
    private SpineAnimationEntity progressEntity;
    private EntityList<SpineAnimationEntity> actors;
    private SpineAnimationEntity selectedActor;

    /**
     * One word per question is drawn from these through answerPool. None of them appears in
     * DISTRACTOR_WORDS, so a distractor bee never carries the answer.
     */
    private final static String[] ANSWER_WORDS = {"光", "圆", "坐", "它", "灯", "虫"};

    /**
     * Each question draws two of these through distractorPool.
     */
    private final static String[] DISTRACTOR_WORDS = {"云", "去", "后", "回", "对", "山", "床", "用", "白", "门"};

    //题库
    private CyclicList<String> answerPool;
    private CyclicList<String> distractorPool;

    /**
     * correctCount adds up correct picks over all questions and sets the rank. questionIndex is 0
     * only for the first question, which gets its own voice lines.
     */
    private int correctCount;
    private int questionIndex;

    /**
     * The progress timer. It is a field so that QuestionSetupStep, AnswerStep and markCorrect can
     * pause and resume it.
     */
    private Tween tween;

    public Book29FinishWorld(Book29FinishAsset asset) {
        super(asset);
    }

    /**
     * Called once from markEntitiesReady, after the scene entities exist.
     */
    private void buildSequence() {
        setStages(new OpeningStep(),
                new FinishStep(),
                new RibbonStep(),
                new RankStep()
        );
    }

    //每道题的配置
    private class OpeningStep extends JadeStage {

        /**
         * Kept so the time-up callback can stop the question that is still running.
         */
        private SequenceBuilder sequence;

        /**
         * Each question gets a new SequenceBuilder. Its end callback increments questionIndex and
         * calls startSequence again, so questions keep repeating until the timer runs out.
         */
        private void startSequence() {
            sequence = new SequenceBuilder()
                    .append(new QuestionSetupStep())  // 设置问题
                    .append(new BeeEnterStep())       // 小蜜蜂出场
                    .append(new DoorOpenStep())       // 车门打开
                    .append(new AnswerStep())         // 选词
                    .append(new DoorCloseStep())      // 车门关闭
                    .append(new BeeExitStep())        // 错误的小蜜蜂退出
                    .addCallback(() -> {

                        // Once the world is finished, no new question is started.
                        if (isFinished()) {
                            return;
                        }
                        questionIndex++;
                        startSequence();
                    })
                    .start(getActionManager());

        }

        @Override
        public void enter() {
            playVoice("v_opening");
            playSound("word_board_2");

            // The timer starts only after the progress bar's "in" animation completes.
            progressEntity.getSpineByName("in").onComplete(() -> {
                runLater(() -> {
                    // 进度开始走
                    progressEntity.getTrackEntryByName("effect");
                    progressEntity.playOverlay("idle").loop();
                    // When the tween completes, time is up. It stops the idle loop, stops any
                    // question in progress, reports time up, blocks input and advances to
                    // FinishStep.
                    tween = progressEntity.tweenProgress(1.0f, 20.0f)
                            .setCallback((tweenEvent, tweenSource) -> {
                                // 进度走完了
                                progressEntity.stopSpine("idle");
                                playSound("reach_progress");
                                if (sequence != null && sequence.isRunning()) {
                                    sequence.stop();
                                    sequence.stop(getActionManager());
                                }
                                GameContext.game.onTimeUp();
                                disableInput();
                                nextStage();
                            }).setCallbackTriggers(TweenCallback.COMPLETE);

                    startSequence();
                });
            });

        }
    }

    //开始选择
    private class QuestionSetupStep extends JadeStage {

        @Override
        public void enter() {
            tween.pause();
            // The bees from the previous question are removed from the world and from the list
            // before new ones are built.
            removeEntityList(actors);
            actors.clear();

            String correctAnswer = answerPool.next();
            // The correct word is stored on the cable car. BeeExitStep compares each bee's VALUE
            // against it.
            cableEntity.putData(ViewState.VALUE, correctAnswer);
            cableEntity.setAttachmentTexture("att_question", asset.getTextureRegion("question_" + correctAnswer), true);

            // The answer is added to two distractors and the list is shuffled. Slot i then uses
            // anchor position_(i+1). For example, [去, 光, 云] puts 光 at position_2.
            List<String> distractor = new ArrayList<>(Arrays.asList(distractorPool.next(), distractorPool.next()));
            distractor.add(correctAnswer);
            ListUtils.shuffle(distractor);

            for (int i = 0; i < distractor.size(); i++) {
                String d = distractor.get(i);
                SpineAnimationEntity actor = new SpineAnimationEntity(asset.getSpine("bee"));
                actor.setZOrder(ZORDER_ACTOR);
                actor.setPosition(getEntity("position_" + (i + 1)).getPosition());
                actor.putData(ViewState.VALUE, d);
                // FLAG is true only on the bee carrying the answer. onUp reads it to choose
                // markCorrect or markWrong.
                actor.putData(ViewState.FLAG, d.equals(correctAnswer));
                // This is the home point that the return arc in markWrong and FinishStep flies
                // back to.
                actor.putData(ViewState.ORG_POSITION, actor.getPosition());
                actor.setAttachmentTexture("att_word", asset.getTextureRegion(d), true);
                actor.getTrackEntryByName("in");
                addEntity(actor);
                actors.add(actor);
            }

            if (questionIndex == 0) {
                //第1题多语音
                playVoice("v_1");
            }

            // Setup has no animation to wait for, so the step finishes at once.
            finish();
        }

    }

    //小蜜蜂出场
    private class BeeEnterStep extends JadeStage {

        @Override
        public void enter() {

            playSound("bee_1");

            // Bees start "in" 0.333 apart in shuffled order. The last one in the list starts last,
            // and its completion ends the step.
            ListUtils.shuffle(actors);
            actors.execute(actor -> {
                actor.playSequence(new String[]{"in"})
                        .addLoopedAnimation("idle")
                        .onComplete(() -> {
                            if (actor == actors.last()) {
                                finish();
                            }
                        });
            }, 0.33333334f);
        }
    }

    //车门开启
    private class DoorOpenStep extends JadeStage {

        @Override
        public void enter() {
            playSound("open_the_door_2");

            // The door opens once the car's "in" completes. The step finishes as soon as door_open
            // starts, without waiting for it to end.
            cableEntity.getSpineByName("in").onComplete(() -> {
                playSound("open_the_door_3");
                cableEntity.getSpineByName("door_open");

                finish();
            });
        }
    }

    //车门关闭
    private class DoorCloseStep extends JadeStage {
        @Override
        public void enter() {

            playSound("close_the_door_1");

            // Closing the door and then driving "out" must run in this order. The step ends only
            // when "out" completes.
            cableEntity.getSpineByName("door_close").onComplete(() -> {
                playSound("open_the_door_2");
                cableEntity.getSpineByName("out").onComplete(() -> finish());
            });

        }
    }

    // 开发答对答错判断
    private class AnswerStep extends JadeStage {

        /**
         * Sends a wrong bee back home in an arc. X runs from 0.133s to 1.333s. Y moves to org.y -
         * 40 from 0.133s to 1.033s, then returns to org.y from 1.333s to 1.633s. The bee is
         * re-enabled when "wrong" completes.
         */
        private void markWrong(SpineAnimationEntity actor) {

            playVoice(questionIndex == 0 ? "v_1_wrong"
                    : RandomUtil.pick(new String[]{"v_next_wrong_1", "v_next_wrong_2", "v_next_wrong_3"}));
            playSound("bee_2");

            actor.getSpineByName("wrong").onComplete(() -> {
                actor.playAnimation("idle", true);
                actor.setEnabled(true);
                // 回到队列
            });

            Vector2 org = (Vector2) actor.getData(ViewState.ORG_POSITION);

            // 抛物线
            Tween.to(actor, EntityAccessor.X, 1.2f)
                    .target(org.x)
                    .ease(new BezierEase(0.2f, 0, 0.8f, 1))
                    .delay(0.13333334f)
                    .start(getTweenManager());

            Tween.to(actor, EntityAccessor.Y, 0.9f)
                    .target(org.y - 40)
                    .ease(new BezierEase(0.18f, 0.41f, 0.58f, 1))
                    .delay(0.13333334f)
                    .start(getTweenManager());

            Tween.to(actor, EntityAccessor.Y, 0.3f)
                    .target(org.y)
                    .ease(new BezierEase(0.3f, 0, 0.75f, 0.49f))
                    .delay(1.3333334f)
                    .start(getTweenManager());
        }

        /**
         * Pauses the timer and counts the point. It then plays the word and a praise voice,
         * disables every bee, and flies the chosen bee into the car. After 1.333s the bee slides
         * to pos_finish_2. After another 0.267s finish() ends AnswerStep, and DoorCloseStep
         * follows.
         */
        private void markCorrect(SpineAnimationEntity actor) {
            tween.pause();
            correctCount++;

            playAll(new String[]{(String) actor.getData(ViewState.VALUE),
                    questionIndex == 0 ? "v_1_right"
                            : RandomUtil.pick(new String[]{"v_next_right_1", "v_next_right_2", "v_next_right_3"})});

            // 全部不能点

            actors.each((SpineAnimationEntity a) -> a.setEnabled(false));

            //按顺序执行下面的任务
            new SequenceBuilder().append(() -> {
                playSound("bee_2");
                runDelayed(() -> playSound("fall_to_12"), 0.6666667f);
                actor.getSpineByName("right").onComplete(() -> {
                    actor.playAnimation("idle", true);
                });

                // The bone's world position is read at this moment, so the target is wherever the
                // car is now.
                Vector2 pos = new Vector2(cableEntity.getBone("pos_finish_1").getWorldX(), cableEntity.getBone("pos_finish_1").getWorldY());
                float offsetY = 280;

                Tween.to(actor, EntityAccessor.X, 0.8333333f)
                        .target(pos.x)
                        .ease(new BezierEase(0.2f, 0, 0.8f, 1))
                        .delay(0.1f)
                        .start(getTweenManager());

                // Y rises to pos.y - 280 from 0.1s to 0.667s, then drops to pos.y from 0.667s to
                // 0.933s. X also lands at 0.933s, so both axes arrive together.
                Tween.to(actor, EntityAccessor.Y, 0.56666666f)
                        .target(pos.y - offsetY)
                        .ease(new BezierEase(0.18f, 0.41f, 0.58f, 1))
                        .delay(0.1f)
                        .start(getTweenManager());


                Tween.to(actor, EntityAccessor.Y, 0.26666668f)
                        .target(pos.y)
                        .ease(new BezierEase(0.3f, 0, 0.75f, 0.49f))
                        .delay(0.6666667f)
                        .start(getTweenManager());

            }).append(1.3333334f).append(() -> {
                // 到远处
                Vector2 pos = new Vector2(cableEntity.getBone("pos_finish_2").getWorldX(), cableEntity.getBone("pos_finish_2").getWorldY());

                Tween.to(actor, EntityAccessor.X, 0.26666668f)
                        .target(pos.x)
                        .setCallback((tweenEvent, tweenSource) -> {
                            // Once the bee reaches pos_finish_2 it is anchored to that bone, so it
                            // rides along when the car closes and drives out.
                            actor.replaceAttachment(new BoneAnchor(cableEntity.getBone("pos_finish_2"), 210));
                        }).setCallbackTriggers(TweenCallback.COMPLETE)
                        .start(getTweenManager());
            }).append(0.26666668f).addCallback(() -> finish()).start(getActionManager());
        }

        @Override
        public void enter() {
            // The timer runs only while the player can answer.
            tween.resume();
            // onDown disables the bee and records it in selectedActor. If time runs out before
            // onUp, FinishStep can still send that bee home.
            actors.each(Entity::addTouchListener, new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onDown(SpineAnimationEntity actor, float x, float y) {
                    playSound("touch_down_1");
                    actor.setEnabled(false);
                    selectedActor = actor;
                }

                @Override
                public void onUp(SpineAnimationEntity actor, float x, float y) {
                    if (((boolean) actor.getData(ViewState.FLAG))) {
                        markCorrect(actor);
                    } else {
                        markWrong(actor);
                    }

                    selectedActor = null;
                }

            });

            actors.each(Entity::addTouchListener, new DragListener());

            // When a bee's change_layer event fires, it moves to ZORDER_MID, the same order given
            // to the cable's layer_actor layer.
            actors.each(SpineAnimationEntity::setAnimationListener, (AnimationEndListener) (entity, event, animation) -> {
                if (animation.equals("change_layer")) {
                    entity.setZOrder(ZORDER_MID);
                }
            });

        }

    }

    //小蜜蜂退出
    class BeeExitStep extends JadeStage {

        private BeeExitStep() {}

        @Override
        public void enter() {
            playSound("bee_3");

            // This keeps the bees whose word differs from the cable's answer. Since the two word
            // lists share no word, it is always the two distractor bees. They leave left to right,
            // and the last one's "out" ends the step.
            EntityList<SpineAnimationEntity> correctActor =
                    actors.filter(actor -> isWrong(actor));

            correctActor.sortWith(DirectionComparator.LEFT_TO_RIGHT);
            correctActor.execute(actor -> {
                actor.getSpineByName("out").onComplete(() -> {
                    if (actor == correctActor.last()) {
                        finish();
                    }
                });
            }, 0.033333335f);

        }

        public boolean isWrong(SpineAnimationEntity actor) {
            // Compares the bee's word with the answer stored on cableEntity by QuestionSetupStep.
            return !actor.getData(ViewState.VALUE).equals(cableEntity.getData(ViewState.VALUE));
        }
    }

    //冲过结束
    class FinishStep extends JadeStage {

        private FinishStep() {}

        public boolean isIdle(SpineAnimationEntity actor) {
            // A bee counts as idle once no tween in this world's manager targets it.
            return !getTweenManager().containsTarget(actor);
        }

        @Override
        public void enter() {

            // RibbonStep begins when the v_finish voice ends, whether or not the exit animations
            // below are done.
            playVoice("v_finish").onComplete(() -> nextStage());

            // Sends all bees "out" left to right, then closes the door and drives the car off.
            Runnable finishCallback = () -> {
                actors.sortWith(DirectionComparator.LEFT_TO_RIGHT);
                actors.execute(actor -> actor.getSpineByName("out"), 0.033333335f);

                playSound("close_the_door_1");
                cableEntity.getSpineByName("door_close").onComplete(() -> {
                    playSound("open_the_door_2");
                    cableEntity.getSpineByName("out");
                });

            };

            // A bee still held when time ran out first flies home along the same arc as markWrong.
            // Otherwise the exit waits until no bee is being tweened, so it doesn't cut off a
            // flight.
            if (selectedActor != null) {
                selectedActor.getSpineByName("wrong").onComplete(() -> {
                    selectedActor.playAnimation("idle", true);
                    selectedActor.setEnabled(true);
                    // 回到队列
                    finishCallback.run();
                });

                Vector2 org = (Vector2) selectedActor.getData(ViewState.ORG_POSITION);

                // 抛物线
                Tween.to(selectedActor, EntityAccessor.X, 1.2f)
                        .target(org.x)
                        .ease(new BezierEase(0.2f, 0, 0.8f, 1))
                        .delay(0.13333334f)
                        .start(getTweenManager());

                Tween.to(selectedActor, EntityAccessor.Y, 0.9f)
                        .target(org.y - 40)
                        .ease(new BezierEase(0.18f, 0.41f, 0.58f, 1))
                        .delay(0.13333334f)
                        .start(getTweenManager());

                Tween.to(selectedActor, EntityAccessor.Y, 0.3f)
                        .target(org.y)
                        .ease(new BezierEase(0.3f, 0, 0.75f, 0.49f))
                        .delay(1.3333334f)
                        .start(getTweenManager());
            } else {
                // 等所有小蜜蜂的动画都停下后再退场
                runWhen(() -> allIdle(), finishCallback);
            }
        }

        public boolean allIdle() {
            return actors.all(actor -> isIdle(actor));
        }
    }

    // 飘彩带
    private class RibbonStep extends JadeStage {

        @Override
        public void enter() {
            // A full-screen rectangle above every entity fades from alpha 0 to 0.6 over 0.75s to
            // dim the scene behind the ribbon.
            RectangleEntity e = new RectangleEntity(0, 0, getWorldWidth(),
                    getWorldHeight());
            e.setZOrder(Integer.MAX_VALUE);
            e.setAlpha(0);
            addEntity(e);

            SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
            ribbon.setZOrder(Integer.MAX_VALUE);

            Tween.to(e, EntityAccessor.ALPHA, 0.75f)
                    .target(0.6f)
                    .start(getTweenManager());

            playSound("celebrate_1");
            // Advances to RankStep when the ribbon effect completes.
            ribbon.getSpineByName("effect").onComplete(() -> nextStage());
        }
    }

    // 排名结算
    private class RankStep extends JadeStage {

        /**
         * Counts map to ranks as follows: 0 is f, 1 is e, 2 is d, 3 is c, 4–5 is b, 6–7 is a, and
         * 8 or more is s.
         */
        private String getRank(int correctCount) {
            if (correctCount == 0) {
                return "rank_f";
            }
            if (correctCount == 1) {
                return "rank_e";
            }
            if (correctCount == 2) {
                return "rank_d";
            }
            if (correctCount == 3) {
                return "rank_c";
            }
            if (correctCount >= 4 && correctCount <= 5) {
                return "rank_b";
            }
            if (correctCount >= 6 && correctCount <= 7) {
                return "rank_a";
            }

            return "rank_s";
        }

        /**
         * Sets how many frames the score count-up uses, from 40 for rank_f to 100 for rank_s. Any
         * other string gets 40.
         */
        private int getStepCount(String reward) {
            switch (reward) {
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
            return 40;
        }

        @Override
        public void enter() {
            SpineAnimationEntity rank = (SpineAnimationEntity) getEntity("rank");
            rank.setZOrder(Integer.MAX_VALUE);
            rank.setVisible(true);
            //显示分数
            playSound("rank_1").onComplete(() -> runDelayed(() -> nextStage(), 1));

            String reward = getRank(correctCount);
            int rewardScore = getStepCount(reward);

            // Frame j shows correctCount*(j+1)/rewardScore at (j+1)/30 s, and the last frame shows
            // exactly correctCount. For 5 correct (rank_b, 80 frames), j=15 shows 1 and j=79 shows
            // 5. Multiplying before dividing avoids flooring every frame to 0.
            for (int j = 0; j < rewardScore; j++) {
                final int s = correctCount * (j + 1) / rewardScore;
                runDelayed(() -> {
                    // The score is split into thousands, hundreds, tens and units, each drawn by
                    // its own attachment.
                    rank.setAttachment("score_1000", "number_" + s / 1000 % 10);
                    rank.setAttachment("score_100", "number_" + s / 100 % 10);
                    rank.setAttachment("score_10", "number_" + s / 10 % 10);
                    rank.setAttachment("score_1", "number_" + s % 10);
                }, (j + 1) / 30.0f);
            }

            rank.getTrackEntryByName("number_2");

            rank.getSpineByName(reward).onComplete(() -> {
                rank.getSpineByName("idle").loop();
            });
        }
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        SpineAnimationEntity scene_fg = (SpineAnimationEntity) getEntity("scene_fg");
        scene_fg.playSequence("idle_1", "idle_2", "idle_3", "idle_4", "idle_5").loop();
        // The foreground loops five idle animations. Its layer_cable layer is created between
        // ZORDER_BACK and ZORDER_FRONT.
        scene_fg.setFrames(scene_fg.createLayer("layer_cable", ZORDER_BACK, ZORDER_FRONT));

        cableEntity = (SpineAnimationEntity) getEntity("cable");
        cableEntity.setZOrder(ZORDER_BACK);
        cableEntity.getTrackEntryByName("in");

        // The cable's layer_actor layer sits at ZORDER_MID, the same order bees take after
        // change_layer.
        cableEntity.setFrames(cableEntity.createLayer("layer_actor", ZORDER_MID));

        progressEntity = (SpineAnimationEntity) getEntity("progress");
        progressEntity.setZOrder(ZORDER_PROGRESS);
        progressEntity.getTrackEntryByName("in");

        actors = new EntityList<>();

        Entity rank = getEntity("rank");
        // The rank panel stays hidden until RankStep shows it.
        rank.setVisible(false);

        // The pools cycle over copies of the static word arrays rather than over the arrays
        // themselves.
        answerPool = new CyclicList<>(Arrays.copyOf(ANSWER_WORDS, ANSWER_WORDS.length));
        distractorPool = new CyclicList<>(Arrays.copyOf(DISTRACTOR_WORDS, DISTRACTOR_WORDS.length));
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

        // Stages are queued only once entities are ready, because each step looks up entities by
        // name.
        buildSequence();
        playMusic("bgm");
    }

}
