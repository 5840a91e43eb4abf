/*
 * Runs a timed word-matching football game. In each round two floating characters appear, and the
 * player drags from the ball toward one of them; a strong enough drag kicks the ball to that side,
 * and the player scores if that side holds the target character. The stages are registered in this
 * order: the opening animations, the kick handler setup, the progress loop that starts round after
 * round until its progress tween's callback fires, the finish voice, the dimmed ribbon
 * celebration, and the rank count-up. They share state through fields: targetWord and each
 * choice's VALUE data are set per round, powerRatio and kickedLeft are set by drags, roundReady is
 * set when a kick's animations end, and the score is kept as an Integer in scoreEntity's VALUE
 * data.
 */
package com.obmebex.ai.chinese.x.game.book21.finish;

import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.condition.AndCondition;
import com.obmebex.gdx.condition.adapter.AnimationStoppedCondition;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.RandomUtil;
import com.obmebex.gdx.util.CyclicList;
import app.action.group.SequenceBuilder;
import e.f.c.a.spine.SpineAnimationAction;
import app.action.timed.RepeatAction;
import app.effect.motion.BaseTouchHandler;
import app.download2.GameContext;
import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.Tween;

/**
 * 游戏主世界
 */
public class Book21FinishWorld extends BaseFinishWorld<Book21FinishGame, Book21FinishAsset> {

    /**
     * Target characters, picked in round order as roundIndex modulo 6, so index 6 gives the first
     * character again.
     */
    private static final String[] CHARACTER_CHOICES = {"丛", "到", "找", "狗", "球", "起"};
    /**
     * Distractor characters, handed out through wordPool; none of them appears in
     * CHARACTER_CHOICES, so the two choices in a round never hold the same character.
     */
    private static final String[] NATURE_WORDS = {"云", "土", "宝", "禾", "苗", "草", "问", "雨", "雪", "风"};

    private static final int STAGE_ONE = 1;
    private static final int STAGE_TWO = 2;
    private static final int STAGE_THREE = 3;

    /**
     * With POWER_SCALE, shapes the drag power: (range * 0.3 / dis - 0.3) * 25 is 0 when the drag
     * sits at the full ball-to-choice distance, reaches the 0.75 kick threshold at about 0.909 of
     * it, and is clamped to 1 from about 0.882 of it.
     */
    private static final float HIT_RATIO = 0.3f;
    private static final float POWER_SCALE = 25;
    private static final int SLOT_NONE = 0;
    private static final int SLOT_ONE = 1;

    private static final int LEFT_SLOT = 1;
    private static final int RIGHT_SLOT = 2;

    /**
     * Data key that tags each choice entity with its side.
     */
    private static final String SIDE_KEY = "SIDE";

    private static final String SIDE_LEFT = "left";
    private static final String SIDE_RIGHT = "right";

    private SpineAnimationEntity sceneEntity;
    private SpineAnimationEntity scoreEntity;
    private SpineAnimationEntity rightChoiceEntity;
    private SpineAnimationEntity leftChoiceEntity;
    private SpineAnimationEntity roadEntity;
    private SpineAnimationEntity footballEntity;
    private SpineAnimationEntity progressEntity;
    private SpineAnimationEntity hintEntity2;

    /**
     * Repeating hint created only in round 0; it is cancelled by the first correct kick if it is
     * still running.
     */
    private RepeatAction hintTask;

    private String targetWord;

    /**
     * Distance from the ball's collision centre to each choice, computed once in BallKickHandler
     * and used as the outer edge of the power ramp.
     */
    private float leftHitRange;
    private float rightHitRange;

    /**
     * Power from the latest drag, from 0 to 1; it is reset to 0 on every release.
     */
    private float powerRatio;
    private boolean kickedLeft;

    /**
     * Set to true once a kick's animations have finished; RoundStartAction exposes it through
     * isRoundDone and clears it before it finishes.
     */
    private boolean roundReady;
    /**
     * Number of completed rounds; 0 selects the first-round voices and the hint.
     */
    private int roundIndex;

    /**
     * Assigned only when the progress bar's intro completes. It is paused at round start and on a
     * kick, and resumed once both choices are shown and the road has stopped.
     */
    private Tween progressTween;

    private CyclicList<String> wordPool = new CyclicList<>(NATURE_WORDS);

