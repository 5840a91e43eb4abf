/*
 * Runs a bow-and-arrow word game. The player aims a bow by touch and releases to shoot arrows at
 * bubbles that drift across the screen, each carrying a randomly picked right or wrong picture.
 * After the intro audio and bow animation, a scheduled task keeps adding Bubble update handlers,
 * and each bubble checks every frame whether any arrow in the shared arrowHandlers list overlaps
 * it. create() must set up that list before a touch-up adds to it, and each arrow removes itself
 * when its flight tween ends. Hits on right bubbles raise the shared count, and the hit that
 * reaches TOTAL stops spawning, clears the screen and finishes the pane.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.MathUtils;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.AnimationEndListener;
import com.obmebex.gdx.animation.LightSpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.RandomUtil;

import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import engine.framework.app.core.game.logic.action.impl.DynamicAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.animation.behavior.Updatable;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import app.autotest.config.AutoTestConfig;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.action.timed.RepeatAction;
import app.tween.accessors.EntityAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@TestClass(type = TestDataClassType.clickable)
@AutoTestConfig(configurationClass = WordgameArrowPane.class, delay = 3.0F)
public class WordgameArrowPane extends BaseAiChineseContentPane {

    /**
     * Number of right-bubble hits that ends the game; Bubble.exit compares count with it using >=,
     * and isFinish keeps later hits from queuing the ending again.
     */
    private static final int TOTAL = 5;
    /**
     * Right-bubble hits so far, shared by all bubbles and raised only in Bubble.exit.
     */
    private int count = 0;
    /**
     * Arrows in flight: onTouchUp appends, each bubble scans it for collisions, and each arrow
     * removes itself when its tween ends.
     */
    private List<ArrowShot> arrowHandlers;
    /**
     * Assigned only when the intro sequence reaches its runnable, and cancelled by the hit that
     * ends the game.
     */
    private RepeatAction taskTimer;
    private boolean isFinish;

    public WordgameArrowPane(String[] gameArguments, JadeAssetInfo[] extendedAssets, BasePaneWorld world) {
        super(gameArguments, extendedAssets, world);
    }

    @SourcePosition(type = TestDataPositionType.vectorList)
    public List<Vector2> getBowPositions() {
        // Gives the autotest one point to touch, 100 units lower in y than the bow.
        return Collections.singletonList(EntityUtil.getEntityPositionCopy(getEntityByName("create_bow")).add(0, -100));
    }

    @Override
    public void onStart() {
        super.onStart();
        ActionSequence actionSequence = new ActionSequence();
        // The spoken instruction uses the first "instruction" parameter when present, else the
        // game id joined to the second game argument, e.g. id "g7" and argument "a" give "g7_a".
        String explain_key = getGameInfoValue().getId() + "_" + gameArguments[1];
        actionSequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?],operation=[async]",
                new String[]{getParameterArray("instruction") != null ? getParameterArray("instruction")[0] : explain_key}));
        actionSequence.add(ActionFactory.show(new Entity[]{getEntityByName("create_bow")}));
        actionSequence.add(ActionFactory.playAnimation((SpineAnimationEntity) getEntityByName("create_bow"), new String[]{"in"}, null));
        // Spawning starts only after the earlier steps of this sequence, showing the bow and
        // playing its "in" animation.
        actionSequence.add(new RunnableAction(new Runnable() {

            @Override
            public void run() {
                // spawn a new bubble every second until the game is finished
                taskTimer = world.schedule(new Runnable() {
                    @Override
                    public void run() {
                        addUpdateHandler(new Bubble());
                    }
                }, 0, 1, -1);
            }
        }));
        actionSequence.start();
    }

    @Override
    public void onTouchDown(BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);
        // Touch down and move only turn the bow to follow the finger; no arrow is made until touch
        // up.
        float angle = calcAngle(x, y);
        getEntityByName("create_bow").setRotation(-angle);
    }

    @Override
    public void onTouchMove(BaseTouchEntity entity, float x, float y) {
        super.onTouchMove(entity, x, y);
        float angle = calcAngle(x, y);
        getEntityByName("create_bow").setRotation(-angle);
    }

    @Override
    public void onTouchUp(final BaseTouchEntity entity, final float x, final float y) {
        super.onTouchUp(entity, x, y);
        // The angle comes from the release point, and the bow is turned there before the arrow is
        // made, so the arrow's start and direction match the final aim.
        final float angle = calcAngle(x, y);
        final SpineAnimationEntity bow = (SpineAnimationEntity) getEntityByName("create_bow");
        ActionSequence actionSequence = new ActionSequence();
        actionSequence.add(ActionFactory.rotateTo(bow, -angle));
        actionSequence.add(new RunnableAction(new Runnable() {
            @Override
            public void run() {
                // Clears any end listener left on the bow before the shoot animation is queued.
                bow.setAnimationListener((AnimationEndListener) null);
                // the arrow leaves from the bow's "att" bone
                Vector2 touch = new Vector2();
                touch.x = bow.getX() + bow.getBone("att").getWorldX();
                touch.y = bow.getY() + bow.getBone("att").getWorldY();
                // The arrow starts at the bow position plus the "att" bone's world offset, and
                // adding it here makes it visible to every bubble's collision check.
                arrowHandlers.add(new ArrowShot(angle, touch.x, touch.y));
            }
        }));
        actionSequence.add(ActionFactory.playAnimation((SpineAnimationEntity) getEntityByName("create_bow"), new String[]{"shoot"}, null));
        actionSequence.start();
    }

    @Override
    public void create() {
        super.create();
        ((BaseTouchEntity) getEntityByName("create_bow")).removeLoopTouchEffects();
        // Must exist before any touch-up or bubble update, since both use it without a null check.
        this.arrowHandlers = new ArrayList<>();
    }

    // angle of the touch point around the bow, limited to the upper half, 0 pointing straight up
    private float calcAngle(float x, float y) {
        // Vector2.angle() gives degrees counterclockwise from +x, 0 to 360; the y term is bow y
        // minus touch y, so a touch with x equal to the bow's and y 50 below it gives (0, 50) and
        // 90 degrees.
        float angle = new Vector2(x - getEntityByName("create_bow").getX(), getEntityByName("create_bow").getY() - y).angle();
        // Results of 180 or more are pinned to the nearer edge: 0 for touches right of the bow,
        // 180 otherwise.
        if (angle >= 180) {
            if (x > getEntityByName("create_bow").getX()) {
                angle = 0;
            } else {
                angle = 180;
            }
        }
        // Subtracting 90 maps the range to -90..90: 90 becomes 0, a touch level on the right gives
        // -90 and one level on the left gives 90; callers negate it for rotation.
        return angle - 90;
    }

    /**
     * One drifting target run as an update handler; it stays in the handler list until a release()
     * sweep finds it inactive.
     */
    private class Bubble implements Updatable {

        /**
         * Cleared on a counted hit or on release, which stops hit checks and marks it for removal.
         */
        private boolean active = true;
        private SpineAnimationEntity animation;
        /**
         * Asset name of the picture on this bubble; whether it contains "right" decides if a hit
         * counts.
         */
        private String boundsSupplier;

        private Bubble() {
            spawn();
        }

        private void spawn() {
            animation = new SpineAnimationEntity(getAsset("bubble", LightSpineAnimation.class));
            // Starts two of its own widths left of x = 0, then crosses to the right.
            animation.setX(animation.getWidth() * -2);
            animation.setY(RandomUtil.randomBetween(100.0F, world.getHeight() - 300));
            animation.setZOrder(getEntityByName("bow_pos").getZOrder() + 1);
            // Picks one asset named right or wrong followed by digits and shows its texture in the
            // "att" slot.
            boundsSupplier = RandomUtil.pickRandom(PatternMatcher.match(Arrays.asList(getAssetData()), "(right|wrong)[0-9]+"));
            animation.setAttachment("att", "att", getAsset(boundsSupplier, TextureRegion.class), true);
            animation.setAnimation("idle", true);
            animation.play();
            addEntity(animation);
            // Moves at constant speed to 100 past the world width in a 10.0 tween; when it
            // completes, release() removes the bubble.
            Tween.to(animation, EntityAccessor.X, 10.0F).target(world.getWidth() + 100).ease(Linear.INOUT).setCallback(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    release();
                }
            }).start(world.getTweenManager());
        }

        private void release() {
            active = false;
            removeEntity(animation);
            // The sweep removes every inactive bubble handler, not only this one, using the
            // iterator so the list can shrink while walked.
            Iterator<Updatable> iterator = getUpdateHandlers().iterator();
            while (iterator.hasNext()) {
                Updatable handler = iterator.next();
                if (handler instanceof Bubble && !((Bubble) handler).active) {
                    iterator.remove();
                }
            }
        }

        @Override
        public void update(Entity entity, float v) {
            if (!active) {
                return;
            }
            // Only right bubbles react to a hit; a wrong bubble keeps flying and can be hit again
            // with no effect.
            if (hasHitArrow()) {
                if (boundsSupplier.contains("right")) {
                    exit();
                }
            }
        }

        private boolean hasHitArrow() {
            for (ArrowShot arrowHandler : arrowHandlers) {
                // The first overlapping arrow ends the scan; the arrow itself is not removed and
                // flies on.
                if (arrowHandler.sprite.collidesWith(animation)) {
                    return true;
                }
            }
            return false;
        }

        private void exit() {
            // Deactivating first keeps later frames from counting this bubble again while its
            // "out" animation plays.
            active = false;
            count++;
            ActionSequence actionSequence = new ActionSequence();
            actionSequence.add(countPlaceholders(gameArguments[2]));
            actionSequence.add(ActionFactory.playAnimation(animation, new String[]{"out"}, null));
            actionSequence.add(new RunnableAction(new Runnable() {

                @Override
                public void run() {
                    release();
                }
            }));
            // The hit that reaches TOTAL also stops spawning and input, and appends the ending
            // steps to this bubble's own sequence.
            if (count >= TOTAL) {
                if (!isFinish) {
                    isFinish = true;
                    taskTimer.cancel();
                    world.disableInput();
                    // move the remaining bubbles down and the bow up out of the screen
                    actionSequence.add(new DynamicAction() {
                        @Override
                        protected void execute(ActionList actionList) {
                            // Runs when reached, so it sees the bubbles still active at that
                            // moment and their current y.
                            for (Updatable handler : getUpdateHandlers()) {
                                if (handler instanceof Bubble) {
                                    if (((Bubble) handler).active) {
                                        Entity entity = ((Bubble) handler).animation;
                                        // Stops the crossing tween before this bubble is tweened
                                        // down by one world height.
                                        world.getTweenManager().killTarget(entity);
                                        actionList.add(new TweenAction(world.getActionManager(),
                                                Tween.to(entity, EntityAccessor.Y, 0.6F).target(entity.getY() - world.getHeight())));
                                    }

                                }
                            }
                            actionList.add(new TweenAction(world.getActionManager(),
                                    Tween.to(getEntityByName("create_bow"), EntityAccessor.Y, 0.6F).target(getEntityByName("create_bow").getY() + world.getHeight())));

                        }
                    });
                    // The finish audio key joins the first game argument and the book id with "_".
                    actionSequence.add(explanationAudio(gameArguments[0] + "_" + getBookId(), "finish", null));
                    actionSequence.add(new ActionCallback() {
                        @Override
                        public void call() {
                            // finish() runs only after the drop tweens and the finish audio in
                            // this sequence.
                            finish();
                        }
                    });
                }
            }
            actionSequence.start();
        }

    }

    private class ArrowShot {

        /**
         * Tween duration, with SPEED as the distance covered in it, so each arrow travels 1800
         * units.
         */
        private static final float DURATION = 1;
        private static final int SPEED = 1800;
        private SpriteEntity sprite;
        private float angle;

        private ArrowShot(float angle, float x, float y) {
            this.angle = angle;
            launch(x, y);
        }

        private void launch(float x, float y) {
            sprite = new SpriteEntity(getAsset("arrow", TextureRegion.class));
            sprite.setRotation(-angle);
            sprite.setPosition(x, y);
            sprite.setZOrder(getEntityByName("bow_pos").getZOrder());
            addEntity(sprite);
            // The direction uses angle + 90 with y subtracted: for angle 0, cos 90 = 0 and sin 90
            // = 1 give target (x, y - 1800); for angle -90 the target is (x + 1800, y).
            Tween.to(sprite, EntityAccessor.ANCHOR_CENTER, DURATION).ease(Linear.INOUT).target(x + MathUtils.cosDeg(angle + 90) * SPEED,
                    y - MathUtils.sinDeg(angle + 90) * SPEED).setCallback(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    // getOuter() reaches the pane's removeEntity from inside the anonymous
                    // callback; leaving arrowHandlers stops bubbles from testing the removed
                    // sprite.
                    getOuter().removeEntity(sprite);
                    arrowHandlers.remove(ArrowShot.this);
                }
            }).start(world.getTweenManager());
        }

        private WordgameArrowPane getOuter() {
            return WordgameArrowPane.this;
        }

    }

}
