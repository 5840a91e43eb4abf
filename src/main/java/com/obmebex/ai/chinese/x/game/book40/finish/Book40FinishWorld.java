/*
 * Runs a timed word-building quiz: each round shows a character and four option buttons, and the
 * player must tap the two right options in order before a 30-second countdown ends. Setup builds
 * invisible circular hit areas over the skeleton's button slots, while the skeleton draws
 * everything the player sees. The stage list runs RoundLoopStep, which repeats a five-step round
 * sequence, then FinishSequence once the countdown callback finishes the loop. The round steps
 * share state through world fields and scene data: the current word, the round counter, the
 * countdown tween, and each button's INDEX, where 1 and 2 mark the right answers.
 */
package com.obmebex.ai.chinese.x.game.book40.finish;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.comparator.DirectionComparator;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ObjectList;
import com.obmebex.gdx.util.RandomUtil;

import app.action.Action;
import app.action.group.SequenceBuilder;
import app.action.timed.RepeatAction;
import app.download2.GameContext;
import app.effect.motion.BaseTouchHandler;
import app.jade.engine.tween.accessor.SkeletonAccessor;
import app.tween.accessors.EntityAccessor;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import java.util.Arrays;

public class Book40FinishWorld extends BaseFinishWorld<Book40FinishGame, Book40FinishAsset> {

    // 蚂蚁轨道1，显示轨道2
    private static final int TRACK_ANT = 1;
    private static final int TRACK_SHOW = 2;

    /**
     * Characters used as round questions; each one names the question_<word> textures and the
     * <word>组词 voice asset.
     */
    private static final String[] QUESTION_WORDS = new String[] {
            "蚂", "动", "蚁", "搬", "忙"
    };

    /**
     * Orange is the resting tint of an option slot; green shows for one second after the option is
     * tapped.
     */
    private static final Color COLOR_ORANGE = Color.valueOf("cc5607");
    private static final Color COLOR_GREEN = Color.valueOf("61a908");

    private SpineAnimationEntity scene;
    private SpineAnimationEntity timer;
    private EntityList<SpriteEntity> buttons;

    /**
     * SetupRoundStep takes the next word from this list at the start of every round.
     */
    private CyclicList<String> wordQueue;
    private String currentWord;
    /**
     * Counts completed rounds; it grows only after AnswerStep finishes, which happens only on a
     * right answer, so it also chooses first-round voices and the finish voice.
     */
    private int roundIndex;
    /**
     * Assigned in RoundLoopStep before the first round starts, which the round steps rely on since
     * SetupRoundStep pauses it at once.
     */
    private Tween progressTween;  // 倒计时的tween对象

    public Book40FinishWorld(Book40FinishAsset newAsset) {
        super(newAsset);
    }