    /**
     * Touch positions in view coordinates; both are zeroed on release.
     */
    private Vector2 dragStart = new Vector2();
    private Vector2 dragPosition = new Vector2();

    /**
     * 游戏主世界
     */
    public Book21FinishWorld(Book21FinishAsset asset) {
        super(asset);
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        // Looks up the fixed scene entities and sets their draw order (choices 1, ball 2, score 3,
        // hint on top). The ball slots on both the scene and the ball entity start transparent
        // until the opening reveals the ball entity's.
        sceneEntity = (SpineAnimationEntity) getEntity("scene_fg");
        sceneEntity.addAnimation(0, "in");

        // The scene's own ball slots show only after a wrong kick, when the ball is handed over
        // from the ball entity to the scene.
        this.sceneEntity.getSlot("football").getColor().a = 0;
        sceneEntity.getSlot("football_shadow").getColor().a = 0;
        sceneEntity.setFrames(sceneEntity.createLayer("yy_shadow", 1));

        this.scoreEntity = (SpineAnimationEntity) getEntity("score");
        this.scoreEntity.setZOrder(3);
        scoreEntity.getTrackEntryByName("in");
        // The score starts as an Integer 0; every later read casts VALUE back to Integer.
        scoreEntity.putData(ViewState.VALUE, 0);

        this.rightChoiceEntity = (SpineAnimationEntity) getEntity("select_1");
        this.rightChoiceEntity.setZOrder(1);
        rightChoiceEntity.getTrackEntryByName("appear");
        // The entity named select_1 is treated as the right choice and select_2 as the left.
        rightChoiceEntity.putData(SIDE_KEY, SIDE_RIGHT);

        this.leftChoiceEntity = (SpineAnimationEntity) getEntity("select_2");
        this.leftChoiceEntity.setZOrder(1);
        leftChoiceEntity.getTrackEntryByName("appear");
        leftChoiceEntity.putData(SIDE_KEY, SIDE_LEFT);

        this.roadEntity = (SpineAnimationEntity) getEntity("road");
        roadEntity.getTrackEntryByName("in");

        this.footballEntity = (SpineAnimationEntity) getEntity("football");
        footballEntity.setZOrder(2);
        footballEntity.getTrackEntryByName("in");
        footballEntity.getSlot("football").getColor().a = 0;
        footballEntity.getSlot("football_shadow").getColor().a = 0;

        this.progressEntity = (SpineAnimationEntity) getEntity("progress");
        progressEntity.getTrackEntryByName("in");

        // The rank panel stays hidden until RankDisplayAction.
        getEntity("rank").setVisible(false);

        hintEntity2 = (SpineAnimationEntity) getEntity("hint");
        hintEntity2.setZOrder(Integer.MAX_VALUE);
        hintEntity2.setVisible(false);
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
        // Stages must be registered after the entities are ready, because each stage reads the
        // entity fields set in onBeforeInit.
        setupStages();
        playMusic("bgm");
    }

    private void setupStages() {
        addStages(new OpeningAction(), new BallKickHandler(), new ProgressLoopAction(), new VictoryAction(),
                new RibbonCelebrateAction(), new RankDisplayAction());
    }

    private class VictoryAction extends JadeStage {
        @Override
        public void enter() {
            // Any score above 0 picks the success voice; either way the stage finishes only when
            // the voice completes.
            if ((Integer) scoreEntity.getData(ViewState.VALUE) > 0) {
                playVoice("v_finish").onComplete(() -> finish());
            } else {
                playVoice("v_finish_fail").onComplete(() -> finish());
            }
            // Drops the mix of the left and right powering tracks (1 and 2) to 0, with the same
            // 0.2 third argument the release handler uses.
            roadEntity.setTrackMix(0, 1, 0.2f);
            roadEntity.setTrackMix(0, 2, 0.2f);
        }
    }

    private class RibbonCelebrateAction extends JadeStage {
        @Override
        public void enter() {
            // A full-screen rectangle fades from alpha 0 to 0.6 over 0.75 s to dim the game behind
            // the ribbon.
            RectangleEntity masker = new RectangleEntity(0, 0, getViewWidthPx(), getViewHeightPx());
            masker.setZOrder(Integer.MAX_VALUE);
            masker.setAlpha(0);
            addEntity(masker);

            SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
            ribbon.setZOrder(Integer.MAX_VALUE);

            Tween.to(masker, EntityAccessor.ALPHA, 0.75f).target(0.6f).start(getTweenManager());

            playSound("celebrate_1");
            // The stage ends on the ribbon's effect completing, not on the fade tween.
            ribbon.getSpineByName("effect").onComplete(() -> finish());
        }
    }

