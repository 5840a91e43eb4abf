/*
 * Runs a tracing game in which the player drags a pen-tip indicator along groups of Bezier
 * segments taken from the trace entity's trace data. create builds and hides the guide trace.
 * onStart fades in a slot and calls nextCurve to begin segment 0 of group 0. Each onTouchMove
 * projects the touch onto the current segment, or onto the next one near the end, and advances a
 * coloured overlay curve by a clamped step. Progress is held in pathIndex, curveIndex,
 * currentCurve and currentCurveEnd. Finishing the last segment of a group moves to the next group
 * via nextPath, and finishing every group starts an ending sequence that ends in finish().
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.bookgame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BezierTraceEntity;
import com.obmebex.gdx.animation.AnimationFrame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.shape.bezier.BezierCurveEntity;
import com.obmebex.gdx.shape.bezier.BezierPathEntity;
import com.obmebex.gdx.shape.bezier.BezierSegment;

import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import engine.framework.app.core.game.logic.action.impl.DynamicAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.framework.core.math.VectorUtil;
import app.jade.engine.tween.accessor.SkeletonAccessor;
import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.List;

/**
 * 一笔画
 */
@AutoTestConfig(configurationClass = BookgameDrawinPane.class, dragDuration = 0.02f, interval = 0.3f)
@TestClass(type = TestDataClassType.draggable)
public class BookgameDrawinPane extends BaseAiChineseContentPane {

    /**
     * Size of the trace canvas; create centres it by offsetting half the surplus, e.g. with a
     * 1280-wide design the x offset is -(1800-1280)/2 = -260.
     */
    private static final int BEZIER_CURVE_WIDTH = 1800;
    private static final int BEZIER_CURVE_HEIGHT = 900;

    /**
     * Greatest gap between one segment's end and another's start for the two to count as joined,
     * checked in advanceAlongCurve, clampAdvance and switchCurve.
     */
    private static final float DEFAULT_MAX_CONNECTION_DISTANCE = 1f * 10f;

    /**
     * Bounds, in pixels along the curve, on how far a single touch-move can advance the drawn
     * line; getForwardLimit chooses 20, 15 or 10.
     */
    private static final float MIN_FORWARD_PIXELS = 10;
    private static final float MAX_FORWARD_PIXELS = 20;

    //default lineWidth = 67f
    private static final float BACKGROUND_LINE_WIDTH = 67f;

    /**
     * Defaults for the progress overlay and the guide path; the "color_draw" and
     * "color_background" parameters replace them via Color.valueOf hex parsing.
     */
    private static final Color COLOR_DRAW = Color.WHITE;
    private static final Color COLOR_BACKGROUND = Color.valueOf("003852");

    /**
     * Indexes both bezierTraceEntity.getTraceData() and getEntities(), so the two lists must line
     * up group for group; it is also pushed into the indicator's data.
     */
    private int pathIndex; //当前线条组的index
    private int curveIndex; // 当前curve的index
    private BezierSegment currentCurve;
    /**
     * Progress parameter in 0..1 on currentCurve; within one segment it only grows, because
     * onTouchMove drops moves that do not go forward.
     */
    private float currentCurveEnd; // 当前curve上已描到的位置
    private float currentCurveLength; // currentCurve 长度

    /**
     * Set on touch-down and cleared by nextPath, so after a group is done the player must press
     * again before the next group responds.
     */
    private boolean isTouch;
    private boolean isFinished;

    private BezierTraceEntity bezierTraceEntity;
    private BezierCurveEntity currentCurveEntity;
    /**
     * Every overlay created by createCurveEntity, including partly drawn ones, kept so the ending
     * sequence can restack and fade them all.
     */
    private List<BezierCurveEntity> finishCurveEntities;
    private BaseTouchEntity indicator;

    /**
     * Last touch point, read by getForwardLimit to compare the drag direction with the direction
     * of progress.
     */
    private float targetX;
    private float targetY;

    public BookgameDrawinPane(String[] args, JadeAssetInfo[] jadeAssetInfos, BasePaneWorld world) {
        super(args, jadeAssetInfos, world);
    }

