package com.obmebex.gdx.shape;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;

/**
 * Small helpers on shapes.
 */
public class ShapeUtils {

    /**
     * A new rectangle covering both.
     */
    public static Rectangle union(Rectangle a, Rectangle b) {
        return new Rectangle(a).merge(b);
    }

    public static boolean intersects(Shape2D a, Shape2D b) {
        return ShapeOverlap.overlaps(a, b);
    }

    /**
     * Draws the rectangle with the renderer's current shape type and colour.
     */
    public static void draw(ShapeRenderer renderer, Rectangle rectangle) {
        renderer.rect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
    }
}
