package com.obmebex.gdx.shape;

import com.badlogic.gdx.math.p;

/**
 * 多边形实体
 *
 */
public class PolygonEntity extends ShapeEntity<p> {

    public PolygonEntity(float[] vertices) {
        super(new p(vertices));
    }

    /**
     * Builds a new p from shape.j() instead of keeping the given instance.
     */
    public PolygonEntity(p shape) {
        super(new p(shape.j()));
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