    private void setupStages() {
        setStages(new JadeStage[] {new RoundLoopStep(), new FinishSequence()});
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        scene = (SpineAnimationEntity) getEntity("scene_fg");
        scene.addAnimation(TRACK_ANT, "ant_in");
        scene.addAnimation(TRACK_SHOW, "show_question");
        scene.addAnimation(TRACK_SHOW, "show_1");
        scene.addAnimation(TRACK_SHOW, "show_2");
        scene.putData(ViewState.FLAG, false);  // 是否播过蚂蚁入场
        scene.putData(ViewState.VALUE, 0);  // 已选择的答案数量
        timer = (SpineAnimationEntity) getEntity("timer");
        timer.getTrackEntryByName("in");

        // 选项
        buttons = new EntityList<>();
        // Builds four tap targets, for i from 1 to 4, from the region of slot button<i> placed at
        // bone select_<i>; the loop exits once i reaches 4.
        int index = 0;
        while (true) {
            int i = index + 1;
            String prefix = "button" + i;
            SpriteEntity button = new SpriteEntity(((com.esotericsoftware.spine.attachments.RegionAttachment) scene.getSlot(prefix).getAttachment()).getRegion());
            button.setPosition(new Vector2(scene.getBone("select_" + i).getWorldX(), scene.getBone("select_" + i).getWorldY()));
            Entity entity = button;
            // The circle of radius 85 is built around the sprite's center each time the shape is
            // requested, so it follows the sprite if it moves.
            entity.setHitShape(() -> new Circle(entity.getCenterX(), entity.getCenterY(), 85));
            // Kept fully transparent: the sprite only catches taps, while the skeleton slots draw
            // the button.
            button.setAlpha(0);
            addEntity(button);
            buttons.add(button);
            if (i >= 4) {
                break;
            } else {
                index = i;
            }
        }

        // 完成提示
        getEntity("scene_finish").setVisible(false);

        {
            wordQueue = new CyclicList<>(Arrays.copyOf(QUESTION_WORDS, QUESTION_WORDS.length));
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
        // Stages are set only after entities are ready, since the round steps read the scene,
        // timer and buttons.
        setupStages();
        playMusic("bgm");
    }

    /**
     * Plays the ant's entrance only while the scene flag is false; onRight clears it after the ant
     * walks out, so the next round brings the ant back in, and otherwise the step finishes at
     * once.
     */
    private class AntEnterStep extends JadeStage {
        @Override
        public void enter() {
            if (!(Boolean) scene.getData(ViewState.FLAG)) {
                // 蚂蚁入场
                playSound("actor_in");
                SpineAnimationEntity.onComplete(scene.playAnimation(TRACK_ANT, "ant_in"), () -> {
                    // 蚂蚁入场动画结束后，播放蚂蚁的idle
                    scene.playAnimation(TRACK_ANT, "ant_idle").setLoop(true);
                    scene.putData(ViewState.FLAG, true);
                    finish();
                });
            } else {
                finish();
            }
        }
    }

    private class SetupRoundStep extends JadeStage {
        @Override
        public void enter() {
            // Pausing keeps setup and intro animations from using the player's 30 seconds;
            // AnswerStep resumes the countdown.
            progressTween.pause();

            // 重置已选答案数量
            scene.putData(ViewState.VALUE, 0);
            
            // 更新问题和选项
            currentWord = wordQueue.next();
            for (int i = 0; i < buttons.size(); i++) {
                SpriteEntity b = buttons.get(i);
                // Example: for word 蚂, the button at list index 0 gets texture question_蚂_1 and
                // INDEX 1; INDEX 1 and 2 are the pair checkAnswer expects, in that order.
                b.putData(ViewState.ATTACHMENT, asset.getTextureRegion("question_" + currentWord + "_" + (i + 1)));
                b.putData(ViewState.INDEX, i + 1);
            }
            // After shuffling, the list is sorted top to bottom, and that list order is what maps
            // each button to att_select_<n> below and in the touch handler.
            buttons.shuffle();
            buttons.sortWith(DirectionComparator.TOP_TO_BOTTOM);

            scene.setAttachmentTexture("att_question", asset.getTextureRegion("question_" + currentWord));
            for (int i = 0; i < buttons.size(); i++) {
                SpriteEntity b = buttons.get(i);
                scene.setAttachmentTexture("att_select_" + (i + 1), (TextureRegion) b.getData(ViewState.ATTACHMENT));
                // Each option slot is reset to orange and hidden; ShowSelectsStep fades it in.
                scene.getSlot("att_select_" + (i + 1)).getColor().set(COLOR_ORANGE);
                scene.getSlot("att_select_" + (i + 1)).getColor().a = 0;
            }

            finish();
        }
    }

    /**
     * Drives the rounds: enter waits for the timer entrance and opening voice, starts the
     * countdown, then chains round sequences until the countdown finishes this stage.
     */
    private class RoundLoopStep extends JadeStage {
        private SequenceBuilder sequence;

        private void runRound() {
            // Each call builds fresh step instances, so AnswerStep counters such as wrongCount
            // start at zero every round.
            sequence = new SequenceBuilder()
                    .add(new SetupRoundStep())
                    .add(new AntEnterStep())
                    .add(new PlayQuestionStep())
                    .add(new ShowSelectsStep())
                    .add(new AnswerStep())
                    .onComplete(() -> {

                        // Once the countdown has finished this stage, a round that completes late
                        // starts no new one.
                        if (isFinished()) {
                            return;
                        }

                        roundIndex++;
                        runRound();
                    })
                    .start(getActionManager());
        }

        @Override
        public void enter() {
            playSound("fall_to_1");
            timer.getSpineByName("in").onComplete(() -> {
                playVoice("v_opening").onComplete(() -> {
                    timer.getTrackEntryByName("timing");
                    // The countdown must exist before runRound, because SetupRoundStep pauses it
                    // right away. When it completes it cancels the running round, ends repeating
                    // actions, drops button listeners and any touch in progress, disables input
                    // and finishes, which moves on to FinishSequence.
                    progressTween = timer.tweenProgress(1.0F, 30.0F).setCallback((tweenEvent, tweenSource) -> {
                        // 倒计时结束，停止当前回合并结束游戏
                        playSound("reach_progress");
                        if (sequence != null && sequence.isRunning()) {
                            sequence.cancel();
                            sequence.end(getActionManager());
                        }
                        new ObjectList<>(getActions(RepeatAction.class)).each(Action::end, getActionManager());
                        buttons.each(Entity::clearTouchListeners);
                        GameContext.inputController.cancelTouch();
                        disableInput();
                        finish();
                    });

                    runRound();
                });
            });
        }
    }

    private class PlayQuestionStep extends JadeStage {
        @Override
        public void enter() {
            // The first round uses v_1 and later rounds pick one of three variants; the word's 组词
            // voice is played with it.
            String vQuestion = roundIndex == 0 ? "v_1" : RandomUtil.pick(new String[] {"v_next_1", "v_next_2", "v_next_3"});
            playVoiceWith(vQuestion, new PlaybackAudio[] {asset.getVoice(currentWord + "组词")});
            playSound("star_1");
            // The step ends when the question animation completes, not when the voice ends.
            SpineAnimationEntity.onComplete(scene.playAnimation(TRACK_SHOW, "show_question"), () -> {
                finish();
            });
        }
    }

    private class ShowSelectsStep extends JadeStage {
        @Override
        public void enter() {
            for (int i = 0; i < buttons.size(); i++) {
                Tween.to(scene.getSlot("att_select_" + (i + 1)), SkeletonAccessor.ALPHA, 0.5F)
                        .target(1)
                        .ease(Linear.INOUT)
                        .start(getTweenManager());
            }

            // Finishes after 0.5 s, the same length as the fade.
            runDelayed(() -> finish(), 0.5F);
        }
    }

    /**
     * Collects two taps and judges them; it finishes only through onRight, so the round and
     * roundIndex advance only on a right answer, while a wrong answer resets the picks and lets
     * the player try again as the countdown runs.
     */
    class AnswerStep extends JadeStage {
        /**
         * Taps in the current attempt; checkAnswer fires when this reaches 2.
         */
        private int matchedCount;
        private EntityList<SpriteEntity> selectedEntities;
        private Runnable onRight;
        private Runnable onWrong;
        /**
         * Wrong attempts this round; from the second one on, every wrong option is hidden.
         */
        private int wrongCount;

        @Override
        public void enter() {
            progressTween.resume();
            selectedEntities = new EntityList<>();

            buttons.each(Entity::clearTouchListeners);
            buttons.each(Entity::addTouchListener, new BaseTouchHandler<SpriteEntity>() {
                @Override
                public void onDown(SpriteEntity entity, float x, float y) {
                    // Each tap records the entity and fills answer slot att_answer_<count>; e.g.
                    // the second tap fills att_answer_2 and later plays show_2.
                    selectedEntities.add(entity);
                    matchedCount++;
                    scene.putData(ViewState.VALUE, matchedCount);
                    scene.setAttachmentTexture("att_answer_" + matchedCount, (TextureRegion) entity.getData(ViewState.ATTACHMENT));
                    // Input is off until the click animation completes, so taps are taken one
                    // after another.
                    disableInput();
                    scene.getSpineByName("click").onComplete(() -> {
                        enableInput();
                    });
                    runDelayed(() -> {
                        // matchedCount is read when this runs, 25/30 s (about 0.83 s) after the
                        // tap.
                        scene.playAnimation(TRACK_SHOW, "show_" + matchedCount);
                    }, 25 / 30F);

                    // The tapped button's slot number comes from its position in buttons; it shows
                    // green for one second, then returns to orange.
                    scene.setAttachment("button" + (buttons.indexOf(entity) + 1), "button1_green");
                    scene.getSlot("att_select_" + (buttons.indexOf(entity) + 1)).getColor().set(COLOR_GREEN);
                    runDelayed(() -> {
                        scene.setAttachment("button" + (buttons.indexOf(entity) + 1), "button1_orange");
                        scene.getSlot("att_select_" + (buttons.indexOf(entity) + 1)).getColor().set(COLOR_ORANGE);
                    }, 1);

                    playSound("machine_select");
                }
            });

            // Right answer: plays the word and a praise voice and removes listeners, then, once
            // input is enabled again, runs the right animation, fades out the options and finishes
            // when the ant's right animation completes.
            this.onRight = () -> {
                String vRight = roundIndex == 0 ? "v_1_right" : RandomUtil.pick(new String[]{"v_next_right_1", "v_next_right_2", "v_next_right_3"});
                playAll(new String[] {currentWord, vRight});

                buttons.each(Entity::clearTouchListeners);

                runWhen(new InteractiveCondition(this), () -> {
                    playSound("machine_twinkle");
                    scene.playAnimation(TRACK_SHOW, "show_right");
                    runDelayed(() -> {
                        playSound("machine_right");
                        playSound("actor_right");
                        runDelayed(() -> {
                            playSound("actor_out");
                        }, 1);
                        SpineAnimationEntity.onComplete(scene.playAnimation(TRACK_ANT, "ant_right"), () -> {
                            finish();
                        });
                    }, 1.0F);

                    // Clearing the flag makes AntEnterStep replay the entrance next round.
                    scene.putData(ViewState.FLAG, false);
                    for (int i = 0; i < buttons.size(); i++) {
                        Tween.to(scene.getSlot("att_select_" + (i + 1)), SkeletonAccessor.ALPHA, 0.5F)
                                .target(0)
                                .ease(Linear.INOUT)
                                .start(getTweenManager());
                    }
                });
            };

            // Wrong answer: after the ant's wrong animation it hides picked options with INDEX
            // above 2, or every such option from the second wrong attempt on, then clears the
            // picks, resumes the countdown and waits for two new taps.
            this.onWrong = () -> {
                String vWrong = roundIndex == 0 ? "v_1_wrong" : RandomUtil.pick(new String[]{"v_next_wrong_1", "v_next_wrong_2", "v_next_wrong_3"});
                playVoice(vWrong);

                runWhen(new ActiveCondition(this), () -> {
                    disableInput();
                    wrongCount++;
                    playSound("machine_twinkle");
                    scene.playAnimation(TRACK_SHOW, "show_wrong");
                    runDelayed(() -> {
                        playSound("machine_wrong");
                        playSound("actor_wrong");
                        SpineAnimationEntity.onComplete(scene.playAnimation(TRACK_ANT, "ant_wrong"), () -> {
                            scene.playAnimation(TRACK_ANT, "ant_idle").setLoop(true);
                            for (SpriteEntity entity : selectedEntities) {
                                if ((int)entity.getData(ViewState.INDEX) > 2) {
                                    entity.clearTouchListeners();  // 选错的答案消失
                                    scene.getSlot("att_select_" + (buttons.indexOf(entity) + 1)).getColor().a = 0;
                                }
                            }
                            if (wrongCount >= 2)  {
                                for (SpriteEntity entity : buttons) {
                                    if ((int)entity.getData(ViewState.INDEX) > 2) {
                                        entity.clearTouchListeners();  // 没选的答案也消失
                                        scene.getSlot("att_select_" + (buttons.indexOf(entity) + 1)).getColor().a = 0;
                                    }
                                }
                            }
                            matchedCount = 0;
                            selectedEntities.clear();
                            progressTween.resume();
                            enableInput();
                            // Re-arms the check for the next pair of taps.
                            checkAnswer(onRight, onWrong);
                        });
                    }, 1);
                });
            };
            checkAnswer(onRight, onWrong);
        }

        public boolean isComplete() {
            return matchedCount == 2;
        }

        /**
         * This and isActive both report whether world input is enabled, which onDown turns off
         * until its click animation completes.
         */
        public boolean isInteractive() {
            return Book40FinishWorld.this.isEnabled();
        }

        public boolean isActive() {
            return Book40FinishWorld.this.isEnabled();
        }

        /**
         * Waits until two options are picked, pauses the countdown and judges the order: INDEX 1
         * then 2 is right; 2 then 1, or any pick of 3 or 4, is wrong.
         */
        private void checkAnswer(Runnable onRight, Runnable onWrong) {
            runWhen(new CompleteCondition(this), () -> {
                progressTween.pause();
                // 序号1和2的选项依次选中才算答对
                if ((int)selectedEntities.get(0).getData(ViewState.INDEX) == 1
                        && (int)selectedEntities.get(1).getData(ViewState.INDEX) == 2) {
                    onRight.run();
                } else {
                    onWrong.run();
                }
            });
        }

    }

    /**
     * Ends the game: a dark mask over everything fades to 0.6 alpha in 0.75 s, the finish scene is
     * shown on top, and the stage finishes one second after the end sound completes.
     */
    private class FinishSequence extends JadeStage {
        @Override
        public void enter() {
            // roundIndex above zero means at least one word was answered right, so the success
            // voice plays; otherwise the fail voice plays.
            playVoice(roundIndex > 0 ? "v_finish" : "v_finish_fail");

            RectangleEntity mask = new RectangleEntity(0, 0, getViewWidthPx(), getViewHeightPx());
            mask.setZOrder(Integer.MAX_VALUE);
            mask.setAlpha(0);
            addEntity(mask);

            Tween.to(mask, EntityAccessor.ALPHA, 0.75F).target(0.6F).start(getTweenManager());

            runDelayed(() -> {
                playSound("end").onComplete(() -> {
                    runDelayed(() -> {
                        finish();
                    }, 1.0F);
                });
            }, 0.5F);

            SpineAnimationEntity end = (SpineAnimationEntity) getEntity("scene_finish");
            end.setVisible(true);
            end.setZOrder(Integer.MAX_VALUE);
            end.getSpineByName("effect");
        }
    }
}
