package com.obmebex.gdx.shape.bezier;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.obmebex.gdx.shape.ShapeEntity;

/**
 * An entity that draws one Bezier segment as a line (see ShapeEntity.drawShape), from parameter
 * start to parameter end: a trace grows the stroke by moving end.
 */
public class BezierCurveEntity extends ShapeEntity<BezierSegment> {

    public float start = 0f;
    public float end = 1f;

    public BezierCurveEntity(BezierSegment segment) {
        super(segment);
    }

    @Override
    public void drawShape(ShapeRenderer shapeRenderer) {
        if (end > start) {
            BezierRenderer.draw(shapeRenderer, getShape(), lineWidth, start, end);
        }
    }
}
