/*
 * Runs a timed word-matching round. Rain drops drift diagonally across the screen, and umbrellas
 * carrying words fall from the top; the player drags an umbrella onto the current animal, whose
 * hint texture belongs to the target word. Stages run in the order opening, progress, finish check
 * and celebrate. The progress stage starts progressTween and keeps chaining an actor-setup step
 * and a run-in step until that tween completes. The fields are shared state: actorEntity is the
 * current animal and becomes null once an answer removes it, progressTween is paused during each
 * answer and resumed when the next animal is idle, and the score is an Integer kept in
 * scoreEntity's VALUE data.
 */
package com.obmebex.ai.chinese.x.game.book60.finish;

import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.ValueApplier;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import app.action.group.SequenceBuilder;
import app.action.timed.RepeatAction;
import app.download2.GameContext;
import app.effect.motion.BaseTouchHandler;
import app.jade.engine.tween.accessor.SkeletonAccessor;
import app.tween.accessors.EntityAccessor;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Book60FinishWorld extends BaseFinishWorld<Book60FinishGame, Book60FinishAsset> {

    /**
     * Serves two purposes: it is the Spine slot name of the actor's bounding box, and it is the
     * data key under which the matching Polygon is stored. The umbrella key below works the same
     * way.
     */
    private static final String BB_ACTOR_KEY = "bb_actor";
    private static final String BB_UMBRELLA_KEY = "bb_umbrella";
    /**
     * Spine asset names of the four animals, also stored as the actor's INDEX data. In the answer
     * and finish sounds, entries 0, 1 and 2 select frog, ant and bird, and any other entry selects
     * ladybug.
     */
    private static final String[] ACTOR_ANIMATIONS = {"actor_1", "actor_2", "actor_3", "actor_4"};
    /**
     * Target words, one per round in cyclic order. Each one needs a hint_ texture, a word_ texture
     * and a voice clip named after the word.
     */
    private static final String[] ANSWER_WORDS = {"菇", "金", "蘑", "龟"};
    /**
     * Distractor words used on roughly one umbrella in three.
     */
    private static final String[] POOL_WORDS = {"荷", "花", "菊", "蓝", "草", "我", "两", "是", "鱼", "回"};

    private SpineAnimationEntity progressEntity;
    private SpineAnimationEntity scoreEntity;
    private SpineAnimationEntity actorEntity;
    /**
     * Umbrella currently held down. It is set on touch down and cleared on release, and the finish
     * check fades it out if it is still held.
     */
    private SpineAnimationEntity draggedEntity;
    private CyclicList<String> actorPool;
    private CyclicList<String> wordPool;
    /**
     * Base x columns, taken in turn so that successive umbrellas fall in different places.
     */
    private CyclicList<Float> umbrellaXPositions;
    /**
     * Created only by the first run-in, so later rounds do not start a second umbrella spawner;
     * the end of the progress tween cancels it.
     */
    private RepeatAction rainTimer;
    private Tween progressTween;
    private String currentWord;

    public Book60FinishWorld(Book60FinishAsset asset) {
        super(asset);
    }

    /**
     * Each call adds five rain entities, one per diagonal lane. Each entity carries bones rain1 to
     * rain5, which are tested against the actor, and each gets its own ValueApplier that moves it
     * and removes it.
     */
    private void spawnRain() {
        float startXPositions[] = {-865.0f + getViewWidthPx() / 2.0f, -550 + getViewWidthPx() / 2.0f, -235 + getViewWidthPx() / 2.0f, getViewWidthPx() / 2.0f + 80.0f, getViewWidthPx() / 2.0f + 395.0f};
        float endXPositions[] = {-292 + getViewWidthPx() / 2.0f, getViewWidthPx() / 2.0f + 23.0f, getViewWidthPx() / 2.0f + 338.0f, getViewWidthPx() / 2.0f + 653.0f, getViewWidthPx() / 2.0f + 968.0f};
        final float yStart = -644.5f + getViewHeightPx() / 2.0f;
        final float yEnd = 565.5f + getViewHeightPx() / 2.0f;

        for (int i = 0; i < 5; i++) {
            // offsetStart shifts both lane ends in x and offsetEnd shifts both in y, so the lane
            // moves by up to 10 px without changing direction.
            final float offsetStart = RandomUtil.rand(-10.0f, 10.0f);
            final float offsetEnd = RandomUtil.rand(-10.0f, 10.0f);

            float newEndXPositions = endXPositions[i] + offsetStart;

            Vector2 start = new Vector2(startXPositions[i] + offsetStart, yStart + offsetEnd);
            Vector2 end = new Vector2(newEndXPositions, yEnd + offsetEnd);
            // sub works in place, so end is copied first. scl also works in place, which means
            // speed and diff are the same vector.
            Vector2 diff = end.cpy().sub(start.cpy());
            // Distance per applier call. For lane 0 the span is (573, 1210), which gives about
            // (5.5, 11.6) per call, or about 104 calls end to end. Delta is ignored, so the speed
            // follows the update rate.
            Vector2 speed = diff.scl(0.0096f);

            SpineAnimationEntity rain = new SpineAnimationEntity(asset.getSpine("rain"));
            rain.setZOrder(2);
            rain.setPosition(start);

            addEntity(rain);

            // indices of the drops that already hit the actor or its umbrella
            final List<Integer> EXTINGUISHED = new ArrayList<Integer>();
            ValueApplier applier = (world, delta) -> {
                // The move is split into five fifths with a collision test after each, so bone
                // positions are sampled along the path rather than only at its end.
                for (int iter = 0; iter < 5; iter++) {

                    rain.setX(rain.getX() + speed.x / 5.0f);
                    rain.setY(rain.getY() + speed.y / 5.0f);

                    // Between rounds there is no actor, and the drops pass through untouched.
                    if (actorEntity != null) {
                        for (int rIdx = 1; rIdx <= 5; rIdx++) {
                            if (!EXTINGUISHED.contains(rIdx)) {
                                Bone rainIdx = rain.getBone("rain" + rIdx);
                                // Evaluates as (FLAG and inside the umbrella polygon) or inside
                                // the actor polygon. The umbrella counts only after a correct
                                // answer has set FLAG, while the actor polygon counts at any time.
                                if ((boolean) actorEntity.getData(ViewState.FLAG) && ((Polygon) actorEntity.getData((Object) BB_UMBRELLA_KEY)).contains(new Vector2(rainIdx.getWorldX(), rainIdx.getWorldY())) || ((Polygon) actorEntity.getData((Object) BB_ACTOR_KEY)).contains(new Vector2(rainIdx.getWorldX(), rainIdx.getWorldY()))) {
                                    // Recording the index stops the same drop from splashing
                                    // again; the list lasts as long as this rain entity.
                                    EXTINGUISHED.add(rIdx);
                                    SpineAnimationEntity splashEffect = new SpineAnimationEntity(this.asset.getSpine("splash_rain"));
                                    splashEffect.setPosition(new Vector2(rainIdx.getWorldX(), rainIdx.getWorldY()));
                                    splashEffect.setRotation(rainIdx.getWorldRotationX() + 90);

                                    addEntity(splashEffect);

                                    // Each splash removes itself when its "splash" animation
                                    // completes.
                                    splashEffect.getSpineByName("splash").onComplete(() -> {
                                        removeEntity(splashEffect);
                                    });

                                    // Hides the caught drop. The bone is named "rain"+i, while its
                                    // slot is "rain_"+i.
                                    rain.getSlot("rain_" + rIdx).setAttachment(null);
                                }
                            }
                        }
                    }
                }

                // Removal happens past viewHeight/2 + 540, just short of the 565.5 end point. The
                // applier is found through the entity's ASSOCIATE data instead of being captured.
                if (rain.getY() > getViewHeightPx() / 2.0f + 540) {
                    removeEntity(rain);
                    removeValueApplier((ValueApplier) rain.getData(ViewState.ASSOCIATE));
                }
            };
            addValueApplier(applier);
            // Must be set for the removal above to find this applier. It runs right after
            // registration, before the next update calls the applier.
            rain.putData(ViewState.ASSOCIATE, applier);
        }
    }

    /**
     * Drops one umbrella at a jittered column, tagged with its word, that can be dragged and
     * answered.
     */
    private void spawnUmbrella() {
        String word = null;
        // With this threshold, about 2 umbrellas in 3 carry the current target word.
        if (RandomUtil.rand(0.0f, 1.0f) < 0.6666667f) {
            word = this.currentWord;
        } else {
            word = RandomUtil.pick(POOL_WORDS);
        }

        SpineAnimationEntity umbrella = new SpineAnimationEntity(this.asset.getSpine("umbrella"));
        // Column plus up to ±50 px of jitter. For example, the second column with +20 gives
        // contentOffsetX + 544.5.
        umbrella.setPosition(umbrellaXPositions.next() + RandomUtil.rand(-50.0f, 50.0f), 0);
        umbrella.setAttachmentTexture("word", this.asset.getTextureRegion("word_" + word), true);
        // The word is stored as VALUE and compared with the actor's VALUE on release.
        umbrella.putData(ViewState.VALUE, word);
        umbrella.setZOrder(1);

        addEntity(umbrella);

        umbrella.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {
            @Override
            public void onUp(SpineAnimationEntity touched, float x, float y) {
                disableInput();
                draggedEntity = null;
                // String equality with the actor's target word decides right or wrong.
                if (((String) touched.getData(ViewState.VALUE)).equals(actorEntity.getData(ViewState.VALUE))) {
                    answerRight(touched);
                } else {
                    answerWrong(touched);
                }
            }

            @Override
            public void onDown(SpineAnimationEntity touched, float x, float y) {
                playEffect("come_up_24");
                // Brought to the front so the held umbrella draws above the others while it is
                // dragged.
                bringToFront(touched);
                draggedEntity = touched;
            }
        });
        umbrella.addTouchListener(new DragListener());

        // the umbrella falls below the screen and is removed there
        Tween.to(umbrella, EntityAccessor.Y, 7f).target(getViewHeightPx() + 300).ease(Linear.INOUT).setCallback((tweenEvent, tweenSource) -> {
            removeEntity(umbrella);
        }).setCallbackTriggers(TweenCallback.COMPLETE).start(getTweenManager());
    }

    /**
     * Stages run in this order, and each one advances to the next by finishing or by calling
     * nextStage.
     */
    private void addSteps() {
        addStages(new OpeningStep(), new ProgressStep(), new FinishCheckStep(), new CelebrateStep());
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        SpineAnimationEntity sceneFg = (SpineAnimationEntity) getEntity("scene_fg");
        sceneFg.playRandom(new String[]{"idle_1", "idle_2", "idle_3", "idle_4"}).loop();

        this.progressEntity = (SpineAnimationEntity) this.getEntity("progress");
        this.progressEntity.getTrackEntryByName("in");

        this.scoreEntity = (SpineAnimationEntity) this.getEntity("score");
        this.scoreEntity.getTrackEntryByName("in");
        // The score starts as Integer 0; answerRight and FinishCheckStep unbox it from here.
        this.scoreEntity.putData(ViewState.VALUE, 0);

        actorPool = new CyclicList<>(Arrays.copyOf(ACTOR_ANIMATIONS, ACTOR_ANIMATIONS.length));
        wordPool = new CyclicList<>(Arrays.copyOf(ANSWER_WORDS, ANSWER_WORDS.length));
        // Four fixed columns relative to the content offset, reused in a cycle by spawnUmbrella.
        umbrellaXPositions = new CyclicList<>(new Float[]{
                this.getContentOffsetX() + 184.5f,
                this.getContentOffsetX() + 524.5f,
                this.getContentOffsetX() + 786.5f,
                this.getContentOffsetX() + 1046.5f,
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

        addSteps();
        playLoopMedia("bgm");
    }

    /**
     * Pauses progress and flies the umbrella to the actor's umbrella bone over 0.5, while it
     * rotates and its word fades. On arrival the umbrella is removed, the actor plays "get" then
     * "wrong", and actorEntity becomes null, which ends the current RunInStep. FLAG stays false,
     * so the umbrella polygon never blocks rain.
     */
    private void answerWrong(SpineAnimationEntity umbrella) {
        this.progressTween.pause();

        Bone umbrellaBone = actorEntity.getBone("umbrella");

        Tween returnTween = Tween.to(umbrella, EntityAccessor.POSITION, 0.5f)
                .target(umbrellaBone.getWorldX(), umbrellaBone.getWorldY())
                .setCallback((tweenEvent, tweenSource) -> {
                    this.removeEntity(umbrella);
                    playVoice(RandomUtil.pick(new String[]{"v_wrong_1", "v_wrong_2", "v_wrong_3"}));
                    // The per-animal sound starts a sixth of the tween time after arrival.
                    scheduleAction(() -> {
                        if (actorEntity.getData(ViewState.INDEX).equals(ACTOR_ANIMATIONS[0])) {
                            playEffect("wrong_answer_frog");
                        } else if (actorEntity.getData(ViewState.INDEX).equals(ACTOR_ANIMATIONS[1])) {
                            playEffect("wrong_answer_ant");
                        } else if (actorEntity.getData(ViewState.INDEX).equals(ACTOR_ANIMATIONS[2])) {
                            playEffect("wrong_answer_bird");
                        } else {
                            playEffect("wrong_answer_ladybug");
                        }
                    }, 0.5f / 3.0f);
                    actorEntity.getSpineByName("get").onComplete(() -> {
                        actorEntity.getSpineByName("wrong").onComplete(() -> {
                            actorEntity.stopAndClear();
                            removeEntity(actorEntity);
                            actorEntity = null;
                        });
                    });
                });
        returnTween.start(getTweenManager());

        Tween.to(umbrella, EntityAccessor.ROTATION, 0.5f).target(umbrellaBone.getWorldRotationX() + 90).start(getTweenManager());
        Tween.to(umbrella.getSlot("word"), SkeletonAccessor.ALPHA, 0.5f).target(0.0f).start(getTweenManager());
    }

    /**
     * Same flight as answerWrong, with three differences: FLAG becomes true so the umbrella
     * polygon catches rain, the target word's own clip plays before the praise voice, and the
     * score goes up by one.
     */
    private void answerRight(SpineAnimationEntity umbrella) {
        this.progressTween.pause();

        Bone umbrellaBone = actorEntity.getBone("umbrella");

        Tween returnTween = Tween.to(umbrella, EntityAccessor.POSITION, 0.5f)
                .target(umbrellaBone.getWorldX(), umbrellaBone.getWorldY())
                .setCallback((tweenEvent, tweenSource) -> {
                    this.removeEntity(umbrella);
                    actorEntity.putData(ViewState.FLAG, true); // 意味为戳上雨伞

                    playAll(new String[]{(String)actorEntity.getData(ViewState.VALUE)/*wordAudio to play*/, RandomUtil.pick(new String[]{"v_right_1", "v_right_2", "v_right_3"})});
                    scheduleAction(() -> {
                        if (actorEntity.getData(ViewState.INDEX).equals(ACTOR_ANIMATIONS[0])) {
                            playEffect("right_answer_frog");
                        } else if (actorEntity.getData(ViewState.INDEX).equals(ACTOR_ANIMATIONS[1])) {
                            playEffect("right_answer_ant");
                        } else if (actorEntity.getData(ViewState.INDEX).equals(ACTOR_ANIMATIONS[2])) {
                            playEffect("right_answer_bird");
                        } else {
                            playEffect("right_answer_ladybug");
                        }
                    }, 0.5f / 3.0f);
                    // Nulling actorEntity after "right" lets RunInStep finish and the next round
                    // start.
                    actorEntity.getSpineByName("get").onComplete(() -> {
                        actorEntity.getSpineByName("right").onComplete(() -> {
                            actorEntity.stopAndClear();
                            removeEntity(actorEntity);
                            actorEntity = null;
                        });
                    });

                    scoreEntity.getSpineByName("count");
                    int newScore = ((Integer) scoreEntity.getData(ViewState.VALUE)).intValue() + 1;
                    scoreEntity.putData(ViewState.VALUE, newScore);
                    // Shows the score as two digits. For example, 37 gives count_3 in the tens
                    // slot and count_7 in the ones slot, so only 0 to 99 display correctly.
                    scheduleAction(() -> {
                        scoreEntity.setAttachment("count_10", "count_" + (newScore / 10));
                        scoreEntity.setAttachment("count_1", "count_" + (newScore % 10));
                    }, 1.0f / 3.0f);
                }).setCallbackTriggers(TweenCallback.COMPLETE);
        returnTween.start(getTweenManager());
        Tween.to(umbrella, EntityAccessor.ROTATION, 0.5f).target(umbrellaBone.getWorldRotationX() + 90).start(getTweenManager());
        Tween.to(umbrella.getSlot("word"), SkeletonAccessor.ALPHA, 0.5f).target(0.0f).start(getTweenManager());
    }

    @Override
    public synchronized void update(float delta) {
        super.update(delta);
    }

    /**
     * Lets the new actor run in with an animal-specific sound. Once "in" completes, it starts the
     * idle loop, resumes progress, enables input and, on the first round only, starts spawning
     * umbrellas every 4.
     */
    class RunInStep extends JadeStage {
        public boolean isActorGone() {
            return actorEntity == null;
        }

        @Override
        public void enter() {
            // Only frog and bird have their own entrance sounds; ant and ladybug share one.
            if (actorEntity.getData(ViewState.INDEX).equals(ACTOR_ANIMATIONS[0])) {
                playEffect("run_in_frog");
            } else if (actorEntity.getData(ViewState.INDEX).equals(ACTOR_ANIMATIONS[2])) {
                playEffect("run_in_bird");
            } else {
                playEffect("run_in_ladybug_ant");
            }
            actorEntity.getSpineByName("in").onComplete(() -> {
                actorEntity.getSpineByName("idle").loop();
                progressTween.resume();
                enableInput();

                if (rainTimer == null) {
                    rainTimer = scheduleRepeating(() -> spawnUmbrella(), 0.0f, 4.0f);
                }

                // Finishes this step once an answer has removed the actor, which completes the
                // round sequence so ProgressStep can start a new round.
                addActionWhen(() -> isActorGone(), () -> {
                    finish();
                });
            });
        }
    }

    /**
     * Pauses progress, replaces any previous actor with the next animal and word, attaches the
     * bounding polygons for rain tests, and finishes at once so RunInStep follows. Both pools have
     * four entries and advance once per round, so each animal always gets the same word.
     */
    private class ActorSetupStep extends JadeStage {

        @Override
        public void enter() {
            progressTween.pause();

            if (actorEntity != null) {
                removeEntity(actorEntity);
            }
            currentWord = wordPool.next();

            String nextActorAnimation = actorPool.next();
            actorEntity = new SpineAnimationEntity(asset.getSpine(nextActorAnimation));
            actorEntity.setPosition(getViewWidthPx() / 2.0f, getViewHeightPx() / 2.0f);
            actorEntity.setAttachmentTexture("hint", asset.getTextureRegion("hint_" + currentWord), true);
            actorEntity.putData(ViewState.VALUE, currentWord);
            actorEntity.putData(ViewState.FLAG, false); // 意味为可以戳上雨伞
            actorEntity.putData(ViewState.INDEX, nextActorAnimation);
            actorEntity.getTrackEntryByName("in");

            addEntity(actorEntity);

            BoundingBoxAttachment actorAttachment = (BoundingBoxAttachment) actorEntity.getSlot(BB_ACTOR_KEY).getAttachment();
            // Buffers are sized from the attachment's local vertex array and filled with world
            // coordinates from the slot's bone.
            float[] actorWorldVertices = new float[actorAttachment.getVertices().length];
            actorAttachment.computeWorldVertices(actorEntity.getSlot(BB_ACTOR_KEY), actorWorldVertices);
            Polygon actorBB = new Polygon(actorWorldVertices);

            BoundingBoxAttachment umbrellaAttachment = (BoundingBoxAttachment) actorEntity.getSlot(BB_UMBRELLA_KEY).getAttachment();
            float[] umbrellaWorldVertices = new float[umbrellaAttachment.getVertices().length];
            umbrellaAttachment.computeWorldVertices(actorEntity.getSlot(BB_UMBRELLA_KEY), umbrellaWorldVertices);
            Polygon umbrellaBB = new Polygon(umbrellaWorldVertices);

            // keep the bounding polygons in step with the animation
            actorEntity.addUpdater((entity, delta) -> {
                actorAttachment.computeWorldVertices(actorEntity.getSlot(BB_ACTOR_KEY), actorWorldVertices);
                actorBB.setVertices(actorWorldVertices);
                // The umbrella polygon refreshes only while FLAG is true, the same condition under
                // which the rain test reads it.
                if ((boolean) actorEntity.getData(ViewState.FLAG)) {
                    umbrellaAttachment.computeWorldVertices(actorEntity.getSlot(BB_UMBRELLA_KEY), umbrellaWorldVertices);
                    umbrellaBB.setVertices(umbrellaWorldVertices);
                }
            });
            // Stored under the slot-name keys, which is where spawnRain's appliers look for them.
            actorEntity.putData((Object) BB_ACTOR_KEY, (Object) actorBB);
            actorEntity.putData((Object) BB_UMBRELLA_KEY, (Object) umbrellaBB);
            finish();
        }
    }

    /**
     * Darkens the screen to 0.6 alpha over 0.75 with a full-screen rectangle, plays the ribbon
     * effect on top, and moves on when that effect completes.
     */
    private class CelebrateStep extends JadeStage {

        @Override
        public void enter() {
            RectangleEntity fadeOutColor = new RectangleEntity(0, 0, getViewWidthPx(), getViewHeightPx());
            fadeOutColor.setZOrder(Integer.MAX_VALUE);
            fadeOutColor.setAlpha(0);

            addEntity(fadeOutColor);

            SpineAnimationEntity ribbonEffect = (SpineAnimationEntity) getEntity("ribbon");
            ribbonEffect.setZOrder(Integer.MAX_VALUE);

            Tween.to(fadeOutColor, EntityAccessor.ALPHA, 0.75f).target(0.6f).start(getTweenManager());

            Book60FinishWorld.this.playEffect("celebrate_1");
            ribbonEffect.getSpineByName("effect").onComplete(() -> {
                Book60FinishWorld.this.nextStage();
            });
        }
    }

    /**
     * Waits for two independent completions, the score summary voice and the actor's exit, before
     * moving to the celebration.
     */
    private class FinishCheckStep extends JadeStage {
        /**
         * Counts the outstanding completions; the stage advances only when the second one arrives.
         */
        private int pending = 2;

        private void advanceWhenDone() {
            if (--pending == 0) {
                Book60FinishWorld.this.nextStage();
            }
        }

        @Override
        public void enter() {
            // A score of 0 plays the fail voice, 1 to 50 plays v_finish followed by the clip named
            // after the number, and more than 50 plays another voice.
            if (((Integer) scoreEntity.getData(ViewState.VALUE)).intValue() == 0) {
                playVoice("v_finish_fail").onComplete(() -> {
                    advanceWhenDone();
                });
            } else if (((Integer) scoreEntity.getData(ViewState.VALUE)).intValue() <= 50) {
                // The voice clip is looked up by the decimal score; a score of 12 loads the voice
                // "12".
                playNamedEffects("v_finish", new PlaybackAudio[]{asset.getVoice(String.valueOf((Object) scoreEntity.getData(ViewState.VALUE)), new PlaybackAudio[0])}).onComplete(() -> {
                    advanceWhenDone();
                });
            } else {
                playVoice("v_finish_more").onComplete(() -> {
                    advanceWhenDone();
                });
            }

            // Cancels any touch in progress, and any umbrella still held fades out over 0.5.
            GameContext.inputController.cancelTouch();

            if (draggedEntity != null) {
                Tween.to(draggedEntity, EntityAccessor.ALPHA, 0.5f).target(0.0f).start(getTweenManager());
            }

            // Uses the same animal-to-sound mapping as a wrong answer.
            if (actorEntity.getData(ViewState.INDEX).equals(ACTOR_ANIMATIONS[0])) {
                playEffect("wrong_answer_frog");
            } else if (actorEntity.getData(ViewState.INDEX).equals(ACTOR_ANIMATIONS[1])) {
                playEffect("wrong_answer_ant");
            } else if (actorEntity.getData(ViewState.INDEX).equals(ACTOR_ANIMATIONS[2])) {
                playEffect("wrong_answer_bird");
            } else {
                playEffect("wrong_answer_ladybug");
            }

            // The second completion comes only after both "out" and playUntil's callback.
            actorEntity.getSpineByName("out").onComplete(() -> {
                playUntil(() -> {
                    advanceWhenDone();
                });
            });
        }
    }

    /**
     * Plays the intro voices and a sound, starts rain every 0.5, and finishes once the score
     * counter's "in" animation completes. The rain timer is not kept in a field, so it keeps
     * running through every later stage.
     */
    private class OpeningStep extends JadeStage {

        @Override
        public void enter() {
            playAll(new String[]{"v_opening", "v_1"});
            playEffect("come_up_2");

            scoreEntity.getSpineByName("in").onComplete(() -> {
                this.finish();
            });

            scheduleRepeating(() -> spawnRain(), 0.0f, 0.5f);
        }
    }

    private class ProgressStep extends JadeStage {
        /**
         * Current round sequence; the progress tween's callback stops it when time runs out.
         */
        private SequenceBuilder sequence;

        /**
         * Chains ActorSetupStep and RunInStep, and when both finish it starts another round unless
         * this stage has already finished.
         */
        private void startRound() {
            sequence = new SequenceBuilder().append(new ActorSetupStep())
                    .append(new RunInStep())
                    .onComplete(() -> {
                        if (this.isFinished()) {
                            return;
                        }
                        this.startRound();
                    })
                    .start(getActionManager());
        }

        @Override
        public void enter() {
            playEffect("come_up_6");
            progressEntity.getSpineByName("in").onComplete(() -> {
                progressEntity.getTrackEntryByName("effect");
                progressEntity.playAnimation("idle").setLoop(true);
                // When this tween completes the game ends. The callback stops the idle loop,
                // cancels the umbrella spawner, stops any running round, disables input and moves
                // to FinishCheckStep.
                progressTween = progressEntity.tweenProgress(1.0f, 70.0f).setCallback((tweenEvent, tweenSource) -> {
                    progressEntity.stopSpine("idle");
                    playEffect("reach_progress");
                    if (rainTimer != null && rainTimer.isRunningNow()) {
                        rainTimer.cancel();
                    }
                    if (sequence != null && sequence.isRunning()) {
                        sequence.stop();
                        sequence.stop(getActionManager());
                    }
                    disableInput();
                    Book60FinishWorld.this.nextStage();
                });
                // The first round starts only after the progress bar's "in" animation.
                this.startRound();
            });
        }
    }
}
