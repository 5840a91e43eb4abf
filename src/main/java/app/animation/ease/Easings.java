package app.animation.ease;

import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Quint;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quad;
import aurelienribon.tweenengine.equations.Quart;

/**
 * Each constant refers to the same instance as the library field it names, so nothing here creates
 * new equations. The bounce and back entries keep their concrete types instead of TweenEquation.
 */
public class Easings {

    /**
     * A linear interpolation.
     */
    public static final TweenEquation LINEAR = Linear.INOUT;

    /**
     * A quadratic interpolation with an "in" function.
     */
    public static final TweenEquation QUAD_IN = Quad.IN;

    /**
     * A quadratic interpolation with an "out" function.
     */
    public static final TweenEquation QUAD_OUT = Quad.OUT;

    /**
     * A quadratic interpolation with an "inOut" function.
     */
    public static final TweenEquation QUAD_IN_OUT = Quad.INOUT;

    /**
     * A cubic interpolation with an "in" function.
     */
    public static final TweenEquation CUBIC_IN = Cubic.IN;

    /**
     * A cubic interpolation with an "out" function.
     */
    public static final TweenEquation CUBIC_OUT = Cubic.OUT;

    /**
     * A cubic interpolation with an "inOut" function.
     */
    public static final TweenEquation CUBIC_IN_OUT = Cubic.INOUT;

    /**
     * A quartic interpolation with an "in" function.
     */
    public static final TweenEquation QUART_IN = Quart.IN;

    /**
     * A quartic interpolation with an "out" function.
     */
    public static final TweenEquation QUART_OUT = Quart.OUT;

    /**
     * A quartic interpolation with an "inOut" function.
     */
    public static final TweenEquation QUART_IN_OUT = Quart.INOUT;

    /**
     * A quintic interpolation with an "in" function.
     */
    public static final TweenEquation QUINT_IN = Quint.IN;

    /**
     * A quintic interpolation with an "out" function.
     */
    public static final TweenEquation QUINT_OUT = Quint.OUT;

    /**
     * A quintic interpolation with an "inOut" function.
     */
    public static final TweenEquation QUINT_IN_OUT = Quint.INOUT;

    /**
     * A sinusoidial interpolation with an "in" function.
     */
    public static final TweenEquation SINE_IN = aurelienribon.tweenengine.equations.Sine.IN;

    /**
     * A sinusoidial interpolation with an "out" function.
     */
    public static final TweenEquation SINE_OUT = aurelienribon.tweenengine.equations.Sine.OUT;

    /**
     * A sinusoidial interpolation with an "inOut" function.
     */
    public static final TweenEquation SINE_IN_OUT = aurelienribon.tweenengine.equations.Sine.INOUT;

    /**
     * A smooth start and stop: the sine "inOut" function.
     */
    public static final TweenEquation SMOOTH = SINE_IN_OUT;

    /**
     * A bouncing interpolation with an "in" function.
     */
    public static final aurelienribon.tweenengine.equations.Bounce BOUNCE_IN = aurelienribon.tweenengine.equations.Bounce.IN;

    /**
     * A bouncing interpolation with an "out" function.
     */
    public static final aurelienribon.tweenengine.equations.Bounce BOUNCE_OUT = aurelienribon.tweenengine.equations.Bounce.OUT;

    /**
     * A bouncing interpolation with an "inOut" function.
     */
    public static final aurelienribon.tweenengine.equations.Bounce BOUNCE_IN_OUT = aurelienribon.tweenengine.equations.Bounce.INOUT;

    /**
     * A back interpolation with an "in" function.
     */
    public static final Back BACK_IN = Back.IN;

    /**
     * A back interpolation with an "out" function.
     */
    public static final Back BACK_OUT = Back.OUT;

    /**
     * A back interpolation with an "inOut" function.
     */
    public static final Back BACK_IN_OUT = Back.INOUT;

    /**
     * An elastic interpolation with an "in" function.
     */
    public static final TweenEquation ELASTIC_IN = aurelienribon.tweenengine.equations.Elastic.IN;

    /**
     * An elastic interpolation with an "out" function.
     */
    public static final TweenEquation ELASTIC_OUT = aurelienribon.tweenengine.equations.Elastic.OUT;

    /**
     * An elastic interpolation with an "inOut" function.
     */
    public static final TweenEquation ELASTIC_IN_OUT = aurelienribon.tweenengine.equations.Elastic.INOUT;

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
