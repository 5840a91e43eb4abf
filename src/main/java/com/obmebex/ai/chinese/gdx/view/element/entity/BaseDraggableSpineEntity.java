/*
 * Touch entity that can be dragged: it remembers an origin position and raises its z-order by 1000
 * while a drag is in progress. A drag begins on the three-argument onStart call. stopDragging
 * lowers the z-order again, and each of the three movement tweens calls it when it finishes. The
 * seven-argument start and end callbacks record touch values into dragData, the end callback also
 * registers the entity with the interaction pane, and isWithinClickBoundary reads the stored delta
 * to tell a click from a drag. Each update can pin the entity to its origin on either axis, and it
 * keeps attached entities on its position and one z-order above it.
 */
package com.obmebex.ai.chinese.gdx.view.element.entity;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import app.animation.listener.TransformListener;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.LightSpineAnimation;
import com.obmebex.gdx.animation.spine.SpineAnimation;
import com.obmebex.gdx.entity.Entity;

public class BaseDraggableSpineEntity extends BaseTouchEntity implements TransformListener {
    /**
     * True from the first startDragging until stopDragging; it makes the z-order raise apply and
     * undo once per gesture.
     */
    private boolean isDragging;
    /**
     * Null until recordOriginState, setOriginPosition or a drag start with
     * shouldUpdateOriginOnDrag true. A fixed-axis update and the origin tweens read it, so it must
     * be set before those run.
     */
    private Vector2 originPosition;
    private boolean isFixedXAxis;
    private boolean isFixedYAxis;

    /**
     * Distance in touch units below which a gesture counts as a click.
     */
    private static final int DEFAULT_CLICK_BOUNDARY = 10;
    private static final int Z_ORDER_DRAG_EXTRA = 1000;

    /**
     * Last touch values: 0-1 are x,y, 2-3 are start x,y and 4-5 are delta x,y. They are written on
     * start and end only, not during a drag.
     */
    private float[] dragData = new float[6];

    public BaseDraggableSpineEntity(LightSpineAnimation animation) {
        super(animation);
        applyTouchEffects();
    }

    public BaseDraggableSpineEntity(SpineAnimation animation) {
        super(animation);
        applyTouchEffects();
    }

    /**
     * The origin is refreshed only on the first drag call of a gesture, and only if
     * shouldUpdateOriginOnDrag returns true.
     * The z-order too is raised on that first call only, since stopDragging lowers it once.
     */
    private void startDragging() {
        if (!isDragging) {
            if (shouldUpdateOriginOnDrag()) {
                setOriginPosition(getPosition().cpy());
            }
            setZOrder(getZOrder() + Z_ORDER_DRAG_EXTRA);
        }
        isDragging = true;
    }

    @Override
    public void recordOriginState() {
        super.recordOriginState();
        // Takes a copy, so later moves of the entity do not shift the stored origin.
        setOriginPosition(getPosition().cpy());
    }

    public float[] getDragData() {
        return dragData;
    }

    public Vector2 getOriginPosition() {
        return originPosition;
    }

    public void stopDragging() {
        // Keeps the z-order from dropping below its base when stop is called without a start. A
        // z-order of 5 stays 5, and only a drag's raise is undone: -2, raised to 998, goes back to -2.
        if (isDragging) {
            setZOrder(getZOrder() - Z_ORDER_DRAG_EXTRA);
        }
        isDragging = false;
    }

    public boolean isWithinClickBoundary() {
        // Example: a delta of (6, 8) has length 10, which is not below 10, so it is not a click;
        // (3, 4) has length 5 and is.
        return Vector2.len(dragData[4], dragData[5]) < DEFAULT_CLICK_BOUNDARY;
    }

    /**
     * Both release and cancel only stop the drag; being final, subclasses cannot change that.
     */
    protected final void stopDraggingOnRelease() {
        stopDragging();
    }

    protected final void stopDraggingOnCancel() {
        stopDragging();
    }

    @Override
    public void onStart(Entity entity, float x, float y, float startX, float startY, float deltaX, float deltaY) {
        dragData[0] = x;
        dragData[1] = y;
        dragData[2] = startX;
        dragData[3] = startY;
        dragData[4] = deltaX;
        dragData[5] = deltaY;
    }

