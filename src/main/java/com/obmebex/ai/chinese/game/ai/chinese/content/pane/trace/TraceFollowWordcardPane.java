/*
 * Lets the learner trace a character by dragging along Bezier strokes: create() builds the trace
 * and finds the indicator, and onStart() plays the intro and then loads the first segment before
 * activating touch. Each touch move projects the finger onto the current segment, or onto the next
 * one near a joint. It then grows a "finished" curve entity by a capped pixel step and moves the
 * indicator to the new tip. When a path's last segment reaches 1, advanceToNextPath starts the
 * next non-empty path; after the last path it runs the finish audio and animations. pathIndex,
 * curveIndex, currentCurve, currentCurveEnd and currentCurveEntity are the shared progress state
 * that these methods update together.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.trace;

import com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentWorld;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BezierTraceEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.shape.bezier.BezierCurveEntity;
import com.obmebex.gdx.shape.bezier.BezierPathEntity;
import com.obmebex.gdx.shape.bezier.BezierSegment;
import com.obmebex.gdx.util.RandomUtil;

import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.lib.chinese.core.game.view.action.common.DeferredAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.effect.motion.RotateHandler;
import touch.tap.TapHandler;
import app.framework.core.math.VectorUtil;
import app.tween.accessors.EntityAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * 用LibGDX实现的自主笔顺组件
 */
public class TraceFollowWordcardPane extends BaseAiChineseContentPane {

    // 背景轮廓线宽度
    private static final float BACKGROUND_LINE_WIDTH = 66f;

    // 手写点与曲线端点的最大连接距离
    private static final float DEFAULT_MAX_CONNECTION_DISTANCE = 10;

    // 每次最小前进像素
    private static final float MIN_FORWARD_PIXELS = 10;

    // 每次最大前进像素
    private static final float MAX_FORWARD_PIXELS = 20;

    // 画笔预设颜色
    private static final Color COLOR_DRAW = Color.WHITE;

    // 背景预设颜色
    private static final Color COLOR_BACKGROUND = Color.valueOf("003852");

    // 曲线尺寸
    private static final int BEZIER_CURVE_WIDTH = 1800;
    private static final int BEZIER_CURVE_HEIGHT = 900;

    /**
     * Full set of stroke paths, indexed by pathIndex through both getSegmentLists() and
     * getChildren(); it is kept invisible, and its alpha and colour are set in create().
     */
    private BezierTraceEntity bezierTraceEntity;
    /**
     * Every curve entity created for the stroke, in creation order, including ones only partly
     * drawn; finish and push actions fade or carry this whole list.
     */
    private List<BezierCurveEntity> finishCurveEntities;

    private BezierSegment currentCurve;

    // 当前路径
    private int pathIndex;

    // 当前曲线索引
    private int curveIndex;

    // 当前曲线长度
    private float currentCurveLength;

    // 当前曲线已经完成长度（百分比）
    private float currentCurveEnd;

    // 当前曲线完成实体
    private BezierCurveEntity currentCurveEntity;

    /**
     * Defaults set in the constructor; create() may replace them from the write_color and
     * background_color properties.
     */
    private Color drawColor;
    private Color backgroundColor;

    // 当前手写点
    private float targetX, targetY;

    // 是否被触摸
    private boolean isTouch;

    /**
     * The constant is only the default: create() may lower it to 45 or take it from the line_width
     * property, and new curve entities read it when they are made.
     */
    private float backgroundLineWidth = BACKGROUND_LINE_WIDTH;

    // 笔顺开始提示
    private BaseTouchEntity indicator;

    // 熊手动画
    private BlackboardActions bearHandRunnable;
    private SpriteEntity cancel;
    // 字母额外信息: 特效
    private SpineAnimationEntity blackboardExtra;

    public TraceFollowWordcardPane(String[] args, JadeAssetInfo[] assetInfoList, BasePaneWorld world) {
        super(args, assetInfoList, world);

        drawColor = COLOR_DRAW;
        backgroundColor = COLOR_BACKGROUND;
    }

