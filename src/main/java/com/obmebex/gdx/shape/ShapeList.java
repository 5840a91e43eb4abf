package com.obmebex.gdx.shape;

import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Vector2;

import java.util.List;

/**
 * Several shapes taken together: a point is inside when it lies in any of them.
 */
public class ShapeList implements Shape2D {

    private final List<? extends Shape2D> shapes;

    public ShapeList(List<? extends Shape2D> shapes) {
        this.shapes = shapes;
    }

    @Override
    public boolean contains(Vector2 point) {
        return contains(point.x, point.y);
    }

    @Override
    public boolean contains(float x, float y) {
        for (Shape2D shape : shapes) {
            if (shape.contains(x, y)) {
                return true;
            }
        }
        return false;
    }
}
