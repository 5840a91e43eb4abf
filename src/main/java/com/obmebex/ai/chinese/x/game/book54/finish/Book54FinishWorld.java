/*
 * Runs a finish-screen mini game in which the player drags to aim a sling, fires a carrot showing
 * a question, and hopping monsters carry numbered answers. The stages run in a fixed order. The
 * opening voice plays first. Then a looping question, reload and aim round runs until the progress
 * tween completes. After that come a score-based voice, a ribbon over a dimmed mask, and a rank
 * with a count-up of the score. update() turns the touch point, shared with ShotListener, into the
 * aim bone's x and the guide curve `path`. ShotListener later flies the carrot along that same
 * curve. Answer ids are 1-based positions in ANSWER_WORDS, shared by the hint, question and answer
 * textures and by the carrot and monster VALUE data.
 */
package com.obmebex.ai.chinese.x.game.book54.finish;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.shape.bezier.BezierPathEntity;
import com.obmebex.gdx.shape.bezier.BezierSegment;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import app.action.group.SequenceBuilder;
import e.f.c.a.spine.SpineAnimationAction;
import app.action.timed.RepeatAction;
import app.download2.GameContext;
import app.animation.ease.Easings;
import app.tween.accessors.EntityAccessor;
import engine.framework.core.graphics.VisibilityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 结束界面：瞄准目标，答对加一分
 */
public class Book54FinishWorld extends BaseFinishWorld<Book54FinishGame, Book54FinishAsset> {

    // 层级索引
    private final static int LAYER_INDEX = 2;

    /**
     * Order matters: a word's position plus one is its id for the "hint_", "question_" and
     * "answer_" textures, so "呱" at index 2 has id 3. The word itself is also used as a voice name
     * when a hit lands.
     */
    private static final String[] ANSWER_WORDS = {"咕", "传", "呱", "谁", "听", "肚", "汪", "饿"};

    private float minX, maxX, minY, maxY;

    // 弹道
    private BezierPathEntity trajectory;

    /**
     * The sling's ATTACHMENT data holds the loaded carrot. It is null from a shot's release until
     * the next AskQuestion loads another one.
     */
    SpineAnimationEntity sling;
    private SpineAnimationEntity hint;
    /**
     * The score's VALUE data is the hit count. ShotListener increments it, and VictoryMessage and
     * RankReveal read it.
     */
    SpineAnimationEntity score;
    private SpineAnimationEntity progress;

    /**
     * Hopping monsters. ShotListener searches this list for the one under the landing point, and
     * jumpMonsters drops a monster once it has left the view.
     */
    EntityList<SpineAnimationEntity> monsters;
    /**
     * Only this bone's x is changed, by update() while aiming and by AskQuestion when re-centring.
     * Its position feeds the guide curve.
     */
    private Bone aim;
    /**
     * Read once from the "dir" bone. It is the pivot that update() projects the drag through.
     */
    private Vector2 direction;
    Vector2 touchPoint;

    // 答案单词，从答案单词中随机取组成问题
    private CyclicList<String> answers;
    /**
     * Each draw decides whether the next spawned monster shows the correct id (true) or a wrong
     * one (false).
     */
    private CyclicList<Boolean> randomFlag;
    /**
     * Calls spawnMonster and jumpMonsters every 220/60 s. ShotListener pauses it during a shot and
     * it is resumed before the next round.
     */
    RepeatAction monsterTimer;
    private RepeatAction encourageTimer;
    /**
     * Set on touch down and cleared on release by ShotListener. It also controls whether the guide
     * curve is shown.
     */
    boolean aiming;
    private int answerIndex;
    /**
     * Counts finished rounds. While it is 0, AskQuestion keeps the answer already picked in
     * onBeforeInit instead of drawing a new one.
     */
    private int roundCount;
    String currentAnswer;
    /**
     * Completing this tween ends play. It is paused while a question is set up and during a shot's
     * flight, and resumed when aiming is allowed.
     */
    Tween progressTween;

    // 变量（点）
    private Vector2 pathStart;
    /**
     * aimOrigin, pathEnd and pathControl are recomputed every frame in update(). pathStart never
     * moves.
     */
    private Vector2 aimOrigin;
    private Vector2 pathEnd;
    private Vector2 pathControl;
    BezierSegment path;

