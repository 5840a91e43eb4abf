package com.obmebex.gdx.tv.manager;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.shape.bezier.BezierSegment;

import app.engine.core.function.Supplier;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracing with the remote: Enter draws the current stroke, a finger following its bezier
 * segments from start to end, then the trace is finished.
 */
public class TraceTVIM extends FocusManager {

    /** Points sampled along each segment. */
    private static final int STEPS = 10;

    private final Entity entry;
    private final Supplier<List<BezierSegment>> segments;

    public TraceTVIM(JadeWorld world, Entity entry, Supplier<List<BezierSegment>> segments) {
        super(world);
        this.entry = entry;
        this.segments = segments;
    }

    @Override
    public boolean onEnterKeyDown() {
        List<BezierSegment> stroke = segments.get();
        if (stroke == null || stroke.isEmpty()) {
            return true;
        }
        List<Vector2> points = new ArrayList<>();
        for (BezierSegment segment : stroke) {
            for (int i = points.isEmpty() ? 0 : 1; i <= STEPS; i++) {
                points.add(segment.getPoint((float) i / STEPS));
            }
        }
        trace(points);
        onTraceFinished(entry);
        return true;
    }

    @Override
    public boolean onEnterKeyUp() {
        return true;
    }

    /** The stroke has been drawn. */
    public void onTraceFinished(Entity entry) {
        refreshFocus();
    }
}
