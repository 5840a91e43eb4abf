/*
 * Runs the handwriting popup as a chain of stages. The hand animation brings in the blackboard.
 * Then one tracing stage per entry of sceneWorld.sceneLetters lets the child drag an arrow along
 * the Bezier strokes parsed from that letter's SVG document. Finally the board is carried out and
 * the scene's word board is shown. Each stage ends by calling nextStage, usually from an animation
 * or voice completion callback. The stages share blackboardEntity and handEntity, which
 * onBeforeInit fetches and hides.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.write;

import app.function.ActionCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page4.scene.Book1Page4SceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.bezier.BezierCurveEntity;
import com.obmebex.gdx.shape.bezier.BezierPathEntity;
import com.obmebex.gdx.shape.bezier.BezierSegment;
import com.obmebex.gdx.shape.bezier.SvgBezierParser;
import com.obmebex.gdx.touch.drag.DragListener;

import app.download2.GameContext;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import com.obmebex.gdx.util.MathUtil;
import app.function.EntityOperation;
import engine.framework.core.function.EntityVisitor;
import engine.framework.core.render.RegionRenderer;

import java.util.ArrayList;
import java.util.List;

public class Book1Page4WriteWorld extends BasePopupWorld<Book1Page4WriteGame, Book1Page4WriteAsset, Book1Page4SceneWorld> {

    /**
     * Design width of this dialog.
     */
    private static final int designWidth = 1800;

    /**
     * Design height of this dialog.
     */
    private static final int designHeight = 900;

    /**
     * Stroke width of the paths in this dialog.
     */
    private static final float pathStrokeWidth = 28.0f;

    /**
     * Stroke width of the tracing.
     */
    private static final float traceStrokeWidth = 28.0f;

    /**
     * Distance under which two segment ends count as connected.
     */
    private static final float nearSnapDistance = 10.0f;

    private static final float farSnapDistance = 10.0f;

    private static final float snapPadding = 20.0f;

    /**
     * Hidden at first, pinned to the hand's "object" bone while the hand animates in and out, and
     * left where the hand put it in between.
     */
    private SpriteEntity blackboardEntity;

    /**
     * Its "object" bone carries the board in in_bottom and out_bottom, and after finishTrace it
     * also carries the drawn strokes.
     */
    private SpineAnimationEntity handEntity;

    public Book1Page4WriteWorld(Book1Page4WriteAsset asset) {
        super(asset);
    }

    /**
     * The order is fixed: intro, one PathTracer per index of sceneLetters, outro, then the word
     * board. With two letters that gives five stages.
     */
    private void setupStages() {
        List<JadeStage> steps = new ArrayList<>();
        steps.add(new IntroStep());
        for (int i = 0; i < sceneWorld.sceneLetters.length; i++) {
            steps.add(new PathTracer(i));
        }
        steps.add(new OutroStep());
        steps.add(new ShowBoardStep());
        setStages(steps.toArray(new JadeStage[0]));
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        // Looked up by the AssetInfo names; both stay hidden until IntroStep.enter shows them.
        blackboardEntity = (SpriteEntity) getEntity("blackboard");
        blackboardEntity.setVisible(false);

        handEntity = (SpineAnimationEntity) getEntity("hand");
        handEntity.setVisible(false);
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
        // Built after the parent's entities are ready; setupStages reads sceneWorld.sceneLetters
        // to decide how many PathTracer stages to create.
        setupStages();
    }

    /**
     * Shows the board on the hand, then detaches it once "in_bottom" completes and gives the speaker
     * its touch handlers before advancing. HandSpeechListener reaches this world through outer.
     */
    class IntroStep extends JadeStage {

        /**
         * The world this step belongs to.
         */
        final Book1Page4WriteWorld outer = Book1Page4WriteWorld.this;

        /**
         * {@inheritDoc}
         */
        @Override
        public void enter() {
            blackboardEntity.setVisible(true);
            // Pinning the board to the "object" bone makes it ride along with the hand while
            // in_bottom plays.
            blackboardEntity.addAttachment(new BoneAnchor(handEntity.findBone("object"), BoneAnchor.CENTER));
            handEntity.setVisible(true);
            // On completion the attachment is cleared so the board stays put, the speaker fades in
            // and gets its touch handlers, and only then does the first tracing stage start.
            handEntity.getSpineByName("in_bottom").onComplete(() -> {
                blackboardEntity.clearAttachments();
                speakerAnimation.fadeTo(1, 0.5f);
                speakerAnimation.addTouchListener(new RotateHandler((float)0.9));
                speakerAnimation.addTouchListener(new SoundHandler(asset.getSound("touch_down_16")));

                speakerAnimation.addTouchListener(new HandSpeechListener(this));
                nextStage();
            });
            // The voice starts alongside the hand animation; the stage advances when the animation
            // completes, not the voice.
            playVoice("v_1");
        }
    }

    /**
     * Silences and hides the speaker and plays the scene text voice with v_finish. Once those
     * complete, it re-pins the board and advances after out_bottom.
     */
    class OutroStep extends JadeStage {

        @Override
        public void enter() {
            speakerAnimation.stopAnimation();
            speakerAnimation.fadeTo(0, 0.5f);
            playEffects(sceneWorld.sceneAsset.getVoice(sceneWorld.sceneGame.getSceneText()),
                    asset.getVoice("v_finish")).onComplete(() -> {
                // Re-pinning lets out_bottom carry the board, together with the strokes that
                // finishTrace attached to the same bone.
                blackboardEntity.addAttachment(new BoneAnchor(handEntity.findBone("object"), BoneAnchor.CENTER));
                handEntity.getSpineByName("out_bottom").onComplete(() -> {
                    nextStage();
                });
            });
        }
    }

    /**
     * Final stage: shows the scene's word board with its music and advances once the board's "in"
     * animation completes.
     */
    private class ShowBoardStep extends JadeStage {

        @Override
        public void enter() {
            // hide the scene's entities before the board comes in
            sceneWorld.sentenceEntities.each((EntityOperation<SpriteEntity, Boolean>) Entity::setVisible, false);
            sceneWorld.spriteEntities.each((EntityOperation<SpriteEntity, Boolean>) Entity::setVisible, false);
            playEffect(sceneWorld.sceneAsset.getMusic("word_board"));
            sceneWorld.wordBoard.setVisible(true);
            sceneWorld.wordBoard.getSpineByName("in").onComplete(() -> nextStage());
        }
    }

    /**
     * One stage per letter. Each parsed path is a stroke made of Bezier segments, and the child
     * traces the strokes in order, each from its first segment to its last.
     */
    private class PathTracer extends JadeStage {

        /**
         * Index into sceneLetters; it picks the trace document and the horizontal slot, so index 1
         * gives offsetX 1 * 260 + 60 = 320.
         */
        private int traceIndex;

        private PathTracer(int index) {
            traceIndex = index;
        }

        @Override
        public void enter() {
            // startTracing uses the entities and lists that buildTrace creates, so this order must
            // stay.
            buildTrace();
            startTracing();
        }

        /**
         * Index of the path entity that the tracer is currently moving along.
         */
        private int pathIndex;

        /**
         * Index of the current segment in the current path.
         */
        private int curveIndex;

        /**
         * Current segment the tracer is moving along.
         */
        private BezierSegment currentCurve;

        /**
         * The amount of progress the current tracer has moved along the
         * specified segment.
         */
        private float progress;

        /**
         * A drawable that will be moved along the path to show the direction.
         */
        private SpriteEntity tracerEntity;

        /**
         * Holds one entity per non-empty parsed path. The entities leave the world once rendered
         * into pathSprite, but the list keeps them because their segments drive all tracing.
         */
        private EntityList<BezierPathEntity> pathEntities;

        /**
         * Every drawn piece, in creation order. A piece is removed only when the tracer backs off
         * it, and finishTrace pins them all to the hand.
         */
        private EntityList<BezierCurveEntity> curveEntities;

        /**
         * The piece whose end setCurveEnd moves; startCurve replaces it, and backing onto a joined
         * segment makes the previous piece current again.
         */
        private BezierCurveEntity currentCurveEntity;

        /**
         * A pre-rendered sprite that shows the path.
         */
        private SpriteEntity pathSprite;

        /**
         * Drag target in world coordinates; while these are null the per-frame applier leaves the
         * tracer alone.
         */
        private Float targetX;
        private Float targetY;
        /**
         * Tracer center when the finger went down; null makes onDrag ignore events.
         */
        private Vector2 dragStartPosition;

        /**
         * Resting scale, read at the end of buildTrace; the touch enlargement, the restore tween
         * and the grow-in tween all use it.
         */
        private float tracerScale;

        /**
         * Loads the letter's SVG and fits it into the dialog, renders the grooves into one faint
         * sprite, and creates the draggable arrow with its touch and drag handlers.
         */
        private void buildTrace() {
            String traceString = asset.getDocument("trace_" + sceneWorld.sceneLetters[traceIndex]);
            List<List<BezierSegment>> paths = new SvgBezierParser().parseSvg(traceString);
            // translate to center
            float x = -(designWidth - DisplayConfig.designWidth) / 2.0f + getContentOffsetX();
            float y = -(designHeight - DisplayConfig.designHeight) / 2.0f;
            // Letters sit side by side 260 apart starting at 60, at half the view height minus
            // 130.
            float offsetX = traceIndex * 260 + 60.0f;
            float offsetY = getViewHeightPx() / 2.0f - 130.0f;
            for (List<BezierSegment> path : paths) {
                for (BezierSegment segment : path) {
                    // Scaling runs before translating, so the offsets apply in final, half-size
                    // coordinates.
                    segment.scale(0.5f, 0.5f, 1.0f, 1.0f);
                    segment.translate(x + offsetX, y + offsetY);
                }
            }
            // generate paths
            pathEntities = new EntityList<>();
            for (List<BezierSegment> path : paths) {
                // Empty paths are skipped, so every entry of pathEntities has at least one
                // segment.
                if (path.size() == 0) continue;
                BezierPathEntity pathEntity = new BezierPathEntity(path);
                pathEntity.setColor(Color.valueOf(asset.getValue("color_groove")));
                pathEntity.setLineWidth(pathStrokeWidth);
                addEntity(pathEntity);
                pathEntities.add(pathEntity);
            }
            // render the paths into a single sprite
            EntitySet entitySet = new EntitySet(pathEntities);
            TextureRegion texture = RegionRenderer.render(world, batch -> {
                for (BezierPathEntity pathEntity : pathEntities) {
                    pathEntity.draw(batch);
                }
            }, (int) entitySet.getX(), (int) entitySet.getY(),
                    (int) entitySet.getWidth(), (int) entitySet.getHeight(), true);
            texture.getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            pathSprite = new SpriteEntity(texture);
            // The groove is drawn in color_groove and then faded by opacity_groove, which is 0.27
            // in AssetInfo.
            pathSprite.setAlpha(asset.getFloat("opacity_groove"));
            pathSprite.setCenter(entitySet.getCenterPosition());
            addEntity(pathSprite);
            pathEntities.each((ActionCallback.Visitor<BezierPathEntity>) Book1Page4WriteWorld.this::removeEntity);
            // build other things
            curveEntities = new EntityList<>();
            tracerEntity = new SpriteEntity(asset.getTextureRegion("direction"));
            // The highest z-order keeps the arrow above the groove and the drawn strokes.
            tracerEntity.setZOrder(Integer.MAX_VALUE);
            addEntity(tracerEntity);
            // touch listener
            tracerEntity.addTouchListener(new BaseTouchHandler<Entity>() {
                @Override
                public void onDown(Entity who, float x, float y) {
                    dragStartPosition = who.getCenterPosition();
                    // slightly enlarge the tracer, a small one a bit more
                    float sizeScale = tracerEntity.getWidth() < 100 ? 1.2f : 1.1f;
                    // For example, with tracerScale 1 and a tracer 80 wide, this tweens to 1.2.
                    tracerEntity.tweenTo303(tracerScale * sizeScale, 0.25f);
                    // The paint sound loops while the finger is down and stops in onUp.
                    getMedia("paint").loop().play();
                }

                @Override
                public void onUp(Entity who, float x, float y) {
                    // restore size
                    tracerEntity.tweenTo303(tracerScale, 0.25f);
                    getMedia("paint").stop();
                }
            });
            // drag listener
            tracerEntity.addTouchListener(new DragListener<Entity>() {
                @Override
                public void onDrag(Entity entity, float x, float y, float dx, float dy, float ox, float oy) {
                    // Ignores drag events after advanceTrace or onDragEnd cleared the start, so a
                    // finger still moving after a stroke ends cannot steer the tracer.
                    if (dragStartPosition == null) return;
                    // ox and oy are used as the total offset from where the drag began, so the
                    // target is absolute, not built up from dx and dy.
                    targetX = dragStartPosition.x + ox;
                    targetY = dragStartPosition.y + oy;
                }

                @Override
                public void onDragEnd(Entity entity, float x, float y, float dx, float dy, float ox, float oy) {
                    // Releasing stops the follow. If the tracer sits on the stroke's last segment
                    // and covers its end point, the stroke counts as finished even though progress
                    // is below 1.
                    dragStartPosition = null;
                    targetX = null;
                    targetY = null;
                    // check last curve end
                    if (progress < 1
                            && curveIndex == pathEntities.get(pathIndex).getSegmentCount() - 1
                            && tracerEntity.containsPoint(currentCurve.pointAt(1))) {
                        // finish the current curve
                        setCurveEnd(1);
                        // targetX and targetY are already null, so advanceTrace skips its
                        // drag-reset branch and goes straight to shrinking the tracer.
                        advanceTrace();
                    }
                }
            });
            // cache target scale
            tracerScale = tracerEntity.getScaleX();
        }

        /**
         * Enables input, places the tracer at the start of the first path, and registers an
         * applier that pulls the tracer toward the drag target.
         */
        private void startTracing() {
            enableInput();
            // first tracer
            tracerEntity.enable();
            pathIndex = 0;
            restartPath();
            // auto move the tracer to target
            addValueApplier((world, delta) -> {
                if (targetX == null || targetY == null
                        || (tracerEntity.getCenterX() == targetX && tracerEntity.getCenterY() == targetY)) {
                    return;
                }
                followTarget(targetX, targetY);
            });
        }

        private void resetSegment() {
            currentCurve = pathEntities.get(pathIndex).getSegment(curveIndex);
            progress = 0;
            startCurve(0);
        }

        /**
         * Starts the path at pathIndex from segment 0. The tracer grows from scale 0 and is
         * enabled again only when that tween ends, since advanceTrace had disabled it.
         */
        private void restartPath() {
            curveIndex = 0;
            resetSegment();
            // show tracer
            updateTracerPosition();
            tracerEntity.setVisible(true);
            tracerEntity.setScale(0);
            tracerEntity.tweenTo303(tracerScale, 0.25f)
                    .setCallback((t, o) -> tracerEntity.enable());
        }

        /**
         * Rotating to the tangent's angle makes the arrow point along the stroke.
         */
        private void updateTracerPosition() {
            tracerEntity.setCenter(currentCurve.pointAt(progress));
            tracerEntity.setRotation(currentCurve.tangentAt(progress).angle());
        }

        /**
         * Returns the max snap speed for the given path and target.
         */
        private float snapSpeed(BezierSegment path, float targetProgress) {
            // The speed cap depends on how well the finger's direction agrees with the path's: an
            // angle below 10 gives 20, below 30 gives 15, and anything else gives 10.
            Vector2 currentPosition = currentCurve.pointAt(progress);
            Vector2 nextPosition = path.pointAt(targetProgress);
            Vector2 toNext = nextPosition.sub(currentPosition);
            Vector2 toTarget = new Vector2(targetX, targetY).sub(currentPosition);
            float angle = MathUtil.angleBetween(toTarget, toNext);
            if (angle < 10) {
                return 20.0f;
            } else if (angle < 30) { // medium slower
                return 15.0f;
            } else { // slowest
                return 10.0f;
            }
        }

        /**
         * Changes the end percentage of the curve currently being drawn.
         */
        private void setCurveEnd(float end) {
            currentCurveEntity.end = end;
        }

        /**
         * start equals end, so the piece begins at zero length and grows as setCurveEnd raises
         * end.
         */
        private BezierCurveEntity newCurveEntity(BezierSegment curve, float start) {
            BezierCurveEntity entity = new BezierCurveEntity(curve);
            entity.start = start;
            entity.end = start;
            return entity;
        }

        /**
         * Moves the tracer along the given path at the given progress.
         * <code>progressDelta</code> can be both positive and negative.
         */
        private void moveAlongPath(BezierPathEntity path, BezierSegment targetPath, float targetProgress) {
            // #1 Moving along current path.
            if (targetPath == currentCurve) {
                // Case 1, same segment: followTarget only passes targets ahead of the tracer here,
                // so this is positive.
                float desiredDelta = targetProgress - progress;
                if (desiredDelta == 0) return;
                // get delta progress according to speed limit
                float delta = computeAdvance(desiredDelta, targetPath, targetProgress);
                // update progress according to delta
                progress += delta;
                setCurveEnd(progress);
                updateTracerPosition();
                return;
            }
            // #2 Switching to another path, but one connecting from current.
            if (targetPath.start.dst(currentCurve.end) < nearSnapDistance) {
                // The distance across the joint is the rest of the current segment plus
                // targetProgress; for example, progress 0.9 and target 0.1 give 0.2.
                float signedDelta = 1 - progress + targetProgress;
                if (signedDelta == 0) return;
                float delta = computeAdvance(signedDelta, targetPath, targetProgress);
                // if the current curve is passed, continue on the next one
                if (delta > 0 && progress + delta >= 1) {
                    // The overshoot becomes progress on the next segment: progress 0.9 with delta
                    // 0.15 switches with 0.05.
                    switchPath(path, targetPath, delta - (1 - progress));
                    return;
                }
                progress += delta;
                // update progress and position
                setCurveEnd(progress);
                updateTracerPosition();
                return;
            }
            // #3 Switching to a path and probably transiting it to go to another path.
            float signedDelta;
            // Case 3 moves backward, so signedDelta is negative. It crosses the joint when the
            // target's end meets the current start, and otherwise covers progress plus
            // targetProgress.
            if (targetPath.end.dst(currentCurve.start) < nearSnapDistance) {
                signedDelta = -(progress + 1 - targetProgress);
            } else {
                signedDelta = -(progress + targetProgress);
            }
            if (signedDelta == 0) return;
            float delta = computeAdvance(signedDelta, targetPath, targetProgress);
            // if reached the start of current curve
            if (delta < 0 && progress + delta <= 0) {
                // Once progress would reach 0, the leftover becomes the target's progress: with
                // progress 0.1, no joint and delta -0.3, it switches with 0.3 - 0.1 = 0.2.
                if (targetPath.end.dst(currentCurve.start) < nearSnapDistance) {
                    switchPath(path, targetPath, delta + 1 + progress);
                } else {
                    switchPath(path, targetPath, -delta - progress);
                }
                return;
            }
            // set position to new progress
            progress += delta;
            setCurveEnd(progress);
            updateTracerPosition();
        }

        /**
         * The parameter shadows the field. Each call adds a new color_write piece for currentCurve
         * to the world and to curveEntities.
         */
        private void startCurve(float progress) {
            currentCurveEntity = newCurveEntity(currentCurve, progress);
            currentCurveEntity.setLineWidth(traceStrokeWidth);
            currentCurveEntity.setColor(Color.valueOf(asset.getValue("color_write")));
            addEntity(currentCurveEntity);
            curveEntities.add(currentCurveEntity);
        }

        /**
         * Returns the allowed delta according to the max allowed speed and
         * total length amount from the given delta.
         */
        private float computeAdvance(float delta, BezierSegment targetPath, float targetProgress) {
            if (delta == 0) return delta;
            float maxDelta = snapSpeed(targetPath, targetProgress);
            float total;
            // total estimates the length left between the tracer and the target point, using the
            // same joined, reversed and unjoined cases as moveAlongPath.
            if (targetPath == currentCurve) {
                total = currentCurve.getLength() * Math.abs(targetProgress - progress);
            } else if (targetPath.start.dst(currentCurve.end) < nearSnapDistance) {
                total = currentCurve.getLength() * (1 - progress)
                        + targetPath.getLength() * targetProgress;
            } else if (targetPath.end.dst(currentCurve.start) < nearSnapDistance) {
                total = currentCurve.getLength() * progress
                        + targetPath.getLength() * (1 - targetProgress);
            } else {
                total = currentCurve.getLength() * progress
                        + targetPath.getLength() * targetProgress;
            }
            // Long distances are scaled to maxDelta: on a 100-long segment with progress 0.2,
            // target 0.6 and maxDelta 20, total is 40 and a delta of 0.4 becomes 0.2.
            if (total > maxDelta) {
                return maxDelta / total * delta;
            } else {
                return delta;
            }
        }

        private void switchPath(BezierPathEntity pathEntity,
                                BezierSegment switchPath, float switchProgress) {
            // the next path and the current path connect
            if (switchPath.start.dst(currentCurve.end) < nearSnapDistance) {
                // Moving forward across a joint closes the old piece at 1, then starts a new piece
                // at 0 and extends it to switchProgress.
                progress = 1;
                setCurveEnd(1);
                pathIndex = pathEntities.indexOf(pathEntity);
                curveIndex = pathEntities.get(pathIndex).getSegments().indexOf(switchPath);
                currentCurve = pathEntities.get(pathIndex).getSegment(curveIndex);
                progress = switchProgress;
                startCurve(0);
                setCurveEnd(progress);
                updateTracerPosition();
            } else { // moving backwards onto the switched path
                pathIndex = pathEntities.indexOf(pathEntity);
                curveIndex = pathEntities.get(pathIndex).getSegments().indexOf(switchPath);
                BezierSegment lastCurve = currentCurve;
                currentCurve = switchPath;
                progress = switchProgress;
                // Moving backward discards the current piece. If the target joins the old
                // segment's start, the previous piece becomes current again with its end set to
                // switchProgress; otherwise a fresh piece starts.
                curveEntities.remove(currentCurveEntity);
                removeEntity(currentCurveEntity);
                if (switchPath.end.dst(lastCurve.start) < nearSnapDistance) {
                    currentCurveEntity = curveEntities.last();
                } else {
                    startCurve(0);
                }
                setCurveEnd(progress);
                updateTracerPosition();
            }
        }

        /**
         * Projects the drag target onto the stroke and moves toward it; the local progress shadows
         * the field, which is read as this.progress.
         */
        private void followTarget(float x, float y) {
            float progress = currentCurve.getNearestProgress(new Vector2(x, y));
            float distance = currentCurve.pointAt(progress).dst(x, y);
            BezierSegment targetPath = currentCurve;
            // Check to see whether the target should be on the next curve
            if (this.progress >= 0.8f
                    && curveIndex + 1 < pathEntities.get(pathIndex).getSegmentCount()) {
                // Near a segment's end (field progress 0.8 or more) the next segment is also
                // tried. Its progress is capped at 0.2, so a nearest of 0.5 counts as 0.2, and it
                // wins unless the current segment is strictly closer.
                targetPath = pathEntities.get(pathIndex).getSegment(curveIndex + 1);
                float nextProgress = targetPath.getNearestProgress(new Vector2(x, y));
                if (nextProgress > 0.2f) {
                    nextProgress = 0.2f;
                }
                if (distance < targetPath.pointAt(nextProgress).dst(x, y)) {
                    targetPath = currentCurve;
                } else {
                    progress = nextProgress;
                }
            }
            // Only move along the path if the progress is marching forwards.
            if (targetPath == currentCurve && progress <= this.progress) {
                // Targets at or behind the tracer on the current segment are ignored, so the drawn
                // stroke never shrinks here.
                return;
            }
            moveAlongPath(pathEntities.get(pathIndex), targetPath, progress);
            // Only an exact progress of 1 on the last segment advances here; a release near the
            // end is handled in onDragEnd.
            if (this.progress == 1
                    && curveIndex == pathEntities.get(pathIndex).getSegmentCount() - 1) {
                advanceTrace();
            }
        }

        /**
         * Ends the current stroke: it cancels any active drag, then shrinks the tracer and either
         * starts the next path or finishes the letter.
         */
        private void advanceTrace() {
            if (targetX != null && targetY != null) {
                tracerEntity.tweenTo303(tracerScale, 0.25f);
                dragStartPosition = null;
                targetX = null;
                targetY = null;
                if (progress < 1
                        && curveIndex == pathEntities.get(pathIndex).getSegmentCount() - 1
                        && tracerEntity.containsPoint(currentCurve.pointAt(1))) {
                    // finish the current curve
                    setCurveEnd(1);
                    advanceTrace();
                }
                // Cancelling the touch stops a finger that is still down from driving the tracer
                // onto the next stroke.
                GameContext.inputController.cancelTouch();
                GameContext.inputController.resetStates();
            }
            // Disabled so the tracer cannot be grabbed while it shrinks; restartPath enables it
            // again.
            tracerEntity.disable();
            // restart path
            getTweenManager().killTarget(tracerEntity, 303);
            tracerEntity.tweenTo303(0, 0.25f).setCallback((t, o) -> {
                // After the shrink, the next path starts (an empty one is skipped by recursing);
                // after the last path the letter is finished.
                if (pathIndex + 1 < pathEntities.size()) { // next path
                    pathIndex += 1;
                    if (pathEntities.get(pathIndex).getSegmentCount() > 0) {
                        restartPath();
                    } else {
                        advanceTrace();
                    }
                } else { // finish
                    finishTrace();
                }
            });
        }

        /**
         * Closes the stage: removes the groove and pins each drawn piece to the hand's "object"
         * bone, so the strokes leave with the board in OutroStep.
         */
        private void finishTrace() {
            tracerEntity.disable();
            disableInput();
            // remove path sprite
            removeEntity(pathSprite);
            // attach trace to board
            curveEntities.visit(entity -> {
                entity.addAttachment(handEntity.findBone("object"), (bone, child) -> {
                    child.setX(bone.getWorldX() - getViewWidthPx() / 2.0f);
                    child.setY(bone.getWorldY() - getViewHeightPx() / 2.0f);
                });
            });
            // Plays the letter's voice; nextStage is scheduled through runLater rather than called
            // here directly.
            playEffects(sceneWorld.sceneAsset.getVoice(sceneWorld.sceneLetters[traceIndex]));
            runLater(() -> nextStage());
        }
    }
}
