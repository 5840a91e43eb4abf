/*
 * Dispatches on the two shape kinds: circle and rectangle pairs go straight to Intersector, a
 * circle against anything else is tested against that shape as a polygon, and every other pair
 * becomes two polygons for the separating-axis test. toPolygon turns rectangles, ellipses and
 * circles into four-corner boxes, so in the mixed cases those shapes count as their bounds.
 */
package com.obmebex.gdx.shape;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;

/**
 * Overlap test between two shapes: rectangles, circles and polygons (an ellipse counts as its
 * bounding rectangle; polygons are taken as convex).
 */
public class ShapeOverlap {

    public static boolean overlaps(Shape2D a, Shape2D b) {
        if (a instanceof Circle && b instanceof Circle) {
            return Intersector.overlaps((Circle) a, (Circle) b);
        }
        if (a instanceof Circle && b instanceof Rectangle) {
            return Intersector.overlaps((Circle) a, (Rectangle) b);
        }
        if (a instanceof Rectangle && b instanceof Circle) {
            // Intersector takes the circle first, so the arguments are swapped.
            return Intersector.overlaps((Circle) b, (Rectangle) a);
        }
        if (a instanceof Rectangle && b instanceof Rectangle) {
            return Intersector.overlaps((Rectangle) a, (Rectangle) b);
        }
        if (a instanceof Circle) {
            Polygon polygon = toPolygon(b);
            // The circle overlaps when its centre lies inside the polygon or some edge passes
            // within its radius; the centre test covers a circle lying wholly inside.
            return polygon.contains(((Circle) a).x, ((Circle) a).y) || edgeNear(polygon, (Circle) a);
        }
        if (b instanceof Circle) {
            // Swapping the arguments reaches the circle branch above.
            return overlaps(b, a);
        }
        return Intersector.overlapConvexPolygons(toPolygon(a), toPolygon(b));
    }

    private static Rectangle circleBox(Circle c) {
        return new Rectangle(c.x - c.radius, c.y - c.radius, c.radius * 2, c.radius * 2);
    }

    private static boolean edgeNear(Polygon polygon, Circle circle) {
        float[] v = polygon.getTransformedVertices();
        for (int i = 0; i < v.length; i += 2) {
            // Wraps to vertex 0 so the closing edge is tested too; e.g. with 8 values, i = 6 pairs
            // with j = 0.
            int j = (i + 2) % v.length;
            // The last argument is the squared radius, as this Intersector method takes it.
            if (Intersector.intersectSegmentCircle(new com.badlogic.gdx.math.Vector2(v[i], v[i + 1]),
                    new com.badlogic.gdx.math.Vector2(v[j], v[j + 1]),
                    new com.badlogic.gdx.math.Vector2(circle.x, circle.y), circle.radius * circle.radius)) {
                return true;
            }
        }
        return false;
    }

    private static Polygon toPolygon(Shape2D shape) {
        if (shape instanceof Polygon) {
            // Polygons go through unchanged; their position and rotation are applied when edgeNear
            // reads the transformed vertices.
            return (Polygon) shape;
        }
        Rectangle r;
        if (shape instanceof Rectangle) {
            r = (Rectangle) shape;
        } else if (shape instanceof com.badlogic.gdx.math.Ellipse) {
            com.badlogic.gdx.math.Ellipse e = (com.badlogic.gdx.math.Ellipse) shape;
            r = new Rectangle(e.x - e.width / 2, e.y - e.height / 2, e.width, e.height);
        } else {
            r = circleBox((Circle) shape);
        }
        return new Polygon(new float[]{r.x, r.y, r.x + r.width, r.y, r.x + r.width, r.y + r.height, r.x, r.y + r.height});
    }
}
