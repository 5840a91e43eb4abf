/*
 * Drives a focus cursor over the screen, with a draggable circle kept invisible on the world
 * overlay, and adds a scripted sweep search. The constructor creates the circle, sets its alpha to
 * 0 and limits focus bounds to the view shrunk by the INSET constants. Key repeats enable the
 * circle and key ups disable it. Enter either moves the cursor onto the drag target or adds an
 * entity action for it, and Back resets the cursor. startSearch waits for SearchCondition, then
 * presses Enter repeatedly while tweening the cursor in a zigzag, and stops the presses when the
 * sequence ends.
 */
package com.obmebex.gdx.tv.manager;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.shape.CircleEntity;
import com.obmebex.gdx.touch.drag.DragListener;

import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.SequenceBuilder;
import app.action.timed.RepeatAction;
import app.tween.accessors.EntityAccessor;
import com.obmebex.gdx.util.MathUtil;

public class FindTVIM extends ShapeTVIM {

    /**
     * Time given to moveEntityToEntity when Enter drags the cursor onto the target.
     */
    private static final float DRAG_DURATION = 0.5f;

    public static enum EnterKeyAction {
        Drag, Click
    }

    /**
     * Sweep parameters for startSearch: moveDuration per X pass, stepDuration per Y step, count of
     * passes and delay between Enter presses.
     */
    public static class SearchConfig {

        public float moveDuration = 1.5f;

        public float stepDuration = 0.25f;

        public int count = 12;

        public float delay = 0.05f;

    }

    /** 拖拽目标 */
    private Entity target;

    private EnterKeyAction enterKeyAction = EnterKeyAction.Click;

    /**
     * Public and nullable; startSearch creates a default config when it is still null.
     */
    public SearchConfig config;

    /**
     * Bounds example: a 1280x720 view gives x 10, y 10, width 1260 and height 660, since the top
     * inset is 50.
     */
    public FindTVIM(JadeWorld world) {
        super(world, new CircleEntity(
                world.getViewHeightPx() / 2f,
                world.getViewWidthPx() / 2f,
                50));
        setEnabled(true);
        circle.addListener(new DragListener());
        circle.setEnabled(true);
        circle.setAlpha(0f);
        world.getOverlay().addEntity(circle);

        // 重新设置总范围
        setBounds(new Rectangle(
                INSET_LEFT,
                INSET_BOTTOM,
                world.getViewWidthPx() - INSET_LEFT - INSET_RIGHT,
                world.getViewHeightPx() - INSET_BOTTOM - INSET_TOP));
    }

    public EnterKeyAction getEnterKeyAction() {
        return enterKeyAction;
    }

    /**
     * Checks cursor, not target, with isSelectable.
     */
    public boolean isTargetValid() {
        return isSelectable(cursor);
    }

    @Override
    public boolean onEnterKey() {
        refreshCursor();
        // Drag applies only when a target was set; otherwise, and in Click mode, the cursor gets
        // an entity action.
        if (enterKeyAction == EnterKeyAction.Drag && target != null) {
            world.moveEntityToEntity(cursor, target, DRAG_DURATION);
        } else {
            world.addEntityAction(cursor);
        }
        return true;
    }

    public void setEnterKeyAction(EnterKeyAction enterKeyAction) {
        this.enterKeyAction = enterKeyAction;
    }

    @Override
    public boolean onKeyUp(int theKeyCode) {
        // The circle is disabled before the listener hears the key up; onKeyRepeat enables it
        // again after forwarding.
        circle.setEnabled(false);
        super.onKeyUp(theKeyCode);
        return true;
    }

    @Override
    public Vector2 getEntryPosition(Entity entity, int direction) {
        Vector2 center = entity.getCenterPosition();
        // Offsets the center by offsetDistance along the direction angle; an angle of 0 moves it
        // by +offsetDistance in x. add changes the vector returned by getCenterPosition in place.
        return center.add(
                offsetDistance * MathUtil.cosine(this.toDirectionAngle(direction)),
                offsetDistance * MathUtil.sine(this.toDirectionAngle(direction)));
    }

    @Override
    public void dispose() {
        super.dispose();
        // Overlay removal runs only when both the world and its overlay are non-null.
        if (world != null && world.getOverlay() != null) {
            world.getOverlay().removeEntity(circle);
        }
    }

    @Override
    public void startSearch() {
        if (config == null) {
            config = new SearchConfig();
        }
        world.attachCondition(new SearchCondition(this), () -> {
            // Enter is pressed every config.delay seconds from the start until the sequence
            // finishes.
            RepeatAction repeat = world.scheduleRepeating(this::pressEnterNow, 0f, config.delay);

            SequenceBuilder builder = new SequenceBuilder();
            builder.add(cursor.tweenTo(EntityAccessor.X, 0f, 0.1f));
            builder.add(cursor.tweenTo(EntityAccessor.Y, 0f, 0.1f));
            // Each pass tweens X to the view height on even i and to 0 on odd i, then steps Y to
            // width * i / count. With the defaults, the tween durations added total 0.2 + 12 *
            // 1.75 + 1.5 = 22.7 seconds.
            for (int i = 0; i < config.count; i++) {
                builder.add(cursor.tweenTo(EntityAccessor.X, i % 2 == 0 ? world.getViewHeightPx() : 0f, config.moveDuration));
                builder.add(cursor.tweenTo(EntityAccessor.Y, (((float) world.getViewWidthPx()) * i) / config.count, config.stepDuration));
            }
            builder.add(cursor.tweenTo(EntityAccessor.X, world.getViewHeightPx(), config.moveDuration));

            // Cancelling the repeat here stops the Enter presses together with the sweep.
            builder.start(world).runWhenDone(() -> {
                repeat.cancel();
            });
        });
    }

    /**
     * @param entity 设置拖拽目标
     */
    public void setTarget(Entity entity) {
        this.target = entity;
    }

    @Override
    public boolean onBackKey() {
        // Back only resets the cursor and is always consumed.
        resetCursor();
        return true;
    }

    @Override
    public boolean onKeyDown(int theKeycode) {
        super.onKeyDown(theKeycode);
        return true;
    }

    @Override
    public boolean onKeyRepeat(int theKeycode) {
        super.onKeyRepeat(theKeycode);
        circle.setEnabled(true);
        return true;
    }
}
