/*
 * Runs a lane-driving coin game as a book's finishing activity, then shows a celebration and a
 * rank screen. onBeforeInit builds the scrolling road and background and wires the two buttons,
 * and markEntitiesReady plays the intro sequence that ends by starting a repeating timer. Each
 * timer tick spawns scenery and a column of word coins that tween across the view, while update
 * steers the car from moveState (written by the button handlers) and scores coins it touches. When
 * the coin budget runs out, a finish-line sprite scrolls in, everything stops, and the stage list
 * moves on to CelebrateTask and RankTask.
 */
package com.obmebex.ai.chinese.x.game.book3.finish;

import app.action.group.SequenceBuilder;
import e.f.c.a.spine.SpineAnimationAction;
import app.action.timed.RepeatAction;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.animation.AnimationEndListener;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ScrollingEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

public class Book3FinishWorld extends BaseFinishWorld<Book3FinishGame, Book3FinishAsset> {

    /**
     * Z-order values for the layers; OBJECT_LAYER and FINISH_LAYER share 8, and coins, car,
     * buttons, countdown and score board each take a higher value.
     */
    private static int BG_LAYER = 1;

    private static int ROAD_LAYER = 5;

    private static int OBJECT_LAYER = 8;

    private static int FINISH_LAYER = 8;

    private static int COIN_LAYER = 9;

    private static int CAR_LAYER = 10;

    private static int BUTTON_LAYER = 15;

    private static int COUNT_DOWN_LAYER = 20;

    private static int SCORE_BOARD_LAYER = 25;

    /**
     * Tag values on a coin: ACTIVE while it can still be scored, COLLECTED once update has counted
     * it, so a coin is never scored twice.
     */
    private static int COIN_COLLECTED_STATE = 1;

    private static int COIN_ACTIVE_STATE = 2;

    /**
     * Indices passed to findEntity("road_pos", index) to get the three lane anchors; the car's tag
     * is also set to one of them.
     */
    private static int ROAD_LEFT_INDEX = 0;

    private static int ROAD_CENTER_INDEX = 1;

    private static int ROAD_RIGHT_INDEX = 2;

    /**
     * Pixels the car moves in each update call while a button is held; the STATE_ values below are
     * what the button handlers write into moveState.
     */
    private static int MOVE_STEP = 15;
    private static int STATE_MOVE_LEFT = 1;
    private static int STATE_MOVE_RIGHT = 2;
    private static int STATE_STOP = 3;

    /**
     * Keys for the per-coin data map: the coin's word, and a marker set only on the first coin of
     * each spawned group.
     */
    private static String VIEW_STATE_KEY_WORD = "view_state_key_word";
    private static String VIEW_STATE_KEY_FIRST_COIN_IN_GROUP = "view_state_key_first_coin_in_group";

    private static int SCORE_DIGITS = 4;

    /**
     * Coin budget spent by spawnCoins; the game ends on the first tick that finds it below zero.
     */
    private static int INITIAL_COIN_COUNT = 50;

    /**
     * Used both as the scroll vector of road and background and as the pixels-per-second speed
     * that turns a tween distance into a duration, so spawned objects move with the road.
     */
    private static float SCROLL_DISTANCE = 500f;

    private static float TIMER_INTERVAL = 2f;

    /**
     * Upper bound of the random start delay for each scenery or coin tween, so objects don't enter
     * in lockstep with the tick.
     */
    private static float MAX_ANIM_DELAY = 0.75f;

    /**
     * Words for the coins; index 2 is 左 (left) and index 1 is 右 (right), which spawnCoins and the
     * button handlers rely on.
     */
    private static String[] WORD_OPTIONS = {"两", "右", "左", "手", "的", "只"};

    private ScrollingEntity roadEntity;

    private ScrollingEntity sceneBgEntity;

    private List<SpineAnimationEntity> coinList = new ArrayList<SpineAnimationEntity>();

    private SpineAnimationEntity carEntity;

    private SpineAnimationEntity rightButton;

    private SpineAnimationEntity leftButton;

    private CyclicList<String> wordPicker;

    private RepeatAction spawnTimer;

