/*
 * Runs a tracing exercise in which the child drags an indicator along one or more Bézier paths,
 * each made of segments, while a coloured stroke grows behind it. create() builds the background
 * trace and finds the indicator, and onStart() shows the first path and places the indicator on
 * its first segment. onTouchMove() projects each touch onto the current segment, or onto the next
 * one near a joint, and moveAlongCurve(), limitDelta() and switchCurve() move the shared progress
 * fields (pathIndex, curveIndex, currentCurve, currentCurveEnd) forward. When the last segment
 * reaches the end, advancePath() moves to the next non-empty path, or plays the finish sequence
 * and calls finish().
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.bookgame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BezierTraceEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.shape.bezier.BezierCurveEntity;
import com.obmebex.gdx.shape.bezier.BezierPathEntity;
import com.obmebex.gdx.shape.bezier.BezierSegment;

import app.function.ActionCallback;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.lib.chinese.core.game.view.action.common.DeferredAction;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.framework.core.math.VectorUtil;
import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.List;

/**
 * The auto-test annotations mark this pane as draggable, and the annotated getters below expose
 * the indicator as the drag source and the trace entity as the destination.
 */
@AutoTestConfig(interval = 0.3f, dragDuration = 0.02f, configurationClass = BookgameDrawPane.class)
@TestClass(type = TestDataClassType.draggable)
public class BookgameDrawPane extends BaseAiChineseContentPane {

    /**
     * Default colour of the drawn stroke; the color_draw parameter overrides it in
     * createCurveEntity().
     */
    private static final Color COLOR_DRAW = Color.WHITE;

    /**
     * Default colour of the untraced guide paths; the color_background parameter overrides it in
     * create().
     */
    private static final Color COLOR_BACKGROUND = Color.valueOf("003852");

    /** 画笔宽度 */
    private static final float BACKGROUND_LINE_WIDTH = 67.f;

    /**
     * Endpoints closer than this many units count as joined, so movement may carry from one
     * segment into the next.
     */
    private static final float DEFAULT_MAX_CONNECTION_DISTANCE = 10.f;

    /**
     * Width of the trace area, which create() centres on the design width.
     */
    private static final int BEZIER_CURVE_WIDTH = 1800;

    private static final int BEZIER_CURVE_HEIGHT = 900;

    /** 最大前进像素 */
    private static final float MAX_FORWARD_PIXELS = 20.f;

    /** 最小前进像素 */
    private static final float MIN_FORWARD_PIXELS = 10.f;

    /** 熊手引导动作 */
    private BlackboardActions bearHandRunnable;

    /** 描线区域 */
    private BezierTraceEntity bezierTraceEntity;

    /** 指示器 */
    private BaseTouchEntity indicator;

    /** 是否点击 */
    private boolean isTouch;

    /** 当前路径编号 */
    private int pathIndex;

    /** 当前曲线编号 */
    private int curveIndex;

    /** 已绘制的曲线 */
    private List<BezierCurveEntity> finishCurveEntities;

    /** 当前目标位置X坐标 */
    private float targetX;

    /** 当前目标位置Y坐标 */
    private float targetY;

    /** 当前正在行走的线 */
    private BezierSegment currentCurve;

    private float currentCurveLength;

    /**
     * Progress from 0 to 1 along currentCurve; it only grows, and each change is copied to
     * currentCurveEntity.end.
     */
    private float currentCurveEnd;

    /**
     * The stroke being drawn over currentCurve; createCurveEntity() creates it and adds it to
     * finishCurveEntities.
     */
    private BezierCurveEntity currentCurveEntity;

    public BookgameDrawPane(String[] arguments, JadeAssetInfo[] assets, BasePaneWorld world) {
        super(arguments, assets, world);
    }