    /**
     * 新建完成曲线实体
     */
    private BezierCurveEntity createCurveEntity() {
        // Starts with start and end both 0, so nothing is drawn until moveAlongCurve raises end;
        // requires currentCurve to be set and finishCurveEntities to exist, which create()
        // provides.
        BezierCurveEntity curveEntity = new BezierCurveEntity(currentCurve);
        // put the Pic in front of all element
        curveEntity.setZOrder(findEntity("trace_foreground_placeholder").getZOrder());
        curveEntity.end = 0;
        curveEntity.start = 0;
        curveEntity.setLineWidth(backgroundLineWidth);
        curveEntity.setColor(drawColor);
        addEntity(curveEntity);
        finishCurveEntities.add(curveEntity);
        return curveEntity;
    }

    /**
     * 开始一个新曲线
     */
    private void startCurve() {
        // Used for a newly selected path, so the segment index is reset to 0; pathIndex must
        // already point at a path with at least one segment.
        curveIndex = 0;
        currentCurve = bezierTraceEntity.getSegmentLists().get(pathIndex).get(curveIndex);
        currentCurveLength = currentCurve.getLength();
        currentCurveEnd = 0;
        currentCurveEntity = createCurveEntity();
        startIndicatorAfterDelay();
    }

    /**
     * 淡出笔顺提示
     */
    private void fadeOutIndicator() {
        Tween.to(indicator, EntityAccessor.SCALE, 0.25f).target(0).start(world.getTweenManager());
    }

    /**
     * 进入下一路径
     */
    private void advanceToNextPath() {

        // Clearing the flag makes onTouchMove ignore input until the next touch down, so one drag
        // cannot run on into the next stroke.
        isTouch = false;

        indicator.setActive(false);
        getMusic("paint").stop();


        // Steps forward one path; empty paths are skipped by recursion, e.g. from path 0 with path
        // 1 empty it goes straight on to path 2, or to the finish branch if 1 was the last.
        if (pathIndex + 1 < bezierTraceEntity.getSegmentLists().size()) {
            indicator.setData(++pathIndex);

            if (bezierTraceEntity.getSegmentLists().get(pathIndex).size() > 0) {
                startCurve();
            } else {
                advanceToNextPath();
            }

        } else {

            // Input is disabled only once, so the finish sequence cannot be started again by
            // further touches.
            if (world.isInputEnabled()) {
                world.setInputEnabled(false);
                indicator.setActive(false);
                getMusic("paint").stop();
            }

            indicator.setActive(false);
            indicator.removeFromScene();

            ActionSequence actionSequence = new ActionSequence();

            actionSequence.add(parseAction("audio:type=music_sequence,identifier=[voice_zh:?,voice_zh:?]",
                    new String[]{gameArguments[1], "ex_" + gameArguments[1]}));

            // Only the first matching finish action is added, checked in this order: first game
            // argument, then game name plus book name, then first and second arguments joined by
            // an underscore.
            if (hasAction(gameArguments[0], "finish", null)) {
                actionSequence.add(createAction(gameArguments[0], "finish", null));
            } else if (hasAction(getGameInfo().getName() + "_" + getPaneName(), "finish", null)) {
                actionSequence.add(explanationAudio(getGameInfo().getName() + "_" + getPaneName(), "finish", null));
            } else if (hasAction(gameArguments[0] + "_" + gameArguments[1], "finish", null)) {
                actionSequence.add(createAction(gameArguments[0] + "_" + gameArguments[1], "finish", null));
            }

            // The final animation steps run only when the scene has an entity named
            // final_animation; the drawn strokes fade with the trace only if the trace_fade_out
            // property's first value is "true".
            if (findEntity("final_animation") != null) {
                actionSequence.add(ActionFactory.fadeOut(new Entity[]{bezierTraceEntity}));

                if (hasProperty("trace_fade_out") && getPropertyValues("trace_fade_out")[0].equals("true")) {
                    actionSequence.add(ActionFactory.fadeOut(finishCurveEntities.toArray(new Entity[]{})));
                }

                // 光效
                actionSequence.add(buildFeedbackJson(new String[]{gameArguments[1], "trace", "fx"})); //笔迹特效

                actionSequence.add(findAssetInfo(gameArguments[1]));
                actionSequence.add(ActionFactory.scaleTo(findEntity("final_animation"), 1.2f));
                // Moves the animation 70 units up from its current position, on a copy so the
                // entity's own position vector is not changed in place.
                actionSequence.add(ActionFactory.moveTo(findEntity("final_animation"),
                        findEntity("final_animation").getPosition().cpy().add(0, 70)));
                actionSequence.add(ActionFactory.playAnimation((SpineAnimationEntity) findEntity("final_animation"), new String[]{"effect", "idle"}, "idle"));

            }

            if (getPaneName().equals("book46_scene8")) {
            }

            //粒子以及结束动画
            actionSequence.add(ActionFactory.playAnimation(blackboardExtra, new String[]{"effect_" + RandomUtil.randomInt(1, 3, true)}, "idle"));
            actionSequence.add(new ActionCallback() {
                @Override
                public void call() {
                }
            });

            actionSequence.start();
        }
    }

