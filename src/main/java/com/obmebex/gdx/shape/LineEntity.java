/*
 * Shape entity for a single LineShape, which it keeps by reference. Setting X or Y moves the start
 * point to the given coordinate and shifts the end by the same amount, so the line's length and
 * direction are kept.
 */
package com.obmebex.gdx.shape;

import com.badlogic.gdx.math.Vector2;

/**
 * 绘制线条的实体(相对于 LineShape)
 * 
 * 
 */
public class LineEntity extends ShapeEntity<LineShape> {

    public LineEntity(Vector2 start, Vector2 end, float width) {
        this(new LineShape(start, end, width));
    }

    public LineEntity(float x1, float y1, float x2, float y2, float width) {
        this(new LineShape(new Vector2(x1, y1), new Vector2(x2, y2), width));
    }

    public LineEntity(LineShape shape) {
        super(shape);
    }

    public Vector2 getEnd() {
        return shape.end;
    }

    public Vector2 getStart() {
        return shape.start;
    }

    @Override
    public void setY(float originX) {
        super.setY(originX);
        // The end shifts by new minus old start y before start.y is overwritten; start 2, end 7
        // and new value 5 give end 10.
        shape.end.y += originX - shape.start.y;
        shape.start.y = originX;
    }

    @Override
    public void setX(float originY) {
        super.setX(originY);
        shape.end.x += originY - shape.start.x;
        shape.start.x =originY;
    }
}
