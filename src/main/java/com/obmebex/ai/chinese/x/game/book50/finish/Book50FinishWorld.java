/*
 * Runs a timed word-matching round game followed by a reward sequence, as six stages set in order
 * by startStages. During MainFlowStep a repeating sequence prompts, shears three sheep into six
 * labelled wool balls and lets the player pair them, while the progressTween timer runs only
 * during matching. Each matched pair adds one to the counter's VALUE. The later stages read that
 * value, and WoolSetupStep derives woolCount and outputCount, which SweaterDragStep then uses to
 * play sounds and spawn sweaters. Stages share the sheep, ball list, counter, machine and basket
 * entities held in fields.
 */
package com.obmebex.ai.chinese.x.game.book50.finish;

import aurelienribon.tweenengine.TweenCallback;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Rectangle;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.animation.spine.SpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;

import app.action.group.SequenceBuilder;
import e.f.c.a.spine.SpineAnimationAction;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.LayerSwitchEffect;
import app.effect.motion.RotateHandler;
import app.download2.GameContext;
import app.tween.accessors.EntityAccessor;

import java.util.ArrayList;
import java.util.List;

public class Book50FinishWorld extends BaseFinishWorld<Book50FinishGame, Book50FinishAsset> {

    /**
     * The three scene sheep found by onBeforeInit. Each round, ShearStep shears one of them per
     * index.
     */
    private EntityList<SpineAnimationEntity> sheeps;
    /**
     * Wool balls that are on screen and not yet matched. ShearStep adds them and matchPair removes
     * them, so an empty list means the round is done.
     */
    EntityList<SpineAnimationEntity> matchSheeps;
    private SpineAnimationEntity timer;
    /**
     * Score display. Its ViewState.VALUE holds the number of matched pairs as an Integer, starting
     * at 0 and capped at 99.
     */
    private SpineAnimationEntity count;
    private SpineAnimationEntity machine;
    private SpineAnimationEntity basket;

    /**
     * 毛球移动到此位置
     */
    private List<Vector2> basketPositions;

    /**
     * Pool of seven characters. PromptStep draws three distinct ones per round, one per sheep, and
     * both balls of a sheep share it.
     */
    private final static String[] CHARACTERS = new String[]{"胖", "着", "剪", "刀", "毛", "衣", "再"};
    /**
     * The three characters for the current round, indexed by sheep index in ShearStep.
     */
    private String[] wordList;

    /**
     * Starts at 0 and increases after each completed match sequence. Round 0 selects the
     * first-time prompt and wrong-answer voices.
     */
    private int round;

    /**
     * Upper bound on wool shown in the basket; it also matches the eight-entry sound timing
     * tables.
     */
    private final static int MAX_WOOL = 8;
    /**
     * Upper bound on sweaters produced, matching the sweater1 to sweater4 attachments.
     */
    private final static int MAX_OUTPUT = 4;
    private int woolCount;
    private int outputCount;

    /**
     * Countdown tween created in MainFlowStep. It is paused while prompting and shearing and
     * resumed during matching.
     */
    private Tween progressTween;

    public Book50FinishWorld(Book50FinishAsset asset) {
        super(asset);
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        // The sheep are set to the start of their "in" animation here, and OpeningStep plays it.
        sheeps = findEntities("sheep_", 1, 3);
        sheeps.each(SpineAnimationEntity::setAnimation, "in");
        matchSheeps = new EntityList<>();

        timer = (SpineAnimationEntity)getEntity("timer");
        count = (SpineAnimationEntity)getEntity("count");
        count.putData(ViewState.VALUE, 0);

        machine = (SpineAnimationEntity)getEntity("machine");
        machine.setVisible(false);
        machine.setFrames(machine.createLayer("layer_sweater", 1));

        basket = (SpineAnimationEntity)getEntity("basket");
        basket.setZOrder(2);
        basket.setVisible(false);
        // Stored so returnBasket and dropInBasket can move the basket back to where it started.
        basket.putData(ViewState.ORG_POSITION, basket.getPosition());
        getEntity("scene_finish").setVisible(false);

        // Six target slots, two per sheep. Copies are taken so that later movement of the marker
        // entities cannot shift the stored positions.
        basketPositions = new ArrayList<>();
        for (int i = 0; i < 6; ++i) {
            basketPositions.add(getEntity("position_" + (i + 1)).getPosition().cpy());
        }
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
        // Stages are set only once entities are ready, because the stages use the entities fetched
        // in onBeforeInit.
        startStages();
        playMusic("bgm");
    }

