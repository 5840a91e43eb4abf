/*
 * Wraps a libGDX Rectangle as a shape entity. Width and height are read from and written to the
 * rectangle directly, and setX and setY shift it by the change from the entity's current
 * coordinate.
 */
package com.obmebex.gdx.shape;

import com.badlogic.gdx.math.Rectangle;

/**
 * 矩形实体
 */
public class RectangleEntity extends ShapeEntity<Rectangle> {

    public RectangleEntity() {
        // Zero-size rectangle at the origin.
        super(new Rectangle(0, 0, 0, 0));
    }

    public RectangleEntity(float x, float y, float width, float height) {
        super(new Rectangle(x, y, width, height));
    }

    public RectangleEntity(Rectangle shape) {
        // Copies the given rectangle, so the caller's instance stays separate.
        super(new Rectangle(shape));
    }

    @Override
    public void setY(float ox) {
        this.shape.y += ox - getY();
        super.setY(ox);
    }

    @Override
    public void setX(float oy) {
        // With getX 0 and oy 4, shape.x goes from 10 to 14, so the rectangle keeps its distance
        // from the entity position.
        this.shape.x += oy - getX();
        super.setX(oy);
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        this.shape.height = height;
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        this.shape.width = width;
    }

    @Override
    public float getHeight() {
        return this.shape.height;
    }

    @Override
    public float getWidth() {
        return this.shape.width;
    }
}
