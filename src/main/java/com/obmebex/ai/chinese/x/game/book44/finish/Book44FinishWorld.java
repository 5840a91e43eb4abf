/*
 * Runs a timed Chinese-character tracing game: SVG stroke curves for each character are parsed
 * once, then a chain of stages plays an intro, a countdown, a 60-second round phase, a score-based
 * result voice and a closing celebration. During the round phase a TraceRound is launched every 8
 * seconds, floating a boat that carries one character across the screen while the player drags a
 * pen along its Bezier strokes, which are re-positioned each frame to follow the boat. A round
 * finished before the boat reaches its stop point adds one to the score kept in the score
 * animation's data and speeds the boat away. An unfinished one is sunk by an octopus. The shared
 * finished flag lets boats still on screen after time runs out simply sail off.
 */
package com.obmebex.ai.chinese.x.game.book44.finish;

import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ValueApplier;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.shape.bezier.BezierCurveEntity;
import com.obmebex.gdx.shape.bezier.BezierPathEntity;
import com.obmebex.gdx.shape.bezier.BezierSegment;
import com.obmebex.gdx.shape.bezier.SvgBezierParser;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import e.f.c.a.launch.TargetAction;
import app.action.timed.RepeatAction;
import app.download2.GameContext;
import app.effect.motion.BaseTouchHandler;
import app.framework.core.math.VectorUtil;
import app.jade.engine.tween.accessor.SkeletonAccessor;
import app.tween.accessors.EntityAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 游戏主世界
 */
public class Book44FinishWorld extends BaseFinishWorld<Book44FinishGame, Book44FinishAsset> {

    // 游戏中的全局变量

    /** 设计宽度 **/
    private static final int DESIGN_WIDTH = 1800;
    /**
     * Used with DESIGN_WIDTH to centre the trace curves when the display's configured design size
     * differs from this 1800x900 layout.
     */
    private static final int DESIGN_HEIGHT = 900;

    /**
     * Stroke width of each drawn BezierCurveEntity that shows the traced part of a curve.
     */
    private static final float TRACE_LINE_WIDTH = 36F;

    private static final float NEAR_RADIUS = 10F;
    /**
     * Distance under which one curve's endpoint counts as joined to another's, deciding whether
     * moving between curves continues a stroke or steps back to the previous one; also the
     * smallest per-frame step limit.
     */
    private static final float SNAP_RADIUS = 10F;
    /**
     * Largest per-frame step length, allowed when the drag points almost straight along the curve;
     * 0.75 of it (15) is allowed for a moderate angle.
     */
    private static final float CLOSE_STEP = 20F;

    private static final int LEVEL_EASY = 1;
    private static final int LEVEL_HARD = 2;

    private static final Color TRACE_COLOR = Color.WHITE;

    /**
     * Each character needs a document "trace_<char>" and textures and voices under matching names.
     */
    private static final String[] WORD_CHARS = { "夜", "房", "掉", "航", "船", "行", "进", "章" };
    /**
     * Boat speed in world units per second; tween durations are derived from it, e.g. a 1900-unit
     * trip takes 1900 / 140.5 ≈ 13.5 seconds.
     */
    private static final float BOAT_SPEED = 140.5F;

    private SpineAnimationEntity progressAnim;
    private SpineAnimationEntity scoreAnim;
    /**
     * Keys are "<char>_<n>", where n is the 1-based position of a curve group in that character's
     * SVG; a round's level picks which group is traced.
     */
    private HashMap<String, List<BezierSegment>> traceCurves;
    /**
     * Supplies the character for each new round; built from a copy so the constant array is not
     * shared with the list.
     */
    private CyclicList<String> wordQueue;
    /**
     * Set when the result stage starts; boats that reach their stop point afterwards sail off
     * without a failure or a celebration.
     */
    private boolean finished;

    /**
     * @param asset 游戏资源
     */
    public Book44FinishWorld(Book44FinishAsset asset) {
        super(asset);
    }
    
