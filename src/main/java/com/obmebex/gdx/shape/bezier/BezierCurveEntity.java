package com.obmebex.gdx.shape.bezier;

import com.obmebex.gdx.shape.ShapeEntity;

/**
 * An entity that draws one Bezier segment as a line (see ShapeEntity.drawShape).
 */
public class BezierCurveEntity extends ShapeEntity<BezierSegment> {

    public BezierCurveEntity(BezierSegment segment) {
        super(segment);
    }

    public BezierSegment getSegment() {
        return getShape();
    }
}
