package com.obmebex.gdx.shape.bezier;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 * One cubic Bezier segment from start to end. With both control points null it is a straight
 * line; a single missing control point is taken as the nearer end point. As a shape it contains
 * the points within HIT_DISTANCE of the curve.
 */
public class BezierSegment implements Shape2D, Cloneable {

    /** Number of straight steps used to measure the length and to look for the nearest point. */
    private static final int STEPS = 64;

    /** Distance from the curve within which a point counts as on it. */
    public static final float HIT_DISTANCE = 1f;

    /** SVG path command letter the segment was parsed from. */
    public String type;
    public Vector2 start;
    public Vector2 control1;
    public Vector2 control2;
    public Vector2 end;
    public Color color;

    public BezierSegment() {
    }

    /** Keeps copies of the points: joined segments that the parser makes from one point each move on their own. */
    public BezierSegment(Vector2 start, Vector2 control1, Vector2 control2, Vector2 end) {
        this.start = cpy(start);
        this.control1 = cpy(control1);
        this.control2 = cpy(control2);
        this.end = cpy(end);
    }

    private Vector2 c1() {
        return control1 != null ? control1 : (control2 != null ? start : null);
    }

    private Vector2 c2() {
        return control2 != null ? control2 : (control1 != null ? end : null);
    }

    /**
     * Point at parameter t (0 = start, 1 = end).
     */
    public Vector2 getPoint(float t) {
        Vector2 a = c1(), b = c2();
        if (a == null) {
            return new Vector2(start).lerp(end, t);
        }
        float u = 1 - t;
        float w0 = u * u * u, w1 = 3 * u * u * t, w2 = 3 * u * t * t, w3 = t * t * t;
        return new Vector2(w0 * start.x + w1 * a.x + w2 * b.x + w3 * end.x,
                w0 * start.y + w1 * a.y + w2 * b.y + w3 * end.y);
    }

    /**
     * Derivative (direction of travel) at parameter t.
     */
    public Vector2 getTangent(float t) {
        Vector2 a = c1(), b = c2();
        if (a == null) {
            return new Vector2(end).sub(start);
        }
        float u = 1 - t;
        float w0 = 3 * u * u, w1 = 6 * u * t, w2 = 3 * t * t;
        return new Vector2(w0 * (a.x - start.x) + w1 * (b.x - a.x) + w2 * (end.x - b.x),
                w0 * (a.y - start.y) + w1 * (b.y - a.y) + w2 * (end.y - b.y));
    }

    /** Point at parameter t (the name the trace panes use). */
    public Vector2 valueAt(float t) {
        return getPoint(t);
    }

    /** Sets out to the point at parameter t and returns it. */
    public Vector2 valueAt(Vector2 out, float t) {
        return out.set(getPoint(t));
    }

    /** Direction of travel at parameter t (the name the trace panes use). */
    public Vector2 derivativeAt(float t) {
        return getTangent(t);
    }

    /**
     * Length along the curve, measured over STEPS straight pieces.
     */
    public float getLength() {
        if (c1() == null) {
            return start.dst(end);
        }
        float length = 0;
        Vector2 last = getPoint(0);
        for (int i = 1; i <= STEPS; i++) {
            Vector2 p = getPoint(i / (float) STEPS);
            length += last.dst(p);
            last = p;
        }
        return length;
    }

    /**
     * Parameter t of the point of the curve nearest to the given point.
     */
    public float getNearestProgress(Vector2 point) {
        float best = 0;
        float bestDst = Float.MAX_VALUE;
        for (int i = 0; i <= STEPS; i++) {
            float t = i / (float) STEPS;
            float d = getPoint(t).dst2(point);
            if (d < bestDst) {
                bestDst = d;
                best = t;
            }
        }
        return best;
    }

    /**
     * The points that are set, in order: start, control1, control2, end. Changing them changes the
     * segment.
     */
    public Vector2[] getPoints() {
        List<Vector2> points = new ArrayList<Vector2>(4);
        for (Vector2 p : new Vector2[]{start, control1, control2, end}) {
            if (p != null) {
                points.add(p);
            }
        }
        return points.toArray(new Vector2[0]);
    }

    /** Sets start, control1, control2 and end, in that order, from the points given (the form getPoints returns). */
    public void setPoints(Vector2[] points) {
        boolean second = points.length == 3 && control1 == null && control2 != null;
        start = points[0];
        control1 = points.length > 2 && !second ? points[1] : null;
        control2 = points.length == 4 ? points[2] : (second ? points[1] : null);
        end = points[points.length - 1];
    }

    /**
     * count points of the curve at even steps of t, the first at start and the last at end.
     */
    public Vector2[] getPoints(int count) {
        Vector2[] points = new Vector2[count];
        for (int i = 0; i < count; i++) {
            points[i] = getPoint(count == 1 ? 0 : i / (float) (count - 1));
        }
        return points;
    }

    public void translate(float dx, float dy) {
        for (Vector2 p : getPoints()) {
            p.add(dx, dy);
        }
    }

    /** Scales every point by (scaleX, scaleY) about the point (originX, originY). */
    public void scale(float scaleX, float scaleY, float originX, float originY) {
        for (Vector2 p : getPoints()) {
            p.set(originX + (p.x - originX) * scaleX, originY + (p.y - originY) * scaleY);
        }
    }

    @Override
    public boolean contains(Vector2 point) {
        return getPoint(getNearestProgress(point)).dst(point) <= HIT_DISTANCE;
    }

    @Override
    public boolean contains(float x, float y) {
        return contains(new Vector2(x, y));
    }

    @Override
    public BezierSegment clone() {
        BezierSegment copy = new BezierSegment(start, control1, control2, end);
        copy.type = type;
        copy.color = color != null ? color.cpy() : null;
        return copy;
    }

    private static Vector2 cpy(Vector2 v) {
        return v != null ? v.cpy() : null;
    }

    /** Same as getPoint(t). */
    public Vector2 pointAt(float t) {
        return getPoint(t);
    }

    /** Same as getNearestProgress(point). */
    public float closestT(Vector2 point) {
        return getNearestProgress(point);
    }

    /** Same as getTangent(t). */
    public Vector2 tangentAt(float t) {
        return getTangent(t);
    }
}
