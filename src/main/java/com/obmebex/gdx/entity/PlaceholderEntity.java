/*
 * Marks a position and size in the world without drawing or updating anything.
 */
package com.obmebex.gdx.entity;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * 简单的占位符
 */
public class PlaceholderEntity extends Entity {

    public PlaceholderEntity() {
        super();
    }

    public PlaceholderEntity(float x, float y) {
        setPosition(new Vector2(x, y));
    }

    public PlaceholderEntity(float x, float y, float width, float height) {
        setPosition(new Vector2(x, y));
        setSize(width, height);
    }

    public PlaceholderEntity(Vector2 vec) {
        setPosition(vec);
    }

    public PlaceholderEntity(Rectangle rect) {
        setPosition(rect.getX(), rect.getY());
        setSize(rect.getWidth(), rect.getHeight());
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {}

    @Override
    public void update(float dt) {}

    @Override
    public float getHeight() {
        // A height or width of 0 falls back to the layout size when that is positive: with width 0
        // and layout width 40, getWidth returns 40, while a width of 25 is returned as it is.
        if (getLayoutHeight() > 0 && super.getHeight() == 0) {
            return getLayoutHeight();
        }
        return super.getHeight();
    }

    @Override
    public float getWidth() {
        if (getLayoutWidth() > 0 && super.getWidth() == 0) {
            return getLayoutWidth();
        }
        return super.getWidth();
    }
}
