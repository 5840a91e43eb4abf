/*
 * Runs a timed elevator round. Passengers wait outside with a bubble that names a floor, a numeral
 * button press is graded against that floor, and each right answer scores a point and walks that
 * passenger in. When nobody waits, the door closes, moveElevator steps one floor and
 * boardPassengers lets riders off, spawns up to two waiters and calls showNextQuestion again, so
 * these two methods loop through action sequences. They share passengers (inside, ordered by
 * indoor slot), waitingQueue (outside, its head is the current question), currentFloor and
 * doorStatus. A progress tween that runs only while a question is open ends the round, moving from
 * OpeningStep to ExitStep and then CelebrateStep.
 */
package com.obmebex.ai.chinese.x.game.book15.finish;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Slot;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.animation.AnimationFrame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ValueApplier;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;

import engine.framework.util.text.format.StringFormatter;
import app.action.Action;
import app.action.group.ActionBuilder;
import app.action.group.ActionGroup;
import app.action.group.ParallelBuilder;
import app.action.group.SequenceBuilder;
import e.f.c.a.spine.SpineAnimationAction;
import app.effect.motion.BaseTouchHandler;
import app.function.EntityOperation;
import app.tween.accessors.EntityAccessor;
import engine.framework.core.function.EntityVisitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * The asset supplies the voices, sounds and actor skeletons that the sequences below play.
 */
public class Book15FinishWorld extends BaseFinishWorld<Book15FinishGame, Book15FinishAsset> {

    /**
     * Data keys stored on each spawned actor: the type picks its skeleton and walking sound, and
     * the destination is both the question it asks and the floor where it gets off.
     */
    private static final String VIEW_STATE_KEY_ACTOR_TYPE_NAME = "VIEW_STATE_KEY_ACTOR_TYPE";
    private static final String VIEW_STATE_KEY_ACTOR_DEST_FLOOR_NAME = "VIEW_STATE_KEY_ACTOR_DEST_FLOOR";

    /**
     * MIN_FLOOR is also the passenger limit (5), and as MIN_FLOOR - 1 and MIN_FLOOR - 2 it gives
     * the bounds 4 and 3 that split the opening floor order.
     */
    private static final int MIN_FLOOR = 5;
    private static final int FIRST_FLOOR = 1;
    private static final int MAX_FLOOR = 6;
    private static final int PASSENGER_LIMIT = MIN_FLOOR;

    /**
     * Serves as the zero lower bound of the spawn count and as the start of the z-order sum for
     * actors, not as a floor.
     */
    private static final int NO_FLOOR = 0;
    /**
     * Cap on passengers spawned per stop; the spawn count is drawn from 0 up to this or the free
     * places, whichever is smaller.
     */
    private static final int MIN_SPAWN_COUNT = 2;

    /**
     * Used as the z-order of the score and the progress bar, above the 12 that actors take while
     * in the upper part of the screen.
     */
    private static final int COUNT_DISPLAY_OFFSET = 15;

    /**
     * Answer of each button by position: index i stands for floor i + 1, so destination 3 asks for
     * 三.
     */
    private static final String[] CHINESE_NUMERALS = {"一", "二", "三", "四", "五", "六"};
    /**
     * Actor types whose footsteps use walk_1; every other type uses walk_3.
     */
    private static final List<Integer> WALK_ONE_ACTOR_TYPES = new ArrayList<Integer>();

    static {
        WALK_ONE_ACTOR_TYPES.add(1); // 用walk_1的人物
        WALK_ONE_ACTOR_TYPES.add(4); // 用walk_1的人物
    }

    /**
     * Lets the code play an open only when the door is closed and a close only when it is open; it
     * is null until boardPassengers first sets close.
     */
    private enum ElevatorDoorStatus {open, close}

    /**
     * Travel direction; moveElevator reverses it at floor 1 and at floor 6.
     */
    private enum ElevatorDirection {up, down}

    /**
     * Maps the expected numeral back to the digit that names its voice clip, so 三 plays the clip
     * named 3.
     */
    private static final Map<String, String> numeralToDigit = new HashMap<String, String>() {{
        put("一", "1");
        put("二", "2");
        put("三", "3");
        put("四", "4");
        put("五", "5");
        put("六", "6");
    }};

    /**
     * Elevator skeleton holding the door animations, the door frame, the level display and the six
     * button slots.
     */
    private SpineAnimationEntity elevatorEntity;
    private SpineAnimationEntity countEntity;
    private SpineAnimationEntity progressBarEntity;
    /**
     * Round timer created in OpeningStep. It is paused on each right answer and resumed when the
     * next question is ready, so walking and door animations do not use up time.
     */
    private Tween progressTween;
    /**
     * Set once the timer ends, so a wrong-answer sequence still running does not turn input back
     * on.
     */
    private boolean timeUp;

