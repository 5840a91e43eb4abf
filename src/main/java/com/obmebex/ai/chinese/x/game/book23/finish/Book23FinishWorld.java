/*
 * Runs a timed drag-and-drop game in which each round deals a card for one of five characters, the
 * player drags that character's part sprites onto the card, and the card flies away. Stages
 * advance through nextStage: the opening, then StartRoundStep, which starts the progress timer and
 * chains DealCardStep, DragAnswerStep and ExitCardStep into a repeating round sequence. When the
 * timer's callback fires it cancels the running round and moves on to ReturnCardStep and then
 * ResultStep, which lays out the finished cards. The inner steps share currentCard, currentParts,
 * draggedPart, correctCount, roundIndex and progressTween. Each part carries its origin and target
 * bones as data, set while dealing and read when it is dropped or returned.
 */
package com.obmebex.ai.chinese.x.game.book23.finish;

import aurelienribon.tweenengine.TweenCallback;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quart;

import app.action.group.SequenceBuilder;
import app.animation.ease.Easings;
import app.download2.GameContext;
import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;
import app.tween.accessors.ProgressAccessor;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.tween.target.FloatObject;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Book23FinishWorld extends BaseFinishWorld<Book23FinishGame, Book23FinishAsset> {

    /**
     * Used only as the progress bar's z-order, so 11 draws it above the dealt card (9) and a part
     * being dragged (10).
     */
    private static final int PROGRESS_MAX = 11;

    // 起始位置骨骼
    private static final String ORIGIN_BONE_KEY = "ORIGIN_BONE";
    // 终点位置骨骼
    private static final String TARGET_BONE_KEY = "TARGET_BONE";

    private static final int SLOT_1 = 1;
    private static final int SLOT_2 = 2;
    private static final int SLOT_3 = 3;
    private static final int SLOT_4 = 4;
    private static final int SLOT_5 = 5;
    private static final int SLOT_6 = 6;
    private static final int SLOT_7 = 7;
    private static final int SLOT_8 = 8;
    private static final int SLOT_9 = 9;
    private static final int SLOT_10 = 10;

    // 汉字数据
    private static final String[] WORDS = {
            "捉", "迷", "藏", "鸡", "鸭",
    };

    // 场景
    private SpineAnimationEntity sceneEntity;
    // 进度条
    private SpineAnimationEntity progressEntity;

    // 当前卡片
    private SpineAnimationEntity currentCard;
    // 当前部件
    private EntityList<SpriteEntity> currentParts;
    // 完成的卡片
    private EntityList<SpineAnimationEntity> finishedCards;
    // 拖动部件
    private SpriteEntity draggedPart;
    // 汉字循环列表
    private CyclicList<String> pendingWords;
    // {word, index}
    private Map<String, Integer> wordIndexes;
    // 正确次数
    private int correctCount;
    // 当前题目序号
    private int roundIndex;
    // 计时器
    private Tween progressTween;

    public Book23FinishWorld(Book23FinishAsset asset) {
        super(asset);
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        // 场景
        sceneEntity = (SpineAnimationEntity) getEntity("scene_fg");
        sceneEntity.setFrames(sceneEntity.buildZOrderFrames(new String[]{
                "select_1_part_1",
                "select_3_part_3", "select_2_part_2", "select_2_part_3",
                "select_1_part_3", "select_2_part_1", "select_5_part_3",
        }, new int[]{
                1, 2, 3, 4, 5, 6, 7, 8,
        }));

        // 进度条
        progressEntity = (SpineAnimationEntity) getEntity("progress");
        // Kept hidden until OpeningStep shows it and slides it into place.
        progressEntity.setVisible(false);
        progressEntity.setZOrder(PROGRESS_MAX);

        // 汉字部件
        for (String word : WORDS) {
            // Hides the part sprites of all five words, so only the dealt word's parts become
            // visible in DealCardStep.
            findEntities(String.format("word_%s_part_", word), 1).each(Entity::setVisible, false);
        }

        // 汉字循环列表
        this.pendingWords = new CyclicList<>(Arrays.copyOf(WORDS, WORDS.length));

        // {word, index}
        this.wordIndexes = new HashMap<>();
        // Maps each word to its position, e.g. 藏 to 2; that index picks the card position, and
        // index plus one names the bones, such as pos_select_3_part_N.
        for (int i = 0; i < WORDS.length; i++) {
            this.wordIndexes.put(WORDS[i], i);
        }

        // 完成的卡片
        this.finishedCards = new EntityList<>();
    }

    @Override
    public void init()
    {
        super.init();

    }

    @Override
    public void quit() {
        super.quit();
    }

    @Override
    public void markStarted() {
        super.markStarted();

        // Stages are built when the game starts, not during init, so the opening plays only after
        // markStarted.
        setupStages();

        playMusic("bgm");
    }

    private void setupStages() {
        // nextStage walks this order; rounds run nested inside StartRoundStep, and ReturnCardStep
        // is reached only from the timer callback.
        setStages(
                new OpeningStep(),
                new StartRoundStep(),
                new ReturnCardStep(),
                new ResultStep()
        );
    }

    // 第1步: 开场时的音效、UI、人物动画等
    private class OpeningStep extends JadeStage {
        @Override
        public void enter() {
            // 待机动画
            sceneEntity.playOnTrack(1, "idle_1").loop();
            sceneEntity.playOnTrack(2, "idle_2").loop();
            sceneEntity.playOnTrack(3, "idle_3").loop();

            playSound("come_up_6");

            progressEntity.setVisible(true);
            // Tween.from starts the bar 200 units below its current Y and moves it back up over
            // 0.5 s.
            Tween.from(progressEntity, EntityAccessor.Y, 0.5f)
                    .target(progressEntity.getY() - 200f)
                    .start(getTweenManager());

            // Rounds do not begin until the opening voice has finished.
            playVoice("v_opening").onComplete(() -> {
                nextStage();
            });
        }
    }

    // 第2步: 开始逐轮展开
    private class StartRoundStep extends JadeStage {
        /**
         * Held so that the timer callback can interrupt whichever round is running.
         */
        private SequenceBuilder roundSequence;
        private void startRound() {
            // A round runs deal, drag and exit in order; onComplete increments roundIndex and
            // starts the next round, so round 0 uses the intro voices and later rounds use the
            // random "next" ones.
            roundSequence = new SequenceBuilder()
                    .append(new DealCardStep())
                    .append(new DragAnswerStep())
                    .append(new ExitCardStep())
                    .onComplete(() -> {
                        // Once finished, no new round is started.
                        if (isFinished()) {
                            return;
                        }
                        roundIndex++;
                        startRound();
                    })
                    .start(getActionManager());
        }
        @Override
        public void enter() {
            progressEntity.getTrackEntryByName("effect");
            progressEntity.playOverlay("idle").loop();
            // The callback stops the idle overlay, cancels the running round, clears pending
            // actions, blocks input and then advances to ReturnCardStep.
            progressTween = progressEntity.tweenProgress(1f, 40f).setCallback((tweenEvent, tweenSource) -> {
                progressEntity.stopSpine("idle");
                playSound("reach_progress");
                // Only a round that is still running is cancelled and stopped.
                if (roundSequence != null && roundSequence.isRunning()) {
                    roundSequence.cancel();
                    roundSequence.stop(getActionManager());
                }
                clearActions(); // its sounds and actions (the world's stopAll disposes every entity)
                // Blocking input means no new part can be picked up; a part that is already held
                // is sent back by ReturnCardStep through draggedPart.
                disableInput();
                nextStage();
            });
            startRound();
        }
    }

    // 第3步: 取卡片
    private class DealCardStep extends JadeStage {
        @Override
        public void enter() {
            // 暂停进度
            progressTween.pause();

            // 取汉字
            String word = pendingWords.next();
            // The word always comes from WORDS, so the lookup always finds a key.
            int wordIndex = wordIndexes.get(word);

            // 卡片
            currentCard = new SpineAnimationEntity(asset.getSpine("card"));
            // Z-order 9 draws the card under a dragged part (10) and the progress bar (11).
            currentCard.setZOrder(9);
            addEntity(currentCard);
            // VALUE holds the word, which is voiced on completion and read back in ResultStep;
            // ATTACHMENT collects the parts placed on this card.
            currentCard.putData(ViewState.VALUE, word);
            currentCard.putData(ViewState.ATTACHMENT, new EntityList<>());

            // 汉字词语
            currentCard.setAttachmentTexture("att_word", asset.getTextureRegion("word_" + word), true);

            // 卡片位置
            if (wordIndex == 0) {
                currentCard.setPosition(getEntity("card_pos_2").getPosition());
            } else if (wordIndex == 2) {
                currentCard.setPosition(getEntity("card_pos_3").getPosition());
            } else {
                currentCard.setPosition(getEntity("card_pos_1").getPosition());
            }

            // 汉字部件
            String[] orders = asset.getValue("order_" + word).split(",");
            currentParts = findEntities(String.format("word_%s_part_", word), 1);
            currentParts.visit((part, i) -> {
                part.setVisible(true);
                part.setZOrder(Integer.parseInt(orders[i]));
                // Anchors part i to its scene bone; for example, part 2 of 鸡 (index 3) goes to
                // pos_select_4_part_2.
                part.replaceAttachment(new BoneAnchor(
                        sceneEntity.findBone(String.format("pos_select_%s_part_%s", wordIndex + 1, i + 1)),
                        232, 100));

                // The original z-order is saved so it can be restored after a wrong drop or a
                // timeout return.
                part.putData(ViewState.ORG_Z_ORDER, part.getZOrder());
                part.putData(ORIGIN_BONE_KEY, sceneEntity.findBone(String.format("pos_select_%s_part_%s", wordIndex + 1, i + 1)));
                // The matching display bone on the card, where onRightDrop moves the part.
                part.putData(TARGET_BONE_KEY, currentCard.findBone(String.format("pos_display_%s_part_%s", wordIndex + 1, i + 1)));
            });

            // 开始发卡
            currentCard.setVisible(true);
            // The card loops idle once its "in" animation ends.
            currentCard.getSpineByName("in").onComplete(() -> {
                currentCard.playAnimation("idle", true);
            });
            // The card starts 683 units above its position and drops into place over about 0.67 s.
            Tween.from(currentCard, EntityAccessor.Y, 0.6666667f)
                    .target(currentCard.getY() + 683f)
                    .start(getTweenManager());
            // The looping fly_3 sound runs until ExitCardStep stops it.
            playSound("fly_3").loop();

            // 动画事件音效
            sceneEntity.setAnimationListener((aSpineAnimationEntity, i, s) -> {
               if (s.equals("sfx")) {
                   playSound("correct_location_2");
               }
            });

            // The prompt voice plays together with the word's own audio.
            playVoiceWith(roundIndex == 0 ? "v_1"
                    : RandomUtil.pick(new String[]{"v_next_1", "v_next_2", "v_next_3"}),
                    new PlaybackAudio[]{asset.getVoice(word, new PlaybackAudio[0])});

            // 当汉字出现时结束
            sceneEntity.playOnTrack(0, String.format("word_appear_%s", wordIndex + 1)).onComplete(() -> {
                finish();
            });
        }
    }

    // 第4步: 拖动选择汉字
    class DragAnswerStep extends JadeStage {
        private DragAnswerStep() {}

        @Override
        public void enter() {
            // Time runs only while the player can drag.
            progressTween.resume();
            // The previous listeners are cleared first; otherwise handlers would stack up each
            // time the step is entered.
            currentParts.each(Entity::clearTouchListeners);
            currentParts.each(Entity::addTouchListener, new BaseTouchHandler<SpriteEntity>() {
                @Override
                public void onDown(SpriteEntity entity, float x, float y) {
                    // Stops any return tween, lifts the part to z 10 above the card and disables
                    // it; a correctly placed part stays disabled, so it can't be dragged again.
                    entity.stopTweens();
                    entity.setZOrder(10);
                    entity.setEnabled(false);

                    playSound("touch_down_1");

                    // 当前拖动部件
                    draggedPart = entity;
                }

                @Override
                public void onUp(SpriteEntity entity, float x, float y) {
                    // Overlap with the card is the only test, and a part that overlaps goes to its
                    // own target bone.
                    if (entity.collidesWith(currentCard)) {
                        onRightDrop(entity);
                    } else {
                        onWrongDrop(entity);
                    }

                    // 取消拖动部件
                    draggedPart = null;
                }
            });
            // This second listener makes the part follow the pointer.
            currentParts.each(Entity::addTouchListener, new DragListener());
            currentParts.each(Entity::setEnabled, true);
            // When the condition holds, correctCount goes up, the timer pauses, and 0.5 s later
            // the word is voiced; finish then lets ExitCardStep run.
            runWhen(
                    new WorldFinishCondition(this),
                    () -> {
                        // 正确次数
                        correctCount++;
                        // 暂停进度
                        progressTween.pause();

                        if (finishedCards.all(new SpineFinishFilter(this))) {
                            // Cards recorded here are hidden rather than removed on exit, and
                            // ResultStep shows them again.
                            finishedCards.add(currentCard);
                        }

                        runDelayed(() -> {
                            playVoice((String) currentCard.getData(ViewState.VALUE))
                                    .onComplete(() -> {
                                        finish();
                                    });
                        }, 0.5f);
                    });
        }

        private void onRightDrop(SpriteEntity part) {
            // 正确
            playSound("right_answer_1");

            // 目标骨骼
            Bone targetBone = (Bone) part.getData(TARGET_BONE_KEY);

            // 移动部件到目标位置
            Vector2 pos = part.getCenterPosition();
            final float rotation = part.getRotation();
            FloatObject object = new FloatObject(0);
            object.setListener(value -> {
                // Value runs from 0 to 1, moving the centre in a straight line from the drop point
                // to the bone's world position (halfway at 0.5); rotation is blended the same way.
                part.setCenter(pos.cpy().add(new Vector2(targetBone.getWorldX(), targetBone.getWorldY()).sub(pos).scl(value)));
                part.setRotation(rotation + (targetBone.getWorldRotationX() - rotation) * value);
            });
            Tween.to(object, ProgressAccessor.PROGRESS, 0.5f)
                    .target(1)
                    .setCallback((tweenEvent, tweenSource) -> {
                        // Once in place, the part is anchored to the card bone so it follows the
                        // card's animation and exit.
                        part.replaceAttachment(new BoneAnchor(targetBone, 232, 100));

                        // 奖励效果
                        SpineAnimationEntity star = new SpineAnimationEntity(asset.getSpine("star"));
                        star.setPosition(new Vector2(targetBone.getWorldX(), targetBone.getWorldY()));
                        star.setZOrder(part.getZOrder());
                        addEntity(star);
                        // The star removes itself when its effect animation ends.
                        star.getSpineByName("effect").onComplete(() -> removeEntity(star));
                    })
                    .start(getTweenManager());

            // 部件加入卡片的附件列表
            currentParts.remove(part);
            ((EntityList<SpriteEntity>) currentCard.getData(ViewState.ATTACHMENT)).add(part);
        }

        private void onWrongDrop(SpriteEntity part) {
            // 错误
            playSound("wrong_answer_3");

            // 错误提示
            playVoice(roundIndex == 0 ? "v_1_wrong"
                    : RandomUtil.pick(new String[]{"v_next_wrong_1", "v_next_wrong_2", "v_next_wrong_3"}));

            // 摇摆
            float rotation = part.getRotation();
            Timeline shake = Timeline.createSequence();
            shake
                    .push(Tween.to(part, EntityAccessor.ROTATION, 0.125f).target(rotation - 18f).ease(Easings.QUAD_OUT))
                    .push(Tween.to(part, EntityAccessor.ROTATION, 0.25f).target(rotation + 18f - 4.5f).ease(Easings.QUAD_IN_OUT));
            // Runs exactly once, with i = 1, and adds the r-9 and r+4.5 swings.
            for (float i = 1; i <= 1; i++) {
                shake
                        .push(Tween.to(part, EntityAccessor.ROTATION, 0.25f).target(rotation - (18f - i * 4.5f * 2f)).ease(Easings.QUAD_IN_OUT))
                        .push(Tween.to(part, EntityAccessor.ROTATION, 0.25f).target(rotation + 18f - (2f * i + 1f) * 4.5f).ease(Easings.QUAD_IN_OUT));
            }
            shake
                    .push(Tween.to(part, EntityAccessor.ROTATION, 0.125f).target(rotation).ease(Easings.QUAD_IN));

            // 移回原位置
            Bone originBone = (Bone) part.getData(ORIGIN_BONE_KEY);
            // The origin is read from the bone's world position at drop time.
            Vector2 pos = new Vector2(originBone.getWorldX(), originBone.getWorldY());
            Tween back = Tween.to(part, EntityAccessor.ANCHOR_CENTER, 0.3f).target(pos.x, pos.y);

            // 动画串行
            new SequenceBuilder()
                    .add(shake)
                    .add(back)
                    .onComplete(() -> {
                        part.setEnabled(true);
                        part.setZOrder((Integer) part.getData(ViewState.ORG_Z_ORDER));
                    })
                    .start(getActionManager());
        }

        /**
         * True once every part has been moved onto the card.
         */
        public boolean isAllPlaced() {
            return currentParts.size() == 0;
        }

        /**
         * True when the given card shows a different word from the current card.
         */
        public boolean isWrongCard(SpineAnimationEntity card1) {
            return !card1.getData(ViewState.VALUE).equals(currentCard.getData(ViewState.VALUE));
        }
    }

    // 第5步: 卡片退出
    private class ExitCardStep extends JadeStage {
        @Override
        public void enter() {
            // 飞出屏幕
            currentCard.getSpineByName("out");
            // The card slides 651 units down over about 0.67 s; at the end its parts are hidden,
            // the card is removed or hidden, fly_3 stops, and finish lets the round sequence
            // complete.
            Tween.to(currentCard, EntityAccessor.Y, 0.6666667f)
                    .target(currentCard.getY() - 651f)
                    .setCallback((tweenEvent, tweenSource) -> {
                        // 隐藏卡片上的所有部件
                        ((EntityList<SpriteEntity>) currentCard.getData(ViewState.ATTACHMENT))
                                .each(Entity::setVisible, false);

                        // 未完成的卡片移除, 已完成的卡片隐藏
                        if (!finishedCards.contains(currentCard)) {
                            removeEntity(currentCard);
                        } else {
                            currentCard.setVisible(false);
                        }

                        // 关闭飞入音效
                        stopByName("fly_3");

                        finish();
                    })
                    .start(getTweenManager());
        }
    }

    // 时间到: 拖动中的部件移回原位, 卡片退出
    private class ReturnCardStep extends JadeStage {
        @Override
        public void enter() {
            // Uses the same slide as ExitCardStep but skips the cleanup, and goes straight to
            // ResultStep.
            Runnable exitCard = () -> {
                currentCard.getSpineByName("out");
                Tween.to(currentCard, EntityAccessor.Y, 0.6666667f)
                        .target(currentCard.getY() - 651f)
                        .setCallback((tweenEvent, tweenSource) -> nextStage())
                        .start(getTweenManager());
            };
            // draggedPart is set in onDown and cleared in onUp, so a non-null value means a part
            // was held when time ran out.
            if (draggedPart != null) {
                Bone originBone = (Bone) draggedPart.getData(ORIGIN_BONE_KEY);
                Tween.to(draggedPart, EntityAccessor.ANCHOR_CENTER, 0.3f)
                        .target(originBone.getWorldX(), originBone.getWorldY())
                        .setCallback((tweenEvent, tweenSource) -> {
                            draggedPart.setEnabled(true);
                            draggedPart.setZOrder((Integer) draggedPart.getData(ViewState.ORG_Z_ORDER));
                            exitCard.run();
                        }).setCallbackTriggers(TweenCallback.COMPLETE)
                        .start(getTweenManager());
            } else {
                exitCard.run();
            }
        }
    }

    // 第6步: 结算界面
    private class ResultStep extends JadeStage {
        @Override
        public void enter() {
            // Picks the success voice if any card was completed and the fail voice otherwise;
            // either way the next stage follows 1 s after the voice.
            if (correctCount > 0) {
                playVoice("v_finish").onComplete(() -> {
                    runDelayed(() -> {
                        nextStage();
                    }, 1f);
                });
            } else {
                playVoice("v_finish_fail").onComplete(() -> {
                    runDelayed(() -> {
                        nextStage();
                    }, 1f);
                });
            }

            // A full-view rectangle at the top z-order fades to alpha 0.6 over 0.75 s to dim the
            // scene.
            RectangleEntity rectangle = new RectangleEntity(0, 0, getViewWidthPx(), getViewHeightPx());
            rectangle.setZOrder(Integer.MAX_VALUE);
            rectangle.setAlpha(0);
            addEntity(rectangle);
            Tween.to(rectangle, EntityAccessor.ALPHA, 0.75f)
                    .target(0.6f)
                    .start(getTweenManager());

            finishedCards.execute((card, column, row) -> {
                card.setVisible(true);
                card.setZOrder(Integer.MAX_VALUE);
                // Each card's slot comes from finish_pos_<row>_<column+1>.
                card.setPosition(getEntity(String.format("finish_pos_%s_%s", row, column + 1)).getPosition());
                card.getSpineByName("idle").loop();

                // 部件挂到卡片骨骼上
                String word = (String) card.getData(ViewState.VALUE);
                // Overwrites currentParts and re-anchors this word's parts to the card's display
                // bones, e.g. part 1 of 迷 goes to pos_display_2_part_1.
                currentParts = findEntities(String.format("word_%s_part_", word), 1);
                currentParts.visit((part, i) -> {
                    part.replaceAttachment(new BoneAnchor(
                            card.findBone("pos_display_" + (wordIndexes.get(word) + 1) + "_part_" + (i + 1)),
                            232, 100));
                });
                ((EntityList<SpriteEntity>) card.getData(ViewState.ATTACHMENT)).each(Entity::setVisible, true);
                ((EntityList<SpriteEntity>) card.getData(ViewState.ATTACHMENT)).each(Entity::setZOrder, Integer.MAX_VALUE);

                // Each card rises into place from one view width below its slot over 1 s, easing
                // with Quart.OUT.
                Tween.from(card, EntityAccessor.Y, 1f)
                        .target(card.getY() - getViewWidthPx())
                        .ease(Quart.OUT)
                        .start(getTweenManager());
            }, 0.2f);
        }
    }

}