    private void startStages() {
        setStages(
            new OpeningStep(),
            new MainFlowStep(),
            new StarDisappearStep(),
            new WoolSetupStep(),
            new SweaterDragStep(),
            new FinishCelebrateStep()
        );
    }

    /**
     * Clears the board after the timer ends, then either finishes straight away when pairs were
     * scored or shows the failure scene once the sheep settle.
     */
    class StarDisappearStep extends JadeStage {

        @Override
        public void enter() {
            playSound("star_6");

            // Any balls still in matchSheeps were not matched, so their selection markers are
            // hidden along with the balls.
            matchSheeps.each(SpineAnimationEntity::playAnimation, "disappear");
            matchSheeps.each(s -> {
                SpriteEntity star = (SpriteEntity)s.getData(ViewState.ATTACHMENT);
                star.setVisible(false);
            });

            runDelayed(
                    () -> {
                        playSound("jump_3");
                        sheeps.each(SpineAnimationEntity::playAnimation, "out");
                    },
                    0.2f
            );

            // A positive score finishes after the voice; a score of 0 waits on isAllDone before
            // showing the failure scene.
            if ((Integer)count.getData(ViewState.VALUE) > 0 ) {
                playVoice("v_finish_1").onComplete(() -> finish());
            } else {
                runWhen(
                    this::isAllDone,
                    () -> {
                        playVoice("v_finish_1_fail").onComplete(() -> finish());
                        playSound("cry");

                        SpineAnimationEntity scene = (SpineAnimationEntity)getEntity("scene_finish");
                        scene.setVisible(true);
                        // Integer.MAX_VALUE draws the failure scene above every other entity.
                        scene.setZOrder(Integer.MAX_VALUE);

                        SpineAnimationEntity.onComplete(scene.playAnimation("in"), () -> scene.playAnimation("idle").setLoop(true));
                    }
                );
            }
        }

        // 所有羊都是站立状态
        public boolean isAllDone() {
            return sheeps.all(s -> "idle".equals(s.getCurrentAnimationName()));
        }
    }

    /**
     * One matching phase: the balls become draggable and selectable, and the stage finishes one
     * second after all of them are paired.
     */
    class MatchStep extends JadeStage {

        /**
         * Ball picked by a tap and released without touching another, shown by its select sprite.
         * It is null when nothing is picked.
         */
        SpineAnimationEntity selected;

        /**
         * Animates a correct pair. s1 slides onto s2 over 0.3s, both play "right", and then both
         * fly to the counter's bone8 while shrinking to scale 0. They are removed and the counter
         * is advanced once that parallel timeline completes.
         */
        void matchPair(SpineAnimationEntity s1, SpineAnimationEntity s2) {
            playSound("right_answer_7");
            String ticketValue = (String)s1.getData(ViewState.VALUE);
            playVoice(ticketValue);
            s1.clearTouchListeners();
            s2.clearTouchListeners();
            // Removal happens at once, before the animation, so isMatchDone can fire early and the
            // pair can no longer be found as a drop target.
            matchSheeps.remove(s1);
            matchSheeps.remove(s2);

            Tween.to(s1, EntityAccessor.POSITION, 0.3f).target(s2.getX(), s2.getY()).ease(aurelienribon.tweenengine.equations.Linear.INOUT).setCallback((tweenEvent, tweenSource) -> {
                        s1.playAnimation("right");
                        SpineAnimationEntity.onComplete(s2.playAnimation("right"), () -> {
                            playSound("move");
                            // bone8's world position is read at this moment, after the "right"
                            // animation, so the flight ends where the counter currently is.
                            Vector2 moveCountTo = new Vector2(count.getBone("bone8").getWorldX(), count.getBone("bone8").getWorldY());
                            Timeline.createParallel().
                                    push(Tween.to(s1, EntityAccessor.POSITION, 0.6333333f).target(moveCountTo.x, moveCountTo.y)).
                                    push(Tween.to(s1, EntityAccessor.SCALE, 0.6333333f).target(0.0f)).
                                    push(Tween.to(s2, EntityAccessor.POSITION, 0.6333333f).target(moveCountTo.x, moveCountTo.y)).
                                    push(Tween.to(s2, EntityAccessor.SCALE, 0.6333333f).target(0f)).
                                    setCallback((innerEvent, innerSource) -> {
                                        removeEntities(s1, s2);
                                        advanceCount();
                                    }).setCallbackTriggers(TweenCallback.COMPLETE).
                                    start(getTweenManager());
                        });
                    }
            ).start(getTweenManager());
        }

