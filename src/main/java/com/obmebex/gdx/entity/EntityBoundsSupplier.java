package com.obmebex.gdx.entity;

import app.engine.core.function.Supplier;

/**
 * get returns the same stored bounds object every time.
 */
public final class EntityBoundsSupplier implements Supplier {

    private final com.badlogic.gdx.math.Rectangle bounds;

    public EntityBoundsSupplier(com.badlogic.gdx.math.Rectangle bounds) {
        this.bounds = bounds;
    }

    @Override
    public final Object get() {
        return this.bounds;
    }
}