    @Override
    public void create() {
        // The trace is placed at the background placeholder's z-order, and the parameter values
        // are applied after the defaults so they win; a non-integer "line_width" makes
        // Integer.parseInt throw.
        super.create();
        //创建描线
        bezierTraceEntity = world.createBezierTrace("trace_document", (-(BEZIER_CURVE_WIDTH - DisplayConfig.designWidth) / 2), -(BEZIER_CURVE_HEIGHT - DisplayConfig.designHeight) / 2);
        bezierTraceEntity.setZOrder(getEntityByName("trace_background_placeholder").getZOrder());
        //描线宽度设置及颜色
        bezierTraceEntity.setPathAlpha(BACKGROUND_LINE_WIDTH);
        if (hasParameter("line_width")) {
            bezierTraceEntity.setPathAlpha(Integer.parseInt(getParameterArray("line_width")[0]));
        }
        bezierTraceEntity.setPathColor(COLOR_BACKGROUND);
        if (hasParameter("color_background")) {
            bezierTraceEntity.setPathColor(Color.valueOf(getParameterArray("color_background")[0]));
        }
        bezierTraceEntity.setName(prefixEntityId("bezier_trace"));
        addEntity(bezierTraceEntity);
        // The whole trace starts hidden; nextPath shows each later group's own path entity as it
        // is reached.
        bezierTraceEntity.setVisibility(Entity.INVISIBLE);
        finishCurveEntities = new ArrayList<>();

        //描红画笔
        indicator = (BaseTouchEntity) getEntityByName("create_indicator");
        // pathIndex is still 0 here, so the indicator starts tagged with the first group.
        indicator.setData(pathIndex);
    }

    // 获取线条组
    @DestinationPosition(type = TestDataPositionType.bezierTraceEntity)
    public BezierTraceEntity getBezierTraceEntity() {
        return bezierTraceEntity;
    }

    // 触控点（画笔笔尖）
    @SourcePosition(type = TestDataPositionType.entity)
    public BaseTouchEntity getIndicator() {
        return indicator;
    }


    // 计算最新描线
    private BezierCurveEntity createCurveEntity() {

        // Binds to currentCurve, so callers must set it first; start and end of 0 mean nothing is
        // drawn until advanceAlongCurve raises end.
        BezierCurveEntity curveEntity = new BezierCurveEntity(currentCurve);
        // The unnumbered foreground placeholder is dereferenced directly, so the scene must
        // contain it; a numbered one, e.g. "trace_foreground_placeholder_1" for group 0, overrides
        // it when present.
        curveEntity.setZOrder(getEntityByName("trace_foreground_placeholder").getZOrder());
        Entity placeholder = getEntityByName("trace_foreground_placeholder_" + (pathIndex + 1));
        if (placeholder != null) {
            curveEntity.setZOrder(placeholder.getZOrder());
        }
        curveEntity.end = 0f;
        curveEntity.start = 0f;

        curveEntity.setLineWidth(BACKGROUND_LINE_WIDTH);
        if (hasParameter("line_width")) {
            curveEntity.setLineWidth(Integer.parseInt(getParameterArray("line_width")[0]));
        }
        curveEntity.setColor(COLOR_DRAW);
        if (hasParameter("color_draw")) {
            curveEntity.setColor(Color.valueOf(getParameterArray("color_draw")[0]));
        }

        addEntity(curveEntity);
        // Registered at once, so the ending fade also covers a curve the player only partly
        // traced.
        finishCurveEntities.add(curveEntity);
        return curveEntity;
    }

    //开始新的描线
    private void startPath() {
        // Called only from nextPath after it has checked that the group at pathIndex is non-empty,
        // so get(0) exists.
        curveIndex = 0;
        currentCurve = bezierTraceEntity.getTraceData().get(pathIndex).get(0);

        currentCurveLength = currentCurve.getLength();
        currentCurveEnd = 0f;
        currentCurveEntity = createCurveEntity();

        showIndicator();
    }

    //画笔消失
    private void fadeOutIndicator() {
        // Only the scale drops to 0 over 0.25s; visibility is untouched, and showIndicator later
        // scales it back to 0.75.
        Tween.to(indicator, EntityAccessor.SCALE, 0.25f).target(0f).start(world.getTweenManager());
    }

