/*
 * Hit-tests a point against a thick polyline by measuring its distance to each segment between
 * consecutive points and comparing it with half the line width. Points are kept in order in a list
 * that callers edit through addPoint, removePoint and getPoints.
 */
package com.obmebex.gdx.shape;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 * A polyline of points drawn with a line width (the shape of a PathEntity). A point is inside when
 * it lies within half the line width of the line.
 */
public class PathShape implements Shape2D {

    private final List<Vector2> points = new ArrayList<>();

    private float lineWidth;

    public PathShape(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void addPoint(Vector2 point) {
        points.add(point);
    }

    public Vector2 getPoint(int index) {
        return points.get(index);
    }

    public void removePoint(int index) {
        points.remove(index);
    }

    public List<Vector2> getPoints() {
        return points;
    }

    public int getPointCount() {
        return points.size();
    }

    @Override
    public boolean contains(Vector2 point) {
        return contains(point.x, point.y);
    }

    @Override
    public boolean contains(float x, float y) {
        Vector2 point = new Vector2(x, y);
        for (int i = 0; i < points.size(); i++) {
            // The last point is paired with itself, a zero-length segment, so a single point acts
            // as a dot; e.g. width 10 hits anything within 5 of it. With no points nothing is
            // inside.
            Vector2 end = i + 1 < points.size() ? points.get(i + 1) : points.get(i);
            if (Intersector.distanceSegmentPoint(points.get(i), end, point) <= lineWidth / 2) {
                return true;
            }
        }
        return false;
    }
}