        /**
         * Adds one to the score and updates the two digit attachments after about 0.23s of the
         * "count" animation. For example, VALUE 12 becomes 13 and sets count_10 to "count_1" and
         * count_1 to "count_3".
         */
        private void advanceCount()  {
            playSound("right_answer_6");

            // The cap at 99 keeps both digits within 0 to 9.
            int next = Math.min((Integer)count.getData(ViewState.VALUE) + 1, 99);
            count.playAnimation("count");
            count.putData(ViewState.VALUE, next);
            runDelayed(
                () -> {
                    count.setAttachment("count_10", "count_" + next / 10);
                    count.setAttachment("count_1", "count_" + next % 10);
                },
                0.23333333f
            );
        };

        // 所有毛小球都匹配
        public boolean isMatchDone() {
            return matchSheeps.size() == 0;
        }

        /**
         * Slides a ball back to the slot stored as its ORG_POSITION in ShearStep.
         */
        final void returnToOrigin(SpineAnimationEntity s) {
            Vector2 orgPosition = (Vector2)s.getData(ViewState.ORG_POSITION);
            Tween.to(s, EntityAccessor.POSITION, 0.5f).target(
                orgPosition.x, orgPosition.y
            ).start(getTweenManager());
        }

        /**
         * Plays the wrong sound and a voice, then sends the released ball back to its slot. The
         * selected ball is left as it is.
         */
        private void wrongAnswer(SpineAnimationEntity s) {
            playSound("wrong_answer_2");
            playVoice(
                round == 0
                    ? "v_1_wrong"
                    : RandomUtil.pick(new String[]{"v_next_wrong_1", "v_next_wrong_2", "v_next_wrong_3"})
            );

            Vector2 orgPosition = (Vector2)s.getData(ViewState.ORG_POSITION);
            Tween.to(s, EntityAccessor.POSITION, 0.5f).target(orgPosition.x, orgPosition.y).start(getTweenManager());
        }

        @Override
        public void enter() {
            // The timer counts down only while this stage is active; PromptStep paused it.
            progressTween.resume();

            // Listeners are added to the balls present at entry; ShearStep created all six before
            // this stage runs.
            matchSheeps.each(Entity::addTouchListener, new RotateHandler(1.1f, 0.2f));
            matchSheeps.each(Entity::addTouchListener, new LayerSwitchEffect(10, 0, 0.2f));
            matchSheeps.each(Entity::addTouchListener, new MatchTouchListener());
            matchSheeps.each(Entity::addTouchListener, new DragListener());

            // Pausing here stops the timer between rounds, so the next PromptStep and ShearSteps
            // do not use up time.
            runWhen(
                this::isMatchDone,
                () -> {
                    progressTween.pause();
                    runDelayed(() -> finish(), 1.0f);
                }
            );
        }

        /**
         * Decides on release whether the ball was dropped on another ball, tapped to select or
         * unselect, or tapped as the second of a pair.
         */
        class MatchTouchListener extends BaseTouchHandler<SpineAnimationEntity> {

