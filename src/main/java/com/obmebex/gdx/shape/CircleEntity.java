/*
 * Wraps a libGDX Circle as a shape entity whose width and height are both the diameter. Position
 * setters move the circle by the change from the entity's current coordinate. Size setters set the
 * radius to half the given length, so whichever of setWidth or setHeight runs last decides the
 * size.
 */
package com.obmebex.gdx.shape;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;

import app.widget.Align;

/**
 * 圆形形状的实体
 */
public class CircleEntity extends ShapeEntity<Circle> {

    public CircleEntity(Vector2 center, float radius) {
        super(new Circle(center.x, center.y, radius));
    }

    public CircleEntity(float x, float y, float radius) {
        super(new Circle(x, y, radius));
    }

    public CircleEntity(Circle shape) {
        // Copies the given circle, so later changes to the caller's Circle do not move or resize
        // this entity.
        super(new Circle(shape));
    }

    public float getRadius() {
        return shape.radius;
    }

    public void setRadius(float radius) {
        this.shape.setRadius(radius);
    }

    @Override
    public void setY(float ox) {
        // The delta is taken before super.setY stores the new value, while getY still returns the
        // old one; getY 10 and ox 25 add 15 to shape.y.
        this.shape.y += ox - getY();
        super.setY(ox);
    }

    @Override
    public void setX(float oy) {
        this.shape.x += oy - getX();
        super.setX(oy);
    }

    @Override
    public float getOffsetX(int alignment) {
        // Case 3 gives minus half the diameter, case 5 plus half, and any other horizontal
        // alignment 0; radius 4 gives -4 or 4.
        float result;
        switch (Align.getHorizontal(alignment)) {
            case 3:
                result = -getWidth();
                break;
            case 5:
                result = getWidth();
                break;
            default:
                return 0;
        }
        return result / 2;
    }

    @Override
    public float getOffsetY(int alignment) {
        float result;
        switch (Align.getVertical(alignment)) {
            case 48:
                result = -getHeight();
                break;
            case 80:
                result = getHeight();
                break;
            default:
                return 0;
        }
        return result / 2;
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        // Radius is half the width, so setWidth(10) gives radius 5, and getWidth and getHeight
        // then both return 10.
        this.shape.radius = width / 2;
    }

    @Override
    public float getHeight() {
        return this.shape.radius * 2;
    }

    @Override
    public float getWidth() {
        return this.shape.radius * 2;
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        this.shape.radius = height / 2;
    }

}
