package app.widget;

import com.badlogic.gdx.math.Vector2;

/**
 * 单字母方法名与实现类所继承的库类中的同名方法一致，不可更改
 */
public interface Bounded {
    float getMiddleX();

    float N();

    float getCenterY();

    float P();

    float getCenterX();

    float T();

    /**
     * Anchor arguments take Align values. SpineActor returns null here.
     */
    Vector2 getAnchorPosition(int anchorX, int anchorY);

    void setSize(float width, float height);

    void setPosition(Vector2 position);

    void b(float value);

    void c(float value);

    void c(float x, float y);

    void setSize(Vector2 size);

    /**
     * The align argument is split with Align.getHorizontal or getVertical.
     */
    float getAlignOffsetX(int align);

    void d(float width, float height);

    float getAlignOffsetY(int align);

    float getHeight();

    Vector2 getPosition();

    float getRotation();

    float getWidth();

    float getX();

    float getY();

    void h(float x);

    void i(float y);

    void setWidth2(float width);

    void l(float size);

    void setHeight2(float height);

    float n0();

    /**
     * Built from P() and T(), while getPosition uses getX() and getY().
     */
    Vector2 getDisplayPosition();

    Vector2 getCenterPosition();

    void s(float degree);
}
