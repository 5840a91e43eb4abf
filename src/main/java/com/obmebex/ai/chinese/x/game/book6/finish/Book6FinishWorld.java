/*
 * Runs a side-scrolling tap game in which the bird holds its screen position while two mountains,
 * four pipes and two word bubbles move left by the bird's horizontal velocity each frame. Taps
 * flap the bird, pipe contacts bounce it, and each bubble it touches adds one to the score. Five
 * stages run in a fixed order and each calls nextStage to move on: opening, a 60-second progress
 * phase, finish, ribbon and rank display. The shared flags isMoving (scrolling) and isPlaying
 * (collisions and taps) control update and onTapEvent. onBeforeInit builds the entities before
 * markEntitiesReady registers the stages.
 */
package com.obmebex.ai.chinese.x.game.book6.finish;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.ai.chinese.x.game.book6.finish.entity.BirdEntity;
import com.obmebex.ai.chinese.x.game.book6.finish.entity.BubbleEntity;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationFrame;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import app.action.group.SequenceBuilder;
import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;
import e.f.c.a.spine.SpineAnimationAction;
import engine.framework.core.function.EntityVisitor;

public class Book6FinishWorld extends BaseFinishWorld<Book6FinishGame, Book6FinishAsset> {

    private static final int MAX_DROP_COUNT = 11;
    /**
     * Per-pipe data key that holds the number of the next drop animation for a pipe_down;
     * resetPipePair removes it, so counting starts again at 1 for a recycled pipe.
     */
    private static final String DROP_COUNT_KEY = "view_state_apple_down_count";
    /**
     * Seconds of play; the progress bar tween and the timer that ends play both use this value, so
     * they finish together.
     */
    private final static float PROGRESS_DURATION = 60f;
    private final static int START_INDEX = 0;
    /**
     * Pixel thickness of the edge strips used in pipe collision, and the distance a pipe_up sinks
     * on each hit.
     */
    private final static int SMALL_OFFSET = 10;
    /**
     * Drop numbers 1 through 11 are played; after that, further hits play no drop animation.
     */
    private final static int DROP_LIMIT = 11;
    private final static int MOUNTAIN_KEYFRAME_TIME = 15;
    private final static int PROGRESS_BAR_DEPTH = 20;
    private final static int SCORE_STEPS = 30;
    private final static int COUNT_DOWN_DEPTH = 35;
    private final static float BUBBLE_SPACING = 50;
    /**
     * pipes is sized PAIR_COUNT * PAIR_COUNT, which gives two pipes per pair only while this is 2;
     * update also addresses indices 0 to 3 directly.
     */
    private final static int PAIR_COUNT = 2;
    private final static float MIN_BUBBLE_Y = 280f;
    private final static float MAX_BUBBLE_Y = 300f;
    private final static String[] WORD_POOL = {"地", "天", "带", "飞", "鸟"};
    private EntityList<SpineAnimationEntity> mountains;
    private BirdEntity bird;
    private SpineAnimationEntity[] pipes;
    private BubbleEntity[] bubbles;
    private SpineAnimationEntity countDown;
    private SpineAnimationEntity progressBar;
    private boolean isMoving;
    public boolean isPlaying;
    private int score;
    /**
     * Shuffled cyclic list of words; each next() call supplies the word that names a bubble and
     * its texture region.
     */
    private CyclicList<String> randomWord = RandomUtil.shuffledCyclicList(WORD_POOL);