    public Book54FinishWorld(Book54FinishAsset asset) {
        super(asset);
    }

    /**
     * Runs in this order: opening, play, score voice, celebration, rank. Each stage advances to
     * the next with nextStage().
     */
    private void queueStartPhases() {
        setStages(
                new OpeningPhase(),
                new ProgressPhase(),
                new VictoryMessage(),
                new RibbonCelebration(),
                new RankReveal()
        );
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        // ===================变量====================
        ((SpineAnimationEntity) getEntity("scene_fg")).getSpineByName("idle_1").loop();

        // 炮
        sling = (SpineAnimationEntity) getEntity("sling");
        sling.setFrames(sling.createLayer("layer_carrot", 2));
        // The touch area covers the whole view, so a drag that starts anywhere aims the sling.
        sling.setTouchArea(new Rectangle(0, 0, getViewWidthPx(), getViewHeightPx()));

        // Drag x may move at most 120 either side of the sling. Drag y may go no lower than 100
        // above the "bullet" y, and no higher than getViewHeightPx().
        minX = sling.getX() - 120;
        maxX = sling.getX() + 120;
        minY = sling.getBone("bullet").getY() + 100;
        maxY = getViewHeightPx();

        // 提示
        hint = (SpineAnimationEntity) getEntity("hint");
        hint.getTrackEntryByName("in");
        // 分数
        score = (SpineAnimationEntity) getEntity("score");
        // The score starts at 0. RankReveal maps this value to rank_f and VictoryMessage maps it
        // to the fail voice.
        score.putData(ViewState.VALUE, 0);
        // 进度
        progress = (SpineAnimationEntity) getEntity("progress");
        progress.getTrackEntryByName("in");

        // 排名
        getEntity("rank").setVisible(false);

        // 怪兽
        monsters = new EntityList<>();

        aim = sling.getBone("aim");
        direction = new Vector2(sling.getBone("dir").getX(), sling.getBone("dir").getY());
        touchPoint = new Vector2(0, 0);

        answers = new CyclicList<String>(Arrays.copyOf(ANSWER_WORDS, ANSWER_WORDS.length));
        currentAnswer = answers.next();
        // ids are answerIndex + 1, so the first hint texture is chosen here before any round has
        // run.
        answerIndex = Arrays.asList(ANSWER_WORDS).indexOf(currentAnswer);
        hint.setAttachmentTexture("hint", asset.getTextureRegion("hint_" + (answerIndex + 1)), true);

        // With content offsets of 0 and aim x of 700: start is (600, 686), end is (800, 370), and
        // the control point x is 700. The control x always equals aim x because (start.x + 2*aim.x
        // - start.x) / 2 = aim.x.
        pathStart = new Vector2(getContentOffsetX() + 600, getContentOffsetY() + 686);
        aimOrigin = new Vector2(aim.getX(), aim.getY());
        pathEnd = new Vector2(2 * aim.getX() - pathStart.x, getContentOffsetY() + 370);
        pathControl = new Vector2((pathStart.x + pathEnd.x) / 2, aimOrigin.y - 250);

        //弹道
        path = new BezierSegment(pathStart, null, pathControl, pathEnd);

        // 随机器,添加 true 产生准确答案，添加 false 产生错误答案
        randomFlag = new CyclicList<Boolean>(new Boolean[]{true, false});

        List<BezierSegment> lines = new ArrayList<>();
        lines.add(path);
        trajectory = new BezierPathEntity(lines);
        // Stays hidden until a drag sets aiming.
        // Two style calls with unknown members, v(2) and K(40), are not carried over: the guide
        // draws as a plain line of width 5.
        trajectory.setZOrder(2);
        trajectory.setLineWidth(5);
        trajectory.setVisible(false);
        addEntity(trajectory);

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
        // The stages are queued only once the entities are ready, because the first stage plays
        // hint and progress animations.
        queueStartPhases();

        playMusic("bgm");

    }

