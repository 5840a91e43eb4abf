/*
 * Runs a ten-round house-stacking finish game as a fixed list of stages built in setupTasks. The
 * stages are an opening, then for each round a setup, conveyor-in, answer and conveyor-out stage,
 * and finally a gripper retraction and a celebration. Each round creates two house spines, each
 * with a top-layer sprite that carries its word, a correctness flag and a height. Tapping the
 * correct sprite lowers the gripper's house_height bone by that height and raises the scene's
 * house_control bone and every stacked sprite by it. The stages share several fields:
 * houseEntities and boardEntity are replaced each round, answerEntities and totalHeight only grow,
 * and roundIndex advances only after a correct answer. onBeforeInit must run before any stage,
 * since it creates the pickers and lists and caches the scene, gripper, conveyor and progress
 * entities.
 */
package com.obmebex.ai.chinese.x.game.book12.finish;

import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.AnimationFrame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.BoardShape;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import engine.framework.core.function.Visitors;
import touch.tap.TapHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Book12FinishWorld extends BaseFinishWorld<Book12FinishGame, Book12FinishAsset> {

    /** 进度条 */
    private SpineAnimationEntity progressEntity;

    /** 房子的高度 */
    private static final String VIEW_KEY_HOUSE_HEIGHT = "view_state_key_house_height";

    /** 房子对应的方向 */
    private static final String VIEW_KEY_HOUSE_DIRECTION = "view_state_key_house_direction";

    /** 夹子初始化的时候的高度 */
    private static final String VIEW_KEY_GRIPPER_INIT_Y = "view_state_key_gripper_init_house_control_bone_y";

    /** 第一回合的下标 */
    private static final int START_INDEX = 0;
    /** 房子所在的层 */
    private static final int HOUSE_BACK_DEPTH = 40;
    /** 中间层 */
    private static final int HOUSE_MID_DEPTH = 50;
    /** 夹子 */
    private static final int GRIPPER_DEPTH = 60;
    /** 房子顶层图片所在的层 */
    private static final int ANSWER_DEPTH = 70;
    /** 选中的房子所在的层 */
    private static final int TOP_ANSWER_DEPTH = 75;
    /** 写字的板子 */
    private static final int BOARD_DEPTH = 80;
    /** 传送带 */
    private static final int CONVEYOR_DEPTH = 120;

    /** 正确答案的字 */
    private static final String[] FIRST_WORDS = {"来", "回", "走", "玩", "会"};
    /** 干扰项的字 */
    private static final String[] SECOND_WORDS = {"上", "下", "也", "了", "人", "右", "哥", "在", "大", "天", "姐", "小", "左", "弟", "手", "白", "花", "蓝", "里", "飞"};

    /** 房子的方向 */
    private static final String[] DIRECTIONS = new String[]{"left", "right"};

    /** 房子每秒移动的高度 */
    private static final float TWEEN_SCALE = 400;

    /** 总共堆叠回合数 */
    private static final int ROUND_COUNT = 10;

    /** 每次选择选项的个数 */
    private static final int OPTION_COUNT = 2;

    /** 传送带快进的速度 */
    private static final float CONVEYOR_SPEED = 1.5f;

    /** 传送带每秒移动的距离 */
    private static final float BELT_LENGTH = 744.438f;

    /** 建筑物的总高度 */
    private float totalHeight;

    /** 当前回合 */
    int roundIndex;

    /** 正确答案的字 */
    private CyclicList<String> firstWordPicker;

    /** 干扰项的字 */
    private CyclicList<String> secondWordPicker;

    /** 房子底层的编号 */
    private CyclicList<String> bottomNumberPicker;

    /** 房子中间层的编号 */
    private CyclicList<String> midNumberPicker;

    /** 房子顶层的编号 */
    private CyclicList<String> topNumberPicker;

    /** 传送带 */
    private SpineAnimationEntity conveyorEntity;

    /** 场景 */
    private SpineAnimationEntity sceneEntity;
    /** 写字的板子 */
    private SpineAnimationEntity boardEntity;
    /** 夹子 */
    SpineAnimationEntity gripperEntity;
    /** 本回合的房子 */
    private EntityList<SpineAnimationEntity> houseEntities;
    /** 已经堆叠的房子 */
    private EntityList<SpriteEntity> answerEntities;

    public Book12FinishWorld(Book12FinishAsset asset) {
        super(asset);
    }

    /**
     * Builds 1 + 4 × 10 + 2 = 43 stages in the order they run; later stages read state written by
     * earlier ones, such as boardEntity and houseEntities from SetupRoundTask.
     */
    private void setupTasks() {
        List<JadeStage> s = new ArrayList<>();
        s.add(new OpeningTask());

        for (int i = 0; i < ROUND_COUNT; i++) {
            //设定每轮的房子
            s.add(new SetupRoundTask());
            //传送带移动并且房子落在车上
            s.add(new ConveyorTask());
            //点击房子继续堆叠
            s.add(new AnswerTask());
            //传送带移动 房子移到屏幕外
            s.add(new ConveyorOutTask());
        }
        //夹子收回
        s.add(new GripperOutTask());
        //彩带动画
        s.add(new CelebrationTask());
        setStages(s.toArray(new JadeStage[0]));
    }


    /**
     * 开场语音,进度条呈现
     */
    private class OpeningTask extends JadeStage {

        @Override
        public void execute() {
            playVoice("v_opening");
            playSound("transition_in");

            // The stage finishes only after the intro animation completes and waitThen runs; the
            // idle sequence then loops for the rest of the game.
            sceneEntity.getSpineByName("bg_in").onComplete(() -> {
                sceneEntity.playSequence("idle_1", "idle_2").loop();
                waitThen(() -> finish());
            });
            progressEntity.setEnabled(true);

            // Tween.from treats the target as the start value, so the bar rises 200 units from
            // below into its current Y over 0.5 s, then loops its idle animation.
            Tween.from(progressEntity, EntityAccessor.Y, 0.5f)
                    .target(progressEntity.getY() - 200)
                    .setCallback((tweenEvent, tweenSource) -> {
                        progressEntity.playAnimation("idle").setLoop(true);
                    }).start(getTweenManager());
        }

    }

    /**
     * 设定每轮的房子,第一轮生成底层,最后一轮生成顶层,其余生成中间层
     */
    private class SetupRoundTask extends JadeStage {

        @Override
        public void execute() {

            // Clearing here does not stop the previous round's houses from being removed, because
            // ConveyorOutTask iterates a copy of this list and each tween callback captures its
            // own entity.
            houseEntities.clear();
            // Restores the house_height bone to the Y saved in onBeforeInit, undoing the height
            // that onCorrectAnswer subtracted in the previous round.
            gripperEntity.getBone("house_height").setY(((Float) gripperEntity.getData(VIEW_KEY_GRIPPER_INIT_Y)).floatValue());

            //本轮的字
            String firstWord = firstWordPicker.next();
            String secondWord = secondWordPicker.next();
            // A true flag puts the correct word at index 0, which is the left house and
            // att_word_1; a false flag puts it on the right.
            boolean flag = RandomUtil.nextBoolean();
            String[] stationWords;
            if (flag) {
                stationWords = new String[]{firstWord, secondWord};
            } else {
                stationWords = new String[]{secondWord, firstWord};
            }
            //生成本轮的房子
            for (int i = START_INDEX; i < OPTION_COUNT; i++) {
                //房子方向
                String direction = DIRECTIONS[i];
                // Index 0 pairs DIRECTIONS "left" with stationWords[0], and index 1 pairs "right"
                // with stationWords[1].
                String word = stationWords[i];

                //叠的房子
                SpineAnimationEntity houseEntity = new SpineAnimationEntity(asset.getSpine("house_" + direction));
                // The house starts at x = viewHeight/2 − viewHeight, which is −viewHeight/2.
                // ConveyorTask moves it to +viewHeight/2, and ConveyorOutTask moves it on to 1.5 ×
                // viewHeight.
                houseEntity.setPosition(getViewHeightPx() / 2.0f - getViewHeightPx(), getViewWidthPx() / 2.0f);
                houseEntity.setZOrder(HOUSE_BACK_DEPTH);
                houseEntity.getTrackEntryByName("effect");
                addEntity(houseEntity);

                final SpriteEntity houseTopLayer;
                final String houseNumber;
                final String houseLayer;
                // Round 0 draws a bottom piece, round ROUND_COUNT − 1 (9) draws a top piece, and
                // rounds 1–8 draw mid pieces. Each piece number comes from its own CyclicList.
                if (roundIndex == 0) {
                    houseNumber = bottomNumberPicker.next();
                    houseTopLayer = new SpriteEntity(asset.getTextureRegion("house_bottom_" + houseNumber));
                    houseLayer = "bottom";
                } else if (roundIndex == ROUND_COUNT - 1) {
                    houseNumber = topNumberPicker.next();
                    houseTopLayer = new SpriteEntity(asset.getTextureRegion("house_top_" + houseNumber));
                    houseLayer = "top";
                } else {
                    houseNumber = midNumberPicker.next();
                    houseTopLayer = new SpriteEntity(asset.getTextureRegion("house_mid_" + houseNumber));
                    houseLayer = "mid";
                }

                houseTopLayer.setZOrder(ANSWER_DEPTH);
                // 跟随房子动画里的 pos_house 骨骼
                houseTopLayer.followBone(houseEntity.getBone("pos_house"), (bone, event1) -> {
                    final SpriteEntity entity = (SpriteEntity) event1;
                    entity.setPosition(new Vector2(bone.getWorldX(), bone.getWorldY()).add(0, -((SpriteEntity) event1).getHeight() / 2));
                    entity.setRotation(bone.getWorldRotationX());
                });
                // VALUE holds the word and FLAG is true only for the correct word. ASSOCIATE and
                // the house's ATTACHMENT link the sprite and its house both ways; AnswerTask and
                // ConveyorOutTask follow these links.
                houseTopLayer.putData(ViewState.VALUE, word);
                houseTopLayer.putData(ViewState.FLAG, word.equals(firstWord));
                houseTopLayer.putData(ViewState.ASSOCIATE, houseEntity);
                addEntity(houseTopLayer);

                // The hit shape is built by a supplier from the sprite's current position and the
                // rotation of the board slot on the same side, so taps follow the moving sprite.
                if (direction.equals("left")) {
                    houseTopLayer.setHitShape(() -> new BoardShape(houseTopLayer.getPosition(), boardEntity.getSlot("board_1").getBone().getWorldRotationX()));
                } else {
                    houseTopLayer.setHitShape(() -> new BoardShape(houseTopLayer.getPosition(), boardEntity.getSlot("board_2").getBone().getWorldRotationX()));
                }
                // The asset value is a comma-separated list indexed by piece number minus one. For
                // example, mid number "3" takes the third entry of house_height_mid. The entry is
                // stored as a String and parsed when the answer is chosen.
                houseTopLayer.putData(VIEW_KEY_HOUSE_HEIGHT, asset.getValue("house_height_" + houseLayer).split(",")[Integer.parseInt(houseNumber) - 1]);
                houseTopLayer.putData(VIEW_KEY_HOUSE_DIRECTION, direction);
                houseEntity.putData(ViewState.ATTACHMENT, houseTopLayer);

                houseEntities.add(houseEntity);
            }

            //生成写字的板子
            boardEntity = new SpineAnimationEntity(asset.getSpine("board"));
            boardEntity.setPosition(getViewHeightPx() / 2.0f - getViewHeightPx(), getViewWidthPx() / 2.0f);
            boardEntity.setZOrder(BOARD_DEPTH);

            // Slot 1 receives stationWords[0] and slot 2 receives stationWords[1], so the board's
            // word order matches the house order chosen by flag.
            boardEntity.setAttachmentTexture("att_word_1", asset.getTextureRegion(flag ? "word_" + firstWord : "word_" + secondWord), true);
            boardEntity.setAttachmentTexture("att_word_2", asset.getTextureRegion(flag ? "word_" + secondWord : "word_" + firstWord), true);
            addEntity(boardEntity);

            //第一次需要读说明,读本次正确答案
            if (roundIndex == START_INDEX) {
                playVoiceWith("v_1", asset.getVoice(firstWord));
            } else if (roundIndex < ROUND_COUNT - 1) {
                playVoiceWith(RandomUtil.pick("v_next_1", "v_next_2", "v_next_3"), asset.getVoice(firstWord));
            } else {
                playVoiceWith("v_next_last", asset.getVoice(firstWord));
            }

            // The stage ends at once; the voice keeps playing while the conveyor stage runs.
            finish();
        }
    }

    /**
     * 传送带移动并且房子落在车上
     */
    private class ConveyorTask extends JadeStage {

        @Override
        public void execute() {
            // Only the first round plays the fall sound and the gripper_in animation; later rounds
            // fetch the gripper_left track entry instead.
            if (roundIndex == START_INDEX) {
                playSound("fall_to_1");
                gripperEntity.getSpineByName("gripper_in");
            } else {
                gripperEntity.getTrackEntryByName("gripper_left");
            }

            playSound("conveyor_belt_1").loop();
            conveyorEntity.advance(CONVEYOR_SPEED);
            conveyorEntity.getSpineByName("conveyor_idle").loop();
            // The board and houses cover one view height in viewHeight / BELT_LENGTH seconds,
            // moving at 744.438 px/s. For a 1920 px view height this takes about 2.58 s, the same
            // delay used by the scheduled stop below.
            Tween.to(boardEntity, EntityAccessor.X, getViewHeightPx() / BELT_LENGTH)
                    .target(getViewHeightPx() / 2.0f)
                    .ease(Linear.INOUT)
                    .start(getTweenManager());

            houseEntities.forEach((Visitors.EntityVisitor<SpineAnimationEntity>) entity ->
                    Tween.to(entity, EntityAccessor.X, getViewHeightPx() / BELT_LENGTH)
                            .target(getViewHeightPx() / 2.0f)
                            .ease(Linear.INOUT)
                            .start(getTweenManager())
            );

            // The belt sound and animation stop at the moment the tweens end, and only then does
            // the round move on to answering.
            scheduleAction(() -> {
                stopByName("conveyor_belt_1");
                conveyorEntity.stop();
                finish();
            }, getViewHeightPx() / BELT_LENGTH);
        }
    }

    /**
     * 点击房子, 选对继续堆叠, 选错提示
     */
    class AnswerTask extends JadeStage {

        /** The world this task runs in, as FinishSpriteListener reads it. */
        final Book12FinishWorld world = Book12FinishWorld.this;

        @Override
        public void execute() {
            // Collects the top-layer sprites through each house's ATTACHMENT link; these sprites
            // are the tap targets.
            EntityList<SpriteEntity> topLayers = new EntityList<>(houseEntities.map(entity -> (SpriteEntity) entity.getData(ViewState.ATTACHMENT)));
            topLayers.each(Entity::addTouchListener, new TapHandler<SpriteEntity>() {
                @Override
                public void onTap(SpriteEntity entity) {
                    // A correct tap disables touch on both sprites so the answer cannot be chosen
                    // twice. A wrong tap leaves touch enabled so the child can try again.
                    if ((Boolean) entity.getData(ViewState.FLAG)) {
                        topLayers.each(Entity::disableTouch);
                        onCorrectAnswer(entity);
                    } else {
                        onWrongAnswer(entity);
                    }
                }
            });
        }

        private AnswerTask() {}

        /**
         * Adds the chosen house's height to totalHeight, appends the sprite to answerEntities and
         * raises it to TOP_ANSWER_DEPTH so it draws above the other layers while it is being
         * lifted.
         */
        private void onCorrectAnswer(SpriteEntity entity) {
            playSound("right_answer_3");
            String direction = entity.getData(VIEW_KEY_HOUSE_DIRECTION);
            int position = Arrays.asList(DIRECTIONS).indexOf(direction);
            int height = Integer.parseInt(entity.getData(VIEW_KEY_HOUSE_HEIGHT));
            totalHeight += height;
            answerEntities.add(entity);
            entity.setZOrder(TOP_ANSWER_DEPTH);
            // position + 1 maps left and right to att_word_1 and att_word_2, the same slot that
            // shows this word.
            boardEntity.setAttachmentTexture("att_word_" + (position + 1), asset.getTextureRegion("word_right_" + entity.getData(ViewState.VALUE)), true);

            Bone houseHeightBone = gripperEntity.getBone("house_height");
            // Lowers the gripper's house_height bone by the piece height; SetupRoundTask resets
            // the bone to its initial Y the next round.
            houseHeightBone.setY(houseHeightBone.getY() - height);

            // On gripper animation events, stacked sprite i gets depth 40 − i. With three stacked
            // pieces the depths are 40, 39 and 38, so each newer piece draws behind the older
            // ones.
            gripperEntity.addAnimationListener((source, animation, event) -> {
                for (int i = 0; i < answerEntities.size(); i++) {
                    answerEntities.get(i).setZOrder(HOUSE_BACK_DEPTH - i);
                }
            });
            // This runs once the mechanical sound sequence ends. In round 0 it plays v_2, then it
            // resumes playback on the gripper and the house and attaches FinishSpriteListener to
            // the chosen sprite.
            Runnable runnable = () -> {
                if (roundIndex == 0) {
                    playVoice("v_2");
                }
                gripperEntity.enablePlayback();
                ((SpineAnimationEntity) entity.getData(ViewState.ASSOCIATE)).enablePlayback();
                entity.setPosition(entity.getPosition());
                entity.addTouchListener(new FinishSpriteListener(this, entity));
            };


            // The right side's sound sequence runs about 0.53 s later than the left's: the last
            // step comes at 4.37 s instead of 3.83 s, so the sounds follow the longer gripper
            // motion.
            if (direction.equals(DIRECTIONS[0])) {
                playSound("mechanical_1");
                scheduleAction(() -> playSound("mechanical_2"), 0.9f);
                scheduleAction(() -> playSound("mechanical_3"), 2.23333333f);
                scheduleAction(runnable, 3.83333333f);
            } else {
                playSound("mechanical_1");
                scheduleAction(() -> playSound("mechanical_2"), 1.43333333f);
                scheduleAction(() -> playSound("mechanical_3"), 2.7666667f);
                scheduleAction(runnable, 4.366667f);
            }

            // After the gripper animation for this side completes, house_control and every stacked
            // sprite, including the one just added, rise by the piece height over 1 s.
            gripperEntity.getSpineByName("gripper_" + direction).onComplete(() -> {
                playSound("stone_1").loop();
                Bone houseMoveBone = sceneEntity.getBone("house_control");
                Tween.to(houseMoveBone, 5, 1)
                        .target(houseMoveBone.getY() + height)
                        .ease(Linear.INOUT)
                        .start(getTweenManager());

                answerEntities.forEach((Visitors.EntityVisitor<SpriteEntity>) answerEntity -> {
                    Tween.to(answerEntity, EntityAccessor.Y, 1)
                            .target(answerEntity.getY() + height)
                            .ease(Linear.INOUT)
                            .start(getTweenManager());
                });
                // After the 1 s lift, roundIndex advances and the progress bar moves to roundIndex
                // / 10; for example, it shows 0.3 after the third correct answer.
                scheduleAction(() -> {
                    stopByName("stone_1");
                    roundIndex++;
                    progressEntity.tweenProgress(roundIndex / (float) ROUND_COUNT, 0.2f);
                    finish();
                }, 1);
            });

            ((SpineAnimationEntity) entity.getData(ViewState.ASSOCIATE)).getSpineByName("effect").onComplete(() -> Gdx.app.postRunnable(() -> {
                entity.removeFromScene();
                ((SpineAnimationEntity) entity.getData(ViewState.ASSOCIATE)).putData(ViewState.ATTACHMENT, null);
            }));
        }

        private void onWrongAnswer(SpriteEntity entity) {
            // The first-wrong clip plays only while roundIndex is 1; any other round picks one of
            // three random wrong-answer clips.
            playVoice(roundIndex == START_INDEX + 1 ? "v_1_wrong" : RandomUtil.pick("v_next_wrong_1", "v_next_wrong_2", "v_next_wrong_3"));
            playSound("wrong_answer_2");
            // Plays the board's wrong animation for the tapped side, left or right.
            boardEntity.getSpineByName("wrong_" + entity.getData(VIEW_KEY_HOUSE_DIRECTION));
        }
    }

    /**
     * 传送带移动, 房子移到屏幕外
     */
    private class ConveyorOutTask extends JadeStage {

        @Override
        public void execute() {
            // This is a duration in seconds, not a speed: the time to cross one view height at
            // BELT_LENGTH px/s.
            float driveSpeed = getViewHeightPx() / BELT_LENGTH;

            // 下一回合会替换 boardEntity, 这里先记住本回合的板子
            SpineAnimationEntity board = boardEntity;
            // The board moves a further view height, to 1.5 × viewHeight, and is removed only when
            // its tween completes.
            Tween.to(board, EntityAccessor.X, driveSpeed)
                    .target(getViewHeightPx() / 2.0f + getViewHeightPx())
                    .ease(Linear.INOUT)
                    .setCallback((tweenEvent, tweenSource) -> removeEntity(board)).setCallbackTriggers(TweenCallback.COMPLETE)
                    .start(getTweenManager());

            // Iterates a snapshot of the current houses. Each house is removed at the end of its
            // tween, along with its sprite if that sprite is still attached; only the wrong sprite
            // is usually still attached.
            new EntityList<>(houseEntities).forEach((Visitors.EntityVisitor<SpineAnimationEntity>) entity -> {
                Tween.to(entity, EntityAccessor.X, driveSpeed)
                        .target(getViewHeightPx() / 2.0f + getViewHeightPx())
                        .ease(Linear.INOUT)
                        .setCallback((tweenEvent, tweenSource) -> {
                            removeEntity(entity);

                            if (entity.getData(ViewState.ATTACHMENT) != null) {
                                removeEntity(entity.getData(ViewState.ATTACHMENT));
                            }

                        })
                        .start(getTweenManager());
            });
            // The stage finishes without waiting, so the houses drive out while the next round is
            // being set up.
            finish();
        }
    }

    /**
     * 夹子收回
     */
    private class GripperOutTask extends JadeStage {

        @Override
        public void execute() {
            // Once gripper_out completes, the whole tower is lowered by totalHeight at TWEEN_SCALE
            // px/s. For example, a totalHeight of 2000 takes 5 s, and the scheduled stop uses the
            // same delay.
            gripperEntity.getSpineByName("gripper_out").onComplete(() -> {
                playSound("lens_up_2").loop();

                Bone houseMoveBone = sceneEntity.getBone("house_control");
                Tween.to(houseMoveBone, 5, totalHeight / TWEEN_SCALE)
                        .target(houseMoveBone.getY() - totalHeight)
                        .ease(Linear.INOUT)
                        .start(getTweenManager());

                answerEntities.forEach((Visitors.EntityVisitor<SpriteEntity>) answerEntity -> {
                    Tween.to(answerEntity, EntityAccessor.Y, totalHeight / TWEEN_SCALE)
                            .target(answerEntity.getY() - totalHeight)
                            .ease(Linear.INOUT)
                            .start(getTweenManager());
                });
                scheduleAction(() -> {
                    stopByName("lens_up_2");
                    waitThen(() -> finish());
                }, totalHeight / TWEEN_SCALE);
            });
        }
    }

    /**
     * 完成所有回合, 彩带动画
     */
    private class CelebrationTask extends JadeStage {

        @Override
        public void execute() {
            playSound("celebrate_1");
            // A full-view rectangle fades from alpha 0 to 0.6 over 0.75 s at the maximum depth to
            // darken the scene behind the ribbon, which also draws at the maximum depth.
            RectangleEntity celebrationEntity = new RectangleEntity(0, 0, getViewWidthPx(), getViewHeightPx());
            celebrationEntity.setZOrder(Integer.MAX_VALUE);
            celebrationEntity.setAlpha(0);
            addEntity(celebrationEntity);
            SpineAnimationEntity ribbonEntity = (SpineAnimationEntity) getEntity("ribbon");
            ribbonEntity.setZOrder(Integer.MAX_VALUE);

            Tween.to(celebrationEntity, EntityAccessor.ALPHA, 0.75f)
                    .target(0.6f)
                    .start(getTweenManager());

            // The game ends when the ribbon's effect animation completes.
            ribbonEntity.getSpineByName("effect").onComplete(() -> finish());
        }
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        // clone gives each picker its own array, so the static word arrays are not handed over
        // directly.
        firstWordPicker = new CyclicList<>(FIRST_WORDS.clone());
        secondWordPicker = new CyclicList<>(SECOND_WORDS.clone());
        bottomNumberPicker = new CyclicList<>(new String[]{"1", "2"});
        midNumberPicker = new CyclicList<>(new String[]{"1", "2", "3", "4", "5", "6"});
        topNumberPicker = new CyclicList<>(new String[]{"1", "2"});


        sceneEntity = (SpineAnimationEntity) getEntity("scene");
        int actionCount = sceneEntity.findBoneIndex("bg_base");

        sceneEntity.setFrames(
                new AnimationFrame(0, 0, actionCount),
                new AnimationFrame(50, actionCount)
        );
        sceneEntity.getTrackEntryByName("bg_in");

        gripperEntity = (SpineAnimationEntity) getEntity("gripper");
        // Saves the bone's starting Y as a boxed Float; SetupRoundTask reads it back each round to
        // reset the gripper.
        gripperEntity.putData(VIEW_KEY_GRIPPER_INIT_Y, Float.valueOf(gripperEntity.getBone("house_height").getY()));
        gripperEntity.setZOrder(GRIPPER_DEPTH);
        gripperEntity.getTrackEntryByName("gripper_in");

        conveyorEntity = (SpineAnimationEntity) getEntity("conveyor");
        conveyorEntity.setZOrder(CONVEYOR_DEPTH);

        progressEntity = (SpineAnimationEntity) getEntity("progress");
        // The progress bar stays hidden until OpeningTask enables it and slides it in.
        progressEntity.setEnabled(false);

        progressEntity.getTrackEntryByName("idle");
        progressEntity.getTrackEntryByName("effect");

        // Both lists must exist before the first SetupRoundTask, which clears houseEntities, and
        // before any AnswerTask, which appends to answerEntities.
        houseEntities = new EntityList<>();
        answerEntities = new EntityList<>();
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
        // The stage list is built only once entities are ready, and the background track then
        // loops for the whole game.
        setupTasks();
        playLoopMedia("bgm_3");
    }
}