            @Override
            public void onUp(SpineAnimationEntity e, float dx, float dy) {
                // Only unmatched balls are searched, so balls already flying to the counter are
                // ignored.
                SpineAnimationEntity dragTarget = matchSheeps.find(
                    candidate -> candidate != e && candidate.collidesWith(e)
                );
                if (dragTarget != null) {
                    String ticketValue = (String)e.getData(ViewState.VALUE);
                    String targetValue = (String)dragTarget.getData(ViewState.VALUE);
                    if (ticketValue.equals(targetValue)) {
                        // A drop match passes the dragged ball first, so it is the one that slides
                        // onto the target.
                        matchPair(e, dragTarget);

                        // 如果被选中的就是碰撞的一方，则取消选择
                        if (selected == e || selected == dragTarget) {
                            ((SpriteEntity)selected.getData(ViewState.ATTACHMENT)).setVisible(false);
                            ((SpriteEntity)e.getData(ViewState.ATTACHMENT)).setVisible(false);
                            selected = null;
                        }
                    } else {
                        wrongAnswer(e);
                    }
                } else if (selected == null) {
                    // No collision and nothing selected: this ball becomes the selection and snaps
                    // back to its slot.
                    selected = e;
                    ((SpriteEntity)e.getData(ViewState.ATTACHMENT)).setVisible(true);
                    returnToOrigin(e);
                } else if (selected == e) {
                    // Tapping the selected ball again clears the selection.
                    selected = null;
                    ((SpriteEntity)e.getData(ViewState.ATTACHMENT)).setVisible(false);
                    returnToOrigin(e);
                } else {
                    // A second ball tapped while another is selected forms a pair if the VALUE
                    // words are equal. Otherwise only the tapped ball gets the wrong-answer
                    // response and the selection stays.
                    if (selected.getData(ViewState.VALUE).equals(e.getData(ViewState.VALUE))) {
                        matchPair(selected, e);
                        ((SpriteEntity)selected.getData(ViewState.ATTACHMENT)).setVisible(false);
                        ((SpriteEntity)e.getData(ViewState.ATTACHMENT)).setVisible(false);
                        selected = null;
                    } else {
                        wrongAnswer(e);
                    }
                }
            }

            @Override
            public void onDown(SpineAnimationEntity e, float dx, float dy) {
                playSound("touch_down_13");
            }
        }
    }

    /**
     * Prepares a round: it pauses the timer, reshuffles the slots, picks the words and plays the
     * prompt voice, then finishes without waiting for the voice.
     */
    private class PromptStep extends JadeStage {
        @Override
        public void enter() {
            progressTween.pause();

            // Shuffling reassigns which two slots each sheep's balls use this round.
            ListUtils.shuffle(basketPositions);

            // 每轮开始前挑选 3 个文字
            wordList = ArrayUtils.shuffle(ArrayUtils.sample(CHARACTERS, 3));

           // Round 0 uses "v_1"; later rounds pick one of three follow-up voices at random.
           playVoice(
               round == 0
               ? "v_1"
               : RandomUtil.pick(new String[]{"v_next_1", "v_next_2", "v_next_3"})
           );

            finish();
        }
    }

    /**
     * Shears one sheep and releases two wool balls carrying that sheep's word. The index selects
     * the sheep, the word and the pair of slots.
     */
    private class ShearStep extends JadeStage {
        private int index;

        private ShearStep(int index) {
            this.index = index;
        }

