/*
 * Runs a stroke-tracing exercise in which the user drags an indicator along strokes, and each
 * stroke is a list of Bezier segments; a foreground curve grows behind the indicator on each
 * segment. create builds and hides the background trace, and onStart fades it in and ends by
 * calling advanceCurve to place the indicator on segment 0 of stroke 0. Touch moves then flow
 * through onTouchMove, moveAlongCurve, computeAdvance and computeStepLength, and switchToCurve
 * crosses to a connected segment. Finishing a stroke's last segment calls advancePath, which opens
 * the next stroke or, after the last one, starts the finish sequence. pathIndex, curveIndex,
 * currentCurve, currentCurveEnd and currentCurveEntity must change together, with
 * currentCurveEntity.end following currentCurveEnd.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.trace;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentWorld;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneGame;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BezierTraceEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.shape.bezier.BezierCurveEntity;
import com.obmebex.gdx.shape.bezier.BezierPathEntity;
import com.obmebex.gdx.shape.bezier.BezierSegment;

import aurelienribon.tweenengine.Tween;

import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.lib.chinese.core.game.view.action.common.DeferredAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.framework.core.math.VectorUtil;
import app.tween.accessors.EntityAccessor;

import java.util.ArrayList;
import java.util.List;

@AutoTestConfig(configurationClass = TraceFollowPane.class, dragDuration = 0.02f, interval = 0.3f)
@TestClass(type = TestDataClassType.draggable)
public class TraceFollowPane extends BaseAiChineseContentPane {

    /**
     * The trace canvas size is used in create to centre the trace: with a design width of 1200,
     * the x offset is -(1800 - 1200) / 2 = -300.
     */
    private final static int BEZIER_CURVE_WIDTH = 1800;
    private final static int BEZIER_CURVE_HEIGHT = 900;
    /**
     * Segment endpoints closer than this many pixels count as joined. This gates crossing to the
     * next segment in moveAlongCurve, computeAdvance and switchToCurve.
     */
    private static final float DEFAULT_MAX_CONNECTION_DISTANCE = 10f;

    /**
     * These cap how many pixels progress may advance per move event. computeStepLength picks 20,
     * 15 (the midpoint) or 10 depending on how well the finger direction matches the curve
     * direction.
     */
    private final static float MIN_FORWARD_PIXELS = 10f, MAX_FORWARD_PIXELS = 20f;

    /**
     * These are the defaults for the foreground curves and the background trace; the write_color
     * and background_color parameters replace them in create.
     */
    private final static Color COLOR_DRAW = Color.WHITE, COLOR_BACKGROUND = Color.valueOf("003852");

    /**
     * The default width is shared by the background trace and every foreground curve so that the
     * drawn stroke covers the trace exactly.
     */
    private final static float BACKGROUND_LINE_WIDTH = 55f;

    /**
     * Built in create, this supplies the enter action in onStart and the exit action in
     * addFinishActions.
     */
    private BlackboardActions bearHandRunnable;

    /** 多个path */
    private BezierTraceEntity bezierTraceEntity;

    /** 当前曲线 */
    private BezierSegment currentCurve;

    /** 当前足迹 */
    private BezierCurveEntity currentCurveEntity;

    /** 当前曲线已绘制到的位置 */
    private float currentCurveEnd;

    /** 触摸点x */
    private float targetX;

    /** 触摸点y */
    private float targetY;

    private float currentCurveLength;

    /**
     * This is the segment index within the current stroke. Reaching the stroke's last index with
     * enough progress is what ends a stroke in onTouchMove.
     */
    private int curveIndex;

    /**
     * This is the current stroke. It indexes getTraceData() and getEntities() in parallel and is
     * mirrored into the indicator's data.
     */
    private int pathIndex;

    /**
     * Set on touch down and cleared by advancePath, so moves and onTouchFinished between strokes
     * do nothing, and a stroke cannot be advanced twice.
     */
    private boolean isTouch;

    /**
     * The draggable "create_indicator" entity sits at the current progress point, rotated to the
     * curve tangent.
     */
    private BaseTouchEntity indicator;

    /**
     * One entry is added per segment started by createFinishCurve; the finish actions fade them
     * out.
     */
    private List<BezierCurveEntity> finishCurveEntities;

    private float backgroundLineWidth;

    private Color drawColor;

    private Color backgroundColor;

    /**
     * The defaults set here may be replaced in create by game arguments and pane parameters.
     */
    public TraceFollowPane(String[] gameName, JadeAssetInfo[] assetCollection, BasePaneWorld world) {
        super(gameName, assetCollection, world);

        backgroundLineWidth = BACKGROUND_LINE_WIDTH;
        drawColor = COLOR_DRAW;
        backgroundColor = COLOR_BACKGROUND;
    }

    /**
     * The new curve follows currentCurve, so callers must set currentCurve first. start and end
     * begin at 0, so nothing shows until moveAlongCurve raises end.
     */
    private BezierCurveEntity createFinishCurve() {
        BezierCurveEntity finishCurve = new BezierCurveEntity(currentCurve);
        finishCurve.setTexture(findEntity("trace_foreground_placeholder").getTexture());
        finishCurve.end = finishCurve.start = 0f;
        finishCurve.setLineWidth(backgroundLineWidth);
        finishCurve.setColor(drawColor);
        addEntity(finishCurve);

        finishCurveEntities.add(finishCurve);
        return finishCurve;
    }

    /**
     * Resets to segment 0 of stroke pathIndex; advancePath uses it to start each new stroke.
     */
    private void startPath() {
        curveIndex = 0;
        currentCurve = bezierTraceEntity.getTraceData().get(pathIndex).get(0);
        currentCurveLength = currentCurve.getLength();
        currentCurveEnd = 0f;// 当前足迹重置
        currentCurveEntity = createFinishCurve();
        scheduleIndicatorShow();
    }

    /**
     * Shrinks the indicator to scale 0 over 0.25 s; both stroke-ending paths call it before
     * advancePath.
     */
    private void hideIndicator() {
        Tween.to(indicator, EntityAccessor.SCALE, 0.25f).target(0).start(world.getTweenManager());
    }

    /**
     * Clears isTouch, disables the indicator and stops the paint loop before moving on. Strokes
     * with no segments are skipped by recursion: with sizes [3, 0, 2] and pathIndex 0, the call
     * lands on 1, recurses, then starts stroke 2.
     */
    private void advancePath() {
        isTouch = false;

        indicator.setEnabled(false);
        getMusic("paint").stop();

        if (pathIndex + 1 < bezierTraceEntity.getTraceData().size()){
            // The indicator data is updated before startPath, keeping it equal to pathIndex as
            // create set it.
            indicator.setData(++pathIndex);
            // 绘制下一笔
            if (bezierTraceEntity.getTraceData().get(pathIndex).size() > 0) {
                startPath();
            } else {
                advancePath();
            }
        } else {
            // Disables the world after the last stroke so no further input reaches the pane while
            // the finish sequence runs.
            if (world.isEnabled()){
                world.setEnabled(false);
                indicator.setEnabled(false);
                getMusic("paint").stop();
            }
            // 结束
            indicator.setEnabled(false);
            indicator.removeFromScene();
            ActionSequence finish = new ActionSequence();
            // The finish sequence first plays a music sequence built from gameArguments[1] and its
            // "ex_" form.
            finish.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?,voice_zh:?]", new String[]{gameArguments[1], "ex_" + gameArguments[1]}));
            // The first of three explanation keys that has a "finish" voice is used; if none has
            // one, no explanation plays.
            if (hasVoiceExplanation(gameArguments[0], "finish", null)){
                finish.add(explanationAudio(gameArguments[0], "finish", null));
            } else if (hasVoiceExplanation(getGameInfoValue().getName() + "_" + getPaneName(), "finish", null)){
                finish.add(explanationAudio(getGameInfoValue().getName() + "_" + getPaneName(), "finish", null));
            } else if (hasVoiceExplanation(gameArguments[0] + "_" + gameArguments[1], "finish", null)){
                finish.add(explanationAudio(gameArguments[0] + "_" + gameArguments[1], "finish", null));
            }
            // Only with a final animation: the trace fades, the foreground curves also fade when
            // the first trace_fade_out value is "true", then feedback and the asset play, and the
            // animation runs "effect" before settling on "idle".
            if (findEntity("final_animation") != null) {
                finish.add(ActionFactory.fadeOut(new Entity[]{bezierTraceEntity}));
                if (hasParameter("trace_fade_out") && (getParameterArray("trace_fade_out")[0].equals("true"))){
                    finish.add(ActionFactory.fadeOut(finishCurveEntities.toArray(new Entity[]{})));
                }
                finish.add(buildFeedbackJson(new String[]{gameArguments[1], "trace", "fx"}));
                finish.add(findAssetInfo(gameArguments[1]));
                finish.add(ActionFactory.playAnimation(( (SpineAnimationEntity) findEntity("final_animation") ), new String[]{"effect", "idle"}, "idle"));
            }
            finish.add(ActionFactory.delay(world.getGame(), 0.5f));// 等待效果
            finish.add(world.createActionForPath("trace_follow_component/thumbnail"));
            if(!getPaneName().equals("book46_scene8")) {
                addFinishActions(finish);
            }
            // finish() runs last, so the pane ends only after every earlier step of the sequence
            // has run.
            finish.add(new ActionCallback() {
                @Override public void execute() {
                    TraceFollowPane.this.finish();
                }
            });
            finish.start();
        }
    }

    /**
     * After 0.3 s the indicator is re-placed from the state at that moment, shown, enabled and
     * grown from scale 0 to 0.75 over 0.25 s.
     */
    private void scheduleIndicatorShow() {
        world.runLater(new Runnable() {
            @Override public void run() {
                updateIndicatorPosition();
                indicator.setVisibility(Entity.VISIBLE);
                indicator.setEnabled(true);
                indicator.setScale(0f);
                Tween.to(indicator, EntityAccessor.SCALE, 0.25f).target(0.75f).start(world.getTweenManager());
            }
        }, 0.3f);
    }

    /**
     * Unlike startPath, this keeps curveIndex as it is. onStart calls it while both indices are
     * still 0.
     */
    private void advanceCurve() {
        currentCurve = bezierTraceEntity.getTraceData().get(pathIndex).get(curveIndex);
        currentCurveLength = currentCurve.getLength();

        currentCurveEnd = 0f;// 当前足迹重置
        currentCurveEntity = createFinishCurve();

        updateIndicatorPosition();
        scheduleIndicatorShow();
    }

    /**
     * Places the indicator at currentCurveEnd on currentCurve, using a copy of the point, and
     * turns it to the tangent angle in degrees.
     */
    private void updateIndicatorPosition() {
        indicator.setPosition(currentCurve.valueAt(currentCurveEnd).cpy());
        indicator.setRotation(currentCurve.derivativeAt(currentCurveEnd).angle());
    }

    /**
     * On a hint, the indicator's scale is tweened up from its current value to draw the eye.
     */
    @Override public void logHint() {
        super.logHint();
        Tween.to(indicator, EntityAccessor.SCALE, 0.25f).target(indicator.getScale() * 1.3f)
                .targetRelative(1, 0.0f).start(world.getTweenManager());
    }

    @DestinationPosition(type = TestDataPositionType.bezierTraceEntity)
    public BezierTraceEntity getBezierTraceEntity() {
        return bezierTraceEntity;
    }

    public List<BezierCurveEntity> getFinishCurveEntities() {
        return finishCurveEntities;
    }

    /**
     * Builds the entry sequence: fade in the trace, show the sites, place the indicator, then
     * activate the pane last so touches arrive only after setup.
     */
    @Override public void onStart() {
        super.onStart();

        ActionSequence create = new ActionSequence();


        // Because the length check comes first, index 3 is read only when there are at least 5
        // arguments. The bear-hand entry and the instruction voice play only for a single step or
        // a "step_first" step.
        if (gameArguments.length < 5 || gameArguments[3].equals("step_first")){
            create.add(bearHandRunnable.buildEnterAction());
        }

        create.add(ActionFactory.fadeIn(new Entity[]{bezierTraceEntity}));
        create.add(world.createActionForPath("trace_follow_component/show_sites"));
        create.add(new RunnableAction(new Runnable() {
            @Override public void run() {
                advanceCurve();
            }
        }));
        if (gameArguments.length < 5 || gameArguments[3].equals("step_first")){
            // The instruction voice takes gameArguments[4] when present, otherwise
            // gameArguments[1].
            create.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:trace_follow_?]", new String[]{gameArguments.length>=5?gameArguments[4]:gameArguments[1]}));
        }
        create.add(ActionFactory.activate(this));
        create.start();
    }

    @SourcePosition(type = TestDataPositionType.entity)
    public BaseTouchEntity getIndicator() {
        return indicator;
    }

    /**
     * Ends the stroke the same way onTouchMove does at the threshold; once advancePath clears
     * isTouch, repeated calls return early.
     */
    public final void onTouchFinished() {
        if (!isTouch) {
            return;
        }

        groupAssetValues( "star" ).play();

        hideIndicator();
        advancePath();
    }

    /**
     * Stops the looping paint sound started on touch down; isTouch is left as it is.
     */
    @Override public void onTouchUp(BaseTouchEntity entity, float x, float y) {
        super.onTouchUp(entity, x, y);

        getMusic("paint").stop();
    }

    @Override public void onTouchDown(BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);
        isTouch = true;

        getMusic("sound_click").play();
        getMusic("paint").setLooping(true);
        getMusic("paint").play();
    }

    /**
     * Maps the finger to progress on the current segment, or near its end to the start of the next
     * segment, and advances only forward.
     */
    @Override public void onTouchMove(BaseTouchEntity entity, float x, float y) {
        super.onTouchMove(entity, x, y);

        if (!isTouch) return;

        // Stored for computeStepLength, which compares the finger direction with the curve
        // direction.
        targetX = x;
        targetY = y;

        // Projects the finger onto the current segment; ratio is a 0..1 progress and distance is
        // the gap in pixels.
        float ratio = currentCurve.getNearestProgress(new Vector2(x, y));
        float distance = currentCurve.valueAt(ratio).dst(x, y);

        // 寻找最短路径片段
        BezierSegment curve = currentCurve;

        // 寻找起点更近的点
        int nextIndex = curveIndex + 1;

        // Once progress reaches 0.8 and another segment follows in the stroke, the next segment
        // competes, with its progress clamped to 0.2. Example: at end 0.85 with a nearest next
        // ratio of 0.5, the distance is measured to the point at 0.2. The next segment wins ties.
        if (currentCurveEnd >= 0.8f && nextIndex < ((BezierPathEntity) bezierTraceEntity.getEntities().get(pathIndex)).getSegmentCount()) {

            curve = ((BezierPathEntity) bezierTraceEntity.getEntities().get(pathIndex)).getSegment(nextIndex);

            float nextRatio = curve.getNearestProgress(new Vector2(x, y));

            if (nextRatio > 0.2f) {
                nextRatio = 0.2f;
            }

            float nextDistance = curve.valueAt(nextRatio).dst(x, y);

            if (distance < nextDistance) {
                curve = currentCurve;
            } else {
                ratio = nextRatio;
            }
        }

        // On the same segment, only a ratio ahead of currentCurveEnd moves progress, so dragging
        // backwards is ignored.
        if (curve != currentCurve || ratio > currentCurveEnd) {
            moveAlongCurve((BezierPathEntity) bezierTraceEntity.getEntities().get(pathIndex), curve, ratio);

            if ( DisplayConfig.debugMode ) Gdx.app.log( TraceFollowPane.class.getSimpleName(), String.valueOf( currentCurveEnd ) );

            // The stroke ends when progress reaches 0.95 (feature enabled) or 1.0 on the stroke's
            // last segment.
            float endThreshold = ( (BasePaneGame) world.getGame() ).isFeatureEnabled() ? 0.95f : 1.0f;

            if (currentCurveEnd >= endThreshold && curveIndex == ((BezierPathEntity) bezierTraceEntity.getEntities()
                    .get(pathIndex)).getSegmentCount() - 1) {
                groupAssetValues( "star" ).play();

                hideIndicator();
                advancePath();
            }
        }
    }

    /**
     * Reads the arguments and parameters, then builds the hidden background trace, the list of
     * foreground curves and the indicator before onStart runs.
     */
    @Override
    public void create() {
        super.create();

        if(gameArguments.length >= 5){
            setPaneUniqueID(gameArguments[2]);
        }

        // A "true" second argument narrows the line to 45; a line_width parameter, read next,
        // overrides both values.
        if(gameArguments[1].equals("true")){
            backgroundLineWidth = 45f;
        }

        if (hasParameter("line_width")) {
            backgroundLineWidth = Float.parseFloat(getParameterArray("line_width")[0]);
        }

        if (hasParameter("background_color")) {
            backgroundColor = Color.valueOf(getParameterArray("background_color")[0]);
        }

        if (hasParameter("write_color")) {
            drawColor = Color.valueOf(getParameterArray("write_color")[0]);
        }

        // Offsets the 1800 by 900 trace canvas so it is centred on the design area.
        bezierTraceEntity = world.createBezierTrace("trace_document", -(BEZIER_CURVE_WIDTH - DisplayConfig.designWidth) / 2,
                -(BEZIER_CURVE_HEIGHT - DisplayConfig.designHeight) / 2);

        bezierTraceEntity.setTexture(findEntity("trace_background_placeholder").getTexture());
        bezierTraceEntity.setLineWidth( backgroundLineWidth );
        bezierTraceEntity.setColor( backgroundColor );
        bezierTraceEntity.setName(prefixEntityId("bezier_trace"));
        addEntity(bezierTraceEntity);
        // Kept invisible until the fadeIn in onStart.
        bezierTraceEntity.setVisibility(Entity.INVISIBLE);

        finishCurveEntities = new ArrayList<>();

        indicator = (BaseTouchEntity) findEntity("create_indicator");
        // pathIndex is still 0 here, so the indicator starts on the first stroke.
        indicator.setData(pathIndex);// 记录当前笔顺

        bearHandRunnable = BlackboardActions.forPane( this );
    }

    /**
     * 计算实际运动距离：预估距离 * 最大可运动距离 / 总距离
     */
    private float computeAdvance(float estimated, BezierSegment curve, float ratio) {
        // Zero input returns unchanged, which also skips the rest of the calculation.
        if (estimated == 0.0f) {
            return estimated;
        }

        float totalDistance = 0;
        float distanceRatio;

        // This pixel cap limits the advance; the rest of the method measures how far the requested
        // move would travel.
        float allowDistance = computeStepLength(curve, ratio);// 最大可运动距离

        /**
         * 分两种情况，如果path1 == path2 , 距离为差值的绝对值 否则，跳跃到另一条线段。需要根据两条curve的方向计算
         */
        if (curve == currentCurve) {
            // Same segment: with end 0.2, ratio 0.5 and length 200, the travel is 0.3 × 200 = 60
            // px.
            float offset = Math.abs(ratio - currentCurveEnd);
            totalDistance = offset * currentCurve.getLength();
        } else {
            float distance1 = 0;
            float distance2 = 0;
            // When the candidate starts at the current end, the travel is what remains of the
            // current segment plus the part of the candidate. Example: end 0.9 on length 100 plus
            // ratio 0.1 on length 200 gives 10 + 20 = 30 px.
            if (curve.start.dst(currentCurve.end) < ( TraceFollowPane.DEFAULT_MAX_CONNECTION_DISTANCE )) {
                distance1 = ( 1 - currentCurveEnd ) * currentCurve.getLength();
                distance2 = ratio * curve.getLength();
            } else if (curve.end.dst(currentCurve.start) < ( TraceFollowPane.DEFAULT_MAX_CONNECTION_DISTANCE )) {
                distance1 = currentCurveEnd * currentCurve.getLength();
                distance2 = ( 1 - ratio ) * curve.getLength();
            } else {
                distance1 = currentCurveEnd * currentCurve.getLength();
                distance2 = ratio * curve.getLength();
            }

            totalDistance = distance1 + distance2;
        }

        // Travel within the cap is kept whole. Otherwise it is scaled: 60 px against a 20 px cap
        // keeps one third, so 0.3 becomes 0.1.
        if (totalDistance > allowDistance) {
            distanceRatio = allowDistance / totalDistance;
        } else {
            return estimated;
        }

        return distanceRatio * estimated;
    }

    /**
     * Applies the capped advance: on the same segment it extends the foreground curve, and across
     * a joint it either stays short of 1 or hands the excess to switchToCurve.
     */
    private void moveAlongCurve(BezierPathEntity path, BezierSegment curve, float ratio) {

        // 同一线段
        if (curve == currentCurve) {
            float estimated = ratio - currentCurveEnd;
            if (estimated == 0) return;

            float acutalAdvance = computeAdvance(estimated, curve, ratio);

            currentCurveEnd += acutalAdvance;
            currentCurveEntity.end = currentCurveEnd;

            updateIndicatorPosition();
        }
        // 不同线段
        else if (curve != currentCurve) {

            float estimated = 0;

            // A candidate that does not start at the current end yields 0, so nothing moves.
            if (curve.start.dst(currentCurve.end) < ( TraceFollowPane.DEFAULT_MAX_CONNECTION_DISTANCE )) {
                estimated = ( 1 - currentCurveEnd ) + ratio;
            } else {
                estimated = 0;
            }

            if (estimated == 0) return;

            float acutalAdvance = computeAdvance(estimated, curve, ratio);

            // Example: end 0.9 plus an advance of 0.133 gives 1.033, so 0.033 carries over as
            // progress on the new segment.
            if (acutalAdvance > 0 && currentCurveEnd + acutalAdvance >= 1) {
                float overflow = currentCurveEnd + acutalAdvance - 1;
                switchToCurve(path, curve, overflow);
            } else {
                currentCurveEnd += acutalAdvance;
                currentCurveEntity.end = currentCurveEnd;
                updateIndicatorPosition();
            }
        }
    }

    /**
     * 计算线段上最大可以运动到的距离，计算方法为不使指示器的位置超过手指
     */
    private float computeStepLength(BezierSegment curve, float ratio) {
        // Compares the direction from the current progress point to the finger with the direction
        // to the candidate point.
        Vector2 curveDestPoint = currentCurve.valueAt(currentCurveEnd);
        Vector2 currentDestPoint = curve.valueAt(ratio);

        Vector2 dir1 = new Vector2(targetX, targetY).sub(curveDestPoint);
        Vector2 dir2 = currentDestPoint.sub(curveDestPoint);

        // An angle under 10 allows 20 px, under 30 allows 15 px, and anything larger allows 10 px;
        // a poorer match gives a smaller step.
        float error = VectorUtil.angleBetween(dir1, dir2);

        // 角度越大误差越大
        if (error < 10) {
            return MAX_FORWARD_PIXELS;
        } else if (error < 30) {
            return ( MAX_FORWARD_PIXELS + MIN_FORWARD_PIXELS ) / 2;
        } else {
            return MIN_FORWARD_PIXELS;
        }
    }

    /**
     * Changes state only when the new segment starts within the joining distance of the current
     * end; otherwise progress stays where it was.
     */
    private void switchToCurve(BezierPathEntity path, BezierSegment curve, float overflow) {

        float distance = curve.start.dst(currentCurve.end);

        if (distance < ( TraceFollowPane.DEFAULT_MAX_CONNECTION_DISTANCE )) {
            // 已经终止一笔
            currentCurveEntity.end = 1;
            // The indices are found from the path and segment objects. currentCurve is then
            // re-read from the trace data at those indices, which relies on the two lists being in
            // parallel.
            pathIndex = bezierTraceEntity.getEntities().indexOf(path);
            curveIndex = ((BezierPathEntity) bezierTraceEntity.getEntities().get(pathIndex)).getSegments().indexOf(curve);
            currentCurve = bezierTraceEntity.getTraceData().get(pathIndex).get(curveIndex);
            currentCurveLength = currentCurve.getLength();
            currentCurveEnd = overflow;// 重置当前足迹

            // Must follow the currentCurve update, because the new foreground curve is built on
            // currentCurve; its end is then raised from 0 to the carried-over progress.
            currentCurveEntity = createFinishCurve();
            currentCurveEntity.end = overflow;

            updateIndicatorPosition();
        }
    }

    /**
     * For a middle step (at least 5 arguments and not "step_last"), the foreground curves, trace
     * and final animation are faded to alpha 0 over 0.5 s, with the list built when the action
     * runs. Otherwise a wider set, including other panes' "create_site" and screenshot entities,
     * is handed to the bear-hand exit.
     */
    public void addFinishActions(ActionSequence finish) {
        if(gameArguments.length >= 5 && !gameArguments[3].equals("step_last")){
            finish.add(new DeferredAction() {
                @Override protected void populate(ActionList action) {
                    List<Entity> finishSet = new ArrayList<Entity>();
                    finishSet.addAll(finishCurveEntities);
                    finishSet.add(bezierTraceEntity);
                    if (findEntity("final_animation") != null){
                        finishSet.add(findEntity("final_animation"));
                    }
                    for (Entity entity : finishSet){
                        action.add(new TweenAction(world.getGame(),
                                Tween.to(entity, EntityAccessor.ALPHA, 0.5f).target(0)));
                    }
                }
            });
        } else {
            List<Entity> finishSet = new ArrayList<Entity>();
            finishSet.addAll(finishCurveEntities);
            finishSet.add(bezierTraceEntity);
            if (findEntity("final_animation") != null){
                finishSet.add(findEntity("final_animation"));
            }
            if(gameArguments.length >= 5){
                // With at least 5 arguments, the blackboard entity is taken from the pane named by
                // the game name followed by 1, for example "lesson1".
                finishSet.add(getEntityFromPane(getGameInfoValue().getName() + "" + 1, "blackboard"));// 去除黑板
            }
            for(BaseContentPane pane : world.getPanes()) {// 添加其他笔迹
                finishSet.addAll(EntityUtil.filterEntitiesByName(pane.getEntities(), "create_site"));
                finishSet.addAll(EntityUtil.filterEntitiesByName(pane.getEntities(), "trace_follow_component_screen_shot"));
            }
            finishSet.addAll(EntityUtil.filterEntitiesByName(getEntities(), "create_site"));
            finishSet.addAll(EntityUtil.filterEntitiesByName(getEntities(), "trace_follow_component_screen_shot"));

            finish.add(ActionFactory.delay(world.getGame(), 0.5f));// 等待效果
            finish.add(bearHandRunnable.buildExitAction(finishSet.toArray(new Entity[]{})));
        }
    }

    /** The book scene this pane belongs to (e.g. book46_scene8), as the content world holds it. */
    private String getPaneName() {
        // Casts world, so this pane requires an AiChineseContentWorld.
        return ((AiChineseContentWorld) world).getBookName();
    }
}
