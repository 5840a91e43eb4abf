/*
 * Easing whose rate rises linearly from startValue to endValue, divided by the mean rate so that t
 * = 1 maps to 1.
 */
package app.animation.ease;

import aurelienribon.tweenengine.TweenEquation;

/**
 * 二次缓动: 速度由 startValue 线性变化到 endValue, 结果按平均速度归一化
 */
public class QuadraticEase extends TweenEquation {

    private float startValue;

    private float endValue;

    private float midValue;

    public QuadraticEase(float startValue, float endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.midValue = (startValue + endValue) / 2.0f;
    }

    @Override
    public float compute(float t) {
        // With start 0 and end 2, midValue is 1 and t = 0.5 gives (0 + 2·0.5·0.5)·0.5 = 0.25.
        return (startValue + (endValue - startValue) * 0.50f * t) * t / midValue;
    }

}