        @Override
        public void enter() {
            // Index 0 takes slots 0 and 1, index 1 slots 2 and 3, and index 2 slots 4 and 5, which
            // covers all six positions.
            List<Vector2> candidate = basketPositions.subList(index * 2, index * 2 + 2);
            SpineAnimationEntity sheep = sheeps.get(index);
            String word = wordList[index];
            playSound("shearing");
            // The balls are created only after the "cut" animation completes.
            SpineAnimationEntity.onComplete(sheep.playAnimation("cut"), () -> {
                sheep.playAnimation("idle").setLoop(true);

                playSound("come_up_1");

                for (int i = 0; i < 2; ++i) {
                    SpineAnimationEntity ball = new SpineAnimationEntity(
                        new SpineAnimation(
                            asset.getSpine("wool"),
                            true
                        )
                    );
                    // Both balls start at the sheep's bone40 and then fly to their slots.
                    ball.setPosition(new Vector2(sheep.getBone("bone40").getWorldX(), sheep.getBone("bone40").getWorldY()));
                    ball.setAttachmentTexture("question", asset.getTextureRegion("word_" + word), true);
                    ball.putData(ViewState.VALUE, word);
                    // This is the slot that returnToOrigin and wrongAnswer send the ball back to.
                    ball.putData(ViewState.ORG_POSITION, candidate.get(i));
                    ball.playAnimation("appear");
                    addEntity(ball);
                    matchSheeps.add(ball);

                    Entity select = new SpriteEntity(asset.getTextureRegion("select"));
                    select.setVisible(false);
                    // The select sprite is attached so that it follows the ball's location and
                    // z-order; MatchTouchListener toggles its visibility.
                    select.addAttachment(ball, (from, to) -> {
                        to.setLocation(from.getX(), from.getY());
                        to.setZOrder(from.getZOrder());
                    });
                    addEntity(select);
                    ball.putData(ViewState.ATTACHMENT, select);

                    // The second ball leaves 0.15s after the first.
                    final Vector2 position = candidate.get(i);
                    runDelayed(
                        () -> {
                            Tween.to(ball, EntityAccessor.POSITION, 0.5f).target(position.x, position.y).start(getTweenManager());
                            ball.playAnimation("appear");
                        },
                        i * 0.15f
                    );
                }

                // Finishes 0.75s after the balls appear, which lets both launch tweens start
                // first.
                runDelayed(() -> finish(),0.75f);
            });
        }
    }

    /**
     * Lets the player drag the wool basket onto the machine to make sweaters. It is skipped when
     * no pairs were scored.
     */
    private class SweaterDragStep extends JadeStage {
        @Override
        public void enter() {
            if ((Integer)count.getData(ViewState.VALUE) == 0) {
                endGame();
                return;
            }

            // The box is 292 by 319 and centred on the machine position offset by (+29, -7.5),
            // since 146 and 159.5 are half of its width and height.
            Rectangle validArea = new Rectangle(
                machine.getX() + 29f - 146f,
                machine.getY() - 7.5f - 159.5f,
                292f,
                319f
            );

            enableInput();

            // The basket is disabled on press. Only returnBasket enables it again, so after a
            // successful drop it stays disabled.
            basket.addTouchListener(
                new BaseTouchHandler<SpineAnimationEntity>() {
                    @Override
                    public void onUp(SpineAnimationEntity e, float dx, float dy) {
                        if (e.overlaps(validArea)) {
                            dropInBasket();
                        } else {
                            returnBasket();
                        }
                    }

                    @Override
                    public void onDown(SpineAnimationEntity e, float dx, float dy) {
                        e.setEnabled(false);
                    }
                }
            );

            basket.addTouchListener(new DragListener());
        }

        /**
         * A drop outside the area tweens the basket back to its origin over 0.5s and enables it
         * again when the tween completes.
         */
        private void returnBasket() {
            Vector2 org = (Vector2)basket.getData(ViewState.ORG_POSITION);

            Tween.to(basket, EntityAccessor.POSITION, 0.5f).target(org.x, org.y).setCallback((tweenEvent, tweenSource) -> {
                    basket.setEnabled(true);
                }
            ).setCallbackTriggers(TweenCallback.COMPLETE).start(getTweenManager());
        }

