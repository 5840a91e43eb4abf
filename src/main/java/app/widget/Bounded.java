package app.widget;

import com.badlogic.gdx.math.Vector2;

/**
 * Implementing classes may meet these through the same-named methods of the library classes they extend.
 */
public interface Bounded {
    float getScale();

    float getScaleX();

    float getCenterY();

    float getOriginX();

    float getCenterX();

    float getOriginY();

    /**
     * Anchor arguments take Align values. SpineActor returns null here.
     */
    Vector2 getOffset(int anchorX, int anchorY);

    void setCenter(float x, float y);

    void setPosition(Vector2 position);

    void setY(float value);

    void setX(float value);

    void setPosition(float x, float y);

    void setCenter(Vector2 position);

    /**
     * The align argument is split with Align.getHorizontal or getVertical.
     */
    float getOffsetX(int align);

    void setScale(float scaleX, float scaleY);

    float getOffsetY(int align);

    float getHeight();

    Vector2 getPosition();

    float getRotation();

    float getWidth();

    float getX();

    float getY();

    void setCenterX(float x);

    void setCenterY(float y);

    void setScaleX(float scaleX);

    void setScale(float scale);

    void setScaleY(float scaleY);

    float getScaleY();

    /**
     * Built from getOriginX() and getOriginY(), while getPosition uses getX() and getY().
     */
    Vector2 getDisplayPosition();

    Vector2 getCenterPosition();

    void setRotation(float degree);
}
