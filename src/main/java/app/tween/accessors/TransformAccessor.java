/*
 * Applies one 2D step to a libGDX Matrix4, changing it in place and returning the same matrix so
 * calls can be chained. Each step post-multiplies, so it acts in the matrix's current local frame.
 */
package app.tween.accessors;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

/**
 * applies 2D rotation (degrees), scale and translation to a transform matrix
 */
public final class TransformAccessor {

    private TransformAccessor() {
    }

    public static Matrix4 rotate(Matrix4 matrix, float degrees) {
        return matrix.rotate(Vector3.Z, degrees);
    }

    public static Matrix4 scale(Matrix4 matrix, float scaleX, float scaleY) {
        return matrix.scale(scaleX, scaleY, 1);
    }

    public static Matrix4 translate(Matrix4 matrix, float x, float y) {
        return matrix.translate(x, y, 0);
    }
}