    private class BallKickHandler extends JadeStage {
        @Override
        public void enter() {
            // The touch area is a circle of radius 106 centred on the ball's bone4, read once
            // here.
            Circle collisionShape = new Circle(footballEntity.getBone("bone4").getX(),
                    footballEntity.getBone("bone4").getY(), 106);

            footballEntity.setShapeProvider(collisionShape);

            // Powering animations sit on tracks 1 and 2, and drags change their mix weights to
            // show how strong the kick is.
            roadEntity.addAnimation(1, "left_powering");
            roadEntity.addAnimation(2, "right_powering");

            footballEntity.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {

                @Override
                public void onDown(SpineAnimationEntity ref, float x, float y) {
                    // Starts a looping sound while the finger is down; it is stopped on release or
                    // at time-up.
                    dragStart.set(x, y);
                    playSoundLoop("come_up_14", true);
                }

                @Override
                public void onDrag(SpineAnimationEntity entity, float x, float y) {
                    dragPosition.set(x, y);

                    // 拖得越接近选项，力度越大，最大为 1
                    if (dragPosition.x < getViewHeightPx() / 2) {
                        kickedLeft = true;
                        float dis = Vector2.dst(dragPosition.x, dragPosition.y, leftChoiceEntity.getX(),
                                leftChoiceEntity.getY());

                        // A drag farther than the range gives no power. When dis is 0 the division
                        // yields infinity, which the clamp turns into 1.
                        if (dis > leftHitRange) {
                            powerRatio = 0;
                        } else {
                            // Example: with a range of 500 and a drag 450 away, percent = 150/450
                            // = 0.333, (0.333 - 0.3) * 25 = 0.83, which is enough to kick.
                            float percent = leftHitRange * HIT_RATIO / dis;
                            powerRatio = percent - HIT_RATIO;
                            powerRatio *= POWER_SCALE;
                            if (powerRatio > 1) {
                                powerRatio = 1;
                            }
                        }
                        // Only the aimed side's powering track gets the power; the other side's
                        // track is set to 0.
                        roadEntity.setTrackMix(powerRatio, LEFT_SLOT);
                        roadEntity.setTrackMix(0, 2);

                    } else {
                        kickedLeft = false;
                        float dis = Vector2.dst(dragPosition.x, dragPosition.y, rightChoiceEntity.getX(),
                                rightChoiceEntity.getY());

                        if (dis > rightHitRange) {
                            powerRatio = 0;
                        } else {
                            float percent = rightHitRange * HIT_RATIO / dis;
                            powerRatio = percent - HIT_RATIO;
                            powerRatio *= POWER_SCALE;
                            if (powerRatio > 1) {
                                powerRatio = 1;
                            }
                        }
                        roadEntity.setTrackMix(powerRatio, RIGHT_SLOT);
                        roadEntity.setTrackMix(0, LEFT_SLOT);
                    }
                }

                @Override
                public void onUp(SpineAnimationEntity entity, float x, float y) {
                    stopByName("come_up_14");

                    // A release at 0.75 or more kicks toward the last aimed side. A correct kick
                    // needs that choice's VALUE to equal targetWord, and the road then plays the
                    // matching flight on one track and removes the other.
                    if (powerRatio >= 0.75f) {
                        if (kickedLeft) {
                            if (leftChoiceEntity.getData(ViewState.VALUE).equals(targetWord)) {
                                playCorrect(leftChoiceEntity, SIDE_LEFT);
                            } else {
                                playWrong(SIDE_LEFT);
                            }
                            roadEntity.playAnimation(LEFT_SLOT, "left_right");
                            roadEntity.playAnimation(RIGHT_SLOT, "right_disappear");
                        } else {
                            if (rightChoiceEntity.getData(ViewState.VALUE).equals(targetWord)) {
                                playCorrect(rightChoiceEntity, SIDE_RIGHT);
                            } else {
                                playWrong(SIDE_RIGHT);
                            }
                            roadEntity.playAnimation(LEFT_SLOT, "left_disappear");
                            roadEntity.playAnimation(RIGHT_SLOT, "right_right");
                        }

                        // Pausing the timer and deactivating the ball stops a second kick until
                        // RoundStartAction activates the ball again.
                        progressTween.pause();
                        entity.setActive(false);
                        playSound("football_2");
                    } else {
                        // A weak release eases only the aimed side's mix back to 0; the ball stays
                        // active so the player can drag again.
                        if (kickedLeft) {
                            roadEntity.setTrackMix(0, LEFT_SLOT, 0.2f);
                        } else {
                            roadEntity.setTrackMix(0, RIGHT_SLOT, 0.2f);
                        }
                    }
                    dragStart.set(0, 0);
                    dragPosition.set(0, 0);
                    powerRatio = 0;
                }
            });