    /**
     * Riders inside the cabin; list index i is the rider standing at indoor_pos_(i + 1).
     */
    private EntityList<SpineAnimationEntity> passengers = new EntityList<SpineAnimationEntity>();
    /**
     * Passengers outside the door. The head is the one whose floor is asked, and it is removed
     * only on a right answer.
     */
    private Queue<SpineAnimationEntity> waitingQueue = new LinkedList<SpineAnimationEntity>();
    /**
     * Random cycles over 1 to 6: one picks actor skeletons, the other gives destinations once
     * pendingFloors can no longer be used.
     */
    private CyclicList<Integer> actorTypeRandom;
    private CyclicList<Integer> destFloorRandom;
    /**
     * Floor number to the door name that selects both the door_frame attachment and the sceneN
     * background.
     */
    private Map<Integer, String> floorToDoorName;

    /**
     * Button slot hit by the last touch-down; onUp reads it, and so do the runnables it queues.
     */
    private Slot selectedButton;
    /**
     * Numeral expected for the head of waitingQueue.
     */
    private String currentAnswer;
    private int currentFloor;
    private ElevatorDirection elevatorDirection;
    private ElevatorDoorStatus doorStatus;
    /**
     * score and answerCount both grow only on a right answer; score drives the two-digit display
     * and answerCount picks the guide and wrong-answer voices.
     */
    private int score;
    private int answerCount;
    /**
     * Whether the buttons have played their appear animation at this floor; moveElevator clears
     * it.
     */
    private boolean buttonShown;

    /**
     * Slots btn_1 to btn_6 in order, searched for touch hits.
     */
    private List<Slot> answerButtons = new ArrayList<Slot>();
    /** The numeral each button answers, by its slot. */
    private final java.util.Map<Slot, String> buttonAnswers = new java.util.HashMap<>();
    /**
     * Destinations handed out first, each floor at most once, taken from the front by
     * boardPassengers and never refilled.
     */
    private List<Integer> pendingFloors = new ArrayList<Integer>();

