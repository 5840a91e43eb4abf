package com.obmebex.gdx.entity;

import app.engine.core.function.Supplier;

/**
 * get returns the same stored object every time, after passing it to Entity.access$5100.
 */
public final class ShapeBoundsSupplier implements Supplier {

    private final com.badlogic.gdx.math.Rectangle shape;

    public ShapeBoundsSupplier(com.badlogic.gdx.math.Rectangle shape) {
        this.shape = shape;
    }

    @Override
    public final Object get() {
        com.badlogic.gdx.math.Rectangle shape = this.shape;
        Entity.access$5100(shape);
        return shape;
    }
}