            leftHitRange = Vector2.dst(collisionShape.x, collisionShape.y, leftChoiceEntity.getX(),
                    leftChoiceEntity.getY());
            rightHitRange = Vector2.dst(collisionShape.x, collisionShape.y, rightChoiceEntity.getX(),
                    rightChoiceEntity.getY());

            footballEntity.setActive(false);

            finish();
        }

        private void playCorrect(SpineAnimationEntity choice, String side) {
            // Round 0 uses a fixed voice; later rounds pick one of three at random.
            playVoice(roundIndex == 0 ? "v_1_right" : RandomUtil.pick("v_next_right_1", "v_next_right_2", "v_next_right_3"));
            if (hintTask.isRunningNow()) {
                hintTask.cancel();
            }
            // After the ball flight, the ball slots are hidden 0.3 s later, and after a deferred
            // 0.1 s wait roundReady becomes true, which ends the round. A new ribbon is also added
            // for the flight and removed when its effect ends.
            footballEntity.getSpineByName(side + "_right").onComplete(() -> {
                scheduleAction(() -> {
                    footballEntity.getSlot("football").getColor().a = 0;
                    footballEntity.getSlot("football_shadow").getColor().a = 0;
                    runLater(() -> scheduleAction(() -> {
                        roundReady = true;
                    }, 0.1f));
                }, 0.3f);
                SpineAnimationEntity ribbon = new SpineAnimationEntity(asset.getSpine("ribbon"));
                ribbon.setPosition(getViewHeightPx() / 2, getViewWidthPx() / 2);
                addEntity(ribbon);

                ribbon.getSpineByName("effect").onComplete(() -> {
                    removeEntity(ribbon);
                });
            });

            // After 0.5 s the ball drops behind the choices (z 0), the hit choice plays get_ball,
            // and then the left and right choices disappear 0.1 s apart.
            scheduleAction(() -> {
                footballEntity.setZOrder(0);
                choice.getSpineByName("get_ball").onComplete(() -> {
                    leftChoiceEntity.getSpineByName("disappear");

                    scheduleAction(() -> {
                        rightChoiceEntity.getSpineByName("disappear");
                    }, 0.1f);

                });
            }, 0.5f);
            playSound("animation");
            sceneEntity.playSequence(0, side + "_right").addLoopedAnimation("idle");
            sceneEntity.playAnimation(1, "football_" + side + "_right");
            // Adds one to the score and splits it into digits: for example 12 sets score_10 to "1"
            // and score_1 to "2".
            scoreEntity.putData(ViewState.VALUE, ((Integer) scoreEntity.getData(ViewState.VALUE)) + 1);
            scoreEntity.setAttachment("score_10",
                    String.valueOf(((Integer) scoreEntity.getData(ViewState.VALUE)) / 10));
            scoreEntity.setAttachment("score_1",
                    String.valueOf(((Integer) scoreEntity.getData(ViewState.VALUE)) % 10));
        }

