/*
 * Resolves a tap on one site while SiteTouchStep is active. It pauses input and the progress
 * tween, moves the gripper bones over the site, then after the gripper's catch animations either
 * carries the site to the next end position and scores, or drops and removes it. A right catch
 * calls finish() on the given SiteTouchStep, so the world's round sequence moves to
 * CatchCleanupStep. A wrong catch only resumes the tween and input, letting the player tap another
 * site. The handler reads and writes the world's sites, gripper bones, tween, round and score
 * directly.
 */
package com.obmebex.ai.chinese.x.game.book59.finish;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.util.RandomUtil;

import aurelienribon.tweenengine.equations.Linear;

import app.animation.ease.Easings;
import app.jade.engine.tween.accessor.SkeletonAccessor;

import touch.tap.TapHandler;

/**
 * Handles a tap on a site: moves the gripper to it and resolves the catch as right or wrong.
 */
class SpineEntityFilter extends TapHandler<SpineAnimationEntity> {
    /**
     * step is finished only on a right catch.
     */
    final Book59FinishWorld world;
    final Book59FinishWorld.SiteTouchStep step;

    SpineEntityFilter(Book59FinishWorld world, Book59FinishWorld.SiteTouchStep step) {
        this.world = world;
        this.step = step;
    }

    @Override
    public void onTap(final SpineAnimationEntity entity) {
        // Input is disabled and the timer paused first, so a second tap can't start while this one
        // resolves and time doesn't run meanwhile.
        world.disableInput();
        world.tween.pause();

        // Tapping a site with index 3 or more moves sites 0–2 to z order 2. Otherwise every site
        // is left at z order 3.
        if (entity.<Integer>getData(ViewState.INDEX) >= 3) {
            world.sites.filter(site -> site.<Integer>getData(ViewState.INDEX) < 3)
                    .each(SpineAnimationEntity::setZOrder, 2);
        } else {
            world.sites.each(SpineAnimationEntity::setZOrder, 2);
            world.sites.each(SpineAnimationEntity::setZOrder, 3);
        }

        if (entity.<Boolean>getData(ViewState.FLAG)) {
            // For sites 1 and 4, the sound waits 1.2666667 s, the same delay as the gripper's
            // downward tween. Other sites play it at once.
            if (entity.<Integer>getProperty(ViewState.INDEX) == 1 || entity.<Integer>getProperty(ViewState.INDEX) == 4) {
                world.schedule(() -> world.playSound("right_answer_2"), 1.2666667f);
            } else {
                world.playSound("right_answer_1");
            }

            // On a right catch, the gripper screen fades out. AppearStep fades it in again next
            // round.
            Tween.to(world.monster.getSlot("gripper_word"), SkeletonAccessor.ALPHA, 0.5f).target(0).start(world.getTweenManager());
        } else {
            if (entity.<Integer>getProperty(ViewState.INDEX) == 1 || entity.<Integer>getProperty(ViewState.INDEX) == 4) {
                world.schedule(() -> world.playSound("wrong_answer_2"), 1.2666667f);
            } else {
                world.playSound("wrong_answer_1");
            }
        }

        // The gripper first travels to the site's pos_gripper X over about 0.83 s, then starts
        // down toward its Y after 1.2666667 s.
        Tween.to(world.gripperX, 4, 0.8333333f).target(entity.getBone("pos_gripper").getWorldX()).ease(Linear.INOUT).start(world.getTweenManager());
        Tween.to(world.gripperY, 5, 0.4f).target(entity.getBone("pos_gripper").getWorldY()).ease(Linear.INOUT).delay(1.2666667f).start(world.getTweenManager());

        // The catch runs as gripper_catch_1, then gripper_catch_2 together with the site's
        // catch_2, and only then branches on right or wrong.
        world.monster.getSpineByName("gripper_catch_1").onComplete(() -> {
            world.monster.getSpineByName("gripper_catch_2").onComplete(() -> {
                if (entity.<Boolean>getData(ViewState.FLAG)) {
                    // The spoken name is the ANIMAL_NAMES value for animals, the SHAPE_COLORS
                    // value for shapes, and the character itself for word sites. It is followed by
                    // the first-round praise or one of three random ones.
                    if (Book59FinishWorld.ANIMAL_NAMES.containsKey(entity.getData(ViewState.VALUE))) {
                        world.playAll(new String[] {Book59FinishWorld.ANIMAL_NAMES.get(entity.getData(ViewState.VALUE)), world.round == 0 ? "v_1_right" : RandomUtil.pick(new String[] {"v_next_right_1", "v_next_right_2", "v_next_right_3"})});
                    } else if (Book59FinishWorld.SHAPE_COLORS.containsKey(entity.getData(ViewState.VALUE))) {
                        world.playAll(new String[] {Book59FinishWorld.SHAPE_COLORS.get(entity.getData(ViewState.VALUE)), world.round == 0 ? "v_1_right" : RandomUtil.pick(new String[] {"v_next_right_1", "v_next_right_2", "v_next_right_3"})});
                    } else {
                        world.playAll(new String[] {entity.<String>getData(ViewState.VALUE), world.round == 0 ? "v_1_right" : RandomUtil.pick(new String[] {"v_next_right_1", "v_next_right_2", "v_next_right_3"})});
                    }

                    entity.getSpineByName("catch_3_right");

                    // The score before its increment picks the slot, so the first catch lands on
                    // slot 0. For example, score 18 picks slot 18 % 17 = 1, and because 18 / 17 is
                    // above 0, p.y is raised by 10.
                    Vector2 p = world.endPositions[world.score % world.endPositions.length].cpy();
                    if (!Book59FinishWorld.ANIMAL_NAMES.containsKey(entity.getData(ViewState.VALUE))) {
                        // Shape and word sites are placed 30 units higher than animals.
                        p.y += 30f;
                    }

                    if (world.score / world.endPositions.length > 0) {
                        p.y += 10f;
                    }

                    // The site's bone travels to a point 165 below p while its tween type 102 goes
                    // to 0.7. After 1 s it settles onto p.y.
                    Tween.to(entity.getBone("pos_gripper"), 103, 1).target(p.x, p.y - 165f).ease(Easings.createBezierEase(0.39F, 0.0F, 0.64F, 1.0F)).start(world.getTweenManager());
                    Tween.to(entity.getBone("pos_gripper"), 102, 1).target(0.7f).ease(Easings.createBezierEase(0.39F, 0.0F, 0.64F, 1.0F)).start(world.getTweenManager());
                    Tween.to(entity.getBone("pos_gripper"), 5, 0.23333333f).target(p.y).ease(Linear.INOUT).delay(1).start(world.getTweenManager());

                    // Setting z order 1 before finishing the step puts the carried site behind the
                    // sites still in play.
                    world.monster.getSpineByName("gripper_catch_3_right").onComplete(() -> {
                        entity.setZOrder(1);
                        step.finish();
                    });

                    // The gripper follows the same path as the site's bone so it appears to carry
                    // it.
                    Tween.to(world.gripperX, 4, 1).target(p.x).ease(Easings.createBezierEase(0.39F, 0.0F, 0.64F, 1.0F)).start(world.getTweenManager());
                    Tween.to(world.gripperY, 5, 1).target(p.y - 165f).ease(Easings.createBezierEase(0.39F, 0.0F, 0.64F, 1.0F)).start(world.getTweenManager());
                    Tween.to(world.gripperY, 102, 1).target(0.7f).ease(Easings.createBezierEase(0.39F, 0.0F, 0.64F, 1.0F)).start(world.getTweenManager());

                    // From 1.4 s, the gripper returns to the monster's X and 33.5 below its Y. The
                    // wrong branch uses the same rest point.
                    Tween.to(world.gripperX, 4, 0.6f).target(world.monster.getX()).ease(Linear.INOUT).delay(1.4f).start(world.getTweenManager());
                    Tween.to(world.gripperY, 5, 0.6f).target(world.monster.getY() - 33.5f).ease(Linear.INOUT).delay(1.4f).start(world.getTweenManager());
                    Tween.to(world.gripperY, 102, 0.6f).target(1).ease(Linear.INOUT).delay(1.4f).start(world.getTweenManager());

                    // The cap of 999 keeps the count within three digit slots. For example, 123
                    // shows count_1, count_2 and count_3.
                    world.score = Math.min(world.score + 1, 999);

                    world.monster.setAttachment("count_100", "count_" + world.score / 100);
                    world.monster.setAttachment("count_10", "count_" + world.score / 10 % 10);
                    world.monster.setAttachment("count_1", "count_" + world.score % 10);
                } else {
                    world.playVoice(world.round == 0 ? "v_1_wrong" : RandomUtil.pick(new String[] {"v_next_wrong_1", "v_next_wrong_2", "v_next_wrong_3"}));

                    // After its drop animation, the wrong site leaves both the world and sites, so
                    // later taps and CatchCleanupStep see only the remaining sites.
                    entity.getSpineByName("catch_3_wrong").onComplete(() -> {
                        world.removeEntity(entity);
                        world.sites.remove(entity);
                    });

                    // The wrong site's bone falls 308 past its Y in a third of a second, and its
                    // mask is cleared as the fall ends.
                    Tween.to(entity.getBone("pos_gripper"), 5, 0.33333334f).target(entity.getY() + 308f).ease(Easings.createBezierEase(0.49F, 0.0F, 0.75F, 0.55F)).start(world.getTweenManager());

                    world.schedule(() -> entity.setAttachment("site_mask", (String) null), 0.33333334f);
                    // Only after the gripper's wrong animation do the timer and input come back,
                    // for the next try in the same round.
                    world.monster.getSpineByName("gripper_catch_3_wrong").onComplete(() -> {
                        world.tween.resume();
                        world.enableInput();
                    });

                    Tween.to(world.gripperX, 4, 0.43333334f).target(world.monster.getX()).ease(Linear.INOUT).delay(0.4f).start(world.getTweenManager());
                    Tween.to(world.gripperY, 5, 0.43333334f).target(world.monster.getY() - 33.5f).ease(Linear.INOUT).delay(0.4f).start(world.getTweenManager());
                }
            });

            entity.getSpineByName("catch_2");
            // The site's bone and the gripper both move 312.5 in the same 0.5 s, so the site is
            // lifted with the gripper.
            Tween.to(entity.getBone("pos_gripper"), 5, 0.5f).target(entity.getY() - 312.5f).ease(Linear.INOUT).start(world.getTweenManager());
            Tween.to(world.gripperY, 5, 0.5f).target(world.gripperY.getY() - 312.5f).ease(Linear.INOUT).start(world.getTweenManager());
        });
    }
}
