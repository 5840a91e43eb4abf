/*
 * Runs a timed round in which monsters, each carrying a question character, walk along a path read
 * from an SVG trace, and the player drags each one onto the word button with the same character.
 * onBeforeInit builds the scene, the word buttons and the path; markEntitiesReady then registers
 * four stages that run in order: opening, question round, ribbon and rank. correctCount,
 * wrongCount, caughtEntity, activeMonsters and wordEntities are shared between the round, update()
 * and MonsterCatchListener. Each monster stores its path tween under ViewState.ASSOCIATE, and
 * update(), the time-out, the failure task and returnToStart all read the tween from there.
 */
package com.obmebex.ai.chinese.x.game.book38.finish;

import aurelienribon.tweenengine.TweenCallback;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.ManagedMusic;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.shape.bezier.BezierSegment;
import com.obmebex.gdx.shape.bezier.SvgBezierParser;
import com.obmebex.gdx.tween.target.FloatObject;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import app.action.conditional.ConditionalAction;
import app.action.timed.RepeatAction;
import app.download2.GameContext;
import app.tween.accessors.EntityAccessor;
import app.tween.accessors.ProgressAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Book38FinishWorld
        extends
        BaseFinishWorld<Book38FinishGame, Book38FinishAsset> {

    /**
     * Path distance covered per second. A monster's walk lasts pathLength / pathSpeed seconds, so
     * a path 1650 long takes 5 s.
     */
    private static final float pathSpeed = 330;

    private SpineAnimationEntity flowerEntity;
    private SpineAnimationEntity timerEntity;
    private SpineAnimationEntity powerEntity;
    /**
     * The three word buttons, package-private so that MonsterCatchListener can search them when a
     * monster is released.
     */
    EntityList<SpineAnimationEntity> wordEntities;
    private EntityList<SpineAnimationEntity> activeMonsters;
    /**
     * The monster the player is holding. It is set on touch down and cleared on touch up, and if
     * the timer ends during a drag it is sent back to where it was grabbed.
     */
    SpineAnimationEntity caughtEntity;

    /**
     * Sum of all segment lengths, accumulated in onBeforeInit. Each segment's share of this total
     * sets how much tween progress that segment spans.
     */
    private float pathLength;
    private List<BezierSegment> pathSegments;

    private ManagedMusic moveSound;

    private static final int baseLevel = 1;

    /**
     * correctCount drives the spawn interval and the final rank. wrongCount rises each time a
     * monster reaches the path end, and the round fails when it reaches 5.
     */
    private int correctCount;
    private int wrongCount;

    /**
     * Seconds between spawns. It starts at 5 and shrinks with each correct answer.
     */
    private float spawnInterval;
    private CyclicList<String> questionPool;
    private CyclicList<String> monsterPool;

    /**
     * Characters of the three word buttons, in position_1 to position_3 order; a copy of them also
     * forms the cycle of question characters.
     */
    private static final String[] choiceWords = new String[]{"就", "开", "采"};

    public Book38FinishWorld(Book38FinishAsset asset) {
        super(asset);
    }

    /**
     * Stages run in the order they are passed to addStages, and each one moves on by calling
     * nextStage().
     */
    private void setupStages() {
        OpeningAction openingAction = new OpeningAction();
        QuestionRound questionRound = new QuestionRound();
        RibbonShowAction ribbonShowAction = new RibbonShowAction();
        RankShowAction rankShowAction = new RankShowAction();
        addStages(openingAction, questionRound, ribbonShowAction, rankShowAction);
    }


    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        SpineAnimationEntity scene = (SpineAnimationEntity) getEntity("scene_fg");
        scene.playAnimation("idle_1", true);

        SpineAnimationEntity fog = (SpineAnimationEntity) getEntity("fog");
        fog.setZOrder(1);
        fog.playAnimation("idle", true);

        flowerEntity = (SpineAnimationEntity) getEntity("flower");
        flowerEntity.getTrackEntryByName("in");

        timerEntity = (SpineAnimationEntity) getEntity("timer");
        timerEntity.getTrackEntryByName("in");

        powerEntity = (SpineAnimationEntity) getEntity("power");
        powerEntity.getTrackEntryByName("in");

        wordEntities = new EntityList<>();

        // Button i is placed at position_(i+1) and stores its character under ViewState.VALUE,
        // which the catch listener compares with the monster's value.
        for (int i = 0; i < choiceWords.length; i++) {
            String word = choiceWords[i];

            SpineAnimationEntity select = new SpineAnimationEntity(asset.getSpine("select"));
            select.setPosition(getEntity("position_" + (i + 1)).getPosition());
            select.setAttachmentTexture("att_word", asset.getTextureRegion("word_" + word), true);
            select.putData(ViewState.VALUE, word);
            select.getTrackEntryByName("in");
            this.addEntity(select);

            wordEntities.add(select);
        }

        activeMonsters = new EntityList<>();

        Entity rank = getEntity("rank");
        rank.setVisible(false);

        // The question cycle is built from a copy of choiceWords, so every question has a matching
        // button.
        questionPool = new CyclicList<>(Arrays.copyOf(choiceWords, choiceWords.length));
        monsterPool = new CyclicList<>(new String[]{
                "monster_1",
                "monster_2",
                "monster_3",
                "monster_4",
                "monster_5",
                "monster_6",
        });

        String trace = asset.getDocument("trace");

        SvgBezierParser parser = new SvgBezierParser();
        List<List<BezierSegment>> paths = parser.parseSvg(trace);
        pathSegments = new ArrayList<>();
        // The trace is laid out on an 1800×900 canvas. This shifts it by half the size difference
        // plus the content offset, and adds 35 on y. For example, if the design width were 1200,
        // offsetX would be -300 + getContentOffsetX().
        float offsetX = -(1800 - DisplayConfig.designWidth) / 2f + this.getContentOffsetX();
        float offsetY = -(900 - DisplayConfig.designHeight) / 2f + this.getContentOffsetY() + 35;

        // All subpaths are flattened into one segment list, kept in order, so a monster walks them
        // end to end.
        for (List<BezierSegment> path : paths) {
            for (BezierSegment segment : path) {
                segment.translate(offsetX, offsetY);
                pathSegments.add(segment);
                pathLength += segment.getLength();
            }
        }

        // Looped so it can run for as long as monsters keep moving; update() starts, pauses and
        // resumes it.
        moveSound = asset.getMusic("monster_move");
        moveSound.setLooping(true);

        spawnInterval = 5;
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

        playMusic("bgm");
        playSoundLoop("windmill", true);
    }

    @Override
    public synchronized void update(float delta) {
        super.update(delta);

        // the move sound plays while any monster is walking along the path
        if (activeMonsters.size() > 0 && activeMonsters.any(monster -> {
            // A tween counts as moving only while it is started, unfinished and not paused. A
            // monster the player is holding has its tween paused in onDown, so it does not keep
            // the sound on.
            Tween monsterTween = (Tween) monster.getData(ViewState.ASSOCIATE);
            return (monsterTween.isStarted() && !monsterTween.isFinished()) && !monsterTween.isPaused();
        })) {
            // Starts the sound if it is not playing, and resumes it if it was paused, so it is not
            // restarted from the beginning on every frame.
            if (!moveSound.isPlaying()) {
                moveSound.play();
            } else if (moveSound.isPaused()) {
                moveSound.resume();
            }

        } else {
            // Pausing instead of stopping lets the next moving monster resume the sound.
            if (moveSound.isPlaying() && !moveSound.isPaused()) {
                moveSound.pause();
            }
        }
    }

    // region--------------------------------- 教学动作

    private class OpeningAction extends JadeStage {

        @Override
        public void enter() {

            // The stage ends when the opening voice finishes, whatever state the flower and power
            // animations below are in.
            playVoice("v_opening").onComplete(() -> nextStage());

            playSound("fall_to_11");

            SpineAnimationEntity.onComplete(flowerEntity.playAnimation("in"), () -> {
                flowerEntity.playAnimation("idle", true);
                playSound("appear_2");
                // The second appear sound follows the first by 1/6 s.
                runDelayed(() -> playSound("appear_3"), 1 / 6f);

                powerEntity.playAnimation("in");
            });
        }
    }

    class QuestionRound extends JadeStage {

        /**
         * moveTween runs the timer bar. spawnTween is the pending delayed spawn and is replaced on
         * every spawn. hintTask fires once wrongCount reaches 5.
         */
        private Tween moveTween;
        private RepeatAction spawnTween;
        private ConditionalAction hintTask;

        @Override
        public void enter() {
            playVoice("v_1");

            SpineAnimationEntity.onComplete(timerEntity.playAnimation("in"), () -> {
                timerEntity
                        .getTrackEntryByName("timing");

                // After the timer's in animation, a 7 s delay passes before the 50 s countdown and
                // the first spawn both start.
                runDelayed(() -> {
                    // when the timer runs out, stop spawning and end the round
                    moveTween = timerEntity.tweenProgress(1, 50).setCallback((tweenEvent, tweenSource) -> {
                        playSound("reach_progress");

                        // A spawn is cancelled only while it is still pending. The failure task is
                        // cancelled with it, so it cannot also end the stage.
                        if (spawnTween != null && spawnTween.isRunning()) {
                            spawnTween.cancel();
                            hintTask.cancel();
                        }

                        // Path tweens are killed and monsters disabled so that no monster can
                        // reach the end or be grabbed after time runs out.
                        activeMonsters.forEach(entity -> {
                            Tween monsterTween = (Tween) entity.getData(ViewState.ASSOCIATE);
                            monsterTween.kill();

                            entity.setEnabled(false);
                        });

                        GameContext.inputController.cancelTouch();

                        disableInput();

                        if (caughtEntity != null) {
                            Vector2 position = (Vector2) caughtEntity.getData(ViewState.ORG_POSITION);
                            Tween.to(caughtEntity, EntityAccessor.POSITION, 0.5f)
                                    .target(position.x, position.y)
                                    .setCallback((backEvent, backSource) -> {
                                        caughtEntity.setZOrder(0);
                                        caughtEntity.playAnimation("idle", true);
                                    }).setCallbackTriggers(TweenCallback.COMPLETE)
                                    .start(getTweenManager());
                        }

                        // The fail line plays only when exactly 5 misses were counted; after the
                        // voice, the round moves on to the ribbon stage.
                        playVoice(wrongCount != 5 ? "v_finish" : "v_finish_fail").onComplete(() -> {

                            nextStage();
                        });
                    });

                    spawnQuestion();
                }, 7);
            });

            playSound("word_in");


            wordEntities.execute(word -> SpineAnimationEntity.onComplete(word.playAnimation("in"), () -> word.playAnimation("idle", true)), 0.1f);

            // Runs when isFailed() becomes true. It stops the timer, the next spawn and every
            // monster's walk, then plays the fail voice and ends the stage.
            hintTask = addActionWhen(this::isFailed, () -> {
                moveTween.kill();
                spawnTween.cancel();
                activeMonsters.forEach(monster -> {
                    Tween monsterTween = (Tween) monster.getData(ViewState.ASSOCIATE);
                    monsterTween.kill();
                });
                playVoice("v_finish_fail").onComplete(() -> nextStage());
            });
        }

        public boolean isFailed() {
            return wrongCount == 5;
        }

        private void spawnQuestion() {
            // Both pools are cycled, so question characters repeat among the three choice words
            // and monster skins repeat among the six monster assets.
            String word = questionPool.next();
            SpineAnimationEntity monster = new SpineAnimationEntity(asset.getSpine(monsterPool.next()));

            monster.setPosition(pathSegments.get(0).start);
            monster.setAttachmentTexture("att_question", asset.getTextureRegion("question_" + word), true);
            monster.putData(ViewState.VALUE, word);
            // Mixing blends idle and catch over 0.2 s when the player grabs or releases the
            // monster.
            monster.setMix("idle", "catch", 0.2f);
            monster.setMix("catch", "idle", 0.2f);

            addEntity(monster);

            activeMonsters.add(monster);

            // Counts the monsters still on the path after this one is added, so a hint falls at 2,
            // 5, 8 and so on live monsters. It plays only when isIdle() is true.
            if (activeMonsters.size() % 3 == 2) {
                if (isIdle()) {
                    playVoice(RandomUtil.pick(new String[]{"v_next_hint_1", "v_next_hint_2"}));
                }
            }

            // progress 0..1 is mapped onto the path segments by their share of the total length
            Tween tween = Tween.to(new FloatObject(0).setListener(progress -> {
                        float passedLength = 0;
                        for (int i = 0; i < pathSegments.size(); i++) {
                            BezierSegment segment = pathSegments.get(i);
                            float segmentRatio = segment.getLength() / pathLength;
                            // Example: with two segments of lengths 300 and 100 (pathLength 400),
                            // the ratios are 0.75 and 0.25. Progress 0.9 fails the first test,
                            // passedLength becomes 0.75, and the second segment gives finalT =
                            // (0.9 - 0.75) / 0.25 = 0.6. Progress exactly on a boundary, such as
                            // 0, matches no segment and leaves the position unchanged.
                            if (progress > passedLength && progress < passedLength + segmentRatio) {

                                float finalT = (progress - passedLength) / segmentRatio;

                                monster.setPosition(segment.getPoint(finalT));
                                break;
                            } else {
                                passedLength += segmentRatio;
                            }
                        }
                    }), ProgressAccessor.PROGRESS, pathLength / pathSpeed)
                    .target(1)
                    .ease(Linear.INOUT);

            tween
                    .setCallback((tweenEvent, tweenSource) -> {

                        // Runs when the monster reaches the path end. The first miss gets
                        // v_1_wrong; later misses get a randomly picked line.
                        playVoice(wrongCount == 0 ? "v_1_wrong" : RandomUtil.pick(new String[]{"v_next_wrong_1", "v_next_wrong_2", "v_next_wrong_3"}));

                        monster.setEnabled(false);
                        playSound("monster_arrive");

                        SpineAnimationEntity.onComplete(monster.playAnimation("finish"), () -> {
                            removeEntity(monster);
                            activeMonsters.remove(monster);
                        });

                        SpineAnimationEntity.onComplete(flowerEntity.playAnimation("hurt"), () -> {
                            flowerEntity.playAnimation("idle", true);
                            playSound("light_3");

                            // wrongCount rises only after the hurt animation, so the lost_
                            // animation and the isFailed check follow it. The fifth miss triggers
                            // the failure task.
                            wrongCount++;

                            powerEntity.playAnimation("lost_" + wrongCount);
                        });
                    }).setCallbackTriggers(TweenCallback.COMPLETE);

            monster.putData(ViewState.ASSOCIATE, tween);

            playSound(RandomUtil.pick(new String[]{"monster_in", "monster_in_1", "monster_in_2"}));

            // The walk starts only after the in animation finishes, so the path tween does not
            // advance while the monster is appearing.
            SpineAnimationEntity.onComplete(monster.playAnimation("in"), () -> {
                monster.playAnimation("idle", true);
                tween.start(getTweenManager());
            });

            // The catch listener receives this monster's tween so that it can pause the walk on
            // grab.
            monster.addTouchListener(new MonsterCatchListener(this, Book38FinishWorld.this, tween));

            monster.addTouchListener(new DragListener());

            // Each spawn schedules the next one, using the interval current at that moment. The
            // handle is kept so that the time-out and the failure task can cancel it.
            spawnTween = runDelayed(this::spawnQuestion, spawnInterval);
        }

        void onCorrectAnswer(SpineAnimationEntity word, SpineAnimationEntity monster) {
            // The word's character value also serves as a voice name and plays before the praise
            // line. The first correct answer uses v_1_right.
            playAll(new String[]{(String) word.getData(ViewState.VALUE), correctCount == 0 ? "v_1_right" : RandomUtil.pick(new String[]{"v_next_right_1", "v_next_right_2", "v_next_right_3"})});

            // Moves the monster onto the button over exactly the length of the right animation, so
            // it arrives as that animation ends.
            Tween.to(monster, EntityAccessor.POSITION, monster.getAnimation("right").getDuration())
                    .target(word.getX(), word.getY())
                    .start(getTweenManager());

            playSound("correct_location_2");

            runDelayed(() -> playSound("sfx_right"), 0.8f / 3);

            SpineAnimationEntity.onComplete(monster
                    .playAnimation("right"), () -> {
                        removeEntity(monster);
                        activeMonsters.remove(monster);
                    });

            SpineAnimationEntity.onComplete(word
                    .playAnimation("right"), () -> word.playAnimation("idle", true));

            correctCount++;

            // Example: after 4 correct answers the interval is 5 - 1.2 = 3.8 s; from 10 onward it
            // stays at the 2 s floor. The new value applies to spawns scheduled after this point.
            spawnInterval = Math.max(5 - correctCount * 0.3f, 2f);
        }

        final void returnToStart(SpineAnimationEntity monster) {
            playSound("wrong_answer_7");

            // ORG_POSITION is stored in onDown, so this needs a prior grab.
            Vector2 originPosition = (Vector2) monster.getData(ViewState.ORG_POSITION);
            Tween.to(monster, EntityAccessor.POSITION, 0.5f)
                    .target(originPosition.x, originPosition.y)
                    .setCallback((tweenEvent, tweenSource) -> {
                        monster.setActive(true);
                        monster.setZOrder(0);
                        Tween associate = (Tween) monster.getData(ViewState.ASSOCIATE);

                        // The path tween is resumed only if it was still running, since onDown
                        // paused it.
                        if ((associate.isStarted() && !associate.isFinished())) {
                            associate.resume();
                        }

                        monster.playAnimation("idle", true);
                        monster.clearUpdaters();
                        // briefly speed the monster up along its path after it is dropped
                        monster.addUpdater((target, delta) -> {
                            if ((associate.isStarted() && !associate.isFinished())) {
                                // This adds a third of each frame's time on top of the tween
                                // manager's own update, so for the next second the monster walks
                                // about 4/3 as fast.
                                associate.update(delta / 3);
                            }
                        });
                        runDelayed(() -> monster.clearUpdaters(), 1);
                    }).setCallbackTriggers(TweenCallback.COMPLETE)
                    .start(getTweenManager());
        }
    }

    private class RibbonShowAction extends JadeStage {

        @Override
        public void enter() {
            // A full-view rectangle on the top layer fades to 0.6 alpha over 0.75 s, dimming the
            // scene behind the ribbon.
            RectangleEntity renderer = new RectangleEntity(0, 0, getViewWidthPx(), getViewHeightPx());
            renderer.setZOrder(Integer.MAX_VALUE);
            renderer.setAlpha(0);
            addEntity(renderer);

            SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
            ribbon.setZOrder(Integer.MAX_VALUE);

            Tween.to(renderer, EntityAccessor.ALPHA, 0.75f)
                    .target(0.6f)
                    .start(getTweenManager());

            playSound("celebrate_1");

            // The stage ends when the ribbon effect completes.
            SpineAnimationEntity.onComplete(ribbon.playAnimation("effect"), () -> nextStage());
        }
    }

    private class RankShowAction extends JadeStage {

        @Override
        public void enter() {
            SpineAnimationEntity rank = (SpineAnimationEntity) getEntity("rank");
            rank.setZOrder(Integer.MAX_VALUE);
            rank.setVisible(true);

            // The stage ends 1 s after the rank sound finishes.
            playSound("rank_1").onComplete(() -> runDelayed(() -> nextStage(), 1));

            // Example: 7 correct answers give rank_b and a score of 80.
            String rankName = rankOf(correctCount);
            int score = scoreOf(rankName);

            // count the shown number up to the correct count, one step per frame at 30 fps
            for (int i = 0; i < score; i++) {
                int count = i + 1;
                // With 7 correct and a score of 80, fakeScore = 7 * count / 80 in integer math, so
                // the number rises from 0 to 7 over 80 frames (about 2.7 s). The value is split
                // into thousands, hundreds, tens and ones attachments, which gives 0, 0, 0, 7.
                int fakeScore = correctCount * count / score;
                runDelayed(() -> {
                    rank.setAttachment("score_1000", "number_" + (fakeScore / 1000 % 10));
                    rank.setAttachment("score_100", "number_" + (fakeScore / 100 % 10));
                    rank.setAttachment("score_10", "number_" + (fakeScore / 10 % 10));
                    rank.setAttachment("score_1", "number_" + (fakeScore % 10));
                }, count / 30f);
            }

            rank.getTrackEntryByName("number_2");
            // The rank animation named by rankName plays once, then idle loops.
            SpineAnimationEntity.onComplete(rank.playAnimation(rankName), () -> rank.playAnimation("idle").setLoop(true));
        }

        private String rankOf(int correctCount) {
            if (correctCount == 0) {
                return "rank_f";
            } else if (correctCount == 1) {
                return "rank_e";
            } else if (correctCount >= 2 && correctCount <= 3) {
                return "rank_d";
            } else if (correctCount >= 4 && correctCount <= 5) {
                return "rank_c";
            } else if (correctCount >= 6 && correctCount <= 9) {
                return "rank_b";
            } else if (correctCount >= 10 && correctCount <= 13) {
                return "rank_a";
            } else {
                return "rank_s";
            }
        }

        /**
         * rankOf returns only these seven names, so enter() never reaches the default branch. The
         * score also sets how many counting steps run.
         */
        private int scoreOf(String rankName) {
            switch (rankName) {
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
    }

    // endregion--------------------------------- 教学动作

}