    /**
     * Advances to the next non-empty group; empty groups are skipped by recursion, e.g. sizes
     * [3,0,2] go from group 0 through empty group 1 straight to startPath on group 2, and trailing
     * empty groups fall through to the ending branch.
     */
    private void nextPath() {
        isTouch = false;
        // 检查是否所有的描线都完成了
        if (pathIndex + 1 < bezierTraceEntity.getTraceData().size()) {
            pathIndex++;
            indicator.setData(pathIndex);

            if (bezierTraceEntity.getTraceData().get(pathIndex).size() > 0) {
                // The group's path entity becomes visible and takes its z-order from
                // "trace_background_placeholder_<pathIndex+1>" when that exists.
                bezierTraceEntity.getEntity(pathIndex).setVisibility(Entity.VISIBLE);
                Entity placeholder = getEntityByName("trace_background_placeholder_" + (pathIndex + 1));
                if (placeholder != null) {
                    int zOrder = placeholder.getZOrder();
                    bezierTraceEntity.getEntity(pathIndex).setZOrder(zOrder);
                }

                startPath();
            } else {
                nextPath();
            }
        } else {
            // 所有的笔画都完成
            isFinished = true;
            // On TV the world and indicator are disabled and the paint loop is stopped here;
            // elsewhere onTouchUp stops the loop.
            if (world.isTvComponentPresent()) {
                world.setEnabled(false);
                indicator.setTouchable(false);
                getAudio("paint").stop();
            }

            // Ending order: 0.8s pause, restack, finish explanation audio, the "right" animation,
            // fade of all curves and the extra_line slot, frame reset, then finish().
            ActionSequence actionSequence = new ActionSequence();
            actionSequence.add(ActionFactory.delay(world.getActionManager(), 0.8f));
            actionSequence.add(new RunnableAction(new Runnable() {
                @Override
                public void run() {
                    SpineAnimationEntity animation = (SpineAnimationEntity) getBookPaneEntity("drawbook");
                    int slotIndex = animation.findSlotIndex("extra_trace");
                    // Splits the drawbook skeleton's drawing at the extra_trace slot index into
                    // two frames, the second at the book pane's drawbook_foreground z-order, then
                    // moves every drawn curve to the drawbook_object z-order.
                    animation.setFrames(new AnimationFrame[]{new AnimationFrame(animation.getZOrder(), 0, slotIndex),
                            new AnimationFrame(getEntityFromPane(getBookId(), "drawbook_foreground").getZOrder(), slotIndex)});
                    for (Entity e : finishCurveEntities) {
                        e.setZOrder(getEntityFromPane(getBookId(), "drawbook_object").getZOrder());
                    }
                }
            }));
            actionSequence.add(explanationAudioAsync(gameArguments[0], "finish", null));
            actionSequence.add(ActionFactory.playAnimation((SpineAnimationEntity) getBookPaneEntity("drawbook"), new String[]{"right"}, null));
            actionSequence.add(new DynamicAction() {
                @Override
                protected void build(ActionList actionList) {
                    // Built when reached, so the fade list holds every overlay in
                    // finishCurveEntities at that moment.
                    SpineAnimationEntity animation = (SpineAnimationEntity) getBookPaneEntity("drawbook");
                    for (Entity e : finishCurveEntities) {
                        actionList.add(new TweenAction(world.getActionManager(),
                                Tween.to(e, EntityAccessor.ALPHA, 0.35f).target(0)));
                    }
                    actionList.add(new TweenAction(world.getActionManager(),
                            Tween.to(animation.findSlot("extra_line"), SkeletonAccessor.ALPHA, 0.35f).target(0)));
                }
            });
            actionSequence.add(new RunnableAction(new Runnable() {
                @Override
                public void run() {
                    SpineAnimationEntity animation = (SpineAnimationEntity) getBookPaneEntity("drawbook");
                    // One frame covering all slot indices (0 to Integer.MAX_VALUE) at the
                    // animation's own z-order replaces the split set up earlier.
                    animation.setFrames(new AnimationFrame[]{new AnimationFrame(animation.getZOrder(), 0, Integer.MAX_VALUE)});
                }
            }));
            actionSequence.add(new ActionCallback() {
                @Override
                public void call() {
                    BookgameDrawinPane.this.finish();
                }
            });
            actionSequence.start();
        }
    }

    /**
     * After a 0.3s delay the indicator snaps to the current point, is made visible with alpha 0
     * and scales up to 0.75 over 0.25s.
     */
    private void showIndicator() {
        // 展示笔尖
        world.scheduleAction(new Runnable() {
            @Override
            public void run() {
                updateIndicator();
                indicator.setVisibility(Entity.VISIBLE);
                indicator.setAlpha(0f);
                Tween.to(indicator, EntityAccessor.SCALE, 0.25f).target(0.75f).start(world.getTweenManager());
            }
        }, 0.3f);
    }

    /**
     * 进入下一条描线
     */
    private void nextCurve() {
        // Called only from onStart, where pathIndex and curveIndex still hold their default 0; it
        // creates the first overlay.
        currentCurve = bezierTraceEntity.getTraceData().get(pathIndex).get(curveIndex);
        currentCurveLength = currentCurve.getLength();
        currentCurveEnd = 0f;
        currentCurveEntity = createCurveEntity();

        updateIndicator();
        showIndicator();
    }