    public Book15FinishWorld(Book15FinishAsset asset) {
        super(asset);
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        // 初始化 楼层-门的映射
        CyclicList<String> doorName = new CyclicList<String>(new String[]{"1", "2", "3", "4"});
        // Six floors draw from four door names, so floors 5 and 6 take whatever the cycle gives
        // after the fourth name; only scene1 to scene4 get associated sprites below.
        floorToDoorName = new HashMap<Integer, String>();
        for (int i = FIRST_FLOOR; i <= MAX_FLOOR; i++) {
            floorToDoorName.put(i, doorName.next());
        }

        // 设置场景关联的Entity
        getEntity("scene1").putData(ViewState.ASSOCIATE, new EntityList<SpriteEntity>(new SpriteEntity[]{
                (SpriteEntity) getEntity("scene1_ex1"),
                (SpriteEntity) getEntity("scene1_ex2")}));

        getEntity("scene2").putData(ViewState.ASSOCIATE, new EntityList<SpriteEntity>(new SpriteEntity[]{
                (SpriteEntity) getEntity("scene2_ex1"),
                (SpriteEntity) getEntity("scene2_ex2")}));

        getEntity("scene3").putData(ViewState.ASSOCIATE, new EntityList<SpriteEntity>(new SpriteEntity[]{
                (SpriteEntity) getEntity("scene3_ex1")})
        );

        getEntity("scene4").putData(ViewState.ASSOCIATE, new EntityList<SpriteEntity>(new SpriteEntity[]{
                (SpriteEntity) getEntity("scene4_ex1")})
        );

        // 初始化 电梯实体
        elevatorEntity = (SpineAnimationEntity) getEntity("scene");
        int door2 = elevatorEntity.findBoneIndex("door_2");
        elevatorEntity.setFrames(new AnimationFrame[]{new AnimationFrame(0, 0, door2), new AnimationFrame(10, door2)});
        // 隐藏电梯内按钮
        elevatorEntity.getTrackEntryByName("btn_appear");
        // The buttons start hidden, so the first question plays btn_appear.
        buttonShown = false;

        // 初始化分数实体
        countEntity = (SpineAnimationEntity) getEntity("count");
        countEntity.setZOrder(COUNT_DISPLAY_OFFSET);
        // 更新分数显示
        countEntity.addUpdater((target, delta) -> {
            // Refreshed on every update from score: a score of 13 shows count_1 in the tens slot
            // and count_3 in the ones slot.
            countEntity.setAttachment("count_10", "count_" + score / 10);
            countEntity.setAttachment("count_1", "count_" + score % 10);
        });

        // 进度条实体
        progressBarEntity = (SpineAnimationEntity) getEntity("progress_bar");
        progressBarEntity.setZOrder(COUNT_DISPLAY_OFFSET);


        // 初始化乘客目标楼层
        // 开局先安排4、5、6楼，再安排1、2、3楼
        pendingFloors.addAll(ListUtils.shuffle(ListUtils.rangeInclusive(MIN_FLOOR - 1, MAX_FLOOR, true)));
        // MIN_FLOOR - 1 is 4 and MIN_FLOOR - 2 is 3, so the list holds 4, 5 and 6 shuffled,
        // followed by 1, 2 and 3 shuffled.
        pendingFloors.addAll(ListUtils.shuffle(ListUtils.rangeInclusive(FIRST_FLOOR, MIN_FLOOR - 2, true)));
        // Both cycles cover 1 to 6, so spawned actors load actor_1 to actor_6.
        destFloorRandom = RandomUtil.randomCycle(ListUtils.rangeInclusive(FIRST_FLOOR, MAX_FLOOR, true));
        actorTypeRandom = RandomUtil.randomCycle(ListUtils.rangeInclusive(FIRST_FLOOR, MAX_FLOOR, true));

        // 初始化按钮
        for (int i = 0; i < CHINESE_NUMERALS.length; i++) {
            String answer = CHINESE_NUMERALS[i];
            // Button i + 1 answers numeral i, so btn_3 answers 三.
            Slot button = elevatorEntity.getSlot("btn_" + (i + 1));
            buttonAnswers.put(button, answer);
            answerButtons.add(button);
        }
        // 按下电梯按钮
        getContent().addTouchHandler(new BaseTouchHandler<Entity>() {
            @Override
            public void onDown(Entity entity, float x, float y) {
                super.onDown(entity, x, y);
                playSound("button_1");
                // Null when the touch misses every button slot; onUp then grades nothing.
                selectedButton = findEntitiesAt(x, y);
                if (selectedButton != null) {
                    // Swaps the slot's attachment to its _down variant while it is pressed.
                    elevatorEntity.setAttachment(selectedButton.getData().getName(), selectedButton.getData().getName() + "_down");
                }
            }

            @Override
            public void onUp(Entity entity, float x, float y) {
                super.onUp(entity, x, y);
                SequenceBuilder builder = new SequenceBuilder();
                if (selectedButton != null) {
                    // Input stays off until the queued sequence re-enables it, so a second press
                    // cannot grade the same question again.
                    disableInput();
                    // Compares the slot's numeral with currentAnswer, which showNextQuestion set
                    // from the head passenger's destination.
                    if (buttonAnswers.get(selectedButton).equals(currentAnswer)) {
                        score++;

                        countEntity.getSpineByName("effect");
                        String buttonEffectAudio = "right_answer_2";
                        playSound(buttonEffectAudio);

                        // 进度条
                        progressTween.pause(); // 暂停进度条

                        // 正确答案的语音
                        builder.add(Audio.of(new PlaybackAudio[]{
                                asset.getVoice(numeralToDigit.get(currentAnswer), new PlaybackAudio[0])}));
                        builder.append(new Runnable() {
                            @Override
                            public void run() {
                                elevatorEntity.setAttachment(selectedButton.getData().getName(), selectedButton.getData().getName() + "_normal");
                            }
                        });
                        // The graded passenger leaves the queue at build time, so the next
                        // showNextQuestion peeks at the one behind it.
                        SpineAnimationEntity player = waitingQueue.poll();
                        builder.append(SpineAnimationAction.create(player, "bubble_disappear").setTrackIndex(11));

                        // Riders are snapped to their slots before the door opens, so the cabin
                        // shows them in place.
                        if (doorStatus == ElevatorDoorStatus.close) {
                            passengers.visit((p, idx) -> p.setPosition(getEntity("indoor_pos_" + (idx + 1)).getPosition()));
                            builder.add(Audio.sound("open_the_door_1"));
                            builder.append(SpineAnimationAction.create(elevatorEntity, "door_open").setTrackIndex(10));
                            doorStatus = ElevatorDoorStatus.open;
                        }
                        // Read before passengers.add below, so the new rider takes the next free
                        // slot: with two riders inside it walks to indoor_pos_3.
                        Vector2 target = getEntity("indoor_pos_" + (passengers.size() + 1)).getPosition();
                        // 播放行走音效，循环
                        builder.add(Audio.sound(WALK_ONE_ACTOR_TYPES.contains(player.getData(VIEW_STATE_KEY_ACTOR_TYPE_NAME)) ? "walk_1" : "walk_3").loop());
                        builder.add(SpineAnimationAction.create(player, "back_walk").loop().setTrackIndex(10));
                        builder.add(Tween.to(player, EntityAccessor.POSITION, 1.2f)
                                .target(target.x, target.y).ease(Linear.INOUT));
                        builder.add(SpineAnimationAction.create(player, "back_idle").loop().setTrackIndex(10));
                        // The walking sounds were started looping, so they have to be stopped once
                        // the walk ends.
                        builder.append(new Runnable() {
                            @Override
                            public void run() {
                                asset.getSound("walk_1").stop();
                                asset.getSound("walk_3").stop();
                            }
                        });

                        // Added while the sequence is built, so the list size already counts this
                        // rider when the next slot is computed.
                        passengers.add(player);

                        builder.append(new Runnable() {
                            @Override
                            public void run() {
                                // Asks the next waiter, or moves the elevator when the queue is
                                // empty.
                                showNextQuestion();
                            }
                        });
                        answerCount++;
                    } else {
                        // 答错音效
                        playSound("wrong_answer_3");
                        // 答错语音
                        builder.add(Audio.voice(answerCount == 0 ? "v_1_wrong"
                                : RandomUtil.randomElement(new String[]{"v_next_wrong_1", "v_next_wrong_2", "v_next_wrong_3"})));

                        // Marks the pressed button as wrong for 0.5 s, then restores its normal
                        // look.
                        builder.append(new Runnable() {
                            @Override
                            public void run() {
                                elevatorEntity.setAttachment(selectedButton.getData().getName(), selectedButton.getData().getName() + "_wrong");
                            }
                        });
                        builder.append(0.5f);
                        builder.append(new Runnable() {
                            @Override
                            public void run() {
                                elevatorEntity.setAttachment(selectedButton.getData().getName(), selectedButton.getData().getName() + "_normal");
                            }
                        });
                        builder.append(new Runnable() {
                            @Override
                            public void run() {
                                // Once the timer has fired, input must stay off; otherwise answers
                                // could go on during ExitStep.
                                if (!timeUp) {
                                    enableInput();
                                }
                            }
                        });
                    }
                }
                // Also started when no button was hit, in which case the sequence is empty.
                builder.start(getActionManager());
            }
        });

        // 初始化 原始楼层=>1F
        currentFloor = FIRST_FLOOR;
        // The cabin starts at floor 1, and its door name selects the frame.
        elevatorEntity.setAttachment("door_frame", "door_frame_" + floorToDoorName.get(currentFloor));

        // 隐藏所有楼层，显示1F
        findEntities("scene", 1, 4).each((EntityVisitor.Each<Entity>) scene -> {
            // Every numbered scene and its associated sprites are hidden, and the sprites are
            // raised to z 10, before the starting floor's scene is shown.
            scene.setVisible(false);
            ((EntityList) scene.getData(ViewState.ASSOCIATE))
                    .each((EntityOperation<SpriteEntity, Boolean>) Entity::setVisible, false);
            ((EntityList) scene.getData(ViewState.ASSOCIATE))
                    .each((EntityOperation<SpriteEntity, Integer>) Entity::setZOrder, 10);
        });
        // Only the current floor's scene and its sprites become visible; moveElevator repeats this
        // swap on each move.
        getEntity("scene" + floorToDoorName.get(currentFloor)).setVisible(true);
        ((EntityList) getEntity("scene" + floorToDoorName.get(currentFloor)).getData(ViewState.ASSOCIATE))
                .each((EntityOperation<SpriteEntity, Boolean>) Entity::setVisible, true);

    }

