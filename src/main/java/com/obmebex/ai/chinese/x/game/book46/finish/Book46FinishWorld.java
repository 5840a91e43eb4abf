/*
 * Runs a timed word-matching finish game as a fixed chain of stages: an intro, repeated car
 * rounds, a result voice and a closing ribbon. Each round spawns a car, asks for a number of words
 * that depends on the car, and shows three tiles per word. Dragging the right tile onto the car
 * makes it a wheel, and the car drives off once every word is answered. The inner stage classes
 * share state through the outer fields: car, options, dragged, round and progressTween. The count
 * entity's VALUE data holds the number of right answers, and ShowResult reads it at the end.
 */
package com.obmebex.ai.chinese.x.game.book46.finish;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.RandomUtil;

import app.action.group.SequenceBuilder;
import app.download2.GameContext;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.function.EntityOperation;
import app.tween.accessors.EntityAccessor;

import aurelienribon.tweenengine.Tween;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Book46FinishWorld extends BaseFinishWorld<Book46FinishGame, Book46FinishAsset> {

    private SpineAnimationEntity sceneFg;
    private SpineAnimationEntity progress;
    private SpineAnimationEntity count;

    private SpineAnimationEntity car;
    private EntityList<SpineAnimationEntity> options;

    /**
     * Tile the finger currently holds: onDown sets it and onUp clears it. If time runs out
     * mid-drag, ShowResult sends this tile back to its home position.
     */
    private SpineAnimationEntity dragged;

    /**
     * Created in RunRounds.enter. SpawnCar and showRight pause it and the last tile's entry
     * resumes it, so the timer only runs while tiles can be chosen.
     */
    private Tween progressTween;

    /**
     * Counts finished cars from zero. Round 0 picks the first-time voices, and from round
     * maxRounds on the car type is random.
     */
    private int round;
    private final static int maxRounds = 3;

    /**
     * Candidates for the correct word; CreateOptions samples them per car. The two arrays share no
     * entry, so exactly one tile in a row has FLAG true.
     */
    private final static String[] firstWords = {"\u4e03", "\u53d1", "\u65b9", "\u68ee", "\u6b21", "\u7f8e"};
    private final static String[] secondWords = {"\u4e70", "\u623f", "\u4e2d", "\u5173", "\u5de8", "\u5411", "\u8c46", "\u544a",
            "\u8272", "\u5f00"};

    /**
     * Maps a car index to how many words that car asks for: car "2", for example, runs three
     * OptionSelect stages.
     */
    private final static Map<String, Integer> optionCounts = new HashMap<String, Integer>();
    /**
     * Tint applied to each tile's word slot, chosen by car index.
     */
    private final static Map<String, Color> colors = new HashMap<String, Color>();

    static {
        optionCounts.put("1", 2);
        optionCounts.put("2", 3);
        optionCounts.put("3", 5);
        colors.put("1", Color.valueOf("be225f"));
        colors.put("2", Color.valueOf("a41a27"));
        colors.put("3", Color.valueOf("da7a00"));
    }

    public Book46FinishWorld(final Book46FinishAsset asset) {
        super(asset);
    }

    /**
     * Stages run in this order; each one moves on with nextStage.
     */
    private void addSequence() {
        addStages(
                new TransitionIn(),
                new RunRounds(),
                new ShowResult(),
                new ShowRibbon()
        );
    }

    /**
     * Caches the shared entities. Count's VALUE is seeded with 0 here because ShowResult and
     * showRight unbox it as an Integer, which would fail on a missing value.
     */
    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        this.sceneFg = (SpineAnimationEntity) getEntity("scene_fg");

        sceneFg.getTrackEntryByName("in");
        sceneFg.playAnimation("idle_2").setLoop(true);

        this.progress = (SpineAnimationEntity) getEntity("progress");
        progress.setZOrder(10);

        progress.getTrackEntryByName("in");
        this.count = (SpineAnimationEntity) getEntity("count");
        count.setZOrder(10);
        count.getTrackEntryByName("in");

        count.putData(ViewState.VALUE, 0);

        this.car = null;
        this.options = new EntityList<SpineAnimationEntity>();

    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void markStarted() {
        super.markStarted();

    }

    /**
     * The stage chain is added only once entities are ready, since every stage works on the
     * entities cached in onBeforeInit.
     */
    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        addSequence();
        playMusic("bgm");
    }

    // 吊花
    private class ShowRibbon extends JadeStage{

        @Override
        public void enter() {
            // Full-screen rectangle at the top z-order, faded from 0 to 0.6 alpha so the scene
            // behind the ribbon is dimmed.
            RectangleEntity blank = new RectangleEntity(0, 0, getWorldWidth(), getWorldHeight());
            blank.setZOrder(Integer.MAX_VALUE);
            blank.setAlpha(0.0F);
            addEntity(blank);

            SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
            ribbon.setZOrder(Integer.MAX_VALUE);


            Tween.to(blank, EntityAccessor.ALPHA, 0.75F)
                    .target(0.6F)
                    .start(getTweenManager());

            playEffect("celebrate_1");

            // Only the ribbon's effect animation gates the next stage; the celebrate sound is not
            // awaited.
            ribbon.getSpineByName("effect").onComplete(() -> nextStage());
        }
    }

    // 结果操作
    private class ShowResult extends JadeStage{

        @Override
        public void enter() {
            // Any right answer (count above 0) selects the success voice, and the next stage waits
            // for whichever voice plays.
            if ((Integer) count.getData(ViewState.VALUE) > 0 ) {
                playVoice("v_finish").onComplete(() -> nextStage());
            } else {
                playVoice("v_finish_fail").onComplete(() -> nextStage());
            }

            // 选项回到位置
            if (dragged != null) {
                Vector2 org = (Vector2) dragged.getData(ViewState.ORG_POSITION);
                Tween.to(dragged, EntityAccessor.POSITION, 0.5F)
                        .target(org.x, org.y)
                        .start(getTweenManager())
                ;
            }

        }
    }

    // 车子开出去
    private class CarExit extends JadeStage {

        /**
         * Car index "1" plays car_out, "2" plays bus_out, and any other index plays train_out.
         */
        @Override
        public void enter() {
            if (car.getData(ViewState.INDEX).equals("1")) {
                playEffect("car_out");
            } else if (car.getData(ViewState.INDEX).equals("2")) {
                playEffect("bus_out");
            } else {
                playEffect("train_out");
            }

            car.getSpineByName("out").onComplete(() -> {
                // The wheel tiles are stored in the car's ATTACHMENT list and removed together
                // with the car. finish then lets the round sequence complete so RunRounds starts
                // the next car.
                removeEntityList((List) car.getData(ViewState.ATTACHMENT));
                removeEntity(car);
                finish();
            });
        }
    }

    // 选择：一个正确单词和两个干扰单词
    private class OptionSelect extends JadeStage {
        /**
         * Correct answer for this selection; its voice is played along with the prompt.
         */
        private String word;

        private OptionSelect(String word) {
            this.word = word;
        }

        // 错误
        private void showWrong(SpineAnimationEntity dragged) {
            // A wrong tile flies back to ORG_POSITION. Only the tween's completion callback
            // re-enables it and resets its z-order, so it cannot be grabbed again while in flight.
            playEffect("wrong_answer_7");

            if (round == 0) {
                playNamedEffects("v_1_wrong", asset.getVoice(word));
            } else {
                playVoice(RandomUtil.pick("v_next_wrong_1", "v_next_wrong_2", "v_next_wrong_3"));
            }

            Vector2 org = (Vector2) dragged.getData(ViewState.ORG_POSITION);
            Tween.to(dragged, EntityAccessor.POSITION, 0.5F)
                    .target(org.x, org.y)
                    .setCallback( (type2, source2) -> {
                        dragged.setEnabled(true);
                        dragged.setZOrder(0);
                    })
                    .start(getTweenManager());
        }

        // 正确，播放单词音和 提示音
        private void showRight(SpineAnimationEntity dragged) {
            // The timer is paused while feedback plays, and all tiles are disabled so a second
            // answer cannot be given.
            Book46FinishWorld.this.progressTween.pause();
            playEffect("right_answer_6");

            // 播放单词，播放汉字
            playVoice(word).onComplete(() -> {
                playVoice(round == 0 ? "v_1_right" : RandomUtil.pick("v_next_right_1", "v_next_right_2", "v_next_right_3"));
            });

            options.each(Entity::setEnabled, false);

            // 其余选项退场
            options.remove(dragged);
            SpineAnimationEntity dragged1 = dragged;

            playEffect("come_up_23");

            // Every remaining tile rewinds its in animation to progress 0 over that animation's
            // length, one tile every 0.15.
            options.execute(s -> {
                s.getTrackEntryByName("in");
                s.setSpeed(1.0F);
                s.tweenProgress(0f, s.findAnimation("in").getDuration());

            },  0.15f);

            EntityList wheel = (EntityList) car.getData(ViewState.ATTACHMENT);
            wheel.add(dragged1);

            String index = (String) car.getData(ViewState.INDEX);
            // After the add, the list size gives a 1-based wheel bone: the first right word goes
            // to pos_wheel_1, and car "3" with five words needs pos_wheel_1 to pos_wheel_5.
            int wheelIndex = wheel.size();
            Bone anchor = car.getBone("pos_wheel_" + wheelIndex);
            Tween.to(dragged1, EntityAccessor.POSITION, 0.5F)
                    .target(anchor.getWorldX(), anchor.getWorldY())
                    .setCallback((type, source) -> {
                        dragged1.setZOrder(0);
                        dragged1.getSpineByName("right_" + index).onComplete( () -> {

                            // Anchoring the tile to the wheel bone keeps it on the car when the
                            // car moves. finish ends this selection so the next OptionSelect, or
                            // CarExit, can begin.
                            dragged1.addAttachment(new BoneAnchor(anchor, 210, 100));
                            finish();
                        });
                    }).start(getTweenManager());

            // Capping at 99 keeps the score within the two digit attachments.
            final int next = Math.min((Integer) count.getData(ViewState.VALUE) + 1, 99);
            count.getSpineByName("count");
            count.putData(ViewState.VALUE, next);

            // Slot "0" shows tens and slot "1" shows units: 7 shows as 0 and 7, and 23 shows as 2
            // and 3.
            scheduleAction(() -> {
                if (next < 10) {
                    count.setAttachment("0", "0");
                } else {
                    count.setAttachment("0", String.valueOf(next / 10));
                }
                count.setAttachment("1", String.valueOf(next % 10));

            }, 0.26666668F);
        }

        /**
         * The prompt voice is followed by the word's own voice, with first-time wording only in
         * round 0.
         */
        @Override
        public void enter() {

            playNamedEffects(round == 0 ? "v_1" : RandomUtil.pick("v_next_1", "v_next_2", "v_next_3"),
                    asset.getVoice(word));

            String index = (String) car.getData(ViewState.INDEX);
            // Two sampled distractors plus the word are shuffled into the rows that fill pos_1 to
            // pos_3.
            String nextWords[] = ArrayUtils.shuffle(ArrayUtils.concat(ArrayUtils.sample(secondWords, 2), new String[] {word}));
            options.clear();
            for (int i = 0; i < nextWords.length; i++) {
                final String entry = nextWords[i];

                final SpineAnimationEntity option = new SpineAnimationEntity(asset.getSpine("select"));
                Vector2 position = getEntity("pos_" + (i + 1)).getPosition();
                option.setPosition(position);
                option.putData(ViewState.VALUE, entry);
                option.putData(ViewState.FLAG, entry.equals(word));
                // cpy stores a separate vector, so later drags do not move the saved home
                // position.
                option.putData(ViewState.ORG_POSITION, option.getPosition().cpy());

                addEntity(option);
                options.add(option);

                option.setAttachment("type", "select_type_" + index);
                option.setAttachmentTexture("word",
                        asset.getTextureRegion("word_" + entry), true);
                option.getSlot("word").getColor().set(colors.get(index));

                option.getTrackEntryByName("in");

                // Tiles stay disabled until the last one has finished entering.
                option.setEnabled(false);

                option.addTouchListener(new RotateHandler(1.1f, 0.2f));

                option.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {
                    @Override
                    public void onUp(SpineAnimationEntity entity, float x, float y) {
                        // dragged is cleared before judging, so a tile that is already dropped is
                        // never sent home again by ShowResult.
                        dragged = null;
                        if ((Boolean) entity.getData(ViewState.FLAG)) {
                            showRight(entity);
                        } else {
                            showWrong(entity);
                        }
                    }

                    @Override
                    public void onDown(SpineAnimationEntity entity, float x, float y) {
                        playEffect("touch_down_14");
                        entity.setEnabled(false);
                        entity.setZOrder(1);
                        Book46FinishWorld.this.dragged = entity;
                    }
                });

                option.addTouchListener(new DragListener());

            }

            // Tiles enter 0.15 apart. Only the last tile's completion resumes the timer and
            // enables the row, so this happens once per selection.
            options.execute( s -> {
                playEffect("come_up_22");
                s.getSpineByName("in").onComplete(() -> {
                    if (s == options.last()) {
                        Book46FinishWorld.this.progressTween.resume();
                        options.each((EntityOperation<SpineAnimationEntity, Boolean>) Entity::setEnabled, true);
                    }
                });

            },  0.15f);
        }
    }

    // 创建选择轮次
    private class CreateOptions extends JadeStage {
        private SequenceBuilder sequence;

        @Override
        public void enter() {
            String index = (String) car.getData(ViewState.INDEX);
            // Example: car "3" looks up 5, samples five first words and chains five OptionSelect
            // stages.
            int optionCount = optionCounts.get(index);

            String[] words = ArrayUtils.sample(firstWords, optionCount);
            sequence = new SequenceBuilder();
            for (String word : words) {
                sequence.append(new OptionSelect(word));
            }

            // Finishing only after every selection is done lets CarExit follow in the round
            // sequence.
            sequence.runWhenDone(() -> finish());

            sequence.start(getActionManager());
        }
    }

    // 车子进入
    private class CarEnter extends JadeStage{

        @Override
        public void enter() {
            playEffect("car_in");
            car.getSpineByName("in").onComplete( () -> finish());
        }
    }

    // 生成车子
    private class SpawnCar extends JadeStage {

        @Override
        public void enter() {
            // Pausing here keeps the timer still while the car enters and the tiles appear.
            progressTween.pause();
            String index;
            // Rounds 0, 1 and 2 give cars "1", "2" and "3"; later rounds pick one of them at
            // random.
            if (round < maxRounds) {
                index = String.valueOf(round + 1);
            } else {
                index = RandomUtil.pick("1", "2", "3");
            }

            car = new SpineAnimationEntity(asset.getSpine("car_" + index));
            car.setCenter(getWorldWidth() / 2.0F, getWorldHeight() / 2.0F);
            car.putData(ViewState.INDEX, index);
            // A fresh list per car collects the tiles that showRight turns into wheels.
            car.putData(ViewState.ATTACHMENT, new EntityList<SpineAnimationEntity>());
            addEntity(car);

            finish();
        }
    }

    // 一轮多次
    private class RunRounds extends JadeStage{

        /**
         * Kept so the timer callback can cancel whichever round is running.
         */
        private SequenceBuilder sequence;

        private void runNext() {
            sequence = new SequenceBuilder();
            sequence
                    .append(new SpawnCar())
                    .append(new CarEnter())
                    .append(new CreateOptions())
                    .append(new CarExit())
            ;

            // Each completed round increments round and builds a fresh chain. The isFinished guard
            // stops a new car from starting once this stage has ended.
            sequence.onComplete(() -> {
                if (isFinished()) {
                    return;
                }
                round++;
                runNext();
            })
                    .start(getActionManager());
        }

        @Override
        public void enter() {
            progress.getTrackEntryByName("progress");
            // When the progress tween completes, time is up: the running round is cancelled and
            // stopped, touches are cancelled, input is disabled and ShowResult begins.
            progressTween = progress.tweenProgress(1f, 60f).setCallback((type, source) -> {
                playEffect("reach_progress");
                if (sequence != null && sequence.isRunning()) {
                    sequence.cancel();
                    sequence.stop(getActionManager());
                }

                GameContext.inputController.cancelTouch();

                disableInput();
                nextStage();
            });
            // runNext runs after progressTween is assigned, because SpawnCar pauses that tween at
            // once.
            runNext();
        }
    }

    // 转场
    private class TransitionIn extends JadeStage{

        @Override
        public void enter() {
            playEffect("transition_in");
            playVoice("v_opening");
            // Intro animations chain: the foreground enters and then loops idle_1, the progress
            // bar enters, then the counter enters, and only then does the stage advance. The
            // opening voice is not awaited.
            sceneFg.getSpineByName("in").onComplete(() -> {
                sceneFg.playAnimation("idle_1").setLoop(true);
                progress.getSpineByName("in").onComplete( () -> {
                    count.getSpineByName("in").onComplete(() -> nextStage());
                });
            });
        }
    }
}