    /**
     * The 0.3 s delay lets the segment entity settle before the indicator reappears at the current
     * tip, turned along the tangent and scaled up to 0.75.
     */
    private void startIndicatorAfterDelay() {
        world.runDelayed(new Runnable() {
            @Override
            public void run() {
                updateIndicatorPosition();
                indicator.setVisibility(Entity.VISIBLE);
                indicator.setActive(true);
                indicator.setAlpha(0);
                Tween.to(indicator, EntityAccessor.SCALE, 0.25f).target(0.75f).start(world.getTweenManager());
            }
        }, 0.3f);
    }

    /**
     * 载入当前索引的曲线
     */
    private void advanceCurve() {
        // Unlike startCurve this keeps curveIndex as it is; onStart calls it with both indices
        // still 0 to load the very first segment.
        currentCurve = bezierTraceEntity.getSegmentLists().get(pathIndex).get(curveIndex);
        currentCurveLength = currentCurve.getLength();
        currentCurveEnd = 0;
        currentCurveEntity = createCurveEntity();
        updateIndicatorPosition();
        startIndicatorAfterDelay();
    }

    /**
     * 更新笔顺提示位置
     */
    private void updateIndicatorPosition() {
        // currentCurveEnd is the fraction 0..1 along the segment, so the indicator sits at the
        // drawn tip and points along the curve's tangent there.
        indicator.setPosition(currentCurve.getPoint(currentCurveEnd).cpy());
        indicator.setRotation(currentCurve.getTangent(currentCurveEnd).angle());
    }

    @Override
    public void logHint() {
        super.logHint();
        Tween.to(indicator, EntityAccessor.SCALE, 0.25f)
                .target(indicator.getAlpha() * 1.3f).targetRelative(1, 0)
                .start(world.getTweenManager());
    }

    /**
     * 获取笔迹实体
     */
    public BezierTraceEntity getBezierTraceEntity() {
        return bezierTraceEntity;
    }

    /**
     * 获取已经写完的所有曲线实体
     */
    public List<BezierCurveEntity> getFinishCurveEntities() {
        return finishCurveEntities;
    }

    @Override
    public void onStart() {
        super.onStart();

        // 显示背景
        ActionSequence actionSequence = new ActionSequence();

        // The bear hand enters when there are fewer than five arguments or the fourth argument is
        // step_first.
        if (gameArguments.length < 5 || gameArguments[3].equals("step_first")) {
            actionSequence.add(bearHandRunnable.buildEnterAction()); //熊手出现 (写字板出现)
        }

        actionSequence.add(ActionFactory.fadeIn(new Entity[]{bezierTraceEntity}));

        // 位点出现

        actionSequence.add(world.createActionForPath("trace_follow_component/show_sites"));

        // 开始写 (笔顺)
        actionSequence.add(new RunnableAction(new Runnable() {
            @Override
            public void run() {
                // Loading the first segment before ActionFactory.activate(this) ensures
                // currentCurve is set before any touch move reads it.
                advanceCurve();
            }
        }));
        actionSequence.add(parseAction("audio:type=music_sequence,identifier=[voice_guide:write_1]", new String[0]));
        actionSequence.add(parseAction("audio:type=music_sequence,identifier=[voice_zh:?,voice_zh:?]",
                new String[]{gameArguments[1], "ex_" + gameArguments[1]}));
        actionSequence.add(ActionFactory.activate(this));
        actionSequence.start();
    }

    public BaseTouchEntity getIndicator() {
        return indicator;
    }



