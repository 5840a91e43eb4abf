/*
 * Turns drags on the sling into aiming input and, on release, fires the loaded carrot along the
 * world's guide curve. The landing point is tested against the hopping monsters. A matching id
 * attaches the carrot to that monster and adds a point to the score. A wrong monster or an empty
 * landing fades the carrot out. Each outcome ends by calling onDone, which lets the world finish
 * the aim-and-shoot step.
 */
package com.obmebex.ai.chinese.x.game.book54.finish;

import aurelienribon.tweenengine.TweenCallback;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.tween.target.FloatObject;
import com.obmebex.gdx.util.RandomUtil;

import app.effect.motion.BaseTouchHandler;
import app.animation.ease.Easings;
import app.tween.accessors.EntityAccessor;
import app.tween.accessors.ProgressAccessor;

class ShotListener extends BaseTouchHandler<SpineAnimationEntity> {
   final Book54FinishWorld world;
    final SpineAnimationEntity target;
    /**
     * Called exactly once per shot, after the hit or miss feedback has played.
     */
    final Runnable onDone ;

    ShotListener(Book54FinishWorld world,SpineAnimationEntity target, Runnable onDone) {
        this.world = world;
        this.target = target;
        this.onDone=onDone;
    }

    @Override
    public void onDown(SpineAnimationEntity r, float x, float y) {
        world.playSound("touch_down_1");
        // 开始瞄准
        world.aiming = true;
        // Sets the initial touch point so the aim jumps to the press position on the next frame.
        world.touchPoint.set(x, y);
    }

    @Override
    public void onDrag(SpineAnimationEntity r, float x, float y) {
        world.touchPoint.set(x, y);
    }

    @Override
    public void onUp(SpineAnimationEntity r, float x, float y) {
        world.touchPoint.set(x, y);

        // The timer and the monsters freeze, and input is disabled, so no second shot can start
        // mid-flight.
        world.progressTween.pause();
        world.monsterTimer.pause();
        world.disableInput();

        // 停止瞄准
        world.aiming = false;
        world.playSound("shoot_2");
        target.unbind();
        world.sling.getSpineByName("fire");
        // The carrot is detached from the sling and the sling's attachment is cleared, so the end
        // stage will not tween this carrot.
        world.sling.putData(ViewState.ATTACHMENT, null);
        // 沿曲线平移
        Tween.to(new FloatObject(0f)
                .setListener(t -> {
                    // The tween drives t from 0 to 1 over 48/60 s. The carrot faces along the
                    // curve tangent plus 90°, matching the offset used while loaded.
                    target.setPosition(world.path.getPoint(t));
                    target.setRotation(world.path.getTangent(t).angle() + 90);
                }), ProgressAccessor.PROGRESS, 48f / 60)
                .target(1)
                .ease(Easings.createBezierEase(0, 0.5f, 1, 1))
                .setCallback((tweenEvent, tweenSource) -> {

                    // Hit test uses only the landing point: the first monster whose getViewHeightPx() contains
                    // it.
                    SpineAnimationEntity pointed = world.monsters
                            .find((SpineAnimationEntity monster) -> monster.getBoundingBox().contains(target.getPosition()));
                    // A hit counts only if a monster's box contains the final landing position and
                    // its id equals the carrot's id.
                    if (pointed != null && ((Integer) pointed.getData(ViewState.VALUE)).equals(target.getData(ViewState.VALUE))) {
                        world.playSound(RandomUtil.pick(new String[]{"right_answer", "right_answer_1", "right_answer_2"}));

                        world.playVoice(world.currentAnswer);

                        {
                            Vector2 from = target.getPosition();
                            float fromAngle = target.getRotation();

                            Bone pointBone = pointed.getBone("pos_carrot");

                            FloatObject tmp = new FloatObject(0f);

                            tmp.setListener((t) -> {
                                // The target is re-read each tick, so the carrot tracks the moving
                                // bone. At t = 0.5 it is halfway from the landing point to the
                                // bone.
                                target.setPosition(from.cpy().add(new Vector2(pointBone.getWorldX(), pointBone.getWorldY()).sub(from).scl(t)));
                                target.setRotation(fromAngle + (pointBone.getWorldRotationX() + 90 - fromAngle) * t);
                            });
                            Tween.to(tmp, ProgressAccessor.PROGRESS, 12f / 60)
                                    .target(1)
                                    .setCallback((innerEvent, innerSource) -> {
                                                // After the 12/60 s glide, the carrot stays pinned
                                                // to the monster's "pos_carrot" bone while the
                                                // monster keeps hopping.
                                                target.followBone(pointBone,
                                                        (source, entity) -> {
                                                            entity.setPosition(new Vector2(source.getWorldX(), source.getWorldY()));
                                                            entity.setRotation(source.getWorldRotationX() + 90);
                                                        });
                                                pointed.getSpineByName("right").onComplete(() -> {
                                                    pointed.getSpineByName("idle").loop();
                                                    world.monsterTimer.resume();
                                                    onDone.run();
                                                });
                                            }
                                    ).setCallbackTriggers(TweenCallback.COMPLETE)
                                    .start(world.getTweenManager());

                            // The score is capped at 99 because only two digit slots are shown. 37
                            // sets "count_3" and "count_7".
                            int score = Math.min((int) world.score.getData(ViewState.VALUE) + 1, 99);
                            world.score.getSpineByName("count");
                            world.score.putData(ViewState.VALUE, score);
                            world.runDelayed(() -> {
                                world.score.setAttachment("count_10", "count_" + (score / 10));
                                world.score.setAttachment("count_1", "count_" + (score %
                                        10));

                            }, 10f / 60);
                        }

                    } else {

                        // 错误处理
                        Tween.to(target, EntityAccessor.ALPHA, .2f)
                                .target(0f)
                                .setCallback((innerEvent, innerSource) -> world.removeEntity(target)).setCallbackTriggers(TweenCallback.COMPLETE)
                                .start(world.getTweenManager());

                        // A wrong monster plays its "wrong" animation and resumes the timer before
                        // onDone. An empty landing calls onDone straight away, and the world's
                        // callback resumes the timer.
                        if (pointed != null) {

                            world.playSound(RandomUtil.pick(new String[]{"wrong_answer", "wrong_answer_1", "wrong_answer_2"}));

                            world.playVoice(RandomUtil.pick(new String[]{"v_wrong_1", "v_wrong_2", "v_wrong_3"}));
                            pointed.getSpineByName("wrong").onComplete(() -> {
                                pointed.getSpineByName("idle").loop();
                                world.monsterTimer.resume();
                                onDone.run();
                            });
                        } else {
                            onDone.run();
                        }
                    }
                })
                .start(world.getTweenManager());
        // The carrot shrinks to two thirds while it flies.
        Tween.to(target, EntityAccessor.SCALE, 22f / 60)
                .target(0.666666667f)
                .ease(Linear.INOUT)
                .start(world.getTweenManager());

        // Near the end of the 48/60 s flight, the carrot drops below the monsters' z order of 1.
        world.runDelayed(() ->target.setZOrder(0),45f/60);
    }
}
