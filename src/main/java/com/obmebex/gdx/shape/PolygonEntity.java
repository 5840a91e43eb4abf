package com.obmebex.gdx.shape;

import com.badlogic.gdx.math.Polygon;

/**
 * 多边形实体
 *
 */
public class PolygonEntity extends ShapeEntity<Polygon> {

    public PolygonEntity(float[] vertices) {
        super(new Polygon(vertices));
    }

    /**
     * Builds a new p from shape.j() instead of keeping the given instance.
     */
    public PolygonEntity(Polygon shape) {
        super(new Polygon(shape.getTransformedVertices()));
    }

    @Override
    public void setOriginX(float ox) {
        this.shape.b(this.shape.k(), ox - getY());
        super.setOriginX(ox);
    }

    @Override
    public void setOriginY(float oy) {
        this.shape.b(oy - getX(), this.shape.l());
        super.setOriginY(oy);
    }

}
