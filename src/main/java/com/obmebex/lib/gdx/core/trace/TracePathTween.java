/*
 * Moves content along a polyline or a chain of Bézier segments by running Universal Tween Engine
 * tweens on the world's tween manager, one at a time. Each segment is a linear tween of a 0-to-1
 * progress value. That value's listener computes the point and passes it to
 * world.moveEntityVector; polyline steps also center the optional target entity there. The play
 * methods build a tween or sequence and hand it to play, which kills whatever was running. Pause,
 * resume, cancel and the status checks all act on that one stored tween.
 */
package com.obmebex.lib.gdx.core.trace;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.shape.bezier.BezierSegment;
import com.obmebex.gdx.tween.target.FloatObject;
import com.obmebex.gdx.util.ObjectList;
import engine.framework.core.function.EntityVisitor;

import app.action.Pausable;
import app.tween.accessors.ProgressAccessor;

import java.util.List;

/**
 * 确保一次只能对一个实体执行一种轨迹动画
 */
public class TracePathTween implements Pausable {

    private JadeWorld world;
    private Entity target;
    /**
     * Travel speed in units per second; each duration is segment length divided by this, so a
     * 500-unit segment at 250 takes 2 seconds. Only tweens built after setSpeed use a new value.
     */
    private float speed = 250;
    /**
     * The single active tween or timeline, or null when idle; cleared by cancel or by the
     * completion callback installed in play.
     */
    private BaseTween<?> tween;

    public TracePathTween(JadeWorld world) {
        this.world = world;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public boolean isRunning() {
        return tween != null && tween.isStarted() && !tween.isFinished();
    }

    @Override
    public boolean isPaused() {
        return tween != null && tween.isPaused();
    }

    @Override
    public void pause() {
        if (tween != null) {
            tween.pause();
        }
    }

    @Override
    public void resume() {
        if (tween != null) {
            tween.resume();
        }
    }

    public void setEntity(Entity entity) {
        this.target = entity;
    }

    public void playPath(List<Vector2> path, final Runnable onComplete) {
        Timeline timeline = buildPathTimeline(path);
        play(timeline, onComplete);
    }

    /**
     * Builds a sequence with one tween per consecutive pair of points, skipping index 0 because it
     * has no predecessor; a path of zero or one points yields an empty sequence.
     */
    private Timeline buildPathTimeline(final List<Vector2> path) {
        final Timeline timeline = Timeline.createSequence();
        final ObjectList<Vector2> pathList = new ObjectList<Vector2>(path);
        pathList.visit((EntityVisitor.IndexedAction<Vector2>) (p, i) -> {
            if (i == 0) {
                return;
            }

            Vector2 to = path.get(i);
            Vector2 from = path.get(i - 1);

            // Segment vector; the listener interpolates from + ft * delta, so going from (0,0) to
            // (300,400) is 500 long and yields (150,200) at delta 0.5.
            Vector2 ft = to.cpy().sub(from);
            timeline.push(Tween.to(new FloatObject().setListener((delta) -> {
                Vector2 v = from.cpy().mulAdd(ft, delta);

                world.moveEntityVector(v);
                if (target != null) {
                    target.setCenterPosition(v);
                }
            }), ProgressAccessor.PROGRESS, ft.len() / speed).target(1).ease(Linear.INOUT));
        });

        return timeline;
    }

    public void playCurve(final BezierSegment curve, final Runnable onComplete) {
        final Tween tween = buildCurveTween(curve);
        play(tween, onComplete);
    }

    public void playCurves(final List<BezierSegment> curves, final Runnable onComplete) {
        final Timeline timeline = buildCurveTimeline(curves);
        play(timeline, onComplete);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void play(BaseTween tween, final Runnable onComplete) {
        // Killing the previous tween first keeps only one trajectory driving the world.
        if (this.tween != null) {
            this.tween.kill();
        }

        this.tween = tween;
        this.tween.start(world.getTweenManager());
        this.tween.setCallback((type, source) -> {
            // Clearing the field before onComplete runs makes isRunning report false inside
            // onComplete, so it can start a new trajectory.
            this.tween = null;
            if (onComplete != null) {
                onComplete.run();
            }
        });
    }

    public void cancel() {
        if (this.tween != null) {
            this.tween.kill();
            this.tween = null;
        }
    }

    /**
     * Tweens progress along one Bézier segment for curve length divided by speed seconds; unlike
     * polyline steps it moves only through world.moveEntityVector and does not touch the target
     * entity.
     */
    private Tween buildCurveTween(final BezierSegment curve) {
        FloatObject delta = new FloatObject(0);
        Tween tween = Tween.to(delta, ProgressAccessor.PROGRESS, curve.getLength() / speed);
        tween.target(1).ease(Linear.INOUT);
        delta.setListener((value) -> {
            Vector2 v = curve.getPoint(value);
            world.moveEntityVector(v);
        });

        return tween;
    }

    private Timeline buildCurveTimeline(List<BezierSegment> curves) {
        final Timeline timeline = Timeline.createSequence();
        final ObjectList<BezierSegment> allCurves = new ObjectList<BezierSegment>(curves);
        allCurves.forEach((curve) -> {
            Tween tween = buildCurveTween(curve);
            timeline.push(tween);
        });
        return timeline;
    }

}