    @Override
    public synchronized void update(float delta) {
        super.update(delta);

        // ============限制触摸点范围=========================
        if (touchPoint.x > maxX) {
            touchPoint.x = maxX;
        }

        if (touchPoint.x < minX) {
            touchPoint.x = minX;
        }

        if (touchPoint.y > maxY) {
            touchPoint.y = maxY;
        }

        if (touchPoint.y < minY) {
            touchPoint.y = minY;
        }

        // The aim x is where the line from the touch point through `direction` crosses the aim
        // bone's height. For example, with direction (0, 0), aim y -100 and touch (50, 200):
        // ratioY = 200 / 100 = 2, ratioX = 50 / 2 = 25, and aim x = -25. Dragging right therefore
        // swings the aim left.
        if (aiming) {
            float ratioY = (touchPoint.y - direction.y) / (direction.y - aim.getY());
            float ratioX = (touchPoint.x - direction.x) / ratioY;
            aim.setX(direction.x - ratioX);

            // Without this, bone world positions such as the bullet bone the carrot follows would
            // lag one frame behind the new aim.
            sling.getSkeleton().updateWorldTransform();
            trajectory.setVisible(true);
        } else {
            trajectory.setVisible(false);
        }

        // 计算瞄准辅助线
        aimOrigin.set(aim.getX(), aim.getY());
        pathEnd.set(2 * aim.getX() - pathStart.x, getContentOffsetY() + 370);
        pathControl.set((pathStart.x + pathEnd.x) / 2, aimOrigin.y - 250);
        path.control2.set(pathControl);
        path.end.set(pathEnd);
    }

    /**
     * The last stage. It shows the rank, counts the score up digit by digit, and lights the rank
     * animation chosen from the hit count.
     */
    private class RankReveal extends JadeStage {
        @Override
        public void enter() {
            SpineAnimationEntity rank = (SpineAnimationEntity) Book54FinishWorld.this.getEntity("rank");
            rank.setZOrder(Integer.MAX_VALUE);
            rank.setVisible(true);

            // The world is advanced one second after the rank sound finishes, independently of the
            // count-up timers.
            Book54FinishWorld.this.playSound("rank_1").onComplete(() -> {
                Book54FinishWorld.this.runDelayed(() -> {
                    Book54FinishWorld.this.nextStage();
                }, 1.0f);
            });
            // 接下来要点亮的等级与评分
            final String future = rankForIndex((Integer) score.getData(ViewState.VALUE));
            final int toScore = scoreOfRank(future);

            // Runs toScore steps, one every 1/30 s, each showing hits * step / toScore with
            // integer division. For 5 hits (rank_b, 80 steps): step 16 shows 1, and step 80 shows
            // 5.
            for (int i = 0; i < toScore; i++) {
                final int idx = i + 1;
                final int runScore = ((Integer) score.getData(ViewState.VALUE)) * idx / toScore;

                // 分数逐步增加
                Book54FinishWorld.this.runDelayed(() -> {
                    // Four digit slots are filled from the thousands down to the units. 37 becomes
                    // 0, 0, 3, 7.
                    rank.setAttachment("score_1000", "number_" + runScore / 1000 % 10);
                    rank.setAttachment("score_100", "number_" + runScore / 100 % 10);
                    rank.setAttachment("score_10", "number_" + runScore / 10 % 10);
                    rank.setAttachment("score_1", "number_" + runScore % 10);
                }, idx / 30f);
            }
            rank.getTrackEntryByName("number_2");
            // 点亮等级
            rank.getSpineByName(future).onComplete(() -> rank.getSpineByName("idle").loop());

        }

        /**
         * Gives the number of count-up steps for a rank name. An unknown name falls to 40, the
         * same as rank_f.
         */
        private int scoreOfRank(String value) {
            switch (value) {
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
                case "rank_f":
                default:
                    return 40;
            }
        }

        /**
         * Maps the hit count to a rank: 0 to f, 1 to e, 2 to d, 3 to c, 4-5 to b, 6-7 to a, and 8
         * or more to s. Negative counts also reach the final branch and give rank_s.
         */
        private String rankForIndex(int index) {
            if (index == 0) {
                return "rank_f";
            } else if (index == 1) {
                return "rank_e";
            } else if (index == 2) {
                return "rank_d";
            } else if (index == 3) {
                return "rank_c";
            } else if (index >= 4 && index <= 5) {
                return "rank_b";
            } else if (index >= 6 && index <= 7) {
                return "rank_a";
            } else {
                return "rank_s";
            }
        }
    }

