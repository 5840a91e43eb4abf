/*
 * Runs a balloon-tapping round in which balloons carrying one of two character pictures drift
 * across the screen. Tapping a balloon that shows targetWord pops it and sends a star to the next
 * of five slots; tapping any other balloon sends it off with a voice prompt. onBeforeInit sets the
 * word, the choices and the hidden stars, and markEntitiesReady installs the two stages.
 * BalloonSpawner spawns balloons on a timer until five correct pops call nextStage. FinishStep
 * then clears the remaining balloons and moves on once its closing voice ends. The balloons list
 * is shared by both stages.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.recognize3;

import app.function.EntityOperation;
import com.badlogic.gdx.math.Vector2;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quad;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page2.scene.Book1Page2SceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.comparator.DirectionComparator;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import app.animation.ease.Easings;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import app.tween.accessors.EntityAccessor;

public class Book1Page2Recognize3World
        extends BasePopupWorld<Book1Page2Recognize3Game, Book1Page2Recognize3Asset, Book1Page2SceneWorld> {

    /**
     * These act as rates, not times: spawnBalloon divides the travel distance by a random value
     * between them and flyAway divides by twice MAX_DURATION, so a larger value means a faster
     * balloon.
     */
    private static float MIN_DURATION = 130, MAX_DURATION = 260;

    /**
     * BALLOON_HEIGHT_KEY holds each balloon's height at spawn, and flyAway reads it back to find
     * the balloon's exit point.
     */
    private static String BALLOON_HEIGHT_KEY = "balloon_height", SPEED_KEY = "speed";

    private static String[] BALLOON_NAMES = {
            "balloon1", "balloon2", "balloon3", "balloon4", "balloon5"
    };

    /**
     * Holds only balloons still in play. A balloon is removed when it is popped, when it flies
     * away, or when its move ends, and the list's size sets the spawn delay.
     */
    private EntityList<SpineAnimationEntity> balloons;
    /**
     * popCount indexes this list, so the n-th correct pop fills star n.
     */
    private EntityList<LevelListEntity> stars;

    /**
     * Returns the balloon names in turn, so the spine looks rotate in order and repeat.
     */
    private CyclicList<String> balloonPicker;

    /**
     * The touch handler compares each balloon's VALUE state with this word.
     */
    private String targetWord;
    private String[] choices;

    public Book1Page2Recognize3World(Book1Page2Recognize3Asset asset) {
        super(asset);
    }

    /**
     * Stage order matters: nextStage() in BalloonSpawner moves on to FinishStep.
     */
    private void setupStages() {
        setStages(new JadeStage[] {new BalloonSpawner(), new FinishStep(),});
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        targetWord = "小";
        // Each balloon draws one of these at random, so with two entries each balloon shows the
        // target with a chance of one half.
        choices = new String[]{"大", "小"};
        balloons = new EntityList<>();

        stars = findEntities("star_", 1, 5);
        // Every star starts at level 2 and then has its alpha set to 0 by LevelValueSetter, so the
        // stars start invisible.
        stars.each((EntityOperation<LevelListEntity, Integer>) LevelListEntity::setLevel, 2);
        stars.each(LevelValueSetter.INSTANCE, 0);

        balloonPicker = new CyclicList<>(BALLOON_NAMES);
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

        // Stages are installed only here, after entities are ready, because both stages use stars,
        // balloons and speakerAnimation.
        setupStages();
    }

    class BalloonSpawner extends JadeStage {

        /**
         * popCount indexes stars, so maxPops must not exceed the five stars found in onBeforeInit.
         */
        private int popCount = 0;
        private int maxPops = 5;

        private BalloonSpawner() {
        }

        /**
         * Handles a wrong tap. It disables the balloon and kills its upward tween, then starts a
         * new move down to minus its stored height and removes the balloon when that move ends.
         */
        private void flyAway(SpineAnimationEntity balloon) {
            playSound("fly_away");

            Book1Page2Recognize3World.this.playVoice("v_wrong");
            balloon.getSpineByName("wrong");
            balloon.disable();

            getTweenManager().killTarget(balloon);

            // For example, a balloon at y 780 with a stored height of 260 gets a targetY of -260
            // and a distance of 1040, so the move takes 1040 / 520 = 2 seconds.
            float targetY = -(Float) balloon.getData((Object) BALLOON_HEIGHT_KEY);
            float moveSpeed = balloon.getY() - targetY;

            balloon.moveToY(targetY, moveSpeed / (MAX_DURATION * 2)).ease(Easings.LINEAR).setCallback((type, source) -> {
                balloons.remove(balloon);
                removeEntity(balloon);
            });
        }

        /**
         * Handles a correct tap: it plays a random explosion sound and the voice for the balloon's
         * VALUE, flies a star to the next slot and counts the pop.
         */
        private void popBalloon(SpineAnimationEntity balloon) {
            balloon.disable();
            playSound("balloon_explosion_" + RandomUtil.randomItem(new Integer[] {1, 2, 3, 4}));

            playEffects(new PlaybackAudio[] {sceneWorld.sceneAsset
                    .getVoice((String) balloon.getViewState(ViewState.VALUE), new PlaybackAudio[0])});
            // The balloon stays on screen until its "right" animation ends; disabling it first
            // stops a second tap from counting twice.
            balloon.getSpineByName("right").onComplete(() -> removeEntity(balloon));

            // bar is captured before popCount increments, so the callback fills the slot this pop
            // earned even if another pop lands during the 0.5 s flight.
            LevelListEntity bar = stars.get(popCount);
            SpineAnimationEntity star = new SpineAnimationEntity(asset.getSpine("flying_star"));
            star.setPosition(new Vector2(balloon.findBone("bone15").getWorldX(), balloon.findBone("bone15").getWorldY()));
            star.playAnimation("animation", true);
            addEntity((Entity) star);

            // x moves linearly and y eases out over 0.5 s, while alpha drops to 0.75 over the
            // second half; on completion the slot is set to level 1.
            Timeline.createParallel()
                    .push(Tween.to(star, EntityAccessor.X, .5f)
                            .target(stars.get(popCount).getCenterX())
                            .ease(Linear.INOUT))
                    .push(Tween.to(star, EntityAccessor.Y, .5f)
                            .target(stars.get(popCount).getCenterY())
                            .ease(Quad.OUT))
                    .push(Tween.to(star, EntityAccessor.ALPHA, .25f)
                            .target(.75f)
                            .delay(.25f))
                    .setCallback((type, source) -> {
                        removeEntity(star);
                        bar.setLevel(1);

                    }).start(getTweenManager());

            balloons.remove(balloon);
            ++popCount;
            // The fifth correct pop moves straight on to FinishStep.
            if (popCount >= maxPops) {
                nextStage();
            }
        }

        /**
         * Spawns one balloon, then reschedules itself. The isFinished check is the only thing that
         * ends this chain after the stage moves on.
         */
        private void spawnBalloon() {
            if (isFinished()) {
                return;
            }

            String name = balloonPicker.next();
            SpineAnimationEntity balloon = new SpineAnimationEntity(asset.getSpine(name));
            final String randomChoice = RandomUtil.randomItem(choices);
            // The picture goes into the balloon's att slot. The VALUE state keeps the same choice
            // for the touch check and for the voice played on a pop.
            balloon.setAttachmentTexture("att", asset.getTextureRegion(randomChoice), true);
            balloon.putState(ViewState.VALUE, randomChoice);
            balloon.putData((Object) BALLOON_HEIGHT_KEY, (Object) balloon.getHeight());
            balloon.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {

                @Override
                public void onDown(SpineAnimationEntity entity, float touchX, float touchY) {
                    super.onDown(entity, touchX, touchY);

                    // Either branch disables the balloon, so each balloon handles at most one tap.
                    if (!balloon.getViewState(ViewState.VALUE).equals(targetWord)) {
                        flyAway(entity);
                    } else {
                        popBalloon(entity);
                    }
                }
            });

            // The random value is kept 150 px inside both ends of the view height.
            float y = RandomUtil.randomFloat(150f, getViewHeightPx() - 150);
            balloon.setPosition(y, getViewWidthPx());

            // 与已有气球重叠时，重新随机位置，最多重试 5 次
            int maxTrys = 5;
            int trys = 0;
            // After five failed retries the balloon keeps its last position even if it still
            // overlaps.
            while (balloons.any(new BalloonOverlapFilter(balloon)) && trys < maxTrys) {
                y = RandomUtil.randomFloat(150f, getViewHeightPx() - 150);
                balloon.setPosition(y, getViewWidthPx());
                
                trys++;
            }

            float targetY = -balloon.getHeight();
            // added first: the move tweens on the world's tween manager
            addEntity((Entity) balloon);
            // The duration is the distance from the view width to targetY divided by a random
            // rate. For example, a width of 1920 and a height of 200 give 2120 px, which takes 8.2
            // s at a rate of 260 and 16.3 s at 130.
            float moveDuration = (getViewWidthPx() - targetY)
                    / RandomUtil.randomFloat(MIN_DURATION, MAX_DURATION);
            balloon.moveToY(targetY, moveDuration).ease(Easings.LINEAR).setCallback((type, source) -> {
                balloons.remove(balloon);
                removeEntity(balloon);
            });

            balloons.add(balloon);
            balloon.getSpineByName("idle").loop();

            // With fewer than three balloons in play the next one comes in 0.5 to 1.5 s; otherwise
            // it comes in 1 to 3 s.
            float delay = balloons.size() < 3
                    ? RandomUtil.randomFloat(0.5f, 1.5f)
                    : RandomUtil.randomFloat(1f, 3f);
            runDelayed(() -> spawnBalloon(), delay);
        }

        @Override
        public void enter() {
            // Plays the intro, fades the stars in, starts the first balloon at once and wires the
            // speaker so a tap replays the instruction.
            playSound("balloon_in");

            // The scene's talk animation runs only while v_1 plays.
            playVoice("v_1").onComplete(() -> {
                sceneWorld.stopTalk();
            });
            sceneWorld.startTalk();

            stars.execute(star -> {
                // Each star scales to 1 over 0.3 s; execute receives 0.15 as a second argument.
                Tween.to(star, EntityAccessor.SCALE, .3f)
                        .target(1f).start(getTweenManager());
            }, .15f);

            spawnBalloon();

            // 动画
            speakerAnimation.fadeTo(1, .5f);
            speakerAnimation.addTouchListener(new RotateHandler(0.9f));
            speakerAnimation.addTouchListener(new SoundHandler(asset.getSound("touch_down_16")));
            // Tapping the speaker replays v_1 and loops the "speaker" animation until the voice
            // ends, then goes back to idle.
            speakerAnimation.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {

                @Override
                public void onDown(SpineAnimationEntity entity, float touchX, float touchY) {
                    playVoice("v_1").onComplete(() -> {
                        sceneWorld.stopTalk();
                        speakerAnimation.playAnimation("idle", true);
                    });
                    sceneWorld.startTalk();

                    speakerAnimation.playAnimation("speaker", true);
                }
            });
        }
    }

    /**
     * Ends the round. It blocks input, plays the finish voice and clears the remaining balloons,
     * then calls nextStage when the voice completes.
     */
    private class FinishStep extends JadeStage {

        @Override
        public void enter() {
            disableInput();

            // nextStage waits for v_finish to finish, not for the balloon animations.
            playVoice("v_finish").onComplete(() -> {
                sceneWorld.stopTalk();
                nextStage();
            });
            sceneWorld.startTalk();

            runDelayed(() -> {
                // Remaining balloons are sorted top to bottom before each one plays "right".
                balloons.sortWith(DirectionComparator.TOP_TO_BOTTOM);
                balloons.each((SpineAnimationEntity balloon) -> {
                    // Killing the balloon's tween stops its flight so it plays its animation in
                    // place, and it is removed when that animation ends.
                    getTweenManager().killTarget(balloon);
                    balloon.getSpineByName("right").onComplete(() -> removeEntity(balloon));
                });
            }, 1f);

            // Clearing the listeners removes the replay, rotate and sound handlers added in
            // BalloonSpawner.enter before the speaker fades out.
            speakerAnimation.clearTouchListeners();
            speakerAnimation.fadeTo(0, .5f);
        }
    }
}
