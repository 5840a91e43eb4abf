/*
 * Maps six tween types onto a sprite's getters and setters: getValues fills the array and returns
 * how many values the type uses, and setValues writes the same count back. POSITION and SCALE move
 * two values together, x then y, in that order.
 */
package app.jade.engine.tween.accessor;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * tweens a sprite's position, alpha, scale and rotation
 */
public class SpriteAccessor implements TweenAccessor<Sprite> {

    public static final int X = 1;
    public static final int Y = 2;
    public static final int POSITION = 3;
    public static final int ALPHA = 4;
    public static final int SCALE = 5;
    public static final int ROTATION = 6;

    @Override
    public int getValues(Sprite target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case X:
                returnValues[0] = target.getX();
                return 1;
            case Y:
                returnValues[0] = target.getY();
                return 1;
            case POSITION:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
            // Alpha is the colour's a channel; setAlpha changes only it, leaving r, g and b.
            case ALPHA:
                returnValues[0] = target.getColor().a;
                return 1;
            // x and y scale are read separately, so a tween can grow them at different rates.
            case SCALE:
                returnValues[0] = target.getScaleX();
                returnValues[1] = target.getScaleY();
                return 2;
            case ROTATION:
                returnValues[0] = target.getRotation();
                return 1;
            // Any other type gives -1, and setValues ignores it, leaving the sprite unchanged.
            default:
                return -1;
        }
    }

    @Override
    public void setValues(Sprite target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case X:
                target.setX(newValues[0]);
                break;
            case Y:
                target.setY(newValues[0]);
                break;
            case POSITION:
                target.setPosition(newValues[0], newValues[1]);
                break;
            case ALPHA:
                target.setAlpha(newValues[0]);
                break;
            case SCALE:
                target.setScale(newValues[0], newValues[1]);
                break;
            case ROTATION:
                target.setRotation(newValues[0]);
                break;
            default:
        }
    }
}
