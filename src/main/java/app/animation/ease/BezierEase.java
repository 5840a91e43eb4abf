/*
 * Cubic Bézier easing from (0,0) to (1,1) through two caller-set control points: compute treats t
 * as an x value, bisects the curve parameter until x is within 0.0001 of t, and returns that
 * point's y.
 */
package app.animation.ease;

import aurelienribon.tweenengine.TweenEquation;

import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Bezier;

public class BezierEase extends TweenEquation {

    private static final float tolerance = 0.0001f;

    private Path<Vector2> curve;

    private Vector2 point = new Vector2();

    public BezierEase(float x1, float y1, float x2, float y2) {
        curve = new Bezier<Vector2>(new Vector2(0.0f, 0.0f), new Vector2(x1, y1), new Vector2(x2, y2), new Vector2(1.0f, 1.0f));
    }

    @Override
    public float compute(float t) {
        float k0 = 0.0f;
        float k1 = 1.0f;
        // First guess is k = t; control points (0.25,0.25) and (0.75,0.75) give x(0.5) = 0.5, so t
        // = 0.5 ends on the first pass.
        float k = t;
        // 二分法查找曲线上 x 等于 t 的点
        while (true) {
            curve.valueAt(point, k);
            if ((Math.abs(point.x - t) < tolerance)) {
                break;
            }

            if (point.x > t) {
                k1 = k;
            } else {
                k0 = k;
            }

            k = (k0 + k1) / 2.0f;
        }

        return point.y;
    }

}
