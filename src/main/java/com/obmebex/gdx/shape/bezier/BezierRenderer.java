package com.obmebex.gdx.shape.bezier;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

/**
 * Draws a Bezier segment as a run of straight pieces of the given width.
 */
public class BezierRenderer {

    /** Straight pieces drawn for the whole segment. */
    private static final int STEPS = 32;

    /**
     * Draws the part of the segment from parameter from to parameter to (0 to 1 draws it all).
     */
    public static void draw(ShapeRenderer renderer, BezierSegment segment, float lineWidth, float from, float to) {
        int steps = Math.max(1, (int) Math.ceil(STEPS * (to - from)));
        Vector2 last = segment.getPoint(from);
        renderer.circle(last.x, last.y, lineWidth / 2);
        for (int i = 1; i <= steps; i++) {
            Vector2 p = segment.getPoint(from + (to - from) * i / steps);
            renderer.rectLine(last, p, lineWidth);
            renderer.circle(p.x, p.y, lineWidth / 2);
            last = p;
        }
    }
}
