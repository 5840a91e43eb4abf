package app.widget;

import com.badlogic.gdx.math.Vector2;

/**
 * Adds writable position, size and scale to Bounded.
 */
public interface Placeable extends Bounded, Renderable {
    /**
     * 与 {@link #setOrigin(Vector2)} 等价
     */
    void setOrigin(float x, float y);

    /**
     * 与 {@link #setOrigin(float, float)} 等价
     */
    void setOrigin(Vector2 position);

    void setAlpha(float alpha);

    void setHeight(float height);

    void setWidth(float width);

    float getAlpha();

    void setOriginY(float y);

    void setOriginX(float x);
}
