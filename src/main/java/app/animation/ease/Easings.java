package app.animation.ease;

import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.o.d_2;
import aurelienribon.tweenengine.o.e_2;
import aurelienribon.tweenengine.o.f_2;
import aurelienribon.tweenengine.o.g_2;
import aurelienribon.tweenengine.o.h_2;
import aurelienribon.tweenengine.o.i_2;

/**
 * Each constant refers to the same instance as the library field it names, so nothing here creates
 * new equations. The bounce and back entries keep their concrete types instead of TweenEquation.
 */
public class Easings {

    /**
     * A linear interpolation.
     */
    public static final TweenEquation LINEAR = g_2.b;

    /**
     * A quadratic interpolation with an "in" function.
     */
    public static final TweenEquation QUAD_IN = h_2.b;

    /**
     * A quadratic interpolation with an "out" function.
     */
    public static final TweenEquation QUAD_OUT = h_2.c;

    /**
     * A quadratic interpolation with an "inOut" function.
     */
    public static final TweenEquation QUAD_IN_OUT = h_2.d;

    /**
     * A cubic interpolation with an "in" function.
     */
    public static final TweenEquation CUBIC_IN = d_2.b;

    /**
     * A cubic interpolation with an "out" function.
     */
    public static final TweenEquation CUBIC_OUT = d_2.c;

    /**
     * A cubic interpolation with an "inOut" function.
     */
    public static final TweenEquation CUBIC_IN_OUT = d_2.d;

    /**
     * A quartic interpolation with an "in" function.
     */
    public static final TweenEquation QUART_IN = i_2.b;

    /**
     * A quartic interpolation with an "out" function.
     */
    public static final TweenEquation QUART_OUT = i_2.c;

    /**
     * A quartic interpolation with an "inOut" function.
     */
    public static final TweenEquation QUART_IN_OUT = i_2.d;

    /**
     * A quintic interpolation with an "in" function.
     */
    public static final TweenEquation QUINT_IN = f_2.b;

    /**
     * A quintic interpolation with an "out" function.
     */
    public static final TweenEquation QUINT_OUT = f_2.c;

    /**
     * A quintic interpolation with an "inOut" function.
     */
    public static final TweenEquation QUINT_IN_OUT = f_2.d;

    /**
     * A sinusoidial interpolation with an "in" function.
     */
    public static final TweenEquation SINE_IN = aurelienribon.tweenengine.o.c.b;

    /**
     * A sinusoidial interpolation with an "out" function.
     */
    public static final TweenEquation SINE_OUT = aurelienribon.tweenengine.o.c.c;

    /**
     * A sinusoidial interpolation with an "inOut" function.
     */
    public static final TweenEquation SINE_IN_OUT = aurelienribon.tweenengine.o.c.d;

    /**
     * A bouncing interpolation with an "in" function.
     */
    public static final aurelienribon.tweenengine.o.b BOUNCE_IN = aurelienribon.tweenengine.o.b.j;

    /**
     * A bouncing interpolation with an "out" function.
     */
    public static final aurelienribon.tweenengine.o.b BOUNCE_OUT = aurelienribon.tweenengine.o.b.k;

    /**
     * A bouncing interpolation with an "inOut" function.
     */
    public static final aurelienribon.tweenengine.o.b BOUNCE_IN_OUT = aurelienribon.tweenengine.o.b.l;

    /**
     * A back interpolation with an "in" function.
     */
    public static final e_2 BACK_IN = e_2.g;

    /**
     * A back interpolation with an "out" function.
     */
    public static final e_2 BACK_OUT = e_2.h;

    /**
     * A back interpolation with an "inOut" function.
     */
    public static final e_2 BACK_IN_OUT = e_2.i;

    /**
     * An elastic interpolation with an "in" function.
     */
    public static final TweenEquation ELASTIC_IN = aurelienribon.tweenengine.o.a.c;

    /**
     * An elastic interpolation with an "out" function.
     */
    public static final TweenEquation ELASTIC_OUT = aurelienribon.tweenengine.o.a.d;

    /**
     * An elastic interpolation with an "inOut" function.
     */
    public static final TweenEquation ELASTIC_IN_OUT = aurelienribon.tweenengine.o.a.e;

    /**
     * start and end are relative speeds at t = 0 and t = 1. Only their ratio matters, since the
     * result is divided by their mean. (0, 2) gives t², (2, 0) gives 2t − t², and equal values
     * give a straight line. Their sum must not be 0.
     */
    public static QuadraticEase createQuadraticEase(float start, float end) {
        return new QuadraticEase(start, end);
    }

    /**
     * Despite the names, the four values are the two inner control points; the curve always runs
     * from (0,0) to (1,1). Each call makes a new instance with its own reusable point.
     */
    public static BezierEase createBezierEase(float startX, float startY, float endX, float endY) {
        return new BezierEase(startX, startY, endX, endY);
    }
}