        /**
         * Moves the basket to its origin offset by (+112, -186), then plays the wool-flow sounds
         * and the machine sequence, and snaps the basket back.
         */
        private void dropInBasket() {
            Vector2 finalPos = new Vector2(
                ((Vector2)basket.getData(ViewState.ORG_POSITION)).x + 112f,
                ((Vector2)basket.getData(ViewState.ORG_POSITION)).y - 186f
            );
            Tween.to(basket, EntityAccessor.POSITION, 0.5f).target(finalPos.x, finalPos.y).setCallback((tweenEvent, tweenSource) -> {
                    // 掉落和吞噬
                    float[] flowInTime = new float[]{0.3f, 0.43333334f, 0.56666666f, 0.7f, 0.8333333f, 0.96666664f, 1.1f, 1.2333333f};
                    // One "fly_1" sound per wool piece. woolCount is at most 8, so it stays inside
                    // the eight timings.
                    for (int i = 0; i < woolCount; i++) {
                        final float fTime = flowInTime[i];
                        runDelayed(() -> playSound("fly_1"), fTime);
                    }

                    // 吸收
                    SequenceBuilder sb = new SequenceBuilder();
                    sb.append(
                        () -> {
                            runDelayed(() -> playSound("mechanical_6"), 1.5666667f);
                        }
                    );
                    // The machine first plays "eat", then one output cycle per sweater.
                    sb.append(SpineAnimationAction.create(machine, "eat"));
                    // With outputCount 2 there are two output_idle cycles, which spawn sweater1
                    // and sweater2.
                    for (int i = 0; i < outputCount; ++i) {
                        sb.append(SpineAnimationAction.create(machine, "output_idle"));

                        final int index = i;
                        sb.run(() -> {
                            SpineAnimationEntity sweater = new SpineAnimationEntity(asset.getSpine("sweater"));
                            // Each sweater appears near the view centre with a random offset of up
                            // to 15 horizontally and 7 vertically.
                            sweater.setCenter(getViewWidthPx() / 2f + RandomUtil.random(-15f, 15f), getViewHeightPx() / 2f + RandomUtil.random(-7f, 7f));
                            sweater.setZOrder(1);
                            sweater.setAttachment("sweater", "sweater" + (index + 1));
                            sweater.playAnimation("out");
                            addEntity(sweater);
                            playSound("mechanical_4");
                            sweater.playAnimation("out");
                        });
                        // A pause of about 0.37s follows each sweater before the next cycle.
                        sb.append(0.36666667f);
                    }
                    sb.add(Audio.of("fall_to_1"));
                    sb.append(SpineAnimationAction.create(machine, "output_end"));
                    sb.add(SpineAnimationAction.create(machine, "idle").loop());
                    // The final voice reads out the sweater count with the voice asset named by
                    // that number, for example "2".
                    sb.append(() -> {
                        if (outputCount > 50) {
                            playVoice("v_finish_2_more").onComplete(() -> endGame());
                        } else {
                            playVoiceWith("v_finish_2", asset.getVoice(String.valueOf(outputCount)))
                            .onComplete(() -> endGame());
                        }
                    });
                    sb.start(getActionManager());

                    // The basket jumps back to its origin while playing "eat".
                    basket.playAnimation("eat");
                    basket.setPosition((Vector2)basket.getData(ViewState.ORG_POSITION));
                }
            ).setCallbackTriggers(TweenCallback.COMPLETE).start(getTweenManager());
        }
    }

    /**
     * Converts the score into wool and sweater counts, shows the basket and machine, and calls
     * endGame once the machine is idle.
     */
    private class WoolSetupStep extends JadeStage {
        @Override
        public void enter() {
            if ((Integer)count.getData(ViewState.VALUE) == 0) {
                endGame();
                return;
            }

            // Examples: a score of 5 gives 5 wool and 2 sweaters, a score of 20 gives 8 and 4, and
            // a score of 1 gives 1 wool and 0 sweaters, raised to 1 below.
            woolCount = Math.min((Integer)count.getData(ViewState.VALUE), MAX_WOOL);
            outputCount = Math.min(woolCount / 2, MAX_OUTPUT);
            // This guarantees at least one sweater whenever any wool exists, because 1 / 2 is 0.
            if (woolCount > 0 && outputCount == 0) {
                outputCount = 1;
            }

            // 隐藏多余的wool
            for (int i = 0; i < MAX_WOOL; ++i) {
                // Slots beyond woolCount are made fully transparent. For woolCount 5, att_wool_6
                // to att_wool_8 are hidden.
                if (i + 1 > woolCount) {
                    basket.getSlot("att_wool_" + (i + 1)).getColor().a = 0f;
                }
            }

            playSound("come_up_2");

            // 毛球掉落
            float[] flyOutTime = new float[]{0.5f, 0.73333335f, 1.0f, 1.0666667f, 1.3333334f, 1.5666667f, 1.8333334f, 2.0666666f};
            // One "fly" sound per visible wool piece, using the first woolCount entries of the
            // table.
            for (int i = 0; i < woolCount; i++) {
                final float fTime = flyOutTime[i];
                runDelayed(() -> playSound("fly"), fTime);
            }

            playVoice("v_cloth");

            basket.setVisible(true);
            SpineAnimationEntity.onComplete(basket.playAnimation("in"), () -> {
                playSound("mechanical_5");
                machine.setVisible(true);

                SpineAnimationEntity.onComplete(machine.playAnimation("in"), () -> {
                    machine.playAnimation("idle").setLoop(true);
                    // Called only after the basket "in" and the machine "in" animations have both
                    // completed in turn.
                    endGame();
                });

            });
        }
    }