    /**
     * 若已触摸则会完成写字动画
     */
    public final void finishIfTouched() {
        // Completes the current path only while a touch is active; on the last path this also
        // triggers the finish sequence.
        if (isTouch) {
            groupAssetValues("star").play();
            fadeOutIndicator();
            advanceToNextPath();
        }
    }

    @Override
    public void onTouchUp(BaseTouchEntity entity, float x, float y) {
        super.onTouchUp(entity, x, y);

            // Only the looping sound is stopped; isTouch stays true here and is cleared only in
            // advanceToNextPath.
            getMusic("paint").stop();

    }

    @Override
    public void onTouchDown(BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);
        isTouch = true;

            getMusic("sound_click").play();
            getMusic("paint").setLooping(true);
            getMusic("paint").play();
    }

    @Override
    public void onTouchMove(BaseTouchEntity entity, float x, float y) {
        super.onTouchMove(entity, x, y);
        if (!isTouch) {
            return;
        }

        targetX = x;
        targetY = y;

        // percent is the nearest progress on the current segment and distance is how far the
        // finger is from that point.
        float percent = currentCurve.getNearestProgress(new Vector2(x, y));
        float distance = currentCurve.getPoint(percent).dst(x, y);

        // 是否切换到下一曲线
        BezierSegment curve = currentCurve;

        // Near the end of a segment (drawn at least 0.8) the next segment of the same path is
        // tried too, with its progress capped at 0.2 so the jump cannot skip ahead; e.g. end 0.85,
        // finger nearer the next segment's 0.2 point than the current segment's nearest point, so
        // the next segment wins.
        if (currentCurveEnd >= 0.8f && curveIndex + 1 < ((BezierPathEntity) bezierTraceEntity.getChildren().get(pathIndex)).getSegmentCount()) {
            curve = ((BezierPathEntity) bezierTraceEntity.getChildren().get(pathIndex)).getSegment(curveIndex + 1);
            float nextPercent = curve.getNearestProgress(new Vector2(x, y));

            if (nextPercent > 0.2f) {
                nextPercent = 0.2f;
            }

            float nextDistance = curve.getPoint(nextPercent).dst(x, y);

            if (distance >= nextDistance) {
                percent = nextPercent;
            } else {
                curve = currentCurve;
            }
        }

        // Progress only moves forward: a backward drag on the same segment changes nothing.
        if (curve != currentCurve || percent > currentCurveEnd) {
            moveAlongCurve((BezierPathEntity) bezierTraceEntity.getChildren().get(pathIndex), curve, percent);

            // Debug logging of the progress only when DisplayConfig.fullScreen is set.
            if (DisplayConfig.fullScreen) {
                Gdx.app.log("TraceFollowPane", String.valueOf(currentCurveEnd));
            }

            // 完成所有节点
            if (currentCurveEnd >= 1
                    && curveIndex == ((BezierPathEntity) bezierTraceEntity.getChildren().get(pathIndex)).getSegmentCount() - 1) {
                groupAssetValues("star").play();
                fadeOutIndicator();

                advanceToNextPath();
            }
        }
    }

    @Override
    public void create() {
        super.create();

        cancel = (SpriteEntity) findEntity("blackboard_cancel");
        cancel.setVisible(true);
        cancel.addTouchHandler(new RotateHandler(0.8f));
        // Tapping the cancel sprite closes the game popup through GameLauncher.
        cancel.addTapListener(new TapHandler<Entity>() {
            @Override
            public void onTap(Entity entity) {
                GameLauncher.getInstance().removePopup(world.getGame());
            }
        });

        if (gameArguments.length >= 5) {
            setPaneUniqueID(gameArguments[2]);
        }

        // A second argument of "true" selects a thinner 45 line, but a line_width property still
        // overrides it because it is read afterwards.
        if (gameArguments[1].equals("true")) {
            backgroundLineWidth = 45f;
        }

        if (hasProperty("line_width")) {
            backgroundLineWidth = Float.parseFloat(getPropertyValues("line_width")[0]);
        }

        if (hasProperty("background_color")) {
            backgroundColor = Color.valueOf(getPropertyValues("background_color")[0]);
        }

        if (hasProperty("write_color")) {
            drawColor = Color.valueOf(getPropertyValues("write_color")[0]);
        }

        // Centers the 1800 x 900 curve canvas on the design area, e.g. a design width of 1280
        // gives x = -(1800 - 1280) / 2 = -260.
        bezierTraceEntity = world.createBezierTrace("trace_document",
                (float) (-(BEZIER_CURVE_WIDTH - DisplayConfig.designWidth) / 2),
                (float) (-(BEZIER_CURVE_HEIGHT - DisplayConfig.designHeight) / 2));

        bezierTraceEntity.setZOrder(findEntity("trace_background_placeholder").getZOrder());
        bezierTraceEntity.setPathAlpha(backgroundLineWidth);
        bezierTraceEntity.setPathColor(backgroundColor);

        bezierTraceEntity.setName(prefixEntityId("bezier_trace"));
        addEntity(bezierTraceEntity);

        // 背景曲线无触碰
        bezierTraceEntity.setVisibility(Entity.INVISIBLE);

        // 可完成曲线
        finishCurveEntities = new ArrayList<>();

        // 添加笔迹提示
        indicator = (BaseTouchEntity) findEntity("create_indicator");
        // Tags the indicator with the starting path index, 0; advanceToNextPath updates it as
        // paths change.
        indicator.setData(pathIndex);

        // 添加熊手

        bearHandRunnable = BlackboardActions.forPane(this);

        blackboardExtra = (SpineAnimationEntity) findEntity("blackboard_extra");
        blackboardExtra.setVisible(true);
        blackboardExtra.setAnimation("idle", true);
        blackboardExtra.play();
    }

    /**
     * 获取可前进移动的距离
     *
     * 按允许的像素步长限制前进量
     */
    private float advanceDistance(float advance, BezierSegment curve, float percent) {
        // Scales a fractional advance so the distance it covers stays within the step from
        // getStepPixels. Example: segment length 200, drawn to 0.5, target 0.7 gives 40 pixels;
        // with a 20 pixel step the advance 0.2 becomes 0.2 * 20 / 40 = 0.1.
        if (advance == 0) {
            return advance;
        }

        float stepPixels = getStepPixels(curve, percent);

        float pixels;

        // 获取像素
        if (curve == currentCurve) {
            pixels = currentCurve.getLength() * Math.abs(percent - currentCurveEnd);
        } else {

            // 是否进入下一路径
            if (curve.start.dst(currentCurve.end) < 10) {
                pixels = (1 - currentCurveEnd) * currentCurve.getLength() + percent * curve.getLength();
            } else if (curve.end.dst(currentCurve.start) < 10) {
                pixels = currentCurveEnd * currentCurve.getLength() + (1 - percent) * curve.getLength();
            } else {
                pixels = currentCurveEnd * currentCurve.getLength() +  percent * curve.getLength();
            }
        }

        // 限制前进
        if (pixels > stepPixels) {
            advance *= stepPixels / pixels;
        }

        return advance;
    }

    /**
     * 沿曲线移动
     */
    private void moveAlongCurve(BezierPathEntity path, BezierSegment curve, float percent) {
        // 是否在同一曲线上
        if (curve == currentCurve) {
            // On the same segment the advance is positive here, since onTouchMove only calls this
            // when percent is past currentCurveEnd.
            float advanceDistance = percent - currentCurveEnd;

            if (advanceDistance != 0) {
                float forward = advanceDistance(advanceDistance, curve, percent);
                currentCurveEntity.end = (currentCurveEnd += forward);
                updateIndicatorPosition();
            }
            return;
        }

        // 是否进入下一路径
        float advanceDistance = 0;

        // Crossing to another segment is allowed only when it starts within 10 pixels of the
        // current end; otherwise advanceDistance stays 0 and nothing moves.
        if (curve.start.dst(currentCurve.end) < 10) {
            advanceDistance = 1 - currentCurveEnd + percent;
        }

        if (advanceDistance != 0) {
            float forward = advanceDistance(advanceDistance, curve, percent);

            if (forward > 0) {
                // 重新定位
                if (currentCurveEnd + forward >= 1) {
                    jumpToCurve(path, curve, forward - (1 - currentCurveEnd));
                    return;
                }
            }

            currentCurveEntity.end = (currentCurveEnd += forward);
            updateIndicatorPosition();
        }
    }

    /**
     * 获取允许前进间隔
     */
    private float getStepPixels(BezierSegment curve, float percent) {
        // Gives a larger step when the finger moves in the same direction as the candidate point:
        // angle under 10 gives 20 pixels, under 30 gives 15, anything else 10.
        Vector2 currentPoint = currentCurve.getPoint(currentCurveEnd);
        Vector2 nextPoint = curve.getPoint(percent);
        float angle = VectorUtil.angleBetween((new Vector2(targetX, targetY)).sub(currentPoint), nextPoint.sub(currentPoint));

        if (angle < 10) {
            return MAX_FORWARD_PIXELS;
        }
        if (angle < 30) {
            return (MAX_FORWARD_PIXELS + MIN_FORWARD_PIXELS) / 2;
        }

        return MIN_FORWARD_PIXELS;
    }

    /**
     * 重新定位曲线
     */
    private void jumpToCurve(BezierPathEntity path, BezierSegment curve, float percent) {
        // Finishes the old segment entity at 1, then finds the new indices by looking up the given
        // path and segment, and creates a new entity already drawn to the leftover percent.
        if (curve.start.dst(currentCurve.end) < 10) {
            currentCurveEntity.end = 1;

            pathIndex = bezierTraceEntity.getChildren().indexOf(path);
            curveIndex = ((BezierPathEntity) bezierTraceEntity.getChildren().get(pathIndex)).getSegments().indexOf(curve);

            currentCurve = bezierTraceEntity.getSegmentLists().get(pathIndex).get(curveIndex);
            currentCurveLength = currentCurve.getLength();
            currentCurveEnd = percent;
            currentCurveEntity = createCurveEntity();
            currentCurveEntity.end = percent;
            updateIndicatorPosition();
        }
    }

    public void addFinishActions(ActionSequence actions) {
        // 实体push给下一个组件


        if (gameArguments.length >= 5 && !gameArguments[3].equals("step_last")) {
            actions.add(new DeferredAction() {
                @Override
                protected void populate(ActionList al) {
                    List<Entity> pushEntities = new ArrayList<>();

                    pushEntities.addAll(finishCurveEntities);
                    pushEntities.add(bezierTraceEntity);

                    if (findEntity("final_animation") != null) {
                        pushEntities.add(findEntity("final_animation"));
                    }

                    for (Entity pushEntity : pushEntities) {
                        al.add(new TweenAction(world.getGame(),
                                Tween.to(pushEntity, EntityAccessor.ALPHA, 0.5f).target(0)));
                    }
                }
            });

        } else {
            // Otherwise the bear hand exits carrying the strokes, the trace, any final animation
            // and the named site and screenshot entities found in every content pane and in this
            // pane.
            List<Entity> pushEntities = new ArrayList<>();

            pushEntities.addAll(finishCurveEntities);
            pushEntities.add(bezierTraceEntity);

            if (findEntity("final_animation") != null) {
                pushEntities.add(findEntity("final_animation"));
            }

            // 留存子组件
            if (gameArguments.length >= 5) {
                // In a multi-step game the blackboard from the pane named after the game with "1"
                // appended leaves along with them.
                pushEntities.add(findPaneEntity(getGameInfo().getName() + "1", "blackboard"));
            }

            for (BaseContentPane contentPane : world.getContentPanes()) {
                pushEntities.addAll(EntityUtil.filterEntitiesByName(contentPane.getChildren(), "create_site"));
                pushEntities.addAll(EntityUtil.filterEntitiesByName(contentPane.getChildren(), "trace_follow_component_screen_shot"));
            }
            pushEntities.addAll(EntityUtil.filterEntitiesByName(getChildren(), "create_site"));
            pushEntities.addAll(EntityUtil.filterEntitiesByName(getChildren(), "trace_follow_component_screen_shot"));

            actions.add(ActionFactory.delay(world.getGame(), 0.5f));
            actions.add(bearHandRunnable.buildExitAction(pushEntities.toArray(new Entity[]{})));

        }
    }

    /** The book scene this pane belongs to (e.g. book46_scene8), as the content world holds it. */
    private String getPaneName() {
        return ((AiChineseContentWorld) world).getBookName();
    }
}