    @Override
    public void onEnd(Entity entity, float x, float y, float startX, float startY, float deltaX, float deltaY) {
        dragData[0] = x;
        dragData[1] = y;
        dragData[2] = startX;
        dragData[3] = startY;
        dragData[4] = deltaX;
        dragData[5] = deltaY;
        // Registration happens after dragData is written, so anything that reads dragData during
        // registration sees this gesture's end values.
        registerWithInteractionPane();
    }

    @Override
    public void onStart(Entity entity, float x, float y) {
        // Drag state is set before the parent start handler runs, so that handler already runs
        // with isDragging true and the raised z-order.
        startDragging();
        super.onStart(entity, x, y);
    }


    /**
     * With the default false, a drag keeps the origin recorded earlier; a subclass returns true to
     * take the origin from where each drag begins.
     */
    protected boolean shouldUpdateOriginOnDrag() {
        return false;
    }

    public void setOriginPosition(Vector2 originPosition) {
        this.originPosition = originPosition;
    }

    public void setFixedXAxis(boolean fixedXAxis) {
        isFixedXAxis = fixedXAxis;
    }

    public void setFixedYAxis(boolean fixedYAxis) {
        isFixedYAxis = fixedYAxis;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Pinned axes are reset every frame after the parent update, so any movement along them is
        // undone.
        if (isFixedXAxis) {
            setX(originPosition.x);
        }
        if (isFixedYAxis) {
            setY(originPosition.y);
        }
        if (attachedEntities != null) {
            for (int i = 0; i < attachedEntities.size(); i++) {
                // With X fixed, only Y is copied to the attached entity; with Y fixed, only X;
                // otherwise the whole position. If both axes are fixed, the X-fixed branch is the
                // one taken.
                if (EntityUtil.getEntityX(attachedEntities.get(i)) != getX() || EntityUtil.getEntityY(attachedEntities.get(i)) != getY()) {
                    if (isFixedXAxis) {
                        EntityUtil.setEntityY(attachedEntities.get(i), getY());
                    } else if (isFixedYAxis) {
                        EntityUtil.setEntityX(attachedEntities.get(i), getX());
                    } else {
                        EntityUtil.setEntityPosition(attachedEntities.get(i), getPosition().cpy());
                    }
                }
                // Keeps each attached entity exactly one z-order above this one: 5 while this is
                // at 4, or 1005 while dragging from 4.
                if (attachedEntities.get(i).getZOrder() - getZOrder() != 1) {
                    attachedEntities.get(i).setZOrder(getZOrder() + 1);
                }
            }
        }
    }

    /**
     * 添加移动到原点的动画效果
     *
     * @param duration
     * @param callback
     */
    public void moveToOrigin(float duration, final TweenCallback callback) {
        // Linear move to the origin on the world's tween manager. When it finishes, the drag is
        // stopped, the entity is re-enabled, and then the caller's callback runs.
        Tween.to(this, EntityAccessor.POSITION, duration).target(originPosition.x, originPosition.y).ease(Linear.INOUT).
                start(getWorld().getTweenManager()).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> trigger) {
                stopDragging();
                setEnabled(true);
                if (callback != null) {
                    callback.onEvent(type, trigger);
                }
            }
        });
    }

    /**
     * 添加回到原点
     * @param duration
     * @param callback
     */
    public void returnToOrigin(float duration, final TweenCallback callback) {
        Timeline timeline = Timeline.createSequence();
        // The wobble runs first and the move follows, because the timeline is a sequence.
        timeline.push((Timeline) TweenFactory.wobble(this));
        timeline.push(Tween.to(this, EntityAccessor.POSITION, duration).target(
                originPosition.x, originPosition.y).ease(Linear.INOUT));
        timeline.start(getWorld().getTweenManager()).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> trigger) {
                stopDragging();
                // Set after stopDragging, so the recorded original z-order replaces the value left
                // once the drag raise is undone.
                setZOrder(getOriginZOrder());
                if (callback != null) {
                    callback.onEvent(type, trigger);
                }
            }
        });
    }

    public void moveTo(Vector2 targetPosition, float duration, final TweenCallback callback) {
        // Unlike moveToOrigin, this neither re-enables the entity nor changes the stored origin.
        Tween.to(this, EntityAccessor.POSITION, duration).target(targetPosition.x, targetPosition.y).ease(Linear.INOUT).
                start(getWorld().getTweenManager()).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> trigger) {
                stopDragging();
                if (callback != null) {
                    callback.onEvent(type, trigger);
                }
            }
        });
    }

}