    /**
     * The stages run in this order, each one moving on by calling nextStage when its animation,
     * voice or timer ends.
     */
    private void setupStages() {
        setStages(new OpeningIntro(), new CountdownStart(), new RoundTimer(), new FinishResult(), new WinCelebration());
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        // The boat layer uses frames 1 to 11, and the three idle clips loop as the background for
        // the whole game.
        SpineAnimationEntity scene = (SpineAnimationEntity) getEntity("scene_fg");
        scene.setFrames(scene.createLayer("layer_boat", 1, 11));
        scene.playSequence("idle_1", "idle_2", "idle_3").loop();

        progressAnim = (SpineAnimationEntity) getEntity("progress");
        progressAnim.playAnimation("in");
        scoreAnim = (SpineAnimationEntity) getEntity("score");
        scoreAnim.playAnimation("in");
        // The score is stored as data on the animation, and addScore and FinishResult read it from
        // there.
        scoreAnim.putData(ViewState.VALUE, 0);
        scoreAnim.setAttachment("number_1", "0");
        scoreAnim.setAttachment("number_2", "0");
        // Digits are only redrawn on the "score" event of the "count" animation, so the stored
        // value can change a moment before the display shows it.
        scoreAnim.addAnimationListener((anim, type, event) -> {
            if (type.equals("count") && event.equals("score")) {
                int score = (int) scoreAnim.getData(ViewState.VALUE);
                // Splits the score into tens and units, e.g. 23 shows "2" and "3".
                scoreAnim.setAttachment("number_1", String.valueOf(score / 10));
                scoreAnim.setAttachment("number_2", String.valueOf(score % 10));
            }
        });

        // Each SVG can hold several curve groups; group i (counting from 0) is stored under key i
        // + 1 so it matches the round levels.
        traceCurves = new HashMap<>();
        for (String word : WORD_CHARS) {
            String svg = asset.getDocument("trace_" + word);
            List<List<BezierSegment>> curves = new SvgBezierParser().parseSvg(svg);
            for (int i = 0; i < curves.size(); i++) {
                traceCurves.put(word + "_" + (i + 1), curves.get(i));
            }
        }
        wordQueue = new CyclicList<>(Arrays.copyOf(WORD_CHARS, WORD_CHARS.length));
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void markStarted() {
        super.markStarted();
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        // Stages are created only once entities are ready, because their enter methods look up
        // scene entities by name.
        setupStages();
        playMusic("bgm");
    }
    
    /**
     * Adds to the stored score, then asks for the "count" animation, whose "score" event makes the
     * listener refresh the two digits.
     */
    private void addScore(int score) {
        int oldScore = (int) scoreAnim.getData(ViewState.VALUE);
        int newScore = oldScore + score;
        scoreAnim.putData(ViewState.VALUE, newScore);
        scoreAnim.getSpineByName("count");
    }

    /*
     * 以下是场景/阶段类
     */

    private class OpeningIntro extends JadeStage {

        @Override
        public void enter() {
            // 播放音效和开场语音
            Book44FinishWorld.this.playSound("appear_3");
            Book44FinishWorld.this.playAll("v_opening", "v_1");

            // 跳转到下一阶段
            progressAnim.getSpineByName("in").onComplete(() -> Book44FinishWorld.this.runLater(() -> Book44FinishWorld.this.nextStage()));
            Book44FinishWorld.this.playSound("appear_2");
            scoreAnim.getSpineByName("in");
        }
    }

    private class CountdownStart extends JadeStage {

        @Override
        public void enter() {
            SpineAnimationEntity countdownAnim = (SpineAnimationEntity) Book44FinishWorld.this.getEntity("countdown");
            // Raised above every other entity so the countdown is never hidden.
            countdownAnim.setZOrder(Integer.MAX_VALUE);
            Book44FinishWorld.this.playSound("countdown_1");
            countdownAnim.getSpineByName("effect").onComplete(() -> Book44FinishWorld.this.nextStage());
        }
    }

    private class RoundTimer extends JadeStage {

        @Override
        public void enter() {
            progressAnim.playAnimation("timing");
            // The first round starts at once and a new one every 8 seconds, each with the next
            // queued character and a random level that must match a curve group of that character.
            RepeatAction timer = Book44FinishWorld.this.scheduleRepeating(() -> {
                String word = wordQueue.next();
                int level = RandomUtil.randomInt(1, 3, true);
                new TargetAction(new TraceRound(word, level)).start(Book44FinishWorld.this.getActionManager());
            }, 0F, 8F);
            // Every 10 seconds an encouragement line is played, but only while the world reports
            // it is idle.
            RepeatAction encourage = Book44FinishWorld.this.scheduleRepeating(() -> {
                if (Book44FinishWorld.this.isIdle()) {
                    Book44FinishWorld.this.playVoice(RandomUtil.randomItem("v_encourage_1", "v_encourage_2", "v_encourage_3"));
                }
            }, 10F, 10F);

            // The progress bar fills over 60 seconds; when it is full, new rounds stop, touch and
            // input are shut off and the game moves to the result stage while any boats already
            // out finish their trips.
            progressAnim.tweenProgress(1F, 60F).setCallback((tweenEvent, tweenSource) -> {
                Book44FinishWorld.this.playSound("reach_progress");
                timer.cancel();
                encourage.cancel();

                // Cancels a drag in progress so a pen held at this moment stops receiving moves.
                GameContext.inputController.cancelTouch();
                Book44FinishWorld.this.disableInput();
                Book44FinishWorld.this.stopByName("paint");

                Book44FinishWorld.this.nextStage();
            });
        }
    }

    /**
     * One character round: it builds a boat, a pen and the stroke path, then moves the pen along
     * the curves as the player drags. pathIndex, curveIndex, currentCurve and curveProgress
     * together mark the pen's place, and currentSegment draws the traced part of currentCurve.
     */
    private class TraceRound extends JadeStage {

        private int pathIndex; // 笔画组
        private int curveIndex; // 线段
        /**
         * Copies of the level's curves; the boat updater rewrites their points each frame so the
         * strokes move with the boat.
         */
        private List<BezierSegment> pathPoints;
        private BezierSegment currentCurve;
        /**
         * Position on currentCurve from 0 at its start to 1 at its end; the pen sits at this
         * point.
         */
        private float curveProgress;

        private SpineAnimationEntity boatEntity;
        private SpineAnimationEntity timerEntity;
        private SpriteEntity penEntity;
        private EntityList<BezierPathEntity> paths;
        /**
         * Drawn pieces, one per curve entered so far; going back onto an earlier curve removes the
         * newest piece.
         */
        private EntityList<BezierCurveEntity> segments;
        private BezierCurveEntity currentSegment;

        /**
         * The finger target while dragging, as pen position at touch-down plus drag offset; null
         * when no drag is active, and the per-frame applier only moves the pen while both are set.
         */
        private Float touchX, touchY; 
        private Vector2 penStart; // 用于处理拖动
        /**
         * Set by finishRound; read when the boat arrives to choose between the celebration and the
         * octopus.
         */
        private boolean completed; // 本轮是否已完成

        private String wordText;
        private int boatLevel; // 随机流程用
        
        /**
         * Kept so the boat's arrival or exit tween can be driven faster after the round is
         * completed.
         */
        private Tween boatTween;
        private Tween timerTween;

        private void setSegmentEnd(float end) {
            currentSegment.end = end;
        }

        /**
         * Limits a step, in curve progress units, so that the distance it covers along the curves
         * stays within getSnapLimit. The distance is found from curve lengths, and the step is
         * scaled down in proportion, e.g. a step of 0.5 on a 100-long curve covers 50; with a
         * limit of 20 it becomes 20 / 50 × 0.5 = 0.2. Needs touchX and touchY to be set.
         */
        private float clampStep(float step, BezierSegment newCurve, float newProgress) {
            if (step == 0F) {
                return step;
            }

            float limit = getSnapLimit(newCurve, newProgress);
            float length;
            if (newCurve == currentCurve) { // 同一线段
                float pathProgress = Math.abs(newProgress - curveProgress);
                length = pathProgress * currentCurve.getLength();
            } else {
                float addLength;
                float visitLength;
                // The new curve starts where the current one ends: the distance is the rest of the
                // current curve plus the part of the new curve up to newProgress.
                if (newCurve.start.dst(currentCurve.end) < SNAP_RADIUS) {
                    addLength = currentCurve.getLength() * (1 - curveProgress);
                    visitLength = newCurve.getLength() * newProgress;
                } else if (newCurve.end.dst(currentCurve.start) < SNAP_RADIUS) {
                    addLength = currentCurve.getLength() * curveProgress;
                    visitLength = newCurve.getLength() * (1 - newProgress);
                } else { // 新笔画线段
                    addLength = currentCurve.getLength() * curveProgress;
                    visitLength = newCurve.getLength() * newProgress;
                }
                length = visitLength + addLength;
            }

            // 限制单次步进长度
            if (length > limit) {
                // Scaling keeps the step's sign, so backward steps are shortened the same way.
                return limit / length * step;
            }
            return step;
        }

        /**
         * A new piece covers no length at first, since start and end are equal, until its end is
         * moved forward.
         */
        private BezierCurveEntity createSegment(BezierSegment curve, float start) {
            BezierCurveEntity segment = new BezierCurveEntity(curve);
            segment.setZOrder(2);
            segment.start = start;
            segment.end = start;
            return segment;
        }

        /**
         * The new piece is added both to the world for drawing and to segments, so switchCurve and
         * cleanup can find it later.
         */
        private void addSegmentAt(float start) {
            currentSegment = createSegment(currentCurve, start);
            currentSegment.setLineWidth(TRACE_LINE_WIDTH);
            currentSegment.setColor(TRACE_COLOR);
            Book44FinishWorld.this.addEntity(currentSegment);
            segments.add(currentSegment);
        }

        /**
         * Moves the pen toward progress on curve. On the same curve it moves by the clamped
         * difference. On another curve it first works out a signed distance in progress units and,
         * if the clamped step passes an end of the current curve, hands the remainder to
         * switchCurve; otherwise it stays on the current curve.
         */
        private void advanceTo(BezierPathEntity path, BezierSegment curve, float progress) {
            if (curve == currentCurve) {
                float moveLength = progress - curveProgress;
                if (moveLength != 0) {
                    moveLength = clampStep(moveLength, curve, progress);
                    curveProgress += moveLength;
                    setSegmentEnd(curveProgress);
                    updatePen();
                }
            } else {
                // Forward onto the next curve: e.g. curveProgress 0.9 and progress 0.1 give 0.1 +
                // 0.1 = 0.2.
                float newLength;
                if (curve.start.dst(currentCurve.end) < SNAP_RADIUS) {
                    float visitProgress = 1 - curveProgress;
                    newLength = visitProgress + progress;
                } else if (curve.end.dst(currentCurve.start) < SNAP_RADIUS) {
                    float visitProgress = 1 - progress;
                    newLength = -(curveProgress + visitProgress);
                } else {
                    newLength = -(curveProgress + progress);
                }
                if (newLength != 0) {
                    // 检查步长进度
                    float step = clampStep(newLength, curve, progress);
                    // Overflow past the end is carried onto the new curve, e.g. curveProgress 0.9
                    // and step 0.2 start the next curve at 0.2 - 0.1 = 0.1.
                    if ((step > 0) && (curveProgress + step >= 1)) {
                        switchCurve(path, curve, step - (1 - curveProgress));
                    } else if ((step < 0) && (curveProgress + step <= 0)) {
                        if (curve.end.dst(currentCurve.start) < SNAP_RADIUS) {
                            // Backing past the start onto the previous curve lands measured from
                            // its end, e.g. curveProgress 0.1 and step -0.3 give 1 - 0.3 + 0.1 =
                            // 0.8.
                            switchCurve(path, curve, 1 + step + curveProgress);
                        } else {
                            switchCurve(path, curve, -step - curveProgress);
                        }
                    } else {
                        // The step was clamped short of the curve's end, so the pen keeps moving
                        // on the current curve.
                        curveProgress += step;
                        setSegmentEnd(curveProgress);
                        updatePen();
                    }
                }
            }
        }

        /**
         * Makes curve the current one at progress and keeps the drawn pieces in step. Going
         * forward, the old piece is completed to 1 and a new piece is started; otherwise the
         * current piece is discarded, and either the previous piece is reused or a fresh one is
         * begun.
         */
        private void switchCurve(BezierPathEntity entity, BezierSegment curve, float progress) {
            // 使用捕捉处理笔画前/尾连接
            if (curve.start.dst(currentCurve.end) < SNAP_RADIUS) { // 可以接上，延伸同一线段的点
                curveProgress = 1;
                setSegmentEnd(1);
                pathIndex = paths.indexOf(entity);
                curveIndex = paths.get(pathIndex).getSegments().indexOf(curve);
                currentCurve = paths.get(pathIndex).getSegment(curveIndex);
                curveProgress = progress;
                addSegmentAt(0F);
                setSegmentEnd(curveProgress);
                updatePen();
            } else {
                pathIndex = paths.indexOf(entity);
                curveIndex = paths.get(pathIndex).getSegments().indexOf(curve);
                BezierSegment oldCurve = currentCurve;
                currentCurve = curve;
                curveProgress = progress;
                // The current piece is dropped from both the list and the world before
                // segments.last() is read, so last() returns the piece before it.
                segments.remove(currentSegment);
                Book44FinishWorld.this.removeEntity(currentSegment);

                // Stepping back onto the curve that ends where the old one started: the earlier
                // piece is reused and its end is set back to the new progress.
                if (curve.end.dst(oldCurve.start) < SNAP_RADIUS) {
                    currentSegment = segments.last();
                } else {
                    addSegmentAt(0F);
                }
                setSegmentEnd(curveProgress);
                updatePen();
            }
        }

        /**
         * Ends the current stroke. If a drag is active it resets the drag state, may complete the
         * stroke, and stops voice and touch. It then hides the pen and moves to the next path once
         * the pen has shrunk; with the single path buildBoat adds, this goes straight to
         * finishRound.
         */
        private void advanceSegment() {
            if (((touchX != null) && (touchY != null))) {
                // Brings the pen back to normal size from the enlarged touch-down scale.
                penEntity.scaleTo(1, 0.25F);
                penStart = null;
                touchX = null;
                touchY = null;

                // 线段长度修正
                if ((curveProgress < 1) && (curveIndex == paths.get(pathIndex).getSegmentCount() - 1)
                        && (penEntity.containsPoint(currentCurve.getPoint(1)))) {
                    // Released on the last curve with the pen over its endpoint: the stroke is
                    // counted as finished even though progress is short of 1.
                    setSegmentEnd(1);
                    advanceSegment();
                }

                Book44FinishWorld.this.stopVoice();
                GameContext.inputController.cancelTouch();
            }

            // The pen stops taking touches while it shrinks, so no drag can start during the
            // change.
            penEntity.setEnabled(false);
            // Stops the pen's running tweens of type 303 so they do not conflict with the shrink
            // below.
            Book44FinishWorld.this.getTweenManager().killTarget(penEntity, 303);

            // 跳转到下一个线段
            penEntity.scaleTo(0, 0.25F).setCallback((type, source) -> {
                // Paths with no curves are skipped by calling advanceSegment again.
                if (pathIndex + 1 < paths.size()) {
                    pathIndex++;
                    if (paths.get(pathIndex).getSegmentCount() > 0) {
                        startSegment();
                    } else {
                        advanceSegment();
                    }
                } else {
                    finishRound();
                }
            });
        }

        /**
         * Puts the pen at the current point and turns it along the curve's tangent, so the arrow
         * faces the drawing direction; it runs after every move and on every boat update.
         */
        private void updatePen() {
            penEntity.setPosition(currentCurve.getPoint(curveProgress));
            Vector2 dir = currentCurve.getTangent(curveProgress);
            float angle = dir.angle();
            penEntity.setRotation(angle);
        }

        /**
         * Makes the curve at curveIndex current from its start and adds an empty drawn piece for
         * it.
         */
        private void loadCurrentCurve() {
            currentCurve = paths.get(pathIndex).getSegment(curveIndex);
            curveProgress = 0F;
            addSegmentAt(0F);
        }

        /**
         * Starts the current path at its first curve and grows the pen in over 0.25 seconds,
         * accepting touches only once it is full size.
         */
        private void startSegment() {
            curveIndex = 0;
            loadCurrentCurve();
            updatePen();

            penEntity.setVisible(true);
            penEntity.setScale(0F);
            penEntity.scaleTo(1, 0.25F).setCallback((type, source) -> {
                penEntity.setEnabled(true);
            });
        }

        private void startTracing() {
            penEntity.setEnabled(true);
            pathIndex = 0;
            startSegment();
            // Runs every frame while the world updates: while a drag target is set and differs
            // from the pen centre, the pen is moved toward it, so the pen keeps chasing a held
            // finger even when no new drag events arrive.
            Book44FinishWorld.this.addValueApplier((ValueApplier<GameWorld>) (world, dt) -> {
                if ((touchX != null) && (touchY != null)) {
                    if ((penEntity.getCenterX() != touchX) || (penEntity.getCenterY() != touchY)) {
                        onDragTo(touchX, touchY);
                    }
                }
            });
        }

        /**
         * Finds where on the strokes the finger at (x, y) is closest and moves the pen there, only
         * ever forward along the current path.
         */
        private void onDragTo(float x, float y) {
            float bestProgress = currentCurve.getNearestProgress(new Vector2(x, y));
            float bestDistance = currentCurve.getPoint(bestProgress).dst(x, y);
            BezierSegment bestCurve = currentCurve;

            // 检查下一个笔画
            if (curveProgress >= 0.8F) {
                // Only once the current curve is at least 80% done is the next curve in the same
                // path also considered.
                if (curveIndex + 1 < paths.get(pathIndex).getSegmentCount()) {
                    BezierSegment nextCurve = paths.get(pathIndex).getSegment(curveIndex + 1);
                    float nextProgress = nextCurve.getNearestProgress(new Vector2(x, y));
                    // Capping the next curve at 0.2 stops one drag from jumping far along it.
                    if (nextProgress > 0.2F) {
                        nextProgress = 0.2F;
                    }
                    float nextDistance = nextCurve.getPoint(nextProgress).dst(x, y);
                    // On equal distance the next curve wins, so the pen moves on at a joint.
                    if (bestDistance >= nextDistance) {
                        bestCurve = nextCurve;
                        bestProgress = nextProgress;
                    }
                }
            }

            // Moves only onto the next curve or forward on the current one, so dragging backward
            // does not erase drawn strokes.
            if ((bestCurve != currentCurve) || (bestProgress > curveProgress)) {
                advanceTo(paths.get(pathIndex), bestCurve, bestProgress);
                // Reaching the very end of the path's last curve ends the stroke at once, with no
                // release needed.
                if ((curveProgress == 1) && (curveIndex == paths.get(pathIndex).getSegmentCount() - 1)) {
                    advanceSegment();
                }
            }
        }

        /**
         * Chooses how far one step may move: the angle between the finger direction and the
         * direction to the target point, both measured from the pen's current point, gives 20
         * below 10, 15 below 30, and SNAP_RADIUS (10) otherwise.
         */
        private float getSnapLimit(BezierSegment newCurve, float newProgress) {
            Vector2 base = currentCurve.getPoint(curveProgress);
            Vector2 forward = newCurve.getPoint(newProgress);
            Vector2 current = new Vector2(touchX, touchY).sub(base);
            Vector2 target = forward.sub(base);
            float angle = VectorUtil.angleBetween(current, target);
            if (angle < 10F) {
                return CLOSE_STEP;
            }
            if (angle < 30F) {
                return CLOSE_STEP * 0.75F;
            }
            return SNAP_RADIUS;
        }

        /**
         * Builds the round's entities: the boat with the character image, its timer, the stroke
         * path that follows the boat, the pen and its touch handlers. It also starts the boat's
         * trip, whose end decides how the round ends.
         */
        private void buildBoat() {
            // 构建笔顺
            pathPoints = new ArrayList<>();
            for (BezierSegment curve : traceCurves.get(wordText + "_" + boatLevel)) {
                pathPoints.add(curve.clone());
            }

            // The boat enters at x = -300, stops 200 short of the right edge, and later leaves 300
            // past it.
            float startX = Book44FinishWorld.this.getWidth() - 200;
            float endX = Book44FinishWorld.this.getWidth() + 300;
            float boatX = -300F;

            boatEntity = new SpineAnimationEntity(Book44FinishWorld.this.asset.getSpine("boat_" + boatLevel));
            boatEntity.setPosition(boatX, Book44FinishWorld.this.getHeight() / 2F);
            boatEntity.setZOrder(1);
            Book44FinishWorld.this.addEntity(boatEntity);

            // The character image is drawn through this layer, and finishRound later fades this
            // layer's slot out.
            boatEntity.setFrames(boatEntity.createLayer("layer_question_finish", 2));
            boatEntity.setAttachmentTexture("att_question",
                    Book44FinishWorld.this.asset.getTextureRegion("word_" + wordText + "_" + boatLevel), true);
            boatEntity.playOnTrack(1, "idle").loop();

            // 计时器
            timerEntity = new SpineAnimationEntity(Book44FinishWorld.this.asset.getSpine("time"));
            timerEntity.setPosition(boatEntity.getX() - 250, boatEntity.getY() - 100);
            timerEntity.setZOrder(10);
            timerEntity.playAnimation("effect");
            Book44FinishWorld.this.addEntity(timerEntity);
            
            // Shared ending for the three outcomes: stops the boat, removes every round entity and
            // finishes the stage.
            Runnable boatSink = () -> {
                boatEntity.stop();
                Book44FinishWorld.this.removeEntityList(paths);
                Book44FinishWorld.this.removeEntityList(segments);
                Book44FinishWorld.this.removeEntity(currentSegment);
                Book44FinishWorld.this.removeEntity(boatEntity);
                Book44FinishWorld.this.removeEntity(penEntity);
                
                finish();
            };

            Book44FinishWorld.this.playSound(boatLevel == 3 ? "boat_3" : "boat_1").loop();
            // Arrival leg; e.g. with a width of 1800 it is (1600 + 300) / 140.5 ≈ 13.5 seconds.
            boatTween = Tween.to(boatEntity, EntityAccessor.X, (startX - boatX) / BOAT_SPEED)
                    .target(startX).ease(Linear.INOUT)

                    // 船到达后根据本轮结果处理
                    .setCallback((tweenEvent, tweenSource) -> {
                        Book44FinishWorld.this.stopSoundEffect(boatLevel == 3 ? "boat_3" : "boat_1");
                        // The game is over: the boat sails off however far the stroke got.
                        if (Book44FinishWorld.this.finished) {
                            penEntity.scaleTo(0, 0.25F);
                            
                            boatTween = Tween.to(boatEntity, EntityAccessor.X, (endX - startX) / BOAT_SPEED)
                                    .target(endX).ease(Linear.INOUT).setCallback((innerEvent, innerSource) -> (boatSink).run()).setCallbackTriggers(TweenCallback.COMPLETE).start(Book44FinishWorld.this.getTweenManager());
                        } else if (!completed) { // 未完成的笔顺，交给怪物
                            // Time ran out for this round: touch and the pen are shut off before
                            // the octopus attack.
                            Book44FinishWorld.this.stopVoice();
                            GameContext.inputController.cancelTouch();

                            penEntity.setEnabled(false);
                            penEntity.scaleTo(0, 0.25F);

                            SpineAnimationEntity octopus = new SpineAnimationEntity(
                                    Book44FinishWorld.this.asset.getSpine("octopus"));
                            octopus.setPosition(boatEntity.getPosition());
                            octopus.setZOrder(5);
                            Book44FinishWorld.this.addEntity(octopus);

                            Book44FinishWorld.this.playSound("boat_6");
                            octopus.addEventCallback("attack", () -> {
                                {
                                    // The boat's sink animation runs on the octopus's "attack"
                                    // event, and the round is cleaned up only when that animation
                                    // completes.
                                    boatEntity.getSpineByName("sink").onComplete(boatSink);
                                }
                            });
                            octopus.getSpineByName("effect").onComplete(() -> Book44FinishWorld.this.removeEntity(octopus));
                        } else { // 完成手势, 加入更多语音反馈
                            Book44FinishWorld.this.playSound(RandomUtil.randomItem("celebrate_3", "celebrate_4", "celebrate_5"));
                            // Exit leg: 500 / 140.5 ≈ 3.6 seconds, or less once finishRound speeds
                            // up the tween.
                            boatTween = Tween.to(boatEntity, EntityAccessor.X, (endX - startX) / BOAT_SPEED)
                                    .target(endX).ease(Linear.INOUT).setCallback((innerEvent, innerSource) -> (boatSink).run()).setCallbackTriggers(TweenCallback.COMPLETE).start(Book44FinishWorld.this.getTweenManager());
                        }
                    }).start(Book44FinishWorld.this.getTweenManager());

            // The timer has the same length as the arrival leg, so it is full when the boat stops;
            // it then fades out over 0.25 seconds and is removed.
            timerTween = timerEntity.tweenProgress(1F, (startX - boatX) / BOAT_SPEED).setCallback((tweenEvent, tweenSource) -> {
                Tween.to(timerEntity, EntityAccessor.ALPHA, 0.25F).target(0F).setCallback((fadeEvent, fadeSource) -> {
                    Book44FinishWorld.this.removeEntity(timerEntity);
                }).setCallbackTriggers(TweenCallback.COMPLETE).start(Book44FinishWorld.this.getTweenManager());
            });

            // 手势绘制随船移动
            paths = new EntityList<>();
            BezierPathEntity path = new BezierPathEntity(pathPoints);
            paths.add(path);
            // Runs every frame: keeps the timer beside the boat and moves the strokes onto the
            // boat's "pos_boat" bone.
            boatEntity.addUpdater((obj, dt) -> {
                // 计时条布局调整
                timerEntity.setX(boatEntity.getX() - 250);

                // The copies are rebuilt from traceCurves every frame, so the offset below is
                // applied to the stored shape.
                List<BezierSegment> bezierSegments = new ArrayList<>();
                for (BezierSegment curve : traceCurves.get(wordText + "_" + boatLevel)) {
                    bezierSegments.add(curve.clone());
                }
                Vector2 pos = new Vector2(boatEntity.getBone("pos_boat").getWorldX(), boatEntity.getBone("pos_boat").getWorldY());

                // The offset makes up for any design-size difference and the content offset, then
                // shifts the shape's centre to the bone, e.g. width 1800, bone x 1000, offset 0
                // and matching design widths give 0 + 0 - (900 - 1000) = 100.
                float alignX2 = -(DESIGN_WIDTH - DisplayConfig.designWidth) / 2F;
                float accessoryX = alignX2 + Book44FinishWorld.this.getContentOffsetX()
                        - (Book44FinishWorld.this.getWidth() / 2F - pos.x);
                float alignY = -(DESIGN_HEIGHT - DisplayConfig.designHeight) / 2F;
                float accessoryY = alignY + Book44FinishWorld.this.getContentOffsetY()
                        - (Book44FinishWorld.this.getHeight() / 2F - pos.y);

                for (int i = 0; i < bezierSegments.size(); i++) {
                    bezierSegments.get(i).start = bezierSegments.get(i).start.add(accessoryX, accessoryY);
                    bezierSegments.get(i).control1 = bezierSegments.get(i).control1.add(accessoryX, accessoryY);
                    bezierSegments.get(i).control2 = bezierSegments.get(i).control2.add(accessoryX, accessoryY);
                    bezierSegments.get(i).end = bezierSegments.get(i).end.add(accessoryX, accessoryY);

                    // Each control point is rotated around the bone by its world rotation, so the
                    // strokes tilt with the rocking boat.
                    bezierSegments.get(i).start.rotateAround(pos, boatEntity.getBone("pos_boat").getWorldRotationX());
                    bezierSegments.get(i).control1.rotateAround(pos, boatEntity.getBone("pos_boat").getWorldRotationX());
                    bezierSegments.get(i).control2.rotateAround(pos, boatEntity.getBone("pos_boat").getWorldRotationX());
                    bezierSegments.get(i).end.rotateAround(pos, boatEntity.getBone("pos_boat").getWorldRotationX());

                    // Writing into pathPoints moves the drawn path and the curves the pen follows
                    // to the new position.
                    pathPoints.get(i).setPoints(bezierSegments.get(i).getPoints());
                }

                updatePen();
            });

            // 笔画集合
            segments = new EntityList<>();

            // 画笔
            penEntity = new SpriteEntity(Book44FinishWorld.this.asset.getTextureRegion("arrow"));
            penEntity.setZOrder(Integer.MAX_VALUE);
            Book44FinishWorld.this.addEntity(penEntity);

            penEntity.addTouchListener(new BaseTouchHandler<SpriteEntity>() {
                @Override
                public void onUp(SpriteEntity entity, float x, float y) {
                    penEntity.scaleTo(1, 0.25F);
                    Book44FinishWorld.this.stopByName("paint");
                }

                @Override
                public void onDown(SpriteEntity entity, float x, float y) {
                    // The drag origin is the pen centre, not the finger, so drag offsets move the
                    // pen from where it already was.
                    penStart = entity.getCenter();
                    penEntity.scaleTo(1.2f, 0.25f);
                    Book44FinishWorld.this.playSound("paint").loop();
                }
            });
            penEntity.addTouchListener(new DragListener<SpriteEntity>() {
                @Override
                public void onDrag(SpriteEntity entity, float x, float y, float startX, float startY, float dx,
                        float dy) {
                    // 自由拖动
                    if (penStart == null) {
                        return;
                    }
                    // Only records the target; the per-frame applier in startTracing does the
                    // moving.
                    touchX = penStart.x + dx;
                    touchY = penStart.y + dy;
                }

                @Override
                public void onDragEnd(SpriteEntity entity, float x, float y, float startX, float startY, float dx,
                        float dy) {
                    // Clearing the target stops the applier from moving the pen after release.
                    penStart = null;
                    touchX = null;
                    touchY = null;

                    // 线段长度修正
                    if ((curveProgress < 1) && (curveIndex == paths.get(pathIndex).getSegmentCount() - 1)
                            && (penEntity.containsPoint(currentCurve.getPoint(1)))) {
                        setSegmentEnd(1);
                        advanceSegment();
                    }
                }
            });
            
        }

        /**
         * The word and the level together pick the curve group, the boat, the character texture
         * and the boat sound.
         */
        private TraceRound(String word, int level) {
            wordText = word;
            boatLevel = level;
        }

        @Override
        public void enter() {
            // buildBoat must run first, because startTracing uses the paths and pen it creates.
            buildBoat();
            startTracing();
        }

        /**
         * Completes the round: the strokes are removed, the finished layer fades out, the
         * character and a praise voice are played, and a point is scored. The timer jumps to its
         * end, firing its fade-out, and the boat is sped up so the arrival callback sees completed
         * set.
         */
        private void finishRound() {
            penEntity.setEnabled(false);
            boatEntity.stop();
            Book44FinishWorld.this.removeEntityList(paths);
            Book44FinishWorld.this.removeEntityList(segments);
            Book44FinishWorld.this.removeEntity(currentSegment);
            Book44FinishWorld.this.playSound("star_3");
            
            // Resets the layer to fully opaque before the fade, which waits 5/6 of a second and
            // then lasts 2/3 of a second.
            boatEntity.findSlot("layer_question_finish").getColor().a = 1F;
            boatEntity.getSpineByName("finish");
            Tween.to(boatEntity.findSlot("layer_question_finish"), SkeletonAccessor.ALPHA, 2F / 3F).target(0F).delay(5F / 6F)
                    .ease(Linear.INOUT).start(Book44FinishWorld.this.getTweenManager());

            Book44FinishWorld.this.playAll(wordText, RandomUtil.randomItem("v_right_1", "v_right_2", "v_right_3"));
            completed = true;
            // Updating by the full duration completes the timer tween, which runs its callback and
            // removes the timer.
            timerTween.update(timerTween.getDuration());

            // 完成后加快船的速度
            boatEntity.addUpdater((obj, dt) -> {
                // An extra half frame of time on each update makes the boat move at 1.5 times its
                // speed, matching the track speed set below.
                if ((boatTween != null) && ((boatTween.isStarted() && !boatTween.isFinished()))) {
                    boatTween.update(dt / 2);
                    boatEntity.setTrackSpeed(1.5F, 1);
                }
            });
            
            Book44FinishWorld.this.addScore(1);
        }
    }

    private class FinishResult extends JadeStage {

        @Override
        public void enter() {
            // Set before any result voice, so boats still sailing skip the octopus and the
            // celebration.
            Book44FinishWorld.this.finished = true;

            // Score 0 gets the fail line; the shown code only ever adds 1, so the score is never
            // negative.
            if ((int) scoreAnim.getData(ViewState.VALUE) == 0) {
                Book44FinishWorld.this.playVoice("v_finish_fail").onComplete(() -> Book44FinishWorld.this.nextStage());
            } else if ((int) scoreAnim.getData(ViewState.VALUE) <= 50) {
                Book44FinishWorld.this.playNamedEffects("v_finish",
                        Book44FinishWorld.this.asset.getVoice(String.valueOf((int) scoreAnim.getData(ViewState.VALUE))))
                        .onComplete(() -> Book44FinishWorld.this.nextStage());
            } else {
                Book44FinishWorld.this.playVoice("v_finish_more").onComplete(() -> Book44FinishWorld.this.nextStage());
            }
        }
    }

    private class WinCelebration extends JadeStage {
        
        @Override
        public void enter() {
            // A full-screen rectangle above all entities, faded to 60% over 0.75 seconds to dim
            // the game behind the ribbon.
            RectangleEntity statusMask = new RectangleEntity(0, 0, Book44FinishWorld.this.getWidth(),
                    Book44FinishWorld.this.getHeight());
            statusMask.setZOrder(Integer.MAX_VALUE);
            statusMask.setAlpha(0F);
            Book44FinishWorld.this.addEntity(statusMask);
            SpineAnimationEntity ribbonEntity = (SpineAnimationEntity) Book44FinishWorld.this.getEntity("ribbon");
            ribbonEntity.setZOrder(Integer.MAX_VALUE);

            Tween.to(statusMask, EntityAccessor.ALPHA, 0.75F).target(0.6F).start(Book44FinishWorld.this.getTweenManager());
            Book44FinishWorld.this.playSound("celebrate_1"); // 播放音乐
            // The stage chain moves on once the ribbon effect ends.
            ribbonEntity.getSpineByName("effect").onComplete(() -> Book44FinishWorld.this.nextStage());
        }
    }
}