    //画笔位置刷新
    private void updateIndicator() {
        // The point is copied so the indicator holds its own vector; rotation follows the segment
        // tangent, so the tip points along the stroke.
        indicator.setPosition(currentCurve.getPoint(currentCurveEnd).cpy());
        indicator.setRotation(currentCurve.getTangent(currentCurveEnd).angle());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Default voice id is the book id plus "_interaction"; the "instruction" parameter
        // replaces it.
        String instruction = getBookId() + "_interaction";
        if (hasParameter("instruction")) {
            instruction = getParameterArray("instruction")[0];
        }
        ActionSequence actionSequence = new ActionSequence();
        SpineAnimationEntity animation = (SpineAnimationEntity) getBookPaneEntity("drawbook");
        // Fades the extra_line slot in over 0.5s, then starts tracing, then plays the instruction
        // voice.
        actionSequence.add(new TweenAction(world.getActionManager(),
                Tween.to(animation.findSlot("extra_line"), SkeletonAccessor.ALPHA, 0.5f).target(1)));
        actionSequence.add(new RunnableAction(new Runnable() {
            @Override
            public void run() {
                nextCurve();
            }
        }));
        actionSequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]",
                new String[]{instruction}));

        actionSequence.start();
    }

    @Override
    public void onTouchUp(BaseTouchEntity entity, float worldX, float worldY) {
        super.onTouchUp(entity, worldX, worldY);

        // isTouch is not cleared here; only nextPath resets it.
        getAudio("paint").stop();
    }

    @Override
    public void onTouchDown(BaseTouchEntity entity, float worldX, float worldY) {
        super.onTouchDown(entity, worldX, worldY);
        // Enables tracing for the drag, plays a click, and loops the paint sound until touch-up.
        isTouch = true;
        getAudio("sound_click").play();

        getAudio("paint").setLooping(true);
        getAudio("paint").play();
    }

    @Override
    public void onTouchMove(BaseTouchEntity entity, float worldX, float worldY) {
        super.onTouchMove(entity, worldX, worldY);
        // Moves before a touch-down, after a finished group (until the next press), or after the
        // whole game are ignored.
        if (!isTouch || isFinished) {
            return;
        }
        targetX = worldX;
        targetY = worldY;

        // Projects the touch onto the current segment; closeDistance is the pixel gap from the
        // touch to that nearest point.
        BezierSegment closeCurve = currentCurve;
        float closeMovePercent = closeCurve.getNearestProgress(new Vector2(worldX, worldY));
        Vector2 closePoint = closeCurve.getPoint(closeMovePercent);
        float closeDistance = closePoint.dst(worldX, worldY);
        // 添加下一条描线的判断
        if (currentCurveEnd >= 0.8f && curveIndex + 1 < ((BezierPathEntity) bezierTraceEntity.getEntities().get(pathIndex)).getSegmentCount()) {
            BezierSegment nextCurve = ((BezierPathEntity) bezierTraceEntity.getEntities().get(pathIndex)).getSegment(curveIndex + 1);
            float nextMovePercent = nextCurve.getNearestProgress(new Vector2(worldX, worldY));
            // Caps the jump near the next segment's start, e.g. a touch projecting to 0.6 on it
            // counts as 0.2.
            if (nextMovePercent > 0.2f) {
                nextMovePercent = 0.2f;
            }
            Vector2 nextPoint = nextCurve.getPoint(nextMovePercent);
            float nextDistance = nextPoint.dst(worldX, worldY);
            // 切换描线只需要下一条的开始位置返回点距离触屏点更近
            if (closeDistance >= nextDistance) {
                closeCurve = nextCurve;
                closeMovePercent = nextMovePercent;
            }
        }

        // 没有向前移动则不处理
        if (closeCurve == currentCurve && closeMovePercent <= currentCurveEnd) {
            return;
        }

        advanceAlongCurve((BezierPathEntity) bezierTraceEntity.getEntities().get(pathIndex), closeCurve, closeMovePercent);
        // 当前位置到达最后一段描线的90%，判定完成当前一组描线
        boolean condition = currentCurveEnd >= 0.9f && curveIndex == ((BezierPathEntity) bezierTraceEntity.getEntities().get(pathIndex)).getSegmentCount() - 1;
        if (condition) {
            groupAssetValues("star").play();
            fadeOutIndicator();
            nextPath();
        }
    }

    /**
     * Same segment: advances by t minus the drawn end after clamping. Joined next segment: the
     * span is the rest of the current one plus t on the next; e.g. end 0.85 and t 0.1 give 0.25,
     * and if clamping leaves 0.25 then 0.85+0.25 >= 1 and switchCurve gets the leftover 0.10; if
     * clamping leaves 0.1 the line only reaches 0.95 on the current segment. An unjoined segment
     * leaves percent at 0 and nothing changes.
     */
    private void advanceAlongCurve(BezierPathEntity segments, BezierSegment curve, float t) {
        if (curve == currentCurve) {
            float percent = t - currentCurveEnd;
            if (percent == 0f) {
                return;
            }
            percent = clampAdvance(percent, curve, t);

            currentCurveEnd = currentCurveEnd + percent;
            currentCurveEntity.end = currentCurveEnd;
            updateIndicator();

        } else {
            float percent = 0;
            if (curve.start.dst(currentCurve.end) < DEFAULT_MAX_CONNECTION_DISTANCE) {
                percent = (1 - currentCurveEnd) + t;
            }
            if (percent == 0f) {
                return;
            }
            percent = clampAdvance(percent, curve, t);

            if (percent > 0 && currentCurveEnd + percent >= 1) {
                switchCurve(segments, curve, percent - (1 - currentCurveEnd));
                return;
            }

            currentCurveEnd = currentCurveEnd + percent;
            currentCurveEntity.end = currentCurveEnd;
            updateIndicator();
        }
    }

    /**
     * Turns the proposed span into pixels as deltaTotal and, when it exceeds the limit, scales
     * percent by limit/deltaTotal; e.g. a 200px segment with t-end 0.2 is 40px, and a 20px limit
     * halves 0.2 to 0.1.
     */
    private float clampAdvance(float percent, BezierSegment nextCurve, float t) {
        if (percent == 0f) {
            return percent;
        }
        float deltaPixels = getForwardLimit(nextCurve, t);
        float deltaTotal;
        if (nextCurve == currentCurve) {
            deltaTotal = currentCurve.getLength() * Math.abs(t - currentCurveEnd);
        } else {
            if (nextCurve.start.dst(currentCurve.end) < DEFAULT_MAX_CONNECTION_DISTANCE) {
                deltaTotal = currentCurve.getLength() * (1 - currentCurveEnd) + nextCurve.getLength() * t;
            } else if (nextCurve.end.dst(currentCurve.start) < DEFAULT_MAX_CONNECTION_DISTANCE) {
                deltaTotal = currentCurve.getLength() * currentCurveEnd + nextCurve.getLength() * (1 - t);
            } else {
                deltaTotal = currentCurve.getLength() * currentCurveEnd + nextCurve.getLength() * t;
            }
        }
        if (deltaTotal > deltaPixels) {
            return deltaPixels / deltaTotal * percent;
        }
        return percent;
    }


    /**
     * Compares the drag vector (touch minus drawn end) with the progress vector (target point
     * minus drawn end) using VectorUtil.angleBetween; below 10 allows 20px, below 30 allows 15px,
     * otherwise 10px, so dragging along the curve advances fastest.
     */
    private float getForwardLimit(BezierSegment nextCurve, float t) {
        Vector2 v1 = currentCurve.getPoint(currentCurveEnd);
        Vector2 v2 = nextCurve.getPoint(t);
        float factor = VectorUtil.angleBetween(new Vector2(targetX, targetY).sub(v1), v2.sub(v1));
        if (factor < 10f) {
            return MAX_FORWARD_PIXELS;
        } else if (factor < 30f) {
            return (MAX_FORWARD_PIXELS + MIN_FORWARD_PIXELS) / 2f;
        } else {
            return MIN_FORWARD_PIXELS;
        }
    }

    /**
     * Acts only when the segments are joined: the old overlay is marked fully drawn, the indices
     * are found with indexOf, so newCurve must be in the group's segment list and trace data must
     * match it, and the new overlay starts at the leftover progress.
     */
    private void switchCurve(BezierPathEntity segments, BezierSegment newCurve, float percent) {
        if (newCurve.start.dst(currentCurve.end) < DEFAULT_MAX_CONNECTION_DISTANCE) {
            currentCurveEntity.end = 1f;
            pathIndex = bezierTraceEntity.getEntities().indexOf(segments);
            curveIndex = ((BezierPathEntity) bezierTraceEntity.getEntities().get(pathIndex)).getSegments().indexOf(newCurve);
            currentCurve = bezierTraceEntity.getTraceData().get(pathIndex).get(curveIndex);
            currentCurveLength = currentCurve.getLength();

            currentCurveEnd = percent;
            currentCurveEntity = createCurveEntity();
            currentCurveEntity.end = percent;
            updateIndicator();
        }
    }
}
