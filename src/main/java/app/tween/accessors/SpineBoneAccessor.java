/*
 * Adapts a Spine Bone to the tween engine's TweenAccessor. getValues copies the bone's local
 * rotation, translation, scale or shear into returnValues and returns how many it wrote. setValues
 * writes these back through the Bone setters, and each write ends by recomputing the skeleton's
 * world transform.
 */
package app.tween.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.esotericsoftware.spine.Bone;

/**
 * 控制Spine动画的控制参数
 */
public class SpineBoneAccessor implements TweenAccessor<Bone> {

    /** 单参数 */
    public static final int ROTATION = 1, SCALE_X = 2, SCALE_Y = 3, TRANSLATE_X = 4, TRANSLATE_Y = 5, SHEAR_X = 6, SHEAR_Y = 7;

    /** 组合参数 */
    public static final int SHEAR_XY = 101, SCALE_XY = 102, TRANSLATE_XY = 103, COLOR_XY = 104;

    @Override
    public int getValues(Bone target, int tweenType, float[] returnValues) {
        // Single-value types, and SCALE_XY, return 1. TRANSLATE_XY, SHEAR_XY and COLOR_XY return 2
        // and need an array of at least length 2. An unknown type returns -1.
        switch (tweenType) {
            case ROTATION:
                returnValues[0] = target.getRotation();
                return 1;
            case TRANSLATE_X:
                returnValues[0] = target.getX();
                return 1;
            case TRANSLATE_Y:
                returnValues[0] = target.getY();
                return 1;
            case SCALE_X:
                returnValues[0] = target.getScaleX();
                return 1;
            case SCALE_Y:
                returnValues[0] = target.getScaleY();
                return 1;
            case SHEAR_X:
                returnValues[0] = target.getShearX();
                return 1;
            case SHEAR_Y:
                returnValues[0] = target.getShearY();
                return 1;
            case TRANSLATE_XY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
            case SCALE_XY:
                // This single value is the mean of getScaleX() and getScaleY(): for example, 1.0 and
                // 3.0 give 2.0. setValues writes it back through setScale(float) alone.
                returnValues[0] = (target.getScaleX() + target.getScaleY()) / 2;
                return 1;
            case SHEAR_XY:
                returnValues[0] = target.getShearX();
                returnValues[1] = target.getShearY();
                return 2;
            case COLOR_XY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
            default:
                return -1;
        }
    }

    @Override
    public void setValues(Bone target, int tweenType, float[] newValues) {
        // Reads back the same number of values that getValues reported for each type; an unknown
        // type changes nothing on the bone.
        switch (tweenType) {
            case ROTATION:
                target.setRotation(newValues[0]);
                break;
            case TRANSLATE_X:
                target.setX(newValues[0]);
                break;
            case TRANSLATE_Y:
                target.setY(newValues[0]);
                break;
            case SCALE_X:
                target.setScaleX(newValues[0]);
                break;
            case SCALE_Y:
                target.setScaleY(newValues[0]);
                break;
            case SHEAR_X:
                target.setShearX(newValues[0]);
                break;
            case SHEAR_Y:
                target.setShearY(newValues[0]);
                break;
            case TRANSLATE_XY:
                target.setX(newValues[0]);
                target.setY(newValues[1]);
                break;
            case SCALE_XY:
                // setScale(float) gives both axes the same value. Starting from scaleX 1.0 and
                // scaleY 3.0, the first write already makes both equal to the interpolated value.
                target.setScale(newValues[0]);
                break;
            case SHEAR_XY:
                target.setShearX(newValues[0]);
                target.setShearY(newValues[1]);
                break;
            case COLOR_XY:
                target.setX(newValues[0]);
                target.setY(newValues[1]);
                break;
        }

        // Runs after every call, even for an unknown type, so world transforms derived from the
        // new local values are current as soon as the tween step returns.
        target.getSkeleton().updateWorldTransform();
    }

}
