/*
 * Sprite entity that the player drags along predefined strokes, each a list of trace points,
 * completing them one after another. startStroke copies the points of the stroke at mStrokeCount
 * and places the entity on the first one. Touches route through onTouchEvent, so drags call
 * updateDragPosition. That method snaps the entity forward to the nearest next trace point and
 * turns it along the stroke. It then either bounces the entity back when the finger strays too far
 * or finishes the stroke. Subclasses supply the hooks for the next stroke, the last stroke and
 * straying off the path.
 */
package com.obmebex.lib.gdx.core.trace.drag;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Bounce;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameWorld;

import app.touch.TouchHandler;
import app.tween.accessors.EntityAccessor;

import touch.TouchManager;

import java.util.ArrayList;
import java.util.List;

public abstract class DragControlEntity extends SpriteEntity {

    public GameWorld mWorld;
    /**
     * One list of trace points per stroke; mStrokeCount indexes into it and the number of lists
     * decides when tracing is complete.
     */
    private List<List<Vector2>> mAllBezierPoints = new ArrayList<List<Vector2>>();
    private int mStrokeCount;
    public boolean mIsDragging;
    public boolean mIsOutOfBound;
    public List<Vector2> currentStrokeTracePoints = new ArrayList<Vector2>();
    public int currentTracePointIndex;            //前一个正确轨迹点
    /**
     * Lookahead, in trace points, used to detect a sharp turn ahead of the current segment.
     */
    public static final int CHANGE_DIRECTION_POINTS = 10;
    public static final int NUM_BEFORE_FINISH_POINTS = 0;
    //初始化
    public DragControlEntity(SpriteEntity sprite, GameWorld world, List<List<Vector2>> allBezierPoints) {
        super(sprite);

        // Puts this entity into the world in place of the sprite it was built from.
        mWorld = world;
        world.removeEntity(sprite);
        mWorld.addEntity(this);
        mAllBezierPoints = allBezierPoints;

        // Every touch on the entity is forwarded to onTouchEvent with its x and y arguments; the
        // screen coordinates are ignored.
        addTouchListener(new TouchHandler<Entity>() {

            @Override
            public void handle(Entity entity, int touchType, float x, float y, float screenX, float screenY) {
                onTouchEvent(touchType, x, y);
            }
        });
    }