    /**
     * The player's score, raised once per collected coin and read by the score board and RankTask.
     */
    private int coinCount;

    /**
     * Coins still allowed to spawn; it can reach -1 before finishGame is called.
     */
    private int remainingCoins;

    /**
     * Outer horizontal limits for the car's edges, set in onBeforeInit from the lane anchors.
     */
    private float leftBound;

    private float rightBound;

    /**
     * Set only when the finish road has arrived; it stops tick spawning and car steering, and
     * stops finishGame from running twice.
     */
    private boolean finished;

    /**
     * Make each button play its word voice only on its first press.
     */
    private boolean leftTouched;

    private boolean rightTouched;

    /**
     * Current steering command; update reads it every frame.
     */
    private int moveState;

    public Book3FinishWorld(Book3FinishAsset asset) {
        super(asset);
        // Coin words are drawn in turn from this cyclic list built from WORD_OPTIONS.
        wordPicker = RandomUtil.toCyclicList(WORD_OPTIONS);
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        // Reset the coin budget and the finished flag each time the world is initialised.
        remainingCoins = INITIAL_COIN_COUNT;
        finished = false;

        // The car may travel half a lane gap beyond the outer lanes; with anchors at x 300, 500
        // and 700 the gap is 200 and the bounds are 200 and 800.
        float stepGap = findEntity("road_pos", ROAD_CENTER_INDEX).getX()
                - findEntity("road_pos", ROAD_LEFT_INDEX).getX();

        leftBound = findEntity("road_pos", ROAD_LEFT_INDEX).getX() - stepGap / 2;
        rightBound = findEntity("road_pos", ROAD_RIGHT_INDEX).getX() + stepGap / 2;

        // Road and background start stopped and only scroll once startCountdown runs.
        roadEntity = new ScrollingEntity(asset.getTextureRegion("road_repeat"), new Vector2(0, SCROLL_DISTANCE), true);
        roadEntity.setCenterX(getViewWidthPx() / 2);
        roadEntity.setHeight(getViewHeightPx());
        roadEntity.setZOrder(ROAD_LAYER);
        addEntity(roadEntity);
        roadEntity.stopScrolling();

        sceneBgEntity = new ScrollingEntity(asset.getTextureRegion("scene_bg"), new Vector2(0, SCROLL_DISTANCE), true);
        sceneBgEntity.setCenterX(getViewWidthPx() / 2f);
        sceneBgEntity.setHeight(getViewHeightPx());
        sceneBgEntity.setZOrder(BG_LAYER);
        sceneBgEntity.stopScrolling();
        addEntity(sceneBgEntity);

        carEntity = (SpineAnimationEntity) getEntity("car");
        carEntity.setZOrder(CAR_LAYER);
        // The car starts tagged with the centre lane and stays hidden until the intro sequence
        // shows it.
        carEntity.setTag(ROAD_CENTER_INDEX);
        carEntity.setVisible(false);

        // Clear coins left from an earlier run, since update tests every entry for collisions.
        coinList.clear();

        leftButton = (SpineAnimationEntity) getEntity("btn_left");
        leftButton.setZOrder(BUTTON_LAYER);
        leftButton.addTouchListener(new SoundHandler(asset.getSound("sound_click"), null));
        leftButton.addTouchListener(new RotateHandler(0.8f, 0.2f));
        // Holding the button steers left and releasing it stops; the hold/release pair drives
        // update through moveState rather than moving the car here.
        leftButton.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {
            @Override
            public void onUp(SpineAnimationEntity entity, float x, float y) {
                SpineAnimationAction.create(leftButton, "end").start(getActionManager());
                moveState = STATE_STOP;
            }

            @Override
            public void onDown(SpineAnimationEntity entity, float x, float y) {
                playEffect("touch_down");
                SpineAnimationAction.create(leftButton, "start").start(getActionManager());
                moveState = STATE_MOVE_LEFT;

                if (leftTouched == false) {
                    playVoice(WORD_OPTIONS[2]);
                    leftTouched = true;
                }
            }
        });
        leftButton.setVisible(false);
        rightButton = (SpineAnimationEntity) getEntity("btn_right");
        rightButton.setZOrder(BUTTON_LAYER);
        rightButton.addTouchListener(new SoundHandler(asset.getSound("sound_click"), null));
        rightButton.addTouchListener(new RotateHandler(0.8f, 0.2f));
        rightButton.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {
            @Override
            public void onUp(SpineAnimationEntity entity, float x, float y) {
                SpineAnimationAction.create(rightButton, "end").start(getActionManager());
                moveState = STATE_STOP;
            }

            @Override
            public void onDown(SpineAnimationEntity entity, float x, float y) {
                playEffect("touch_down");
                SpineAnimationAction.create(rightButton, "start").start(getActionManager());
                moveState = STATE_MOVE_RIGHT;

                if (rightTouched == false) {
                    playVoice(WORD_OPTIONS[1]);
                    rightTouched = true;
                }
            }
        });
        rightButton.setVisible(false);

        // The score board sits above the countdown, and the rank panel stays hidden until RankTask
        // shows it.
        getEntity("score_board").setZOrder(SCORE_BOARD_LAYER);

        getEntity("rank").setVisible(false);
    }

    public boolean isRegularGame() {
        return !isCustomGame();
    }

    @Override
    public void markStarted() {
        super.markStarted();
        playMusic("bgm");
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        setupTasks();
        // Intro order: opening voices, engine sound then a looping drive sound, car appears and
        // plays "in" then idles, the left and right buttons appear, the sequence passes
        // Book3FinishWorldCondition, and the countdown effect plays before startCountdown begins
        // the game.
        SequenceBuilder sequence = new SequenceBuilder();
        sequence.add(Audio.sequenceOf("v_opening", "v_1"));

        sequence.append(new Runnable() {

            @Override
            public void run() {
                // The "start" effect loops only once "start_up" has finished playing.
                Audio.effect("start_up").onComplete(new Runnable() {
                    @Override
                    public void run() {
                        playEffect("start").loop();
                    }
                }).start(getActionManager());
            }
        });

        sequence.append(() -> {
            carEntity.setVisible(true);
        });
        sequence.append(SpineAnimationAction.create(carEntity, "in"));
        sequence.add(SpineAnimationAction.create(carEntity, "idle").loop());
        sequence.append(() -> {
            leftButton.setVisible(true);
        });
        sequence.add(SpineAnimationAction.create(leftButton, "in"));
        sequence.append(() -> {
            rightButton.setVisible(true);
        });
        sequence.append(SpineAnimationAction.create(rightButton, "in"));
        getEntity("count_down").setZOrder(COUNT_DOWN_LAYER);
        sequence.add(new Book3FinishWorldCondition(this));
        sequence.append(() -> {
            playEffect("countdown");
        });
        sequence.append(SpineAnimationAction.create((SpineAnimationEntity) getEntity("count_down"), "effect"));
        sequence.append(() -> {
            startCountdown();
        });
        sequence.start(getActionManager());
    }

    /**
     * Starts the road and background scrolling and keeps the timer so finishGame can cancel it.
     */
    private void startCountdown() {
        roadEntity.startScrolling();
        sceneBgEntity.startScrolling();
        // Fires immediately, then every TIMER_INTERVAL seconds, until cancelled in finishGame.
        spawnTimer = scheduleTimed(new Runnable() {
            @Override
            public void run() {
                onCountdownTick();
            }
        }, 0, TIMER_INTERVAL, -1);
    }

    /**
     * Each tick adds one wide scenery object, one normal scenery object and one coin group; ticks
     * after the finish are ignored.
     */
    private void onCountdownTick() {
        if (finished) {
            return;
        }

        spawnSceneryWide(true);
        spawnScenery(true);
        spawnCoins();
    }

    /**
     * Stages in play order: an empty one while driving, the celebration, then the rank reveal;
     * finishGame's nextStage call leaves the empty stage.
     */
    private void setupTasks() {
        setStages(new JadeStage[] {
                new NoopTask(),
                new CelebrateTask(),
                new RankTask()
        });
    }

    /**
     * Spawns one randomly picked scenery sprite at the x of its template entity and tweens it
     * through the view at road speed, removing it when the tween ends.
     */
    private void spawnScenery(boolean isLeft) {
        final String bgObjectKey = RandomUtil.pick(new String[] {"bg_object1", "bg_object2", "bg_object3"});
        final SpriteEntity scenery = new SpriteEntity(asset.getTextureRegion(bgObjectKey));

        if (isLeft == true) {
            RandomUtil.nextFloat(-scenery.getWidth(), roadEntity.getX() - scenery.getWidth());
        } else {
            RandomUtil.nextFloat(roadEntity.getX() + roadEntity.getWidth(), getViewWidthPx() + scenery.getWidth());
        }

        // the x position is taken from the template entity with the same key
        float sceneryX = getEntity(bgObjectKey).getX();

        final Vector2 sceneryPos = new Vector2(sceneryX, -scenery.getHeight());
        // The object starts one own height off the edge and travels the view height plus that
        // height so it fully leaves; with view height 1080 and object height 120 that is 1200 px,
        // taking 2.4 s at 500 px/s.
        final float sceneryDistance = getViewHeightPx() + scenery.getHeight();

        float sceneryDuration = sceneryDistance / SCROLL_DISTANCE;
        float sceneryDelay = RandomUtil.nextFloat(0, MAX_ANIM_DELAY);

        scenery.setPosition(sceneryPos);
        scenery.setZOrder(OBJECT_LAYER);
        addEntity(scenery);
        // Linear easing keeps its speed constant, matching the scrolling road.
        Tween sceneryTween = Tween.to(scenery, EntityAccessor.Y, sceneryDuration).delay(sceneryDelay).target(sceneryPos.y + sceneryDistance).ease(Linear.INOUT);
        sceneryTween.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                removeEntity(scenery);
            }
        });
        sceneryTween.start(getTweenManager());
    }

    /**
     * Same as spawnScenery but for the wider scenery set bg_object4 to bg_object6.
     */
    private void spawnSceneryWide(boolean isLeft) {
        final String bgObjectKey = RandomUtil.pick(new String[] {"bg_object4", "bg_object5", "bg_object6"});
        final SpriteEntity scenery = new SpriteEntity(asset.getTextureRegion(bgObjectKey));

        if (isLeft == true) {
            RandomUtil.nextFloat(-scenery.getWidth() / 2f, roadEntity.getX() - scenery.getWidth() / 2f);
        } else {
            RandomUtil.nextFloat(roadEntity.getX() + roadEntity.getWidth() + scenery.getWidth() / 2f, getViewWidthPx() + scenery.getWidth() / 2f);
        }

        // the x position is taken from the template entity with the same key
        float sceneryX = getEntity(bgObjectKey).getX();

        final Vector2 sceneryPos = new Vector2(sceneryX, -scenery.getHeight());
        final float sceneryDistance = getViewHeightPx() + scenery.getHeight();

        float sceneryDuration = sceneryDistance / SCROLL_DISTANCE;
        float sceneryDelay = RandomUtil.nextFloat(0, MAX_ANIM_DELAY);

        scenery.setPosition(sceneryPos);
        scenery.setZOrder(OBJECT_LAYER);
        addEntity(scenery);
        Tween sceneryTween = Tween.to(scenery, EntityAccessor.Y, sceneryDuration).delay(sceneryDelay).target(sceneryPos.y + sceneryDistance).ease(Linear.INOUT);
        sceneryTween.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                removeEntity(scenery);
            }
        });
        sceneryTween.start(getTweenManager());
    }

    /**
     * Spawns a column of one to three coins for the next word in one lane and tweens them through
     * the view; also the place where the game's end is triggered.
     */
    private void spawnCoins() {
        // Checked at the start of a tick, so the game ends on the tick after the budget is spent.
        if (remainingCoins < 0) {
            finishGame();
            return;
        }

        String currentWord = wordPicker.next();

        // A random lane, except that 左 coins always go in the left lane and 右 coins in the right
        // lane.
        int roadIndex = RandomUtil.nextInt(0, 3);

        if (currentWord.equals(WORD_OPTIONS[2])) {
            roadIndex = 0;
        } else if (currentWord.equals(WORD_OPTIONS[1])) {
            roadIndex = 2;
        }

        final int recordRow = roadIndex;
        // Copied so that offsetting each coin's position doesn't move the lane anchor entity.
        final Vector2 coinPos = findEntity("road_pos", recordRow).getPosition().cpy();

        // This local coinCount is the group size and shadows the score field of the same name.
        int coinCount = RandomUtil.nextIntInclusive(1, 3, true);

        // The distance grows by 160 px per coin so the last coin of the group also leaves the
        // view; three coins on a 1080 px view travel 1560 px, taking 3.12 s.
        final float coinDistance = getViewHeightPx() + coinCount * 160;
        float coinDuration = coinDistance / SCROLL_DISTANCE;

        float coinDelay = RandomUtil.nextFloat(0, MAX_ANIM_DELAY);
        float coinTimeScale = RandomUtil.nextFloat(0.05f, 0.3f);
        // The loop also stops when the budget goes negative; since the check comes before the
        // decrement, a budget of 0 still spawns one more coin.
        for (int i = 0; i < coinCount && remainingCoins >= 0; i += 1) {
            final String wordFixed = currentWord;

            final SpineAnimationEntity coin = new SpineAnimationEntity(asset.getSpine("coin_" + wordFixed));
            coin.setTimeScale(coinTimeScale);
            coin.playAnimation("idle", true);
            coin.setScale(0.4f);
            coin.play();
            coin.putData(VIEW_STATE_KEY_WORD, wordFixed);
            // Only the first coin of a group carries this marker, so a collected group plays its
            // word voice once.
            if (i == 0) {
                coin.putData(VIEW_STATE_KEY_FIRST_COIN_IN_GROUP, VIEW_STATE_KEY_FIRST_COIN_IN_GROUP);
            }
            // Each coin starts one own height off the edge plus 160 px per earlier coin, forming a
            // column with 160 px spacing.
            coin.setPosition(coinPos.cpy().sub(0, coin.getHeight() + 160 * i));
            coin.setZOrder(COIN_LAYER);
            coin.setTag(COIN_ACTIVE_STATE);

            remainingCoins -= 1;
            addEntity(coin);
            coinList.add(coin);
            // All coins of a group share the delay and duration, so the column keeps its spacing
            // as it moves.
            Tween coinTween = Tween.to(coin, EntityAccessor.Y, coinDuration).delay(coinDelay).target(coin.getY() + coinDistance).ease(Linear.INOUT);
            coinTween.setCallback(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    // Removes the coin from both the scene and the collision list once it has left
                    // the view.
                    removeEntity(coin);
                    coinList.remove(coin);
                }
            });
            coinTween.start(getTweenManager());
        }
    }

    /**
     * Animates the four-digit board from coinCount to coinCount + 1, so it must be called before
     * coinCount is raised; from 9 the strings are "0009" and "0010", and only the tens and units
     * digits change.
     */
    private void updateScoreBoard() {
        String countNumber = String.valueOf(coinCount);
        String nextNumber = String.valueOf(coinCount + 1);

        while (countNumber.length() < SCORE_DIGITS) {
            countNumber = "0" + countNumber;
        }
        while (nextNumber.length() < SCORE_DIGITS) {
            nextNumber = "0" + nextNumber;
        }

        final SpineAnimationEntity scoreBoard = (SpineAnimationEntity) getEntity("score_board");
        final String currentNumber = countNumber;
        final String finalNumber = nextNumber;
        final String[] changeKeys = new String[] {"change_1000", "change_100", "change_10", "change_1"};
        // When a change animation ends, its event name is matched against changeKeys and only that
        // digit's slot gets the new number attachment.
        scoreBoard.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(AnimationEntity animation, String event, String track) {
                String[] numberKeys = new String[] {"number_1000", "number_100", "number_10", "number_1"};
                for (int i = 0; i < SCORE_DIGITS; i += 1) {
                    if (currentNumber.charAt(i) == finalNumber.charAt(i)) {
                        continue;
                    }
                    if (event.equals(changeKeys[i])) {
                        scoreBoard.setAttachment(numberKeys[i], finalNumber.substring(i, i + 1));
                    }
                }
            }
        });
        // Plays a change animation only for digits that differ, e.g. change_10 and change_1 when
        // going from 0009 to 0010.
        for (int i = 0; i < SCORE_DIGITS; i += 1) {
            if (currentNumber.charAt(i) == finalNumber.charAt(i)) {
                continue;
            }
            scoreBoard.playAnimation(changeKeys[i]);
        }
        scoreBoard.play();
    }

    /**
     * Brings in the finish road and, once it has arrived, stops the game, drives the car off and
     * moves on after the finish voice.
     */
    private void finishGame() {
        if (finished) {
            return;
        }

        showFinishRoad(new Runnable() {
            @Override
            public void run() {
                spawnTimer.cancel();

                roadEntity.stopScrolling();
                sceneBgEntity.stopScrolling();
                // Removes all running tweens, including scenery and coin tweens, before the car's
                // exit tween is started on the same manager.
                getTweenManager().killAll();
                // Set here, inside the callback, so ticks and steering keep running until the
                // finish road has arrived.
                finished = true;
                disableInput();
                carEntity.setRotation(0);
                playEffect("end");
                // The car tweens to 200 px beyond the content offset in 0.3 s, in the opposite
                // direction to the finish road's stop point.
                Tween endTween = Tween.to(carEntity, EntityAccessor.Y, 0.3f).target(getContentOffsetY() - 200);
                endTween.setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                    }
                });
                endTween.start(getTweenManager());
                playVoice("v_finish")
                        .onComplete(new Runnable() {
                            @Override
                            public void run() {
                                // Moves from the empty stage to CelebrateTask only after the
                                // finish voice completes.
                                nextStage();
                            }
                        });

            }
        });
    }

    /**
     * Scrolls the finish sprite from just off the edge to 200 px past the content offset at road
     * speed, then runs the callback if one was given.
     */
    private void showFinishRoad(final Runnable callback) {
        final Entity finishEntity = new SpriteEntity(asset.getTextureRegion("road_finish"));
        addEntity(finishEntity);
        finishEntity.setZOrder(FINISH_LAYER);
        finishEntity.setPosition(getViewWidthPx() / 2f, -finishEntity.getHeight() / 2);

        // Duration is distance over speed, so the finish line moves at the same 500 px/s as the
        // road.
        float stopY = getContentOffsetY() + 200;
        float duration = (stopY - finishEntity.getY()) / SCROLL_DISTANCE;
        Tween finishTween = Tween.to(finishEntity, EntityAccessor.Y, duration).target(stopY);
        finishTween.ease(Linear.INOUT);
        finishTween.setCallback(new TweenCallback() {

            @Override
            public void onEvent(int type, BaseTween<?> baseTween) {
                if (callback != null) {
                    callback.run();
                }
            }
        });
        finishTween.start(getTweenManager());
    }

    /**
     * Each frame scores touched coins and then steers the car from moveState.
     */
    @Override
    public void update(float delta) {
        super.update(delta);
        for (int i = 0; i < coinList.size(); i += 1) {
            // The tag test matters because a collected coin is only removed from the scene; it
            // stays in coinList until its tween ends.
            if (coinList.get(i).collidesWith(carEntity) == true && Integer.valueOf(COIN_ACTIVE_STATE).equals(coinList.get(i).getTag())) {
                playEffect("coin");
                if (coinList.get(i).hasData(VIEW_STATE_KEY_FIRST_COIN_IN_GROUP)) {
                    // The word voice plays only for the first coin of a group.
                    playVoice((String) coinList.get(i).getData(VIEW_STATE_KEY_WORD));
                }
                // Called before the increment, because updateScoreBoard reads the old score as its
                // starting value.
                updateScoreBoard();
                coinCount += 1;
                coinList.get(i).setTag(COIN_COLLECTED_STATE);
                removeEntity(coinList.get(i));
            }
        }

        // The car moves only while its edge, taken as x minus or plus half its width, is inside
        // the bounds, so it can overshoot a bound by less than one MOVE_STEP; it tilts -10 or 10
        // while steering and returns to 0 when stopped.
        if (finished == false) {
            if (moveState == STATE_MOVE_LEFT) {
                if (carEntity.getX() - carEntity.getWidth() / 2 > leftBound) {
                    carEntity.setX(carEntity.getX() - MOVE_STEP);
                }
                carEntity.setRotation(-10);
            } else if (moveState == STATE_MOVE_RIGHT) {
                if (carEntity.getX() + carEntity.getWidth() / 2 < rightBound) {
                    carEntity.setX(carEntity.getX() + MOVE_STEP);
                }
                carEntity.setRotation(10);
            } else {
                carEntity.setRotation(0);
            }
        }
    }

    /**
     * Dims the screen to 60 percent black over 0.75 s, plays the ribbon sound, and ends the stage
     * when the ribbon's "effect" animation completes.
     */
    private class CelebrateTask extends JadeStage {
        @Override
        public void enter() {
            RectangleEntity blackScreen = new RectangleEntity(0, 0, getViewWidthPx(), getViewHeightPx());
            blackScreen.setZOrder(Integer.MAX_VALUE);
            blackScreen.setAlpha(0f);
            addEntity(blackScreen);

            SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
            ribbon.setZOrder(Integer.MAX_VALUE);

            Tween.to(blackScreen, EntityAccessor.ALPHA, 0.75f).target(0.6f).start(getTweenManager());
            playEffect("celebrate_1");
            ribbon.getSpineByName("effect").onComplete(() -> {finish();});
        }
    }


    /**
     * Shows the rank panel, counts the displayed score up to coinCount, plays the rank animation
     * followed by the looping idle, and ends the stage one second after the rank sound.
     */
    private class RankTask extends JadeStage {

        @Override
        public void enter() {
            final SpineAnimationEntity entity = (SpineAnimationEntity) getEntity("rank");

            entity.setZOrder(Integer.MAX_VALUE);
            entity.setVisible(true);

            playEffect("rank_1").onComplete(() -> {
                runDelayed(() -> finish(), 1);
            });

            // The rank decides how many count-up steps are shown; with 5 coins the rank is rank_b,
            // giving 80 steps that finish after 80/30 ≈ 2.67 s.
            String rankSpineKey = scoreToRank(coinCount);
            int scoreToShow = rankToScore(rankSpineKey);

            for (int i = 0; i < scoreToShow; i++) {
                // Step i shows coinCount·(i+1)/steps with integer division, so the first step of 5
                // over 80 shows 0 and the last shows exactly 5.
                int currentScore = coinCount * (i + 1) / scoreToShow;
                runDelayed(() -> {
                    // Each digit is taken with divide and modulo 10, so only the low four digits
                    // of the score are shown.
                    entity.setAttachment("score_1000", "number_" + (currentScore / 1000 % 10));
                    entity.setAttachment("score_100", "number_" + (currentScore / 100 % 10));
                    entity.setAttachment("score_10", "number_" + (currentScore / 10 % 10));
                    entity.setAttachment("score_1", "number_" + (currentScore / 1 % 10));
                }, (i + 1) / 30f);
            }

            entity.getTrackEntryByName("number_2");
            entity.getSpineByName(rankSpineKey).onComplete(() -> {
                entity.getSpineByName("idle").loop();
            });
        }


        /**
         * Returns the number of count-up steps for a rank; rank_f and any unknown key give 40.
         */
        private int rankToScore(String rankKey) {
            switch (rankKey) {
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
         * Maps coins to a rank: 0→f, 1→e, 2→d, 3→c, 4–5→b, 6–7→a, 8 and above→s.
         */
        private String scoreToRank(int score) {
            if (score == 0) {
                return "rank_f";
            } else if (score == 1) {
                return "rank_e";
            } else if (score == 2) {
                return "rank_d";
            } else if (score == 3) {
                return "rank_c";
            } else if (score >= 4 && score <= 5) {
                return "rank_b";
            } else if (score >= 6 && score <= 7) {
                return "rank_a";
            }
            return "rank_s";
        }
    }

    /**
     * Empty stage that is active during play; the game itself is driven by the world and not by
     * this stage.
     */
    private class NoopTask extends JadeStage {
        @Override
        public void enter() {

        }
    }
}