        private void playWrong(String side) {
            playVoice(roundIndex == 0 ? "v_1_wrong" : RandomUtil.pick("v_next_wrong_1", "v_next_wrong_2",
                    "v_next_wrong_3"));
            // When the ball's miss animation ends, the ball is shown through the scene's slots in
            // place of the ball entity's.
            footballEntity.getSpineByName(side + "_wrong").onComplete(() -> {
                footballEntity.getSlot("football").getColor().a = 0;
                footballEntity.getSlot("football_shadow").getColor().a = 0;
                sceneEntity.getSlot("football").getColor().a = 1;
                sceneEntity.getSlot("football_shadow").getColor().a = 1;
            });

            // Sound cues fire 0.5 s, 43/30 s (about 1.43 s) and 82/30 s (about 2.73 s) after the
            // miss.
            scheduleAction(() -> {
                playSound("ha_2");
            }, 0.5f);
            scheduleAction(() -> {
                playSound("football_3");
            }, 43f / 30f);
            scheduleAction(() -> {
                playSound("fall_to_7");
            }, 82f / 30f);

            // After the scene's miss sequence is done, the scene ball is hidden and both choices
            // disappear. roundReady is set only when the right choice's disappear completes, 0.1 s
            // after the left one starts.
            sceneEntity.playSequence(0, side + "_wrong").addLoopedAnimation("idle").runWhenDone(() -> {
                sceneEntity.getSlot("football").getColor().a = 0;
                sceneEntity.getSlot("football_shadow").getColor().a = 0;
                leftChoiceEntity.getSpineByName("disappear");

                scheduleAction(() -> {

                    SpineAnimationAction disappearAction = rightChoiceEntity.getSpineByName("disappear").onComplete(() -> {
                        roundReady = true;
                    });
                }, 0.1f);
            });
        }
    }

    private class OpeningAction extends JadeStage {
        @Override
        public void enter() {
            playSound("football_1");

            // Reveals the ball and plays the ball and road intros; the sounds are timed in
            // thirtieths of a second from here.
            footballEntity.getSlot("football").getColor().a = 1;
            footballEntity.getSlot("football_shadow").getColor().a = 1;
            footballEntity.getSpineByName("in");

            scheduleAction(() -> {
                playSound("come_up_12");
            }, 38f / 30f);
            roadEntity.getSpineByName("in");

            // The scene's intro, its claps and the ha sound all start 0.3 s later, and the scene
            // then loops idle.
            scheduleAction(() -> {
                playSound("fall_to_6");

                scheduleAction(() -> {
                    playSound("clap_hands_1");
                }, 26f / 30f);
                scheduleAction(() -> {
                    playSound("clap_hands_1");
                }, 46f / 30f);
                scheduleAction(() -> {
                    playSound("ha_1");
                }, 2.2f);
                SpineAnimationEntity.onComplete(sceneEntity.playAnimation(0, "in"), () -> {
                    SpineAnimationAction idleAction = sceneEntity.getSpineByName("idle").loop();
                });
            }, 0.3f);

            // Shows the starting score digits before the score intro plays 20/30 s later.
            scoreEntity.setAttachment("score_10", String.valueOf(((Integer) scoreEntity.getData(ViewState.VALUE)) / 10));
            scoreEntity.setAttachment("score_1", String.valueOf(((Integer) scoreEntity.getData(ViewState.VALUE)) % 10));
            scheduleAction(() -> {
                scoreEntity.getSpineByName("in");
            }, 20f / 30f);

            playVoice("v_opening");

            // Only the ball and road animations gate the end of this stage; the scene, score and
            // voice may still be playing.
            addActionWhen(new AndCondition(new AnimationStoppedCondition(footballEntity),
                    new AnimationStoppedCondition(roadEntity)), () -> {
                finish();
            });
        }
    }

    class RoundStartAction extends JadeStage {

        private RoundStartAction() {
        }

        @Override
        public void enter() {
            // Pausing here keeps round setup out of the timed progress.
            progressTween.pause();
            // For example roundIndex 7 gives 7 % 6 = 1, the second target character.
            targetWord = CHARACTER_CHOICES[roundIndex % CHARACTER_CHOICES.length];
            String randomWord = wordPool.next();
            // A coin flip decides which side holds the target; the other side gets the next
            // distractor.
            if (RandomUtil.nextBoolean()) {
                leftChoiceEntity.putData(ViewState.VALUE, targetWord);
                rightChoiceEntity.putData(ViewState.VALUE, randomWord);
            } else {
                leftChoiceEntity.putData(ViewState.VALUE, randomWord);
                rightChoiceEntity.putData(ViewState.VALUE, targetWord);
            }

            // Clearing first lets appear play again from the start on an entity reused from the
            // last round.
            leftChoiceEntity.stopAndClear();
            leftChoiceEntity.getTrackEntryByName("appear");

            rightChoiceEntity.stopAndClear();
            rightChoiceEntity.getTrackEntryByName("appear");

            // Each character's picture is looked up as a texture named "word_" followed by the
            // character.
            leftChoiceEntity.setAttachmentTexture("word",
                    asset.getTextureRegion("word_" + leftChoiceEntity.getData(ViewState.VALUE)), true);
            rightChoiceEntity.setAttachmentTexture("word",
                    asset.getTextureRegion("word_" + rightChoiceEntity.getData(ViewState.VALUE)), true);
            playSound("correct_location_1");
            // The right choice appears 5/30 s after the left. Only after its appear sequence is
            // done and the road has stopped do the timer resume and the ball accept touches.
            leftChoiceEntity.playSequence("appear").addLoopedAnimation("idle").runWhenDone(() -> {
                SpineAnimationAction rotateAction = leftChoiceEntity.getSpineByName("rotate").loop();
            });

            scheduleAction(() -> {
                playSound("correct_location_1");
                rightChoiceEntity.playSequence("appear").addLoopedAnimation("idle").runWhenDone(() -> {
                    rightChoiceEntity.getSpineByName("rotate").loop();
                    runWhen(new AnimationStoppedCondition(roadEntity), () -> {
                        progressTween.resume();
                        footballEntity.setActive(true);
                    });
                });
            }, 5 / 30f);

            // Later rounds replay the ball and road intros and re-add the powering tracks once the
            // road intro ends, then say a random lead-in voice followed by the target character's
            // voice.
            if (roundIndex > 0) {
                playSound("football_1");
                footballEntity.setZOrder(2);
                footballEntity.getSlot("football").getColor().a = 1;
                footballEntity.getSlot("football_shadow").getColor().a = 1;
                footballEntity.getSpineByName("in");

                scheduleAction(() -> {
                    playSound("come_up_12");
                }, 38f / 30f);
                roadEntity.getSpineByName("in").onComplete(() -> {
                    roadEntity.addAnimation(LEFT_SLOT, "left_powering");
                    roadEntity.addAnimation(RIGHT_SLOT, "right_powering");
                });

                playVoiceWith(RandomUtil.pick(new String[]{"v_next_1", "v_next_2", "v_next_3"}), asset.getVoice(targetWord));
            } else {
                playVoiceWith("v_1", asset.getVoice(targetWord));
                // Round 0 starts a repeating hint with the arguments 3 and 5. Each run rotates the
                // hint to a road bone, plays touch, slides it in 0.5 s to another road bone on the
                // side that holds the target, then plays drop and hides it.
                hintTask = scheduleRepeating(() -> {
                    hintEntity2.setVisible(true);
                    if (leftChoiceEntity.getData(ViewState.VALUE).equals(targetWord)) {
                        hintEntity2.setRotation(roadEntity.getBone("bone39").getRotation());
                        hintEntity2.getSpineByName("touch").onComplete(() -> {
                            Tween.to(hintEntity2, EntityAccessor.POSITION, 0.5f)
                                    .target(roadEntity.getBone("bone42").getX(), roadEntity.getBone("bone42").getY())
                                    .setCallback((tweenEvent, tweenSource) -> {
                                        hintEntity2.getSpineByName("drop").onComplete(() -> {
                                            hintEntity2.setVisible(false);
                                        });
                                    }).setCallbackTriggers(TweenCallback.COMPLETE)
                                    .start(getTweenManager());
                        });
                    } else {
                        hintEntity2.setRotation(roadEntity.getBone("bone8").getRotation());
                        hintEntity2.getSpineByName("touch").onComplete(() -> {
                            Tween.to(hintEntity2, EntityAccessor.POSITION, 0.5f)
                                    .target(roadEntity.getBone("bone38").getX(), roadEntity.getBone("bone38").getY())
                                    .setCallback((tweenEvent, tweenSource) -> {
                                        hintEntity2.getSpineByName("drop").onComplete(() -> {
                                            hintEntity2.setVisible(false);
                                        });
                                    }).setCallbackTriggers(TweenCallback.COMPLETE)
                                    .start(getTweenManager());
                        });
                    }
                }, 3f, 5f);
            }
            // The stage ends through Book21FinishCondition, which is given this stage. roundReady
            // is cleared before finishing so the next round waits for its own kick.
            addActionWhen(new Book21FinishCondition(this), () -> {
                roundReady = false;
                finish();
            });
        }

        public boolean isRoundDone() {
            return roundReady;
        }
    }

    private class ProgressLoopAction extends JadeStage {
        private SequenceBuilder sequence;

        @Override
        public void enter() {
            // Everything here waits for the progress bar's intro: the idle loop, the timer tween
            // (started with tweenProgress(1, 40)) and then the first round.
            progressEntity.getSpineByName("in").onComplete(() -> {
                progressEntity.getTrackEntryByName("effect");

                progressEntity.getSpineByName("idle").loop();
                // When the timer's callback fires, the running round sequence is cancelled, the
                // game is told time is up, input is disabled, the drag sound is stopped, and the
                // stage finishes so the finish stages can run.
                progressTween = progressEntity.tweenProgress(1, 40).setCallback((tweenEvent, tweenSource) -> {
                    progressEntity.stopSpine("idle");

                    playSound("reach_progress");
                    if (sequence != null && sequence.isRunning()) {
                        sequence.cancel();
                        sequence.stop(getActionManager());
                    }

                    GameContext.game.onTimeUp();
                    disableInput();

                    stopByName("come_up_14");

                    finish();
                });

                runRound();
            });
        }

        /**
         * Each round is a sequence holding one RoundStartAction plus a callback that increments
         * roundIndex and starts the next round. The isFinished check stops the chain once time is
         * up.
         */
        private void runRound() {
            this.sequence = new SequenceBuilder().append(new RoundStartAction()).addCallback(() -> {
                if (isFinished()) {
                    return;
                }

                roundIndex++;
                runRound();
            }).start(getActionManager());
        }
    }

    private class RankDisplayAction extends JadeStage {

        @Override
        public void enter() {
            // The rank panel is shown on top, and the stage finishes 1 s after the rank_1 sound
            // completes.
            final SpineAnimationEntity rankEntity = (SpineAnimationEntity) getEntity("rank");
            rankEntity.setZOrder(Integer.MAX_VALUE);
            rankEntity.setVisible(true);
            playSound("rank_1").onComplete(() -> {
                scheduleAction(() -> {
                    finish();
                }, 1f);
            });

            // The rank comes from the final score, and getScoreForRank gives how many count-up
            // steps to run.
            String rankName = getRankName((Integer) scoreEntity.getData(ViewState.VALUE));

            int disValue = getScoreForRank(rankName);
            // Counts the shown number up from about 0 to the score, one step every 1/30 s. For
            // example, a score of 5 gives rank_b and 80 steps; step i shows 5 * (i + 1) / 80 in
            // integer math, so 0 at first and 5 at the 80th step (80/30 s, about 2.67 s).
            for (int i = 0; i < disValue; i++) {
                int currValue = ((int) scoreEntity.getData(ViewState.VALUE)) * (i + 1) / disValue;
                scheduleAction(() -> {
                    // Writes the value into four digit slots, from thousands down to ones.
                    rankEntity.setAttachment("score_1000", "number_" + currValue / 1000 % 10);
                    rankEntity.setAttachment("score_100", "number_" + currValue / 100 % 10);
                    rankEntity.setAttachment("score_10", "number_" + currValue / 10 % 10);
                    rankEntity.setAttachment("score_1", "number_" + currValue % 10);
                }, (i + 1) / 30f);
            }

            rankEntity.getTrackEntryByName("number_2");
            rankEntity.getSpineByName(rankName).onComplete(() -> {
                rankEntity.getSpineByName("idle").loop();
            });
        }

        /**
         * Maps each rank to its number of count-up steps, from 40 for rank_f up to 100 for rank_s;
         * any other name gets 40.
         */
        private int getScoreForRank(String rankName) {
            switch (rankName) {
                case "rank_f":
                    return 40;
                case "rank_e":
                    return 50;
                case "rank_d":
                    return 60;
                case "rank_c":
                    return 70;
                case "rank_b":
                    return 80;
                case "rank_a":
                    return 90;
                case "rank_s":
                    return 100;
                default:
                    return 40;
            }
        }

        /**
         * Score bands: 0 is rank_f, 1 is rank_e, 2 is rank_d, 3 is rank_c, 4 to 6 is rank_b, 7 to
         * 9 is rank_a, and 10 or more is rank_s.
         */
        private String getRankName(int correct) {
            if (correct == 0) {
                return "rank_f";
            } else if (correct == 1) {
                return "rank_e";
            } else if (correct == 2) {
                return "rank_d";
            } else if (correct == 3) {
                return "rank_c";
            } else if (correct >= 4 && correct <= 6) {
                return "rank_b";
            } else if (correct >= 7 && correct <= 9) {
                return "rank_a";
            } else {
                return "rank_s";
            }
        }
    }

}
