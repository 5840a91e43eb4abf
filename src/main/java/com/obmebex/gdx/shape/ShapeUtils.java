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

    /**
     * A new axis-aligned rectangle around the shape (empty for a shape kind not listed here).
     */
    public static Rectangle getBounds(Shape2D shape) {
        if (shape instanceof Rectangle) {
            return new Rectangle((Rectangle) shape);
        } else if (shape instanceof com.badlogic.gdx.math.Circle) {
            com.badlogic.gdx.math.Circle c = (com.badlogic.gdx.math.Circle) shape;
            return new Rectangle(c.x - c.radius, c.y - c.radius, c.radius * 2, c.radius * 2);
        } else if (shape instanceof com.badlogic.gdx.math.Ellipse) {
            com.badlogic.gdx.math.Ellipse e = (com.badlogic.gdx.math.Ellipse) shape;
            return new Rectangle(e.x - e.width / 2, e.y - e.height / 2, e.width, e.height);
        } else if (shape instanceof com.badlogic.gdx.math.Polygon) {
            return new Rectangle(((com.badlogic.gdx.math.Polygon) shape).getBoundingRectangle());
        } else if (shape instanceof LineShape) {
            return new Rectangle(((LineShape) shape).toPolygon().getBoundingRectangle());
        }
        return new Rectangle();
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