    public Book6FinishWorld(Book6FinishAsset asset) {
        super(asset);
    }
    /**
     * Clears isPlaying at once so collisions and taps stop. After 1.2 s it tweens the bird to
     * (viewWidth + 200, 200) over 1 s, and when that tween completes it clears isMoving, which
     * stops scrolling in update.
     */
    private void stopPlayAndFlyOut() {


        isPlaying = false;

        scheduleAction(new Timer.Task() {
            @Override
            public void run() {

                Tween.to(bird, EntityAccessor.POSITION, 1f).target(getViewWidth() + 200, 200).start(getTweenManager()).setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        isMoving = false;
                    }
                });
                playEffect("fly");
                playSound("transition_out");
            }
        }, 1.2f);

    }

    /**
     * Wraps the "bird" spine entity and starts its looping fly animation, but leaves it disabled
     * until OpeningTask enables it.
     */
    private void setupBird() {
        // 游戏角色初始化
        bird = new BirdEntity((SpineAnimationEntity) getEntity("bird"));
        bird.setZOrder(10);
        bird.stop();
        bird.playAnimation("fly", true);
        bird.setTimeScale(1);
        bird.play();
        bird.setEnabled(false);

    }

    /**
     * Places each pair to the right of view centre. For example, with a view width of 1920 and a
     * random gap of 250, pair 0 sits at 960 * 1.5 + 50 = 1490 and pair 1 at 960 * 2.5 + 50 + 250 =
     * 2700.
     */
    private void setupBubblesAndPipes() {
        // 游戏设置 多个泡泡和 多个水管
        bubbles = new BubbleEntity[PAIR_COUNT];
        // Even index 2i holds the pair's pipe_up and odd index 2i+1 holds its pipe_down; update
        // relies on this layout.
        pipes = new SpineAnimationEntity[PAIR_COUNT * PAIR_COUNT];

        for (int i = 0; i < PAIR_COUNT; i++){
            float random = RandomUtil.randomFloat(200, 300);
            float bubbleX = getViewWidthPx() / 2f * (1.5f + i) + BUBBLE_SPACING + i * random;
            float bubbleY = RandomUtil.randomFloat(MIN_BUBBLE_Y,MAX_BUBBLE_Y);
            String wordName = randomWord.next();
            BubbleEntity bubbleEntity = new BubbleEntity(asset.getSpine("bubble"), wordName);
            bubbleEntity.setAttachment("att", "att", asset.getTextureRegion(wordName), true);
            bubbleEntity.setZOrder(11);
            bubbleEntity.setLocation(bubbleX, bubbleY);

            addEntity(bubbleEntity);
            bubbles[i] = bubbleEntity;

            SpineAnimationEntity pipeUp = new SpineAnimationEntity(asset.getSpine("pipe_up"));
            pipeUp.setZOrder(11);
            // Both pipes share the bubble's x and the vertical centre; a random choice between
            // "short" and "long" sets each pipe's length.
            pipeUp.setPosition(bubbleX, getViewHeightPx() / 2f);
            addEntity(pipeUp);
            pipes[2*i] = pipeUp;
            if (RandomUtil.randomBoolean()) {
                pipeUp.playSequence(new String[]{"short"}).addLoopedAnimation("idle");
            } else {
                pipeUp.playSequence(new String[]{"long"}).addLoopedAnimation("idle");
            }

            SpineAnimationEntity pipeDown = new SpineAnimationEntity(asset.getSpine("pipe_down"));
            pipeDown.setZOrder(11);
            pipeDown.setPosition(bubbleX, getViewHeightPx() / 2f);
            addEntity(pipeDown);
            pipes[2*i + 1] = pipeDown;
            if (RandomUtil.randomBoolean()) {
                pipeDown.playSequence(new String[]{"short"}).addLoopedAnimation("idle");
            } else {
                pipeDown.playSequence(new String[]{"long"}).addLoopedAnimation("idle");

            }

        }
        // The first pair stays hidden with the "in" skin until OpeningTask enables it and plays
        // its entrance.
        pipes[0].setEnabled(false);
        pipes[1].setEnabled(false);
        bubbles[0].setEnabled(false);

        pipes[START_INDEX].setSkin("in");
        pipes[START_INDEX+1].setSkin("in");
        bubbles[START_INDEX].setSkin("in");

    }

    /**
     * Plays the finish voice, whose completion advances to RibbonTask. After 1 s it fades any
     * bubble that is still enabled and inside the view. The bird's fly-out starts immediately.
     */
    private void endRound() {
        playVoice("v_finish").onComplete(() -> nextStage());
        scheduleAction(new Runnable() {
            @Override
            public void run() {
                for (BubbleEntity bubbleEntity : bubbles) {
                    if (bubbleEntity.isEnabled() && bubbleEntity.getX() > 0 && bubbleEntity.getX() < getViewWidth()) {
                        bubbleEntity.fadeOut();
                    }
                }
            }
        }, 1f);


        stopPlayAndFlyOut();

    }

    private void addScore(){
        score++;
    }

    private void setupStages() {
        // The order of stages matters: each stage's enter ends by calling nextStage, which starts
        // the next one in this list.
        setStages(
                new OpeningTask(),
                new ProgressTask(),
                new FinishTask(),
                new RibbonTask(),
                new ShowRankTask()
        );
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        // Resets the flags and the score before any entity is built, so play starts frozen with a
        // score of 0.
        isMoving = false;
        isPlaying = false;
        score = 0;
        // 角色和泡泡
        setupBird();
        setupBubblesAndPipes();
        // 点击游戏
        getContent().addTouchListener(new BaseTouchHandler<Entity>() {

            @Override
            public void onUp(Entity e, float x, float y) {
                super.onUp(e, x, y);
                onTapEvent(1, x, y);
            }

        });

        mountains = new EntityList<>();
        // Builds two mountain copies 3450 px apart, which update wraps to form an endless
        // background.
        for (int i = 0; i < 2; i++) {
            SpineAnimationEntity mountain = new SpineAnimationEntity(asset.getSpine("mountain"));
            mountain.setSkin("effect");
            mountain.setPosition(getViewWidthPx() / 2f + i * 3450, getViewHeightPx() / 2f);
            addEntity(mountain);

            int slot = mountain.findSlotIndex("layer_1");
            mountain.setFrames(new AnimationFrame[]{
                    new AnimationFrame(0, 0, slot),
                    new AnimationFrame(MOUNTAIN_KEYFRAME_TIME, slot)
            });
            mountains.add(mountain);

        }

        // The rank panel stays hidden until ShowRankTask enables it.
        getEntity("rank").setEnabled(false);
        countDown = (SpineAnimationEntity) getEntity("count_down");
        countDown.setZOrder(COUNT_DOWN_DEPTH);
        progressBar = (SpineAnimationEntity) getEntity("progress_bar");
        progressBar.setZOrder(PROGRESS_BAR_DEPTH);
    }

    @Override
    public void markStarted() {
        super.markStarted();
        playMusic("bgm_6");
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        setupStages();
    }

    /**
     * Recycles a pair that has left the screen. It moves the pair just past the right edge, at x =
     * viewWidth + bottom width, rerolls the bubble height and both pipe lengths, and clears the
     * drop count. It then gives the bubble the next word and shows it again.
     */
    private void resetPipePair(BubbleEntity bubble, SpineAnimationEntity top, SpineAnimationEntity bottom) {
        float x = getViewWidthPx() + bottom.getWidth();

        bubble.setLocation(x, RandomUtil.randomFloat(MIN_BUBBLE_Y, MAX_BUBBLE_Y));

        top.setPosition(x, getViewHeightPx() / 2f);
        bottom.setPosition(x, getViewHeightPx() / 2f);
        bottom.stop();
        top.stop();

        if (RandomUtil.randomBoolean()) {
            bottom.playSequence(new String[]{"short"}).addLoopedAnimation("idle");
        } else {
            bottom.playSequence(new String[]{"long"}).addLoopedAnimation("idle");
        }

        if (RandomUtil.randomBoolean()) {
            top.playSequence(new String[]{"short"}).addLoopedAnimation("idle");
        } else {
            top.playSequence(new String[]{"long"}).addLoopedAnimation("idle");
        }

        // 重置水管计数
        bottom.removeProperty(DROP_COUNT_KEY);

        // 泡泡重置逻辑
        String wordName = randomWord.next();
        bubble.stop();
        bubble.setAttachment("att", "att", asset.getTextureRegion(wordName));
        bubble.setName(wordName);
        bubble.playAnimation("idle", true);
        bubble.play();
        // Alpha must be restored because getEffectCallback set a taken bubble's alpha to 0.
        bubble.setAlpha(1);
        // Undoes the setActive(false) made when the bubble burst, so update can score it again.
        bubble.setActive(true);
    }

    // 游戏逻辑放在这里
    @Override
    public void update(float delta) {

        if (isMoving) {
            // Scroll distance for this frame; the bird itself does not move sideways, so the world
            // moves the opposite way.
            float movement = bird.getVelocity().x * delta;

            mountains.forEach((EntityVisitor.Callback<SpineAnimationEntity>) m -> {
                m.setX(m.getX() + movement * -1);

                // Wraps a mountain that has moved past -2700 forward by 6900; for example, -2701
                // becomes 4199.
                if (m.getX() < -2700f)
                    m.setX(m.getX() + 6900f);

            });

            for (int i = 0; i < pipes.length; i++) {
                pipes[i].setX(pipes[i].getX() - movement);
            }

            for (int i = 0; i < bubbles.length; i++) {
                bubbles[i].setX(bubbles[i].getX() - movement);
            }


            // Only the pipe_up (index 0 or 2) is tested; once it is a full width past the left
            // edge, its whole pair, including the bubble, is recycled.
            if (pipes[0].getX() < -1.0f * pipes[0].getWidth()) {
                resetPipePair(bubbles[0], pipes[0], pipes[1]);
            }
            if (pipes[2].getX() < -1.0f * pipes[2].getWidth()) {
                resetPipePair(bubbles[1], pipes[2], pipes[3]);
            }

            if (isPlaying) {

                // 碰撞检测
                Rectangle birdTrimRect = bird.getBoundingBox();
                // Below the bottom edge the bird's playback settings are reset; above the top edge
                // (view height minus content offset) it plays a sound and is pushed with
                // flapUpGently.
                if (birdTrimRect.y < 0) {
                    bird.resetPlaybackSettings();
                }

                if (birdTrimRect.y + birdTrimRect.height > getViewHeightPx() - getContentOffsetY()) {
                    playSound("gosh_1");
                    bird.flapUpGently();
                }
                // Pipes are checked in index order, and the loop breaks after the first pipe the
                // bird touches, so at most one pipe reacts per frame.
                for (int i = 0; i < pipes.length; i++) {
                    if (bird.collidesWith(pipes[i])) {
                        Rectangle trimRect = pipes[i].getBoundingBox();

                        // Three strips are cut from the pipe's box, and more than one of them can
                        // fire in the same frame. For a box (500, 100, 80, 400): the side strip is
                        // (500, 120, 10, 360), which calls bounceLeft; the strip at y is (500,
                        // 100, 80, 10), which calls flapUp; and the strip at y + height - 10 is
                        // (500, 490, 80, 10), which calls bounceOffBottom.
                        if (Intersector.overlaps(birdTrimRect, new Rectangle(trimRect.x, trimRect.y + SMALL_OFFSET * 2, SMALL_OFFSET, trimRect.height - SMALL_OFFSET * 4))) {
                            bird.bounceLeft();
                        }

                        if (Intersector.overlaps(birdTrimRect, new Rectangle(trimRect.x, trimRect.y, trimRect.width, SMALL_OFFSET))) {
                            bird.flapUp();
                        }
                        if (Intersector.overlaps(birdTrimRect, new Rectangle(trimRect.x, trimRect.y + trimRect.height - SMALL_OFFSET, trimRect.width, SMALL_OFFSET))) {
                            bird.bounceOffBottom();
                        }
                        // Switches the pipe to the "effect" skin and, when the animation
                        // completes, returns it to a looping idle; each hit replaces the listener.
                        final SpineAnimationEntity pipe = pipes[i];
                        pipe.setSkin("effect");
                        pipe.setAnimationListener(new AnimationListener() {
                            @Override
                            public void onComplete(AnimationEntity animation) {
                                pipe.resetPose();
                                pipe.playAnimation("idle", true);
                                pipe.play();

                            }
                        });
                        pipe.play();

                        // Odd indices are pipe_down and even indices are pipe_up, as built in
                        // setupBubblesAndPipes.
                        if (i == START_INDEX + 1 || i == START_INDEX + 3) {
                            playSound("gosh_1");

                            // The count starts at 1 on the first hit; each later hit plays drop_n
                            // and stores n + 1.
                            if (!pipe.hasData(DROP_COUNT_KEY)) {
                                pipe.putData(DROP_COUNT_KEY, 1);
                            }

                            int dropCount = (Integer) pipe.getData(DROP_COUNT_KEY);
                            if (dropCount <= DROP_LIMIT) {
                                pipe.getSpineByName("drop_" + dropCount);
                                pipe.putData(DROP_COUNT_KEY, dropCount + 1);
                            }

                        } else if (i == START_INDEX || i == START_INDEX + 2) {
                            playSound("gosh_2");
                            // Each hit sinks a pipe_up by 10 px; the next resetPipePair puts it
                            // back at the vertical centre.
                            pipes[i].setY(pipes[i].getY() - SMALL_OFFSET);
                        }
                        break;
                    }
                }
                // Unlike pipes, bubbles are not limited to one per frame: each enabled bubble the
                // bird touches is deactivated, bursts and adds one point.
                for (int i = 0; i < bubbles.length; i++) {

                    if (bubbles[i].isEnabled() && bird.collidesWith(bubbles[i])) {
                        bubbles[i].setActive(false);
                        bubbles[i].burst();
                        addScore();
                    }
                }
            }
        }

        // The base update runs after this frame's positions are moved and collisions are handled.
        super.update(delta);
    }
    /** The bird's fly-in tween is still running. */
    public boolean isRunning() {
        // Also true during the fly-out tween in stopPlayAndFlyOut, because only the tween target
        // is checked.
        return getTweenManager().containsTarget(bird);
    }

    /**
     * Run when a bubble's burst ends: each taken (disabled) bubble stays hidden until
     * resetPipePair shows it again.
     */
    public Runnable getEffectCallback() {
        return () -> {
            for (BubbleEntity bubble : bubbles) {
                if (!bubble.isEnabled()) {
                    bubble.setAlpha(0);
                }
            }
        };
    }

    public void onTapEvent(int player, float screenX, float screenY) {
        // Taps before the progress phase starts and after it ends do nothing, because isPlaying is
        // false then.
        if (player == 1 && isPlaying) {
            bird.flapHigh();
        }
    }

    private class ShowRankTask extends JadeStage {
        @Override
        public void enter() {
            SpineAnimationEntity rank = (SpineAnimationEntity) getEntity("rank");
            rank.setZOrder(Integer.MAX_VALUE);
            rank.setEnabled(true);
            // One second after the rank sound finishes, the world moves to the next stage.
            playSound("rank").onComplete(() -> {
                scheduleAction(() -> Book6FinishWorld.this.nextStage(), 1);
            });
            // The rank sets how many counting steps run, from 40 to 100. Step i shows score * (i +
            // 1) / steps at (i + 1) / 30 s. For example, a score of 5 gives rank_b and 80 steps:
            // step 0 shows 0, and step 79 shows exactly 5 at about 2.67 s.
            String name = scoreToRank(score);
            int finalScore = rankToScore(name);

            for (int i = 0; i < finalScore; i++) {
                int cp = score * (i + 1) / finalScore;
                scheduleAction(() -> {
                    // Splits the value into four digits; values above 9999 would show only their
                    // last four digits.
                    rank.setAttachment("score_1000", "number_" + cp / 1000 % 10);
                    rank.setAttachment("score_100", "number_" + cp / 100 % 10);
                    rank.setAttachment("score_10", "number_" + cp / 10 % 10);
                    rank.setAttachment("score_1", "number_" + cp % 10);
                }, (i + 1) / (float) SCORE_STEPS);
            }
            rank.setSkin("number_2");
            rank.getSpineByName(name).onComplete(() -> rank.getSpineByName("idle").loop());
        }

        private int rankToScore(String name) {
            // Any name not listed falls back to 40 steps.
            return switch (name) {
                case "rank_f" -> 40;
                case "rank_e" -> 50;
                case "rank_d" -> 60;
                case "rank_c" -> 70;
                case "rank_b" -> 80;
                case "rank_a" -> 90;
                case "rank_s" -> 100;
                default -> 40;
            };
        }

        /**
         * Maps 0 to f, 1 to e, 2 to d, 3 to c, 4 or 5 to b, 6 to 8 to a, and 9 or more to s; score
         * only increases from 0, so it is never negative.
         */
        private String scoreToRank(int score) {
            if (score == 0) {
                // rank_f
                return "rank_f";
            }
            if (score == 1) {
                // rank_e
                return "rank_e";
            }
            if (score == 2) {
            // rank_d
                return "rank_d";
            } if (score == 3) {
                // rank_c
                return "rank_c";
            }
            if (score >= 4 && score <= 5) {
                // rank_b
                return "rank_b";
            }
            if (score >= 6 && score <= 8) {
                // rank_a
                return "rank_a";
            }
            // rank_s
            return "rank_s";
        }
    }

    private class RibbonTask extends JadeStage {
        @Override
        public void enter() {
            // A full-screen rectangle drawn on top is tweened from alpha 0 to 0.6 over 0.75 s to
            // dim the game behind the ribbon.
            RectangleEntity rectBackground = new RectangleEntity(0, 0, getViewWidthPx(), getViewHeightPx());
            rectBackground.setZOrder(Integer.MAX_VALUE);
            rectBackground.setAlpha(0);
            addEntity(rectBackground);
            SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
            ribbon.setZOrder(Integer.MAX_VALUE);
            Tween.to(rectBackground, EntityAccessor.ALPHA, .75f).target(.6f).start(getTweenManager());
            playSound("celebrate_1");
            // The world advances to ShowRankTask only when the ribbon's effect animation
            // completes.
            ribbon.getSpineByName("effect").onComplete(() -> Book6FinishWorld.this.nextStage());
        }
    }

    private class FinishTask extends JadeStage {
        @Override
        public void enter() {
            endRound();
        }
    }

    private class ProgressTask extends JadeStage {
        @Override
        public void enter() {
            // Starts scrolling and play together. When the timer stops play, isMoving stays true,
            // so the world keeps scrolling until the bird's fly-out tween completes.
            isMoving = true;
            isPlaying = true;
            mountains.each(SpineAnimationEntity::setAnimation, "idle", true);
            progressBar.setSkin("effect");
            // The 60 s timer stops play, disables input and advances to FinishTask.
            progressBar.tweenProgress(1, PROGRESS_DURATION); scheduleAction(new Runnable() {
                @Override
                public void run() {
                    playSound("reach_progress");
                    isPlaying = false;
                    progressBar.stop();
                    disableInput();
                    Book6FinishWorld.this.nextStage();
                }
            }, PROGRESS_DURATION);
            progressBar.getSpineByName("idle").loop();
        }
    }

    /**
     * Chains the opening as one sequence: the voice lines, a delayed transition sound, both
     * mountains' effect animations, and the first pair's entrance. Then the bird slides in from x
     * = -width - 20 and starts the looping fly sound. The sequence waits on FinishCondition, plays
     * the countdown, and then advances to ProgressTask.
     */
    class OpeningTask extends JadeStage {
        @Override
        public void enter() {
            final SequenceBuilder action = new SequenceBuilder();

            action.add(Audio.of("v_opening", "v_1"));
            action.append(new Runnable() {
                @Override
                public void run() {
                    scheduleAction(new Runnable() {
                        @Override
                        public void run() {
                            playSound("transition_in");
                        }
                    }, .5f);
                }
            });
            action.add(SpineAnimationAction.create(mountains.get(1), "effect"));
            action.add(SpineAnimationAction.create(mountains.get(0), "effect"));
            action.append(new Runnable() {
                @Override
                public void run() {
                    bubbles[0].setEnabled(true);
                    pipes[0].setEnabled(true);
                    pipes[1].setEnabled(true);
                    bubbles[0].playSequence(new String[]{"in"}).addLoopedAnimation("idle");
                    pipes[0].playSequence(new String[]{"in"}).addLoopedAnimation("idle");
                    pipes[1].playSequence(new String[]{"in"}).addLoopedAnimation("idle");
                }
            });
            // Waits for the full length of the pipes' "in" animation plus 0.8 s before the bird
            // appears.
            action.append(pipes[0].findAnimation("in").getDuration() + 0.8f);
            action.append(new Runnable() {
                @Override
                public void run() {
                    bird.setEnabled(true);
                    playSound("come_up_bird");
                    Tween.from(bird, EntityAccessor.X, 0.5f)
                            .target(-bird.getWidth() - 20)
                            .setCallback((tweenEvent, tweenSource) -> (new Runnable() {
                                @Override
                                public void run() {
                                    Book6FinishWorld.this.playSoundLoop("fly", true);
                                }
                            }).run()).setCallbackTriggers(TweenCallback.COMPLETE)
                            .start(getTweenManager());
                }
            });
            action.append(0.5f);
            // Receives this task; isActive below turns true once no tween targets the bird,
            // meaning the fly-in has finished.
            action.append(new FinishCondition(this));
            action.append(new Runnable() {
                @Override
                public void run() {
                    playSound("countdown");
                }
            });
            action.add(SpineAnimationAction.create(countDown, "effect"));
            action.onComplete(new Runnable() {
                @Override
                public void run() {
                    Book6FinishWorld.this.nextStage();
                }
            });
            action.start(getActionManager());
        }

        public boolean isActive() {
            return !Book6FinishWorld.this.isRunning();
        }
    }
}