    /**
     * Builds a fresh stroke for currentCurve with start and end at 0, so nothing shows until
     * progress is made; it is also kept in finishCurveEntities so the finish sequence can hide
     * every stroke at once.
     */
    private BezierCurveEntity createCurveEntity() {
        BezierCurveEntity curveEntity = new BezierCurveEntity(currentCurve);
        curveEntity.setZOrder(getEntityByName("trace_foreground_placeholder").getZOrder());
        // Per-path placeholders use 1-based names, so path 0 looks for
        // trace_foreground_placeholder_1 and falls back to the shared placeholder's z-order.
        if (getEntityByName("trace_foreground_placeholder_" + (pathIndex + 1)) != null) {
            curveEntity.setZOrder(getEntityByName("trace_foreground_placeholder_" + (pathIndex + 1)).getZOrder());
        }
        curveEntity.start = 0;
        curveEntity.end = 0;
        curveEntity.setLineWidth(BACKGROUND_LINE_WIDTH);
        if (hasParameter("line_width")) {
            // The line_width value must parse as an integer, or Integer.parseInt throws
            // NumberFormatException.
            curveEntity.setLineWidth(Integer.parseInt(getParameterArray("line_width")[0]));
        }
        curveEntity.setColor(COLOR_DRAW);
        if (hasParameter("color_draw")) {
            curveEntity.setColor(Color.valueOf(getParameterArray("color_draw")[0]));
        }
        addEntity(curveEntity);
        finishCurveEntities.add(curveEntity);
        return curveEntity;
    }

    /**
     * Resets to the first segment of the path at pathIndex, taken from the trace data, and then
     * shows the indicator on it after a delay.
     */
    private void startPath() {
        curveIndex = 0;
        currentCurve = (BezierSegment) ((List) bezierTraceEntity.getTraceData().get(pathIndex)).get(0);
        currentCurveLength = currentCurve.getLength();
        currentCurveEnd = 0;
        currentCurveEntity = createCurveEntity();
        startIndicatorTween();
    }

    private void animateIndicator() {
        // Shrinks the indicator to scale 0 over 0.25 s when a path is completed;
        // startIndicatorTween() grows it back for the next path.
        Tween.to(indicator, EntityAccessor.SCALE, 0.25f).target(0).start(world.getTweenManager());
    }

