/*
 * Wraps a libGDX Ellipse as a shape entity whose width and height are read from and written to the
 * ellipse directly. Position setters shift the ellipse by the difference from the entity's current
 * coordinate before storing the new value. Alignment offsets are half the size in either
 * direction.
 */
package com.obmebex.gdx.shape;

import com.badlogic.gdx.math.Ellipse;

import app.widget.Align;

/**
 * 椭圆实体
 *
 */
public class EllipseEntity extends ShapeEntity<Ellipse> {

    public EllipseEntity(float x, float y, float width, float height) {
        super(new Ellipse(x, y, width, height));
    }

    public EllipseEntity(Ellipse shape) {
        // Copies the ellipse so the caller's instance stays independent of this entity.
        super(new Ellipse(shape));
    }

    @Override
    public void setY(float ox) {
        // Order matters: getY must still return the old value when the delta is taken; getY 5 and
        // ox 2 move shape.y by -3.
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
        // Case 48 gives minus half the height, case 80 plus half, any other vertical alignment 0;
        // height 6 gives -3 or 3.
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
        this.shape.width = width;
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        this.shape.height = height;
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