    private class RibbonCelebration extends JadeStage {
        @Override
        public void enter() {
            // A full-view rectangle drawn above everything. It fades from 0 to 0.6 alpha over 0.75
            // s to dim the scene behind the ribbon.
            RectangleEntity mask = new RectangleEntity(0, 0, getViewWidthPx(), getViewHeightPx());
            mask.setZOrder(Integer.MAX_VALUE);
            mask.setAlpha(0);
            Book54FinishWorld.this.addEntity(mask);
            Tween.to(mask, EntityAccessor.ALPHA, .75f)
                    .target(.6f)
                    .start(getTweenManager());

            SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
            ribbon.setZOrder(Integer.MAX_VALUE);
            Book54FinishWorld.this.playSound("celebrate_1");
            // The ribbon's "effect" animation finishing is what moves on to the rank stage.
            ribbon.getSpineByName("effect").onComplete(Book54FinishWorld.this::nextStage);
        }
    }


    private class VictoryMessage extends JadeStage {
        @Override
        public void enter() {
            // 根据分数来播放不同的语音
            if (((Integer) score.getData(ViewState.VALUE)) == 0) {
                Book54FinishWorld.this.playVoice("v_finish_fail").onComplete(() -> Book54FinishWorld.this.nextStage());
            } else if (((Integer) score.getData(ViewState.VALUE)) <= 50) {
                Book54FinishWorld.this.playVoiceWith("v_finish",
                        asset.getVoice(String.valueOf((Object) score.getData(ViewState.VALUE))))
                        .runWhenDone(() -> Book54FinishWorld.this.nextStage());
            } else {
                Book54FinishWorld.this.playVoice("v_finish_more").onComplete(() -> Book54FinishWorld.this.nextStage());
            }
            // A carrot is still loaded when the time ran out before a release. Clearing `aiming`
            // makes update() hide the guide curve.
            if (sling.getData(ViewState.ATTACHMENT) != null) {
                Tween.to(sling.getData(ViewState.ATTACHMENT), 400, 0.2f).target(0)
                        .start(getTweenManager());
                aiming = false;
            }

            hint.getSpineByName("finish").onComplete(() -> {
                SpineAnimationAction bgAction = hint.getSpineByName("idle").loop();
            });
        }
    }

    /**
     * Ends one round by letting the player aim and shoot. The stage finishes only through `rl`
     * once the shot has played out.
     */
    class AimShootStep extends JadeStage {

        private AimShootStep() {
        }

        @Override
        public void enter() {

            SpineAnimationEntity carrot = (SpineAnimationEntity) sling.getData(ViewState.ATTACHMENT);

            // ShotListener resumes the timer itself after a hit on a monster, but not when the
            // shot hits nothing. The isPaused check covers that case without resuming twice.
            Runnable rl = () -> {
                if (monsterTimer.isRunningNow() && monsterTimer.isPaused()) {
                    monsterTimer.resume();
                }
                finish();
            };

            progressTween.resume();
            enableInput();
            // Old listeners are removed first, so a ShotListener from an earlier round cannot fire
            // an already spent carrot.
            sling.clearTouchListeners();

            sling.addTouchListener(new ShotListener(Book54FinishWorld.this, carrot, rl));
        }

    }

    // 重新装炮弹
    private class ReloadCarrot extends JadeStage {

        /**
         * Plays the reload sound and animations on the carrot and the sling. It attaches the
         * carrot to the sling only after the sling's reload completes.
         */
        @Override
        public void enter() {
            Book54FinishWorld.this.playSound("carrot_in");
            SpineAnimationEntity carrot = (SpineAnimationEntity) sling.getData(ViewState.ATTACHMENT);
            carrot.getSpineByName("reload");
            sling.getSpineByName("reload").onComplete(() -> {
                sling.getTrackEntryByName("fire");
                // The +90 offset matches the rotation ShotListener uses along the flight tangent,
                // so the carrot's heading stays continuous at release.
                carrot.followBone(sling.getBone("bullet"), (source, entity) -> {
                    entity.setPosition(new Vector2(source.getWorldX(), source.getWorldY()));
                    entity.setRotation(source.getWorldRotationX() + 90);
                });
                finish();
            });
        }

    }