    /**
     * Clears isTouch, so moves are ignored until the next touch down, then either starts the next
     * path or, after the last one, runs the finish sequence.
     */
    private void advancePath() {
        isTouch = false;
        if (pathIndex + 1 < bezierTraceEntity.getTraceData().size()) {
            // The indicator's data is set to the new path index, the same way create() stores
            // index 0.
            indicator.setData(++pathIndex);
            if (((List) bezierTraceEntity.getTraceData().get(pathIndex)).size() > 0) {
                bezierTraceEntity.getEntity(pathIndex).setVisibility(Entity.VISIBLE);
                if (getEntityByName("trace_background_placeholder_" + (pathIndex + 1)) != null) {
                    bezierTraceEntity.getEntity(pathIndex).setZOrder(getEntityByName("trace_background_placeholder_" + (pathIndex + 1)).getZOrder());
                }
                startPath();
            } else {
                // A path with no segments is skipped by recursing to the path after it, which ends
                // in the finish branch if none remain.
                advancePath();
            }
        } else {
            // The isEnabled guard makes sure the world is disabled and the paint loop stopped only
            // once.
            if (world.isEnabled()) {
                world.setEnabled(false);
                indicator.setTouchEnabled(false);
                getAudio("paint").stop();
            }
            ActionSequence as = new ActionSequence();
            as.add(ActionFactory.delay(world.getContext(), 0.8F));
            // The finish animation is optional; without it the guide and strokes stay visible and
            // only the objects below are revealed.
            if (getEntityByName("finish_animation") != null) {
                as.add(ActionFactory.hide(new Entity[] { bezierTraceEntity }));
                as.add(ActionFactory.hide(finishCurveEntities.toArray(new Entity[0])));
                as.add(ActionFactory.show(new Entity[] { (SpineAnimationEntity) getEntityByName("finish_animation") }));
                as.add(ActionFactory.playAnimation((SpineAnimationEntity) getEntityByName("finish_animation"), "effect", false));
            }
            as.add(new DeferredAction() {

                @Override
                protected void build(ActionList actions) {
                    // Reveals object0 through object{pathIndex}, each fading in from alpha 0 over
                    // 0.3 s; names that are missing are skipped.
                    for (int i = 0; i <= pathIndex; i++) {
                        if (getEntityByName("object" + i) != null) {
                            getEntityByName("object" + i).setVisibility(Entity.VISIBLE);
                            actions.add(new TweenAction(world.getContext(), Tween
                                    .from(getEntityByName("object" + i), EntityAccessor.ALPHA, 0.3F).target(0f)));
                        }
                    }
                }

            });
            as.add(ActionFactory.delay(world.getContext(), 0.8F));
            as.add(new DeferredAction() {

                @Override
                protected void build(ActionList actions) {
                    // Plays the finish voice keyed by the first game argument plus _finish, for
                    // example story1_finish for the argument story1.
                    actions.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_explanation:?]",
                            new String[] { gameArguments[0] + "_finish" }));
                    actions.add(new ActionGroup() {

                        @Override
                        protected void build(ActionSequence as) {
                            as.add(bearHandRunnable.buildExitAction(new Entity[0]));
                            as.add(new DeferredAction() {

                                @Override
                                protected void build(ActionList actions) {
                                    // Hides every entity of this pane whose name matches object
                                    // followed by digits, then plays the effect animation and
                                    // moves on to idle when that animation exists.
                                    if (getEntityByName("finish_animation") != null) {
                                        actions.add(ActionFactory.hide(EntityUtil.filterEntitiesByPane(BookgameDrawPane.this,
                                                BookgameDrawPane.this.getEntities(), "object[0-9]+").toArray(new Entity[0])));
                                        if (((SpineAnimationEntity) getEntityByName("finish_animation")).hasAnimation("idle")) {
                                            actions.add(ActionFactory.playAnimation((SpineAnimationEntity) getEntityByName("finish_animation"), new String[] { "effect" },
                                                    "idle"));
                                        } else {
                                            actions.add(ActionFactory.playAnimation((SpineAnimationEntity) getEntityByName("finish_animation"), new String[] { "effect" },
                                                    null));
                                        }
                                    }
                                }

                            });
                            // The picture-book animation runs only if the drawbook entity has
                            // bookgame_draw: first the sounds of the drawn objects in order, then
                            // bookgame_draw, then bookgame_draw_idle if present, and finally the
                            // finish animation is hidden.
                            if (((SpineAnimationEntity) findEntity("drawbook")).hasAnimation("bookgame_draw")) {
                                as.add(getAnimationAction("suncloud"));
                                as.add(getAnimationAction("heart"));
                                as.add(getAnimationAction("chimney"));
                                as.add(getAnimationAction("flashing"));
                                as.add(getAnimationAction("sun"));
                                as.add(getAnimationAction("xingxing"));
                                as.add(getAnimationAction("ne"));
                                as.add(getAnimationAction("wuyun"));
                                as.add(getAnimationAction("chuan"));
                                as.add(getAnimationAction("heye"));
                                as.add(getAnimationAction("fangzi"));
                                if (((SpineAnimationEntity) findEntity("drawbook")).hasAnimation("bookgame_draw_idle")) {
                                    as.add(ActionFactory.playAnimation((SpineAnimationEntity) findEntity("drawbook"),
                                            new String[] { "bookgame_draw" }, "bookgame_draw_idle"));
                                } else {
                                    as.add(ActionFactory.playAnimation((SpineAnimationEntity) findEntity("drawbook"), new String[] { "bookgame_draw" }, null));
                                }
                                as.add(ActionFactory.hide(new Entity[] { getEntityByName("finish_animation") }));
                            }
                        }
                    });
                }
            });
            if (getEntityByName("finish_animation") != null) {
                // Places the finish animation one layer below the board.
                as.add(ActionFactory.setZOrder(findEntity("board").getZOrder() - 1, new Entity[] { getEntityByName("finish_animation") }));
            }
            as.add(new ActionCallback() {

                @Override
                public void execute() {
                    BookgameDrawPane.this.finish();
                }
            });
            as.start();
        }
    }

    /**
     * After 0.3 s, puts the indicator on the current point, makes it visible at alpha 0 and grows
     * its scale to 0.75 over 0.25 s.
     */
    private void startIndicatorTween() {
        world.runLater(new Runnable() {

            @Override
            public void run() {
                updateIndicator();
                indicator.setVisibility(Entity.VISIBLE);
                indicator.setAlpha(0);
                Tween.to(indicator, EntityAccessor.SCALE, 0.25f).target(0.75f).start(world.getTweenManager());
            }
        }, 0.3f);
    }

    /**
     * Loads segment curveIndex of the current path and starts a new stroke for it; onStart() calls
     * this with both indices still at 0.
     */
    private void advanceCurve() {
        currentCurve = (BezierSegment) ((List) bezierTraceEntity.getTraceData().get(pathIndex)).get(curveIndex);
        currentCurveLength = currentCurve.getLength();
        currentCurveEnd = 0;
        currentCurveEntity = createCurveEntity();
        updateIndicator();
        startIndicatorTween();
    }

    private void updateIndicator() {
        // A copy of the point is used so the indicator does not hold the vector returned by the
        // curve, and the rotation follows the tangent angle at the same progress.
        indicator.setPosition(currentCurve.getPoint(currentCurveEnd).cpy());
        indicator.setRotation(currentCurve.getTangent(currentCurveEnd).angle());

    }

    @DestinationPosition(type = TestDataPositionType.bezierTraceEntity)
    public BezierTraceEntity getBezierTraceEntity() {
        return bezierTraceEntity;
    }

    @SourcePosition(type = TestDataPositionType.entity)
    public BaseTouchEntity getIndicator() {
        return indicator;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The default instruction key is the book id plus _interaction, and the instruction
        // parameter replaces it.
        String voiceInstructionKey = getBookId() + "_interaction";
        if (hasParameter("instruction")) {
            voiceInstructionKey = getParameterArray("instruction")[0];
        }

        ActionSequence as = new ActionSequence();
        as.add(bearHandRunnable.buildEnterAction());
        if (getEntityByName("object0") != null) {
            as.add(ActionFactory.show(new Entity[] { getEntityByName("object0") }));
        }
        // Only the first path's guide is shown here, because create() leaves the whole trace
        // invisible and advancePath() reveals later paths one at a time.
        as.add(ActionFactory.show(new Entity[] { bezierTraceEntity.getEntity(pathIndex) }));
        as.add(new RunnableAction(new Runnable() {
            @Override
            public void run() {
                advanceCurve();
            }
        }));
        as.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", new String[] { voiceInstructionKey }));
        as.start();
    }

    /**
     * Finishes the current path at once while a touch is active, skipping any remaining segments,
     * with the same star sound and indicator shrink as natural completion in onTouchMove().
     */
    public final void finishTouch() {
        if (isTouch) {
            groupAssetValues("star").play();
            animateIndicator();
            advancePath();
        }
    }

    @Override
    public void onTouchUp(BaseTouchEntity e, float x, float y) {
        super.onTouchUp(e, x, y);
        // Only the paint loop stops here; isTouch stays set until advancePath() clears it.
        getAudio("paint").stop();
    }

    @Override
    public void onTouchDown(BaseTouchEntity e, float x, float y) {
        super.onTouchDown(e, x, y);

        isTouch = true;
        getAudio("sound_click").play();
        getAudio("paint").setLooping(true);
        getAudio("paint").play();
    }

    @Override
    public void onTouchMove(BaseTouchEntity e, float x, float y) {
        super.onTouchMove(e, x, y);
        if (!isTouch) {
            return;
        }

        // The touch point is stored so that getForwardPixels() can compare the drag direction with
        // the curve direction.
        targetX = x;
        targetY = y;

        float newEnd = currentCurve.getNearestProgress(new Vector2(x, y));
        float dst = currentCurve.getPoint(newEnd).dst(x, y);

        BezierSegment newCurve = currentCurve;
        // The next segment is considered only once progress reaches 0.8 and the path has another
        // segment, so the stroke cannot jump ahead early.
        if (currentCurveEnd >= 0.8f && curveIndex + 1 < ((BezierPathEntity) bezierTraceEntity.getChildren().get(pathIndex)).getSegmentCount()) {
            BezierSegment nextCurve = ((BezierPathEntity) bezierTraceEntity.getChildren().get(pathIndex)).getSegment(curveIndex + 1);
            float nextEnd = nextCurve.getNearestProgress(new Vector2(x, y));
            // Capping nextEnd at 0.2 keeps a touch far along the next segment from taking a large
            // step.
            nextEnd = nextEnd > 0.2f ? 0.2f : nextEnd;
            // 对比下两条curve哪个更近
            if (dst >= nextCurve.getPoint(nextEnd).dst(x, y)) {
                newEnd = nextEnd;
                newCurve = nextCurve;
            }
        }

        // Movement happens only when the touch moves onto the next segment or ahead on the current
        // one, so dragging backwards never erases progress.
        if (newCurve != currentCurve || newEnd > currentCurveEnd) {
            moveAlongCurve((BezierPathEntity) bezierTraceEntity.getChildren().get(pathIndex), newCurve, newEnd);
            // The path counts as done only when progress reaches 1 on its last segment.
            if (currentCurveEnd >= 1 && curveIndex == ((BezierPathEntity) bezierTraceEntity.getChildren().get(pathIndex)).getSegmentCount() - 1) {
                groupAssetValues("star").play();
                animateIndicator();
                advancePath();
            }
        }
    }

    @Override
    public void create() {
        super.create();
        // Centres the trace area on the design size; for example, a design width of 1200 would
        // give an x offset of -(1800 - 1200) / 2 = -300.
        bezierTraceEntity = world.createBezierTrace("trace_document", -(BEZIER_CURVE_WIDTH - DisplayConfig.designWidth) / 2,-(BEZIER_CURVE_HEIGHT - DisplayConfig.designHeight) / 2);
        bezierTraceEntity.setZOrder(getEntityByName("trace_background_placeholder").getZOrder());
        bezierTraceEntity.setLineWidth(BACKGROUND_LINE_WIDTH);
        if (hasParameter("line_width")) {
            bezierTraceEntity.setLineWidth(Integer.parseInt(getParameterArray("line_width")[0]));
        }
        bezierTraceEntity.setColor(COLOR_BACKGROUND);
        if (hasParameter("color_background")) {
            bezierTraceEntity.setColor(Color.valueOf(getParameterArray("color_background")[0]));
        }
        bezierTraceEntity.setName(prefixEntityId("bezier_trace"));
        addEntity(bezierTraceEntity);
        // Kept invisible here because onStart() shows paths one by one.
        bezierTraceEntity.setVisibility(Entity.INVISIBLE);

        finishCurveEntities = new ArrayList<BezierCurveEntity>();

        indicator = (BaseTouchEntity) getEntityByName("create_indicator");
        indicator.setData(Integer.valueOf(pathIndex));

        bearHandRunnable = BlackboardActions.forPane(this);
    }

    /**
     * 限制单次前进的幅度，使前进距离不超过允许的像素数
     */
    private float limitDelta(float dy, BezierSegment segment,float newEnd) {
        // Scales dy so that one step covers at most the allowed pixels, measured as arc length
        // from the current progress to newEnd.
        if (dy == 0) {
            return dy;
        }
        float pixels = getForwardPixels(segment,newEnd);
        float currentDelta = 0;

        // The arc length depends on how the segments meet: the same segment, segment joined after
        // the current one, or segment joined before it. For example, a 200-unit segment moving
        // from 0.3 to 0.5 gives 40 units, so with 20 allowed pixels dy 0.2 becomes 0.1.
        if(segment == currentCurve){
            currentDelta = currentCurve.getLength() * Math.abs(newEnd - currentCurveEnd);
        }else if(segment.start.dst(currentCurve.end) < DEFAULT_MAX_CONNECTION_DISTANCE){
            currentDelta = currentCurve.getLength() * (1 - currentCurveEnd) + segment.getLength() * newEnd;
        }else if(segment.end.dst(currentCurve.start) < DEFAULT_MAX_CONNECTION_DISTANCE){
            currentDelta = currentCurve.getLength() * currentCurveEnd  + segment.getLength() * (1 - newEnd);
        }else {
            currentDelta = currentCurve.getLength() * currentCurveEnd + segment.getLength() * newEnd;
        }

        if (currentDelta > pixels) {
            return dy * (pixels / currentDelta);
        }
        return dy;
    }

    private void moveAlongCurve(BezierPathEntity path, BezierSegment segment, float newEnd) {
        // 确定是否在同一条线上
        float dy;
        // On the same segment, dy is the progress difference, limited and then applied directly.
        if (segment == currentCurve) {
            dy = newEnd - currentCurveEnd;
            if (dy != 0) {
                dy = limitDelta(dy, segment,newEnd);
                currentCurveEnd += dy;
                currentCurveEntity.end = (currentCurveEnd);
                updateIndicator();
            }
        } else {
            // A different segment is entered only if its start joins the current end; dy then
            // counts the rest of the current segment plus newEnd, and an unjoined segment gives dy
            // 0 and no movement.
            if (segment.start.dst(currentCurve.end) < DEFAULT_MAX_CONNECTION_DISTANCE) {
                dy = (1 - currentCurveEnd) + newEnd;
            } else {

                dy = 0;
            }

            if (dy != 0) {
                dy = limitDelta(dy, segment,newEnd);
                if (dy > 0) {
                    // If the limited step passes the end of the current segment, the part left
                    // over becomes the starting progress on the next one. For example, end 0.9
                    // with dy 0.2 leaves 0.1 for switchCurve().
                    if (currentCurveEnd + dy >= 1) {
                        dy -= (1 - currentCurveEnd);
                        switchCurve(path, segment, dy);
                        return;
                    }
                }
                // A step that does not reach the joint only moves progress further along the
                // current segment.
                currentCurveEnd = currentCurveEnd + dy;
                currentCurveEntity.end = currentCurveEnd;
                updateIndicator();
            }
        }
    }

    /**
     * 根据触摸方向与曲线方向的夹角计算允许前进的像素数
     */
    private float getForwardPixels(BezierSegment curve, float pos) {
        // Compares the drag direction (touch point minus current point) with the direction of the
        // step (candidate point minus current point); below 10 it allows 20 pixels, below 30 it
        // allows 15, and otherwise 10.
        Vector2 current = currentCurve.getPoint(currentCurveEnd);
        Vector2 next = curve.getPoint(pos);
        float angle = VectorUtil.angleBetween(new Vector2(targetX, targetY).sub(current), next.sub(current));
        if (angle < 10) {
            return MAX_FORWARD_PIXELS;
        } else if (angle < 30) {
            return (MAX_FORWARD_PIXELS + MIN_FORWARD_PIXELS) / 2;
        } else {
            return MIN_FORWARD_PIXELS;
        }
    }

    /**
     * Does nothing unless the segment's start joins the current end. Otherwise it completes the
     * old stroke and finds the path and segment indices by lookup. It then starts a new stroke
     * already filled to newEnd.
     */
    private void switchCurve(BezierPathEntity path, BezierSegment segment, float newEnd) {
        if (segment.start.dst(currentCurve.end) < DEFAULT_MAX_CONNECTION_DISTANCE) {
            currentCurveEntity.end = 1;
            pathIndex = bezierTraceEntity.getChildren().indexOf(path);
            curveIndex = ((BezierPathEntity) bezierTraceEntity.getChildren().get(pathIndex)).getSegments().indexOf(segment);
            currentCurve = (BezierSegment) ((List) bezierTraceEntity.getTraceData().get(pathIndex)).get(curveIndex);
            currentCurveLength = currentCurve.getLength();
            currentCurveEnd = newEnd;
            currentCurveEntity = createCurveEntity();
            currentCurveEntity.end = newEnd;
            updateIndicator();
        }
    }

    /** The sound of one drawn object, played while the finished drawing animates. */
    private AudioSequenceAction getAnimationAction(String name) {
        return createSoundAction(name);
    }
}
