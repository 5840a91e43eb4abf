package com.obmebex.gdx.entity;

import com.badlogic.gdx.math.Rectangle;

import app.engine.core.function.Supplier;

/**
 * get returns the stored rectangle itself, not a copy.
 */
public final class RectangleSupplier implements Supplier {

    private final Rectangle rectangle;

    public RectangleSupplier(Rectangle rectangle) {
        this.rectangle = rectangle;
    }

    @Override
    public final Object get() {
        return this.rectangle;
    }
}
