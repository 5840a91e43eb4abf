/*
 * Runs a timed color-word quiz in which a chameleon hops down a zigzag column of colored blocks.
 * The stages run in order: opening, main play, result check and closing effect. MainStep starts a
 * progress timeline and repeats a round of four sub-steps: set the choices, raise the three choice
 * buttons, wait for a tap, drop the buttons. This repeats until the timeline completes or no power
 * entities remain. Rounds share currentIndex, the block list, the chameleon's ASSOCIATE block, the
 * power list, correctCount and the timeline, which is paused while no tap is awaited.
 */
package com.obmebex.ai.chinese.x.game.book53.finish;

import com.badlogic.gdx.math.Vector2;

import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.condition.adapter.AnimationStoppedCondition;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import app.action.group.SequenceBuilder;
import app.download2.GameContext;
import app.effect.motion.RotateHandler;
import app.tween.accessors.EntityAccessor;
import touch.tap.TapHandler;

import aurelienribon.tweenengine.Tween;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Book53FinishWorld extends BaseFinishWorld<Book53FinishGame, Book53FinishAsset> {

    /**
     * Both entries are x positions: the two columns that blocks alternate between by index parity,
     * each shifted by the content x offset.
     */
    private static final float[] BASE_POSITION = new float[]{800f, 415f};
    /**
     * Used as the vertical gap between consecutive blocks, as the distance everything moves up
     * after a correct answer, and as the margin in the off-screen test for blocks.
     */
    private static final float BLOCK_SPACING = 185f;
    private static final int CHOICE_COUNT = 3;

    /**
     * Maps each quiz word to the suffix used to build the skeleton name "block_", the attachments
     * "select_" and "word_", and the chameleon animation "right_".
     */
    private static final Map<String, String> COLOR_NAMES = new HashMap<>();

    static {
        COLOR_NAMES.put("黑", "black");
        COLOR_NAMES.put("蓝", "blue");
        COLOR_NAMES.put("灰", "gray");
        COLOR_NAMES.put("绿", "green");
        COLOR_NAMES.put("红", "red");
        COLOR_NAMES.put("白", "white");
        COLOR_NAMES.put("黄", "yellow");
    }

    /**
     * Indexed by block index parity: blocks with an even index use face_left and blocks with an
     * odd index use face_right.
     */
    static final String[] FACE_ANIMATIONS = {"face_left", "face_right"};

    private SpineAnimationEntity startEntity;
    EntityList<SpineAnimationEntity> blockEntities;
    EntityList<SpineAnimationEntity> selectEntities;
    SpineAnimationEntity chameleonEntity;
    SpineAnimationEntity draggedEntity;
    private SpineAnimationEntity progressEntity;
    private EntityList<SpineAnimationEntity> powerEntities;
    private float[] blockXPositions;
    /**
     * INDEX of the block the chameleon should jump to next; it starts at 0 and only grows on a
     * correct answer, so a wrong answer repeats the same target.
     */
    int currentIndex;
    /**
     * Supplies the color word for every new block, both the six initial ones and each replacement
     * added after a correct answer.
     */
    private CyclicList<String> valueCycle;
    private static final String[] COLOR_WORDS = {"黑", "蓝", "灰", "绿", "红", "白", "黄"};
    private int correctCount;
    Tween timeline;

    public Book53FinishWorld(Book53FinishAsset asset) {
        super(asset);
    }

    /**
     * The order here is the order nextStage walks through.
     */
    private void setupStages() {
        setStages(new OpeningStep(), new MainStep(), new FinishCheckStep(), new FinishEffectStep());
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        // The cycle is given its own copy, so it does not hold the static COLOR_WORDS array that
        // ShowChoicesStep samples from.
        valueCycle = new CyclicList<>(Arrays.copyOf(COLOR_WORDS, COLOR_WORDS.length));
        startEntity = (SpineAnimationEntity) getEntity("start");
        startEntity.getTrackEntryByName("in");

        chameleonEntity = (SpineAnimationEntity) getEntity("chameleon");
        chameleonEntity.getTrackEntryByName("start_in");
        chameleonEntity.setZOrder(1);
        // The chameleon starts on the "pos" bone of the start entity and is anchored to it.
        chameleonEntity.setPosition(new Vector2(startEntity.getBone("pos").getWorldX(), startEntity.getBone("pos").getWorldY()));
        chameleonEntity.addAttachment(new BoneAnchor(startEntity.getBone("pos"), 210));

        // ASSOCIATE always names the block the chameleon currently stands on; it starts as the
        // start entity, so a wrong first jump returns the chameleon to the start.
        chameleonEntity.putData(ViewState.ASSOCIATE, startEntity);

        // Both values use the x offset because both are column x positions.
        blockXPositions = new float[]{BASE_POSITION[0] + getContentOffsetX(), BASE_POSITION[1] + getContentOffsetX()};

        float topY = getContentOffsetY() + 435f;
        blockEntities = new EntityList<SpineAnimationEntity>();

        // For example, block 0 sits in column 0 at topY, and block 3 sits in column 1 at topY
        // minus 555.
        for (int i = 0; i < 6; i++) {
            String value = valueCycle.next();
            String color = COLOR_NAMES.get(value);
            SpineAnimationEntity block = new SpineAnimationEntity((asset.getSpine("block_" + color)));
            block.putData(ViewState.INDEX, i);
            block.putData(ViewState.VALUE, value);
            // blocks alternate between the two columns
            block.setPosition(blockXPositions[(Integer) block.getData(ViewState.INDEX) % 2], topY - (Integer) block.getData(ViewState.INDEX) * BLOCK_SPACING);
            block.getSpineByName("idle").loop();
            addEntity(block);
            blockEntities.add(block);
        }

        // The choice buttons stay hidden until SelectInStep, and z order 10 keeps them, the
        // progress bar and the power entities above the blocks.
        selectEntities = findEntities("select_", 1, 3);
        selectEntities.each(Entity::setVisible, false);
        selectEntities.each(SpineAnimationEntity::setZOrder, 10);

        progressEntity = (SpineAnimationEntity) getEntity("progress");
        progressEntity.setZOrder(10);
        progressEntity.getTrackEntryByName("in");

        powerEntities = findEntities("power_", 1, 3);
        powerEntities.each(SpineAnimationEntity::setZOrder, 10);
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
        // Stages are installed only once entities are ready, because OpeningStep uses the start
        // and chameleon entities at once.
        setupStages();
    
        playMusic("bgm");
    
    }

    private class FinishEffectStep extends JadeStage {

        @Override
        public void enter() {
            // A full-view rectangle, fading from alpha 0 to 0.6 over 0.75 s at the top z order,
            // dims the scene behind the ribbon.
            RectangleEntity page = new RectangleEntity(0, 0, getViewWidthPx(), getViewHeightPx());
            page.setZOrder(Integer.MAX_VALUE);
            page.setAlpha(0);
            addEntity(page);
            SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
            ribbon.setZOrder(Integer.MAX_VALUE);
            Tween.to(page, EntityAccessor.ALPHA, 0.75f).target(0.6f).start(getTweenManager());
            playSound("celebrate_1");
            // The stage advances only when the ribbon's effect animation completes.
            ribbon.getSpineByName("effect").onComplete(() -> {
                nextStage();
            });
        }
    }

    private class FinishCheckStep extends JadeStage {

        @Override
        public void enter() {

            // The fail voice plays when all power entities are gone or no answer was correct.
            if (powerEntities.size() == 0 || correctCount == 0) {
                playVoice("v_finish_fail");
            } else {
                playVoice("v_finish");
            }

            // If a button was pressed but never tapped, onDown left it in draggedEntity, so its
            // RotateHandler is sent an up event at the current position to release it.
            if (draggedEntity != null) {
                draggedEntity.getTouchListener(RotateHandler.class).onUp(draggedEntity, draggedEntity.getX(), draggedEntity.getY());
            }

            // With power left, the next stage waits for the chameleon's finish animation;
            // otherwise it goes through playUntil straight away.
            if (powerEntities.size() > 0) {
                playSound("end");
                chameleonEntity.getSpineByName("finish").onComplete(() -> {
                    playUntil(() -> nextStage());
                });
            } else {
                playUntil(() -> nextStage());
            }
        }

    }

    private class DropBlocksStep extends JadeStage {

        @Override
        public void enter() {

            // Each button drops to y = offset + 880 in 0.15 s, with 0.15f passed as the second
            // argument of execute.
            selectEntities.execute(select -> Tween.to(select, EntityAccessor.Y, 0.15f)
                    .target(getContentOffsetY() + 880f)
                    .setCallback((tweenEvent, tweenSource) -> {
                        select.setVisible(false);
                        // Cleared and enabled again so the next round's AnswerStep takes one tap with fresh handlers.
                        select.clearTouchListeners(); select.setEnabled(true);
                        // Only the callback of the last button in the list finishes the step, so
                        // the round does not end while buttons are still moving.
                        if (select == selectEntities.last()) {
                            finish();
                        }
                    }).start(getTweenManager()), 0.15f);
        }
    }

    class AnswerStep extends JadeStage {

        /**
         * This and isChameleonActive return the same test: true once the chameleon's animation has
         * stopped, as judged by AnimationStoppedCondition.
         */
        public boolean isChameleonVisible() {
            return new AnimationStoppedCondition(chameleonEntity).value();
        }

        public boolean isChameleonActive() {
            return new AnimationStoppedCondition(chameleonEntity).value();
        }

        public boolean isCurrentBlock(SpineAnimationEntity block) {
            return (Integer) block.getData(ViewState.INDEX) == currentIndex;
        }

        /**
         * Applied to blocks: true when a block's y is more than one spacing above the view height,
         * which is the point where it gets recycled.
         */
        public boolean isRaised(SpineAnimationEntity select) {
            return select.getY() > getViewHeightPx() + BLOCK_SPACING;
        }

        /**
         * Called from onTap after the jump tweens start, while currentIndex still points at the
         * block being jumped to.
         */
        final void handleCorrectAnswer(SpineAnimationEntity select) {
            correctCount++;
            String value = (String) select.getData(ViewState.VALUE);
            String color = COLOR_NAMES.get(value);
            playVoice(value);
            // ASSOCIATE is set to the target block before currentIndex is increased, so it names
            // the block just landed on.
            chameleonEntity.putData(ViewState.ASSOCIATE, blockEntities.find(this::isCurrentBlock));
            currentIndex++;
            chameleonEntity.playAnimation("right_" + color);
            // The upward scroll of start, chameleon and blocks waits until the right_ animation
            // stops, so the chameleon is not moved mid-animation.
            runWhen(this::isChameleonActive,
                    () -> {
                        chameleonEntity.getSpineByName("idle").loop();
                        Tween.to(startEntity, EntityAccessor.Y, 0.5f)
                                .target(startEntity.getY() + BLOCK_SPACING)
                                .start(getTweenManager());
                        Tween.to(chameleonEntity, EntityAccessor.Y, 0.5f)
                                .target(chameleonEntity.getY() + BLOCK_SPACING)
                                .start(getTweenManager());
                        blockEntities.each(block -> Tween.to(block, EntityAccessor.Y, 0.5f)
                                .target(block.getY() + BLOCK_SPACING)
                                .start(getTweenManager()));
                        // The 0.5 s delay matches the scroll tweens, so the off-screen test sees
                        // final positions; one raised block at most is replaced per correct
                        // answer.
                        runDelayed(() -> {
                            // replace the block that left the screen with a new one at the bottom
                            SpineAnimationEntity next = blockEntities.find(this::isRaised);
                            if (next != null) {
                                removeEntity(next);
                                blockEntities.remove(next);
                                // avoid two neighbouring blocks of the same color
                                String nextValue = valueCycle.next();
                                // The comparison uses the last block in the list, which is the
                                // lowest one because new blocks are always appended.
                                while (nextValue.equals(blockEntities.last().getData(ViewState.VALUE))) {
                                    nextValue = valueCycle.next();
                                }
                                String nextColor = COLOR_NAMES.get(nextValue);
                                // The index continues the sequence and the y is one spacing below
                                // the last block; for example, after index 5 comes index 6 in
                                // column 0.
                                int nextIndex = (Integer) blockEntities.last().getData(ViewState.INDEX) + 1;
                                SpineAnimationEntity nextBlock = new SpineAnimationEntity(asset
                                        .getSpine("block_" + nextColor));
                                nextBlock.putData(ViewState.INDEX, nextIndex);
                                nextBlock.putData(ViewState.VALUE, nextValue);
                                nextBlock.setPosition(blockXPositions[(Integer) nextBlock.getData(ViewState.INDEX) % 2], blockEntities.last().getY() - BLOCK_SPACING);
                                nextBlock.getSpineByName("idle").loop();
                                addEntity(nextBlock);
                                blockEntities.add(nextBlock);
                            }
                        }, 0.5f);
                    });
            // The step ends 0.5 s after the tap whatever the chameleon is doing, so the scroll and
            // recycling can still run during DropBlocksStep.
            runDelayed(this::finish, 0.5f);
            select.setAttachment("select", "select_" + color);
            // The word is drawn black only on the white button and white on every other color;
            // ShowChoicesStep resets it to white.
            select.getSlot("word").getColor().set(value.equals("白") ? Color.BLACK : Color.WHITE);
        }

        final void handleWrongAnswer() {
            // The last power entity is taken out of the list, which drives the end checks in
            // MainStep and FinishCheckStep, and its "bone18" is tweened with accessor type 102 to
            // 0 over 0.5 s.
            Tween.to(powerEntities.remove(powerEntities.size() - 1).getBone("bone18"), 102, 0.5f)
                    .target(0).start(getTweenManager());
            SpineAnimationEntity currentBlock = (SpineAnimationEntity) chameleonEntity.getData(ViewState.ASSOCIATE);
            runWhen(this::isChameleonVisible,
                    () -> {
                        chameleonEntity.getSpineByName("wrong").onComplete(() -> {
                            chameleonEntity.setPosition(new Vector2(currentBlock.getBone("pos").getWorldX(), currentBlock.getBone("pos").getWorldY()));
                            // The chameleon faces by the parity of the block it returns to:
                            // face_right on the start entity, otherwise index currentIndex − 1;
                            // standing on block 2 (currentIndex 3) gives face_left.
                            chameleonEntity.setAnimation(currentBlock == startEntity ? FACE_ANIMATIONS[1] : FACE_ANIMATIONS[(currentIndex - 1) % 2]);
                            runDelayed(() -> {
                                playSound("fall_to");
                            }, 0.5f);
                            // With no power left, only the teleport and facing happen here; the
                            // round's callback then ends the timeline.
                            if (powerEntities.size() != 0) {
                                String[] res = new String[] {
                                        "v_1_wrong_1",
                                        "v_1_wrong_2",
                                        "v_1_wrong_3",
                                };
                                playVoice(RandomUtil.pick(res));

                                chameleonEntity.getSpineByName("in").onComplete(() -> {
                                    chameleonEntity.getSpineByName("idle").loop();
                                });
                                runDelayed(() -> {
                                    currentBlock.getSpineByName("shake").onComplete(() -> {
                                        currentBlock.getSpineByName("idle").loop();
                                    });
                                }, 0.5f);
                            }
                            // The step finishes only after the wrong animation completes, so the
                            // next round waits for the chameleon to be back on its block.
                            finish();
                        });
                    });
        }

        @Override
        public void enter() {
            timeline.resume();
            // Each call evaluates its argument once, so all three buttons share one RotateHandler
            // and one JumpTouchListener; DropBlocksStep clears them so they do not pile up across
            // rounds.
            selectEntities.each(Entity::addTouchListener, new RotateHandler(0.9f, 0.2f));
            selectEntities.each(Entity::addTouchListener, new JumpTouchListener());
        }

        class JumpTouchListener extends TapHandler<SpineAnimationEntity> {

            @Override
            public void onDown(SpineAnimationEntity entity, float x, float y) {
                // Records a pressed button so FinishCheckStep can release it if time runs out
                // before the tap completes.
                draggedEntity = entity;
            }

            @Override
            public void onTap(SpineAnimationEntity select) {
                timeline.pause();

                draggedEntity = null;

                // currentIndex is captured here because handleCorrectAnswer increments it before
                // the delayed facing callback runs.
                final int runNum = currentIndex;
                playSound("touch_down_14");
                // Disabling every button limits each round to one tap; DropBlocksStep enables them
                // again.
                selectEntities.each(e -> e.setEnabled(false));
                SpineAnimationEntity currentBlock = (SpineAnimationEntity) chameleonEntity.getData(ViewState.ASSOCIATE);
                SpineAnimationEntity nextBlock = blockEntities.find(
                        block -> (Integer) block.getData(ViewState.INDEX) == runNum);
                chameleonEntity.getSpineByName("jump");
                runDelayed(() -> {
                    currentBlock.getSpineByName("shake").onComplete(() -> {
                        currentBlock.getSpineByName("idle").loop();
                    });
                }, 0.16666667f);
                runDelayed(() -> {
                    nextBlock.getSpineByName("shake").onComplete(() -> {
                        nextBlock.getSpineByName("idle").loop();
                    });
                }, 0.8333333f);
                // jump: horizontal move, rise, then drop onto the next block
                Tween.to(chameleonEntity, EntityAccessor.X, 0.6666667f)
                        .target(nextBlock.getBone("pos").getWorldX())
                        .delay(0.16666667f).ease(aurelienribon.tweenengine.equations.Linear.INOUT)
                        .start(getTweenManager());
                // The first y tween runs from 0.167 s to 0.633 s (0.167 + 0.467), exactly when the
                // landing tween below starts.
                Tween.to(chameleonEntity, EntityAccessor.Y, 0.46666667f).target(chameleonEntity.getY() - 376f)
                        .delay(0.16666667f)
                        .start(getTweenManager());
                // The landing ends at 0.833 s, the same moment the x tween ends and the target
                // block starts its shake.
                Tween.to(chameleonEntity, EntityAccessor.Y, 0.2f)
                        .target(nextBlock.getBone("pos").getWorldY())
                        .delay(0.6333333f)
                        .start(getTweenManager());

                // The facing at 0.767 s uses the target's index parity, matching the rule applied
                // after a wrong answer.
                runDelayed(() -> chameleonEntity.playAnimation(FACE_ANIMATIONS[runNum % 2]), 0.76666665f);

                // FLAG was set by ShowChoicesStep to whether this button's word equals the target
                // block's word.
                if ((Boolean) select.getData(ViewState.FLAG)) {
                    runDelayed(() -> {
                        playSound("jump_right_answer");
                    }, 1 / 6f);
                    handleCorrectAnswer(select);
                } else {
                    runDelayed(() -> {
                        playSound("jump_worse_answer");
                    }, 1 / 6f);
                    handleWrongAnswer();
                }
            }

        }

    }

    private class SelectInStep extends JadeStage {


        @Override
        public void enter() {
            playSound("select_in");
            selectEntities.execute(select -> {
                select.setVisible(true);
                select.setY(getContentOffsetY() + 720f);

                Tween.from(select, EntityAccessor.Y, 0.5f)
                        .targetRelative(getViewHeightPx())
                        .ease(aurelienribon.tweenengine.equations.Elastic.OUT)
                        .setCallback((tweenEvent, tweenSource) -> {
                            if (select == selectEntities.last()) {
                                finish();
                            }
                        }).start(getTweenManager());
            }, 0.15f);
        }
    }

    class MainStep extends JadeStage {

        private SequenceBuilder sequence;

        // repeats the round until the power runs out
        private void runSteps() {
            // The sequence is rebuilt each round because runSteps calls itself from the callback.
            sequence = new SequenceBuilder()
                    .add(new ShowChoicesStep())
                    .add(new SelectInStep())
                    .add(new AnswerStep())
                    .add(new DropBlocksStep())
                    .addCallback(() -> {
                        // This stops a new round from starting after the timeline's completion
                        // callback has already moved on.
                        if (isFinished()) {
                            return;
                        }
                        if (powerEntities.size() == 0) {
                            // With no power left, the paused timeline is resumed and updated by
                            // its whole duration, so it completes at once and its COMPLETE
                            // callback ends MainStep.
                            timeline.resume(); timeline.update(timeline.getDuration());
                        } else {
                            runSteps();
                        }
                    }).start(getActionManager());
        }

        @Override
        public void enter() {
            progressEntity.getSpineByName("in").onComplete(() -> {
            progressEntity.getTrackEntryByName("timing");
                    // Called with 1f and 30f. Time only counts while the game awaits a tap,
                    // because ShowChoicesStep and onTap pause the timeline and AnswerStep resumes
                    // it.
                    timeline = progressEntity.tweenProgress(1f, 30f)
                    .setCallback((tweenEvent, tweenSource) -> {
                        playSound("reach_progress");
                        if (sequence != null && sequence.isRunning()) {
                            sequence.cancel();
                            sequence.stop(getActionManager());
                        }
                        GameContext.inputController.cancelTouch();
                        disableInput();
                        nextStage();
                    }).setCallbackTriggers(TweenCallback.COMPLETE);

            // runSteps must follow the timeline's creation, since ShowChoicesStep pauses the
            // timeline as soon as it runs.
            runSteps();
            });

        }

        class ShowChoicesStep extends JadeStage {


            public boolean isAtCurrentIndex(SpineAnimationEntity block) {
                return (Integer) block.getData(ViewState.INDEX) == currentIndex;
            }

            @Override
            public void enter() {
                timeline.pause();
                SpineAnimationEntity block = blockEntities.find(this::isAtCurrentIndex);
                String value = (String) block.getData(ViewState.VALUE);

                // The correct word is passed as the third argument, and the FLAG set below marks
                // which of the three sampled words equals it.
                String[] wrongValues = ArrayUtils.sampleWith(COLOR_WORDS, CHOICE_COUNT, new String[]{value});
                ArrayUtils.shuffle(wrongValues);
                selectEntities.visit((select, i) -> {
                    String selectValue = wrongValues[i];
                    String selectColor = COLOR_NAMES.get(selectValue);
                    // Clearing the select attachment removes the colored face a correct answer put
                    // on the button in the previous round.
                    select.setAttachment("select", (String) null);
                    select.setAttachment("word", "word_" + selectColor);
                    select.findSlot("word").getColor().set(Color.WHITE);
                    select.putData(ViewState.VALUE, selectValue);
                    select.putData(ViewState.FLAG, selectValue.equals(value));
                });
                finish();
            }
        }
    }

    private class OpeningStep extends JadeStage {

        @Override
        public void enter() {
            playAll(new String[]{"v_opening", "v_1"});
            playSound("transition_in");
            startEntity.getSpineByName("in");

            chameleonEntity.getSpineByName("start_in").onComplete(() -> {
                // The stage advances only after the chameleon's start_in animation completes.
                chameleonEntity.clearComponents();
                chameleonEntity.getSpineByName("idle").loop();
                nextStage();
            });
        }
    }
}
