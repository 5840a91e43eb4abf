/*
 * Straight segment with a thickness, used as a Shape2D. Hit testing accepts points within half the
 * width of the infinite line through start and end whose distance to the segment itself stays
 * close to that line distance. toPolygon builds the four corners of the thick segment.
 */
package com.obmebex.gdx.shape;

import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;

/**
 * 线形状
 *
 */
public class LineShape implements Shape2D {

    public Vector2 start = new Vector2();

    public Vector2 end = new Vector2();

    /**
     * Full thickness; contains and toPolygon both use half of it on each side of the centre line.
     */
    public float width;

    public LineShape() {
        this(0, 0, 0, 0, 1);
    }

    public LineShape(float x1, float y1, float x2, float y2, float width) {
        this.start.set(x1, y1);
        this.end.set(x2, y2);
        this.width = width;
    }

    public LineShape(Vector2 start, Vector2 end, float width) {
        this(start.x, start.y, end.x, end.y, width);
    }

    public float distanceTo(Vector2 position) {
        return Intersector.distanceSegmentPoint(start, end, position);
    }

    @Override
    public boolean contains(float x, float y) {

        // 计算边界值
        float lineDist = Intersector.distanceLinePoint(start.x, start.y, end.x, end.y, x, y);
        boolean result = lineDist <= width / 2;

        // Even within half the width, the segment distance must not exceed lineDist by more than 1%.
        if (result) {
            // Past either end the distance to the segment grows beyond the distance to the line,
            // so points beyond the end caps are rejected; with a line distance of 0 only points on
            // the segment itself pass.
            float pointToPointDist = Intersector.distanceSegmentPoint(start.x, start.y, end.x, end.y, x, y);
            return pointToPointDist <= lineDist * 1.01f;
        }

        return false;
    }

    /**
     * hx and hy are the ratios dx/len and dy/len; a zero-length line divides 0 by 0 and gives
     * NaN vertices.
     */
    public Polygon toPolygon() {
        final float len = end.dst(start);
        final float hx = (end.x - start.x) / len;
        final float hy = (end.y - start.y) / len;
        final float x1 = start.x, y1 = start.y, x2 = end.x, y2 = end.y;

        // Each end is offset by half the width along the unit normal (hy, -hx); start (0,0), end
        // (10,0) and width 2 give (0,-1), (10,-1), (10,1), (0,1).
        final float[] vertices = new float[]{x1 + width / 2 * hy, y1 - width / 2 * hx, x2 + width / 2 * hy,
                y2 - width / 2 * hx, x2 - width / 2 * hy, y2 + width / 2 * hx, x1 - width / 2 * hy,
                y1 + width / 2 * hx};

        return new Polygon(vertices);
    }

    @Override
    public final boolean contains(Vector2 point) {
        return contains(point.x, point.y);
    }
}