    public boolean showEntityUnderCursor() {
        return isIdle();
    }

    public boolean updateFpsText() {
        return isIdle();
    }

    public boolean playIdleEffect(SpineAnimationEntity entity) {
        // Expects an actor spawned by boardPassengers, whose destination is stored as an Integer;
        // true when that actor gets off at the current floor.
        return (Integer) entity.getData(VIEW_STATE_KEY_ACTOR_DEST_FLOOR_NAME) == currentFloor;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void markStarted() {
        super.markStarted();
        playMusic("bgm_15");
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        // Stages run in the order OpeningStep, ExitStep, CelebrateStep, each ended by nextStage;
        // input stays off until showNextQuestion turns it on.
        runFinishSequence();
        disableInput();
    }

    /**
     * Returns the first button whose slot bounds contain the point, or null.
     */
    private Slot findEntitiesAt(float x, float y) {
        for (Slot button : answerButtons) {
            if (SpineAnimationEntity.getSlotBounds(button).contains(x, y)) {
                return button;
            }
        }
        return null;
    }

    /**
     * First stage: after the opening voice it sets up the round timer and starts the floor loop at
     * floor 1, going up.
     */
    private class OpeningStep extends JadeStage {
        @Override
        public void enter() {

            playVoice("v_opening").onComplete(() -> {
                progressBarEntity.playAnimation("idle").setLoop(true);
                progressBarEntity.getTrackEntryByName("effect");
                // The timer's callback ends the round: it sets timeUp, stops the bar, blocks input
                // and moves on to ExitStep.
                progressTween = progressBarEntity.tweenProgress(1.0f, 15.0f).setCallback((tweenEvent, tweenSource) -> {
                    timeUp = true;
                    playSound("reach_progress");
                    progressBarEntity.stopSpine("idle");
                    disableInput();
                    nextStage();
                });
                // Paused at once; showNextQuestion resumes it after the first bubble and the
                // buttons are shown.
                progressTween.pause();

                elevatorDirection = ElevatorDirection.up;
                // The queue and the cabin are empty here, so this first call can only spawn
                // waiters at floor 1, possibly none.
                boardPassengers();
            });
        }
    }

    private void runFinishSequence() {
        setStages(new JadeStage[]{
                new OpeningStep(), new ExitStep(), new CelebrateStep()
        });
    }

    /**
     * Either asks for the head passenger's floor, or, when nobody waits, closes the door and moves
     * one floor before boarding.
     */
    private void showNextQuestion() {
        SequenceBuilder builder = new SequenceBuilder();

        if (!waitingQueue.isEmpty()) {
            SpineAnimationEntity player = waitingQueue.peek();
            // The head is peeked, not removed, because a right answer polls it. Destination 5 sets
            // currentAnswer to 五.
            int destFloor = (int) player.getData(VIEW_STATE_KEY_ACTOR_DEST_FLOOR_NAME);
            // 设置当前目标
            currentAnswer = CHINESE_NUMERALS[destFloor - 1];

            builder.append(new WorldStateCondition(this));

            // 引导语音
            if (answerCount == 0) {
                // Guide voices play only for the first two questions.
                builder.add(Audio.voice("v_1"));
            } else if (answerCount == 1) {
                builder.add(Audio.voice("v_2"));
            }

            // The bubble shows question_N for destination N.
            player.setAttachment("question_1", "question_" + destFloor);

            builder.add(Audio.sound("balloon_1"));
            builder.append(SpineAnimationAction.create(player, "bubble_appear").setTrackIndex(11));

            builder.add(SpineAnimationAction.create(player, "bubble_idle").loop().setTrackIndex(11));

            // Only the first question waits on this extra condition before going on.
            if (answerCount == 0) {
                builder.append(new Book15FinishCondition(this));
            }

            // Buttons appear once per floor; moveElevator clears the flag.
            if (!buttonShown) {
                builder.add(Audio.sound("star_7"));
                builder.append(SpineAnimationAction.create(elevatorEntity, "btn_appear"));
                buttonShown = true;
            }

            // 进度条继续
            builder.append(() -> {
                // Time counts again only from here, after the bubble and buttons are up.
                progressTween.resume();
            });

            builder.append(new Runnable() {
                @Override
                public void run() {
                    enableInput();
                }
            });
        } else {
            // 关指定楼层的门，再上升下降移动
            if (doorStatus == ElevatorDoorStatus.open) {
                // Closes only a door that a right answer opened; after boardPassengers the status
                // is already close.
                doorStatus = ElevatorDoorStatus.close;
                builder.add(Audio.sound("close_the_door_1"));
                builder.append(SpineAnimationAction.create(elevatorEntity, "door_close").setTrackIndex(10));
            }
            builder.add(Audio.sound("elevator_rising_1"));
            // One second of rising sound plays before the floor changes.
            builder.append(1f);
            builder.append(new Runnable() {
                @Override
                public void run() {
                    moveElevator(); // 移动电梯
                    // The level display uses the floor number directly, unlike the door frame,
                    // which goes through floorToDoorName.
                    elevatorEntity.setAttachment("level", "level_" + currentFloor);
                    boardPassengers();
                }
            });
        }

        builder.start(getActionManager());
    }

    /**
     * Handles arrival at currentFloor: lines riders up, lets off those bound here, spawns new
     * waiters outside, then hands back to showNextQuestion.
     */
    private void boardPassengers() {
        SequenceBuilder builder = new SequenceBuilder();

        // 乘客排序，目标为当前楼层的排在后面
        passengers.sortWith((one, other) -> {
            int oneDest = (int) one.getData(VIEW_STATE_KEY_ACTOR_DEST_FLOOR_NAME);
            int otherDest = (int) other.getData(VIEW_STATE_KEY_ACTOR_DEST_FLOOR_NAME);
            // A rider bound for currentFloor compares greater and moves toward the end, and the
            // others compare equal. With destinations 3, 2, 5 at floor 2, the rider for floor 2
            // ends up last, in slot 3.
            return oneDest == currentFloor && otherDest != currentFloor ? 1 :
                    otherDest == currentFloor && oneDest != currentFloor ? -1 : 0;
        });
        // 站好位置，转身面向前方
        passengers.visit((actor, idx) -> {
            // Each rider is placed directly at the slot that matches its new index and turned to
            // face the front.
            Vector2 target = getEntity("indoor_pos_" + (idx + 1)).getPosition();
            actor.setPosition(target);
            builder.append(SpineAnimationAction.createSequence(actor, "front").setTrack(10));
            builder.add(SpineAnimationAction.create(actor, "front_idle").loop().
                    setTrackIndex(10));
        });

        // 目标为当前楼层的乘客下电梯
        EntityList<SpineAnimationEntity> leaving = passengers.filter((SpineAnimationEntity player) -> {
            // Selects the riders whose destination equals currentFloor.
            int destFloor = (int) player.getData(VIEW_STATE_KEY_ACTOR_DEST_FLOOR_NAME);
            return destFloor == currentFloor ? true : false;
        });
        // The door opens and the floor is announced only when someone gets off.
        if (!leaving.isEmpty()) {
            builder.append(() -> {
                playVoice(currentFloor + "层");
            });
            builder.append(Audio.sound("elevator_arrives_1"));
            builder.add(Audio.sound("open_the_door_1"));
            builder.append(SpineAnimationAction.create(elevatorEntity, "door_open").setTrackIndex(10));
        }
        // Leavers walk out from the highest slot downward, one after another.
        for (int i = leaving.size() - 1; i >= 0; i--) {
            SpineAnimationEntity leavingPlayer = leaving.get(i);
            ParallelBuilder outdoorSync = new ParallelBuilder();
            // 播放走路音效，循环
            SequenceBuilder walkingOut = new SequenceBuilder();
            String walkAudio = "walk_1";
            if (!WALK_ONE_ACTOR_TYPES.contains(leavingPlayer.getData(VIEW_STATE_KEY_ACTOR_TYPE_NAME))) {
                walkAudio = "walk_3";
            }
            walkingOut = walkingOut.add(Audio.sound(walkAudio).loop());
            walkingOut = walkingOut.append(SpineAnimationAction.create(leavingPlayer, "front_walk").loop().setTrackIndex(10));
            outdoorSync.add(walkingOut);
            // Walks straight up at its current x to 50 units above the top edge, out of view, over
            // 2 s.
            outdoorSync.append(new SequenceBuilder()
                    .add(Tween.to(leavingPlayer, EntityAccessor.POSITION, 2f)
                            .target(leavingPlayer.getX(), getWorldHeight() + leavingPlayer.getHeight() + 50f)
                            .ease(Linear.INOUT)));

            builder.append(outdoorSync);
        }
        builder.append(new Runnable() {
            @Override
            public void run() {
                asset.getSound("walk_1").stop();
                asset.getSound("walk_3").stop();
                // Removal from passengers and from the world happens only here, after the
                // walk-out; until then passengers still lists the leavers.
                passengers.removeAll(leaving);
                for (SpineAnimationEntity leavingPlayer : leaving) {
                    removeEntity(leavingPlayer);
                }
            }
        });
        // 关门
        if (!leaving.isEmpty()) {
            // The door closes again only if it was opened for leavers.
            builder.add(Audio.sound("close_the_door_1"));
            builder.append(SpineAnimationAction.create(elevatorEntity, "door_close").setTrackIndex(10));
        }

        // 新乘客入场
        int spawnCount = RandomUtil.randomInt(NO_FLOOR, Math.min(PASSENGER_LIMIT - passengers.size(), MIN_SPAWN_COUNT), true);
        // The spawn count is drawn between NO_FLOOR (0) and min(PASSENGER_LIMIT -
        // passengers.size(), MIN_SPAWN_COUNT). passengers still counts riders getting off here,
        // because their removal runs later in the sequence. Four riders cap it at min(1, 2) = 1;
        // five cap it at 0.
        for (int i = 0; i < spawnCount; i++) {
            int actorType = actorTypeRandom.next();
            // Loads skeleton actor_N, where N is the next type from the cycle over 1 to 6.
            SpineAnimationEntity player = new SpineAnimationEntity(asset.getSpine("actor_" + actorType));
            player.putData(VIEW_STATE_KEY_ACTOR_TYPE_NAME, actorType);
            player.setZOrder(12);
            // On each update, an actor below the line takes z 2 plus its index in passengers: 2
            // while waiting outside, 4 for the rider in slot 3. Above the line it keeps z 12.
            player.addUpdater(new ValueApplier<SpineAnimationEntity>() {
                @Override
                public void applyValue(SpineAnimationEntity entity, float elapsedTime) {
                    // 走到屏幕下方后，按在电梯内的位置设置层级
                    if (entity.getY() < getWorldHeight() / 2.0f + 343.0f) {
                        int passIndex = NO_FLOOR;
                        if (passengers.contains(entity)) {
                            passIndex += passengers.indexOf(entity);
                        }
                        passIndex += 2;
                        entity.setZOrder(passIndex);
                    } else {
                        entity.setZOrder(12);
                    }
                }
            });
            // 开局优先选预设目标楼层
            int destFloor;
            // The pending list is skipped when it is empty, or when its only floor is the current
            // one. A destination then comes from destFloorRandom and is drawn again until it
            // differs from currentFloor.
            if (pendingFloors.isEmpty() || (pendingFloors.size() == 1 && pendingFloors.get(0) == currentFloor)) {
                // 乘客目标不能为当前楼层
                do {
                    destFloor = destFloorRandom.next();
                } while (destFloor == currentFloor);
            } else {
                // 跳过当前楼层
                int index = 0;
                // pendingFloors holds each floor at most once, so at most one entry matches, and
                // with two or more left the index stops at 0 or 1. For example, [1, 5, 3] at floor
                // 1 takes 5 and leaves [1, 3].
                while (pendingFloors.get(index) == currentFloor) {
                    index++;
                }
                destFloor = pendingFloors.remove(index);
            }
            player.putData(VIEW_STATE_KEY_ACTOR_DEST_FLOOR_NAME, destFloor);
            // Stays hidden until its walk-in starts, where it is placed above the top edge.
            player.setVisible(false);

            addEntity(player);
            // The queue is empty whenever boardPassengers runs, so after this loop it holds only
            // the new spawns.
            waitingQueue.add(player);
        }

        if (!waitingQueue.isEmpty()) {
            int count = waitingQueue.size();
            // With no leavers, the arrival announcement was not played above, so it plays here
            // instead.
            if (leaving.isEmpty()) {
                builder.append(() -> {
                    playVoice(currentFloor + "层");
                });
                builder.append(Audio.sound("elevator_arrives_1"));
            }

            // 等电梯的人依次走到门外的等待位置
            ActionGroup<ParallelBuilder, Action> goingIn = new ParallelBuilder();

            // Spots come from outdoor_pos_<count>_<order>: with two waiters, the first goes to
            // outdoor_pos_2_1 and the second to outdoor_pos_2_2.
            int order = 0;
            for (SpineAnimationEntity player : waitingQueue) {
                // 第n个人随机等待 0.4(n-1)~0.6(n-1) 秒
                Vector2 position = getEntity(StringFormatter.format("outdoor_pos_%d_%d", count, ++order)).getPosition();

                SequenceBuilder walkingIn = new SequenceBuilder();
                if (order != 1) { // 第一个人不等待
                    walkingIn = walkingIn.append(RandomUtil.randomFloat(0.4f * (order - 1), 0.6f * (order - 1)));
                }
                // Each waiter appears 200 units right of its spot, just above the top edge, and
                // walks 1.5 s to the spot.
                walkingIn = walkingIn
                        .append(SpineAnimationAction.createSequence(player, "back").setTrack(10))
                        .add(Audio.sound(WALK_ONE_ACTOR_TYPES.contains(player.getData(VIEW_STATE_KEY_ACTOR_TYPE_NAME)) ? "walk_1" : "walk_3").loop())
                        .add(SpineAnimationAction.create(player, "back_walk").loop().setTrackIndex(10))
                        .append(new Runnable() {
                            @Override
                            public void run() {
                                player.setVisible(true);
                                player.setPosition(
                                        position.x + 200,
                                        getWorldHeight() + player.getHeight());
                            }
                        })
                        .append(Tween.to(player, EntityAccessor.POSITION, 1.5f)
                                .target(position.x, position.y).ease(Linear.INOUT))
                        .add(SpineAnimationAction.create(player, "back_idle").loop().setTrackIndex(10));
                // All walk-ins run in parallel, spaced out only by their start delays.
                goingIn.append(walkingIn);
            }
            builder.append(goingIn);
        }

        builder.append(new Runnable() {
            @Override
            public void run() {
                asset.getSound("walk_1").stop();
                asset.getSound("walk_3").stop();
                // The door is closed at this point either way, shut after leavers or never opened;
                // setting the status here lets the first right answer open it.
                doorStatus = ElevatorDoorStatus.close;
                // With no spawns the queue is empty, so showNextQuestion moves straight on to the
                // next floor.
                showNextQuestion();
            }
        });

        builder.start(getActionManager());
    }

    /**
     * Steps one floor, bouncing between 1 and 6: going up at 6 turns down to 5, and going down at
     * 1 turns up to 2.
     */
    private void moveElevator() {
        switch (elevatorDirection) {
            case up:
                if (currentFloor == MAX_FLOOR) {
                    elevatorDirection = ElevatorDirection.down;
                    currentFloor -= 1;
                } else {
                    currentFloor += 1;
                }
                break;
            case down:
                if (currentFloor == FIRST_FLOOR) {
                    elevatorDirection = ElevatorDirection.up;
                    currentFloor += 1;
                } else {
                    currentFloor -= 1;
                }
                break;
        }
        elevatorEntity.setAttachment("door_frame", "door_frame_" + floorToDoorName.get(currentFloor));
        // Buttons are hidden on each move and reappear with the next question at the new floor.
        elevatorEntity.getTrackEntryByName("btn_appear");
        buttonShown = false;
        // Same swap as at start: hide every scene and its sprites, then show only the one for the
        // new floor's door name.
        findEntities("scene", 1, 4).each((EntityVisitor.Each<Entity>) scene -> {
            scene.setVisible(false);
            ((EntityList) scene.getData(ViewState.ASSOCIATE))
                    .each((EntityOperation<SpriteEntity, Boolean>) Entity::setVisible, false);
        });
        getEntity("scene" + floorToDoorName.get(currentFloor)).setVisible(true);
        ((EntityList) getEntity("scene" + floorToDoorName.get(currentFloor)).getData(ViewState.ASSOCIATE))
                .each((EntityOperation<SpriteEntity, Boolean>) Entity::setVisible, true);

    }

    /**
     * Second stage: everyone still waiting walks into the cabin, then the door closes and
     * CelebrateStep follows.
     */
    private class ExitStep extends JadeStage {
        @Override
        public void enter() {

            playVoice("v_finish");
            // 剩下等待的人全部进电梯，然后关门
            if (waitingQueue.size() > 0) {
                Runnable leaveAction = () -> {
                    // A fixed copy of the queue, so the last walker can be recognised by identity.
                    EntityList<SpineAnimationEntity> leftPassengers = new EntityList<SpineAnimationEntity>(waitingQueue);
                    leftPassengers.execute((p, idx) -> {
                        p.setAnimation(11, "bubble_disappear");
                        p.setTrackTime(1.0f, 11);
                        // Read before passengers.add below, so each walker takes the next free
                        // slot in turn.
                        Vector2 position = getEntity("indoor_pos_" + (passengers.size() + 1)).getPosition();
                        playSoundLoop(WALK_ONE_ACTOR_TYPES.contains(p.getData(VIEW_STATE_KEY_ACTOR_TYPE_NAME)) ? "walk_1" : "walk_3", true);
                        p.playSpine(10, "back_walk").loop();
                        Tween.to(p, EntityAccessor.POSITION, 1.2f)
                                .target(position.x, position.y)
                                .ease(Linear.INOUT)
                                .setCallback((tweenEvent, tweenSource) -> {
                                    stopByName("walk_1");
                                    stopByName("walk_3");
                                    p.playSpine(10, "back_idle").loop();
                                    // Only the last walker's tween closes the door and advances
                                    // the stage.
                                    if (p == leftPassengers.last()) {
                                        playSound("close_the_door_1");
                                        elevatorEntity.playSpine(10, "door_close").onComplete(() -> runLater(() -> nextStage()));
                                    }
                                }).start(getTweenManager());
                        passengers.add(p);
                    }, 1.5f);
                };
                // When the door is closed, riders are snapped to their slots and the door opens
                // before anyone walks in.
                if (doorStatus == ElevatorDoorStatus.close) {
                    passengers.visit((pass, index) -> {
                        pass.setPosition(getEntity("indoor_pos_" + (index + 1)).getPosition());
                    });
                    playSound("open_the_door_1");
                    elevatorEntity.playSpine(10, "door_open").onComplete(leaveAction);
                    doorStatus = ElevatorDoorStatus.open;
                } else {
                    leaveAction.run();
                }
            } else {
                // Nobody is waiting, so the stage moves straight on to CelebrateStep, deferred
                // through runLater.
                runLater(() -> nextStage());
            }
        }
    }

    /**
     * Last stage: dims the screen under the ribbon and ends when the ribbon effect completes.
     */
    private class CelebrateStep extends JadeStage {
        @Override
        public void enter() {

            // A full-screen rectangle at alpha 0, added on top and then faded to 0.6 over 0.75 s.
            RectangleEntity fullScreen = new RectangleEntity(0, 0, getWorldWidth(), getWorldHeight());
            fullScreen.setZOrder(Integer.MAX_VALUE);
            fullScreen.setAlpha(0);
            addEntity(fullScreen);
            SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
            ribbon.setZOrder(Integer.MAX_VALUE);

            Tween.to(fullScreen, EntityAccessor.ALPHA, 0.75f)
                    .target(0.6f).start(getTweenManager());
            playSound("celebrate_1");
            // The stage advances only when the ribbon's effect animation reports completion.
            ribbon.getSpineByName("effect").onComplete(() -> nextStage());

        }
    }
}