    /**
     * Dims the screen to 0.6 alpha over 0.75s and plays the ribbon effect above everything, then
     * calls endGame. It is skipped when the score is 0.
     */
    private class FinishCelebrateStep extends JadeStage {
        @Override
        public void enter() {
            if ((Integer)count.getData(ViewState.VALUE) == 0) {
                endGame();
                return;
            }

            // A full-view rectangle that starts fully transparent and is placed above all entities
            // to act as the dimming layer.
            RectangleEntity masker = new RectangleEntity(0f, 0f, getViewWidthPx(), getViewHeightPx());
            masker.setZOrder(Integer.MAX_VALUE);
            masker.setAlpha(0f);
            addEntity(masker);

            SpineAnimationEntity ribbon = (SpineAnimationEntity)getEntity("ribbon");
            ribbon.setZOrder(Integer.MAX_VALUE);

            Tween.to(masker, EntityAccessor.ALPHA, 0.75f).target(0.6f).start(getTweenManager());
            playSound("celebrate_1");
            SpineAnimationEntity.onComplete(ribbon.playAnimation("effect"), 
                () -> endGame()
            );
        }
    }

    /**
     * Starts the countdown and loops prompt, shear and match sequences until the timer completes.
     */
    private class MainFlowStep extends JadeStage {
        private SequenceBuilder sequence;

        @Override
        public void enter() {
            timer.playAnimation("time");
            // The callback has no triggers set, so under the tween engine's default it fires once
            // the timer tween completes.
            progressTween = timer.tweenProgress(1.0f, 30f).setCallback((tweenEvent, tweenSource) -> {
                playSound("reach_progress");

                // Cancelling stops the running round so that no more prompts, shears or match
                // checks run after time is up.
                if (sequence != null && sequence.isRunning()) {
                    sequence.cancel();
                    sequence.stop(getActionManager());
                }

                // 未匹配上的不管留在场景中，直接进入结算舞台
                GameContext.inputController.cancelTouch();
                // Touches in progress are cancelled and input is disabled, so a drag cannot end in
                // a match after the round has ended.
                disableInput();
                endGame();
            });

            buildSequence();
        }

        /**
         * Builds one round and, when it completes, builds the next one.
         */
        private void buildSequence() {
            sequence = new SequenceBuilder()
                .append(new PromptStep())
                .append(new ShearStep(0))
                .append(new ShearStep(1))
                .append(new ShearStep(2))
                .append(new MatchStep())
                .onComplete(() -> {
                    // If the stage has already finished, for example because the timer ended it,
                    // no new round is built.
                    if (isFinished()) {
                        return;
                    }

                    // round is incremented before the rebuild, so the next PromptStep chooses the
                    // follow-up voices.
                    round += 1;
                    buildSequence();
                })
                .start(getActionManager());
        }
    }

    /**
     * Plays the opening sounds and the sheep entrance, then calls endGame once the last sheep
     * settles.
     */
    private class OpeningStep extends JadeStage {
        @Override
        public void enter() {

            playSound("come_up");
            playVoice("v_opening");

            // Each sheep plays "in" and then loops "idle". The 0.1f value is passed to execute
            // together with the action.
            sheeps.execute(
                s -> SpineAnimationEntity.onComplete(s.playAnimation("in"), 
                     () -> {
                         s.playAnimation("idle").setLoop(true);
                         // Only the last sheep in the list triggers endGame, and it is deferred
                         // with runLater.
                         if (s == sheeps.last()) {
                             runLater(() -> endGame());
                          }
                     }
                ),
                0.1f
            );
        }
    }
}