    /**
     * Prepares a round. It advances to the next answer from the second round on, re-centres the
     * aim, and creates a carrot that carries the answer id.
     */
    private class AskQuestion extends JadeStage {

        @Override
        public void enter() {

            // The game timer stops while the question changes. AimShootStep resumes it.
            progressTween.pause();
            if (roundCount > 0) {

                // 确定下一个单词的答案
                currentAnswer = answers.next();
                answerIndex = Arrays.asList(ANSWER_WORDS).indexOf(currentAnswer);
                Book54FinishWorld.this.runDelayed(() -> {
                    Book54FinishWorld.this.playSound("monster_jump");
                }, 10f / 60);
                hint.getSpineByName("next").onComplete(() -> {
                    SpineAnimationAction bgAction = hint.getSpineByName("idle").loop();
                });
                // The new hint texture is swapped in 0.4 s after the "next" animation starts,
                // rather than at once.
                Book54FinishWorld.this.runDelayed(() -> hint.setAttachmentTexture("hint", asset.getTextureRegion("hint_" + (answerIndex + 1)), true), 0.4f);
            }

            // Re-centring the aim bone also re-centres the guide curve on the next update().
            aim.setX(sling.getX());
            sling.syncAll();

            SpineAnimationEntity carrot = new SpineAnimationEntity(asset.getSpine("carrot"));

            carrot.setAttachmentTexture("question", asset.getTextureRegion("question_" + (answerIndex + 1)), true);
            carrot.setPosition(new Vector2(sling.getBone("bullet").getWorldX(), sling.getBone("bullet").getWorldY()));
            carrot.setZOrder(LAYER_INDEX);
            // This id is compared with a monster's VALUE in ShotListener to decide whether a hit
            // is correct.
            carrot.putData(ViewState.VALUE, answerIndex + 1);
            carrot.getTrackEntryByName("reload");

            Book54FinishWorld.this.addEntity((Entity) carrot);
            // Publishes the carrot so that ReloadCarrot, AimShootStep and VictoryMessage can reach
            // it through the sling.
            sling.putData(ViewState.ATTACHMENT, carrot);
            finish();
        }
    }

    // 进度
    private class ProgressPhase extends JadeStage {
        /**
         * Holds the current round's sequence so that the progress callback can cancel it when time
         * runs out.
         */
        private SequenceBuilder sequence;

        /**
         * Each run chains one round. Its closing callback counts the round and starts the next, so
         * rounds repeat until the stage is finished.
         */
        private void runSequence() {
            sequence = new SequenceBuilder()
                    .add(new AskQuestion())
                    .add(new ReloadCarrot())
                    .add(new AimShootStep())
                    .addCallback(() -> {
                        if (this.isFinished()) {
                            return;
                        } else {
                            ++roundCount;
                            runSequence();
                        }
                    })
                    .start(getActionManager());
            // 中间循环子流程
        }

        @Override
        public void enter() {
            progress.getSpineByName("in").onComplete(() -> {
                progress.getTrackEntryByName("effect");
                progress.getSpineByName("idle").loop();
                //进度
                progressTween = progress.tweenProgress(1, 60)
                        .setCallback((type, source) -> {
                            progress.getSpineByName("idle");

                            Book54FinishWorld.this.playSound("reach_progress");
                            if (sequence != null && sequence.isRunning()) {
                                sequence.cancel();
                                sequence.stop(getActionManager());
                            }
                            if (encourageTimer!=null &&encourageTimer.isRunningNow()){
                                encourageTimer.cancel();
                            }
                            if (monsterTimer != null && monsterTimer.isRunningNow()) {
                                monsterTimer.cancel();
                            }

                            GameContext.inputController.cancelTouch();
                            disableInput();
                            Book54FinishWorld.this.nextStage();
                        })
                ;

                //怪物更新
                monsterTimer = Book54FinishWorld.this.scheduleRepeating(() -> {
                    spawnMonster();
                    jumpMonsters();
                }, 0f, 220f / 60);

                runSequence();
            });
        }
    }


