package com.obmebex.gdx.entity;

import app.engine.core.function.Supplier;

/**
 * get returns the same stored object every time.
 */
public final class ShapeBoundsSupplier implements Supplier {

    private final com.badlogic.gdx.math.Rectangle shape;

    public ShapeBoundsSupplier(com.badlogic.gdx.math.Rectangle shape) {
        this.shape = shape;
    }

    @Override
    public final Object get() {
        return this.shape;
    }
}
