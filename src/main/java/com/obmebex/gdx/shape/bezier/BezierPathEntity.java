package com.obmebex.gdx.shape.bezier;

import com.badlogic.gdx.graphics.Color;
import com.obmebex.gdx.entity.EntityGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A path of Bezier segments, one stroke of a trace: a group holding one BezierCurveEntity per
 * segment, drawn with the same colour and width.
 */
public class BezierPathEntity extends EntityGroup {

    private final List<BezierSegment> segments;
    private final List<BezierCurveEntity> curves = new ArrayList<BezierCurveEntity>();

    public BezierPathEntity(List<BezierSegment> segments) {
        this.segments = segments;
        for (BezierSegment segment : segments) {
            BezierCurveEntity curve = new BezierCurveEntity(segment);
            curves.add(curve);
            addEntity(curve);
        }
    }

    public List<BezierSegment> getSegments() {
        return segments;
    }

    public int getSegmentCount() {
        return segments.size();
    }

    public BezierSegment getSegment(int index) {
        return segments.get(index);
    }

    public BezierSegment getFirstSegment() {
        return segments.get(0);
    }

    public BezierSegment getLastSegment() {
        return segments.get(segments.size() - 1);
    }

    /** The path's data under a name (as putData). */
    public void put(Object key, Object value) {
        putData(key, value);
    }

    public <T> T get(Object key) {
        return getData(key);
    }

    public void setColor(Color color) {
        for (BezierCurveEntity curve : curves) {
            curve.setColor(color);
        }
    }

    public void setLineWidth(float lineWidth) {
        for (BezierCurveEntity curve : curves) {
            curve.setLineWidth(lineWidth);
        }
    }
}
