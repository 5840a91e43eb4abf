/*
 * Combines several Shape2D objects into one whose contains test passes only when the point lies in
 * every non-null member; null entries are ignored, so an empty or all-null array contains every
 * point.
 */
package com.obmebex.gdx.shape;

import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Vector2;

import java.util.List;

/**
 * 多形状的组合。点须落在所有形状之内
 */
public class CompositeShape implements Shape2D {

    private Shape2D[] shapes;

    public CompositeShape(List<Shape2D> shapes) {
        // The list is copied into a new array, while the varargs constructor keeps the array it
        // receives, and getShapes returns that same array.
        this(shapes.toArray(new Shape2D[0]));
    }

    public CompositeShape(Shape2D... shapes) {
        this.shapes = shapes;
    }

    public Shape2D[] getShapes() {
        return shapes;
    }

    @Override
    public boolean contains(float x, float y) {
        for (int i = 0; i < shapes.length; ++i) {

            // 为 null 的形状跳过
            if (shapes[i] != null && !shapes[i].contains(x, y)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final boolean contains(Vector2 point) {
        // A null point gives false rather than reaching the loop.
        return (point != null) && contains(point.x, point.y);
    }
}
