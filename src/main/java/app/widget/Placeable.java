package app.widget;

import com.badlogic.gdx.math.Vector2;

/**
 * Adds writable position, size and scale to Bounded.
 */
public interface Placeable extends Bounded, Renderable {
    /**
     * 与 {@link #setPosition2(Vector2)} 等价
     */
    void b(float x, float y);

    /**
     * 与 {@link #b(float, float)} 等价
     */
    void setPosition2(Vector2 position);

    void d(float scale);

    void setHeight(float height);

    void setWidth(float width);

    float getScale();

    void setY(float y);

    void setX(float x);
}
