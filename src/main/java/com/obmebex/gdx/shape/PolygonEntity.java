/*
 * Shape entity around a libGDX Polygon. Position setters move the polygon's own position by the
 * change in the entity coordinate, so the vertex array itself stays as given.
 */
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
     * Builds a new polygon from shape.getTransformedVertices() instead of keeping the given instance.
     */
    public PolygonEntity(Polygon shape) {
        // Because the transform is baked into plain vertices, the new polygon starts at position
        // 0,0 with no rotation or scale yet covers the same area as the given one.
        super(new Polygon(shape.getTransformedVertices()));
    }

    @Override
    public void setY(float ox) {
        this.shape.setPosition(this.shape.getX(), this.shape.getY() + ox - getY());
        super.setY(ox);
    }

    @Override
    public void setX(float oy) {
        this.shape.setPosition(this.shape.getX() + oy - getX(), this.shape.getY());
        super.setX(oy);
    }

}
