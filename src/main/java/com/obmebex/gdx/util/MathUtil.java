package com.obmebex.gdx.util;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * Math helpers; angles are in degrees, as entity rotations are.
 */
public class MathUtil {

    public static float clamp(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }

    public static float cos(float degrees) {
        return MathUtils.cosDeg(degrees);
    }

    public static float sin(float degrees) {
        return MathUtils.sinDeg(degrees);
    }

    public static float cosine(float degrees) {
        return cos(degrees);
    }

    public static float sine(float degrees) {
        return sin(degrees);
    }

    /**
     * The signed angle in degrees, in (-180, 180], by which the vector's direction deviates from
     * the direction at the given angle.
     */
    public static float project(Vector2 vector, float degrees) {
        float deviation = (vector.angleDeg() - degrees) % 360f;
        if (deviation > 180f) {
            deviation -= 360f;
        } else if (deviation <= -180f) {
            deviation += 360f;
        }
        return deviation;
    }

    /**
     * The unsigned angle in degrees, in [0, 180], between two vectors.
     */
    public static float angleBetween(Vector2 a, Vector2 b) {
        return Math.abs(project(a, b.angleDeg()));
    }
}