    /**
     * Adds one monster off the left edge. Its answer id is the current one or a different one,
     * depending on randomFlag.
     */
    private void spawnMonster() {


        int text;
        if (randomFlag.next()) {
            text = answerIndex + 1;
        } else {
            // Takes 7 ids from 1..8 that exclude the correct id, then picks one, so a false draw
            // never shows the correct answer.
            Integer[] range = ArrayUtils.sampleExcluding(new Integer[]{1, 2, 3, 4, 5, 6, 7, 8},
                    7,
                    new Integer[]{answerIndex + 1});
            text = RandomUtil.pick(range);
        }

        SpineAnimationEntity monsterEntity = new SpineAnimationEntity(asset.getSpine("rabbit"));

        monsterEntity.setAttachmentTexture("show", asset.getTextureRegion("answer_" + text), true);

        // z order 1 keeps monsters below a loaded carrot, which uses LAYER_INDEX 2.
        monsterEntity.setZOrder(1);
        monsterEntity.setPosition(-115, getViewHeightPx() / 2 + 120);
        monsterEntity.getSpineByName("idle").loop();
        monsterEntity.putData(ViewState.ATTACHMENT, null);
        monsterEntity.putData(ViewState.VALUE, text);
        addEntity((Entity) monsterEntity);
        monsters.add(monsterEntity);


    }


    /**
     * Moves every monster one hop to the right. The jump sound and the movement both start 14/60 s
     * after the jump animation.
     */
    private void jumpMonsters() {
        runDelayed(() -> {
            playSound("jump");
        }, 14f / 60);

        monsters.forEach(monsterEntity -> {

            // A monster is removed only after a hop ends with it past the right edge and out of
            // view. Otherwise it returns to idle and waits for the next tick.
            monsterEntity.getSpineByName("jump").onComplete(() -> {

                // Removed only once it is past getViewWidthPx() and no longer visible, together with any
                // carrot attached to it.
                if (monsterEntity.getX() > getViewWidthPx()
                        && !VisibilityUtils.isVisible(monsterEntity, getWorldCamera(), getViewport())) {
                    removeEntity(monsterEntity);
                    monsters.remove(monsterEntity);

                    if (monsterEntity.getData(ViewState.ATTACHMENT) != null) {
                        removeEntity(((Entity) monsterEntity.getData(ViewState.ATTACHMENT)));
                    }
                } else {
                    monsterEntity.getSpineByName("idle").loop();
                }
            });
            runDelayed(() -> {
                // Each hop moves 380 px right over 46/60 s. The y motion rises 182 px in 26/60 s
                // and falls back in 20/60 s, so both end together.
                Tween.to(monsterEntity, EntityAccessor.X, 46f / 60).target(monsterEntity.getX() + 380)
                        .ease(Linear.INOUT)
                        .start(getTweenManager());

                float posY = monsterEntity.getY();

                Tween.to(monsterEntity, EntityAccessor.Y, 26f / 60)
                        .target(posY - 182)
                        .ease(Easings.createBezierEase(0.141f, 0.36f, 0.459f, 1))
                        .start(getTweenManager());

                Tween.to(monsterEntity, EntityAccessor.Y, 20f / 60)
                        .target(posY)
                        .delay(26f / 60)
                        .ease(Easings.createBezierEase(0.250f, 0.00f, 0.827f, 0.730f))
                        .start(getTweenManager());
            }, 14f / 60);
        });
    }

    /**
     * Plays the opening voices and brings in the hint. The stage finishes when the hint's "in"
     * animation completes, independently of the voices.
     */
    private class OpeningPhase extends JadeStage {
        @Override
        public void enter() {
            Book54FinishWorld.this.playAll(new String[]{"v_opening", "v_1"}).onComplete(() -> {
                // After the opening voices end, an encouragement voice is tried every 10 s,
                // starting 10 s later. It plays only when isIdle() reports true.
                encourageTimer = Book54FinishWorld.this.scheduleRepeating(
                        () -> {

                            if (isIdle()) {
                                Book54FinishWorld.this.playVoice(RandomUtil.pick(new String[]{"v_encourage_1",
                                        "v_encourage_2",
                                        "v_encourage_3"}));
                            }
                        },
                        10f,
                        10f
                );
            });

            Book54FinishWorld.this.playSound("monster_in");
           hint.getSpineByName("in").onComplete(()->{
                hint.getSpineByName("idle").loop();
                finish();
            });
        }

    }

}