    public void updateDragPosition(float x, float y) {
        //开始拖拽
        //当前点跟所有bezier最近点对比
        //更新currentpoint
        //移动新位置
        //最近点跟pre, next对比
        //prev curr next
        Vector2 currPoint = new Vector2(x, y);
        // Precondition: startStroke has filled currentStrokeTracePoints and currentTracePointIndex
        // lies within it.
        int previousTracePointIndex = currentTracePointIndex;
        int closestCorrectPointIndex = previousTracePointIndex + 1;

        int potentialWrongPointIndex = previousTracePointIndex - 1;

        boolean isInTracingState = true;
        mIsOutOfBound = false;
        float distanceToPrevious = currentStrokeTracePoints.get(previousTracePointIndex).dst(currPoint.cpy());
        // With no point behind the current one, 180 stands in as the distance to it, the same
        // limit used for straying off the path.
        float distanceToWronglyTracing = 180;
        if (potentialWrongPointIndex >= 0) {
            distanceToWronglyTracing = currentStrokeTracePoints.get(potentialWrongPointIndex).dst(currPoint.cpy());
        }
        float min = distanceToPrevious;
        // Walks forward while each point is no farther than the best so far and no farther than
        // the point behind. For example, with distances 40, 30, 20, 35 from the current point
        // onward, it stops at the fourth and keeps the third.
        while (closestCorrectPointIndex < currentStrokeTracePoints.size() - NUM_BEFORE_FINISH_POINTS) {
            float d = currentStrokeTracePoints.get(closestCorrectPointIndex).dst(currPoint);
            if (d > min || d > distanceToWronglyTracing) {
                // A break with the best distance above 180 counts as leaving the path, and
                // dragging stops until the next touch down.
                if (min > 180) {
                    mIsDragging = false;
                    mIsOutOfBound = true;
                } else {
                    mIsOutOfBound = false;
                }
                // Any break means the stroke end was not reached; only a loop that runs out of
                // points leaves this true and completes the stroke.
                isInTracingState = false;
                break;
            } else {
                min = d;
                previousTracePointIndex = closestCorrectPointIndex;
            }
            closestCorrectPointIndex += 1;
        }

        currentTracePointIndex = previousTracePointIndex;

        // If the loop ends without breaking, mIsOutOfBound stays false.
        if (!mIsOutOfBound) {
            Vector2 pos = currentStrokeTracePoints.get(previousTracePointIndex);
            setCenterPosition(pos);
        } else {
            // Off the path: the entity jumps to the finger, bounces back over 0.5 seconds to the
            // last matched point, then onOutOfBound runs.
            Vector2 originPos = currentStrokeTracePoints.get(previousTracePointIndex);
            setCenter(x, y);

            Tween.to(this, EntityAccessor.POSITION, 0.5f)
                    .target(originPos.x - getWidth() / 2.0f, originPos.y - getHeight() / 2.0f)
                    .ease(Bounce.OUT)
                    .start(mWorld.getTweenManager())
                    .setCallback(new TweenCallback() {
                        @Override
                        public void onEvent(int i, BaseTween<?> baseTween) {
                            onOutOfBound();
                        }
                    });

        }

        // Skipped when the stroke was completed, because the loop then leaves the index equal to
        // the list size.
        if (closestCorrectPointIndex < currentStrokeTracePoints.size()) {
            Vector2 forward = new Vector2();
            Vector2 forward1 = currentStrokeTracePoints.get(closestCorrectPointIndex).cpy();
            Vector2 forward2 = currentStrokeTracePoints.get(previousTracePointIndex).cpy();
            forward = forward1.sub(forward2); // 方向向量
            // Vector2.angle returns degrees from 0 to 360; the -90 and +90 cancel, so the sprite
            // faces along the segment.
            float forwardAngle = forward.angle() + -90 + 90;  // 0-360 度
            setRotation(forwardAngle);
            // Compares the current segment with the one CHANGE_DIRECTION_POINTS further on; with
            // prev 3 and next 4 it compares 3 to 4 against 13 to 14.
            int nextChangeDirectionIndex = closestCorrectPointIndex + CHANGE_DIRECTION_POINTS;
            if (nextChangeDirectionIndex < currentStrokeTracePoints.size()) {
                Vector2 nextForwardFirst = currentStrokeTracePoints.get(nextChangeDirectionIndex).cpy();
                Vector2 nextForwardSecond = currentStrokeTracePoints.get(previousTracePointIndex + CHANGE_DIRECTION_POINTS).cpy();
                Vector2 nextForward = nextForwardFirst.sub(nextForwardSecond);
                float nextForwardAngle = nextForward.angle() + -90;
                float curForwardAngle = forward.angle() + -90;
                if (curForwardAngle < 0) {
                    curForwardAngle += 360;
                }
                if (nextForwardAngle < 0) {
                    nextForwardAngle += 360;
                }
                // Smallest angle between the two directions: 350 and 10 give 340, folded to 20.
                // Above 100 degrees the index jumps past the turn so the next drag continues
                // beyond it.
                float offset = Math.abs(curForwardAngle - nextForwardAngle);
                if (offset > 180) {
                    offset = 360 - offset;
                }
                if (offset > 100) {
                    currentTracePointIndex = nextChangeDirectionIndex;
                }
            }
        }
        // Stroke finished: the entity stops taking touches and the stroke count advances. Then the
        // next-stroke hook runs, or syncSprite runs after the last stroke.
        if (isInTracingState) {
            setTouchable(false);
            mIsDragging = false;
            currentTracePointIndex = 0;
            mStrokeCount++;
            if (mStrokeCount < mAllBezierPoints.size()) {
                onNextStroke();
            } else {
                syncSprite();
            }
        }
    }

    public abstract void syncSprite();

    public abstract void onNextStroke();

    public abstract void onStrokeReset();

    public abstract void onDragCancel();

    public abstract void onOutOfBound();

    public int getStrokeCount() {
        return mStrokeCount;
    }

    /**
     * Loads copies of the points of stroke mStrokeCount and makes the entity touchable. It places
     * the entity on the first point, facing the sixth, so each stroke needs at least six points.
     */
    public void startStroke() {
        currentStrokeTracePoints.clear();
        for (int i = 0; i < mAllBezierPoints.get(mStrokeCount).size(); i++) {
            Vector2 p = mAllBezierPoints.get(mStrokeCount).get(i).cpy();
            currentStrokeTracePoints.add(p);
        }

        setVisibility(Entity.INVISIBLE);
        setTouchable(true);

        // init position
        Vector2 pos = currentStrokeTracePoints.get(0);
        setCenterPosition(pos);

        //init rotation
        Vector2 forward1 = currentStrokeTracePoints.get(5).cpy();
        Vector2 forward2 = currentStrokeTracePoints.get(0).cpy();
        Vector2 forward = forward1.sub(forward2); // 方向向量
        float forwardAngle = forward.angle() + -90 + 90;  // 0-360 度
        setRotation(forwardAngle);
    }

    /**
     * Drags move the entity only after a touch down on it; touch up, or straying out of bounds,
     * ends the drag.
     */
    public void onTouchEvent(int touchType, float x, float y) {
        //TouchEvent Drag Begin 开始拖拽
        if (touchType == TouchManager.TOUCH_DOWN) {
            mIsDragging = true;
        }
        //TouchEvent Drag Update 拖拽中...
        else if (touchType == TouchManager.TOUCH_DRAG) {
            if (mIsDragging) {
                updateDragPosition(x, y);
            }
        }
        //TouchEvent Drag Cancel 拖拽取消
        else if (touchType == TouchManager.TOUCH_UP) {
            mIsDragging = false;
        }
    }

    public void setStrokeCount(int strokeCount) {
        this.mStrokeCount = strokeCount;
    }
}
