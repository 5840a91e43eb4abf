/*
 * Callback that applies four float values to an entity of type T.
 */
package com.obmebex.gdx.entity;

public interface BoundsApplier<T extends Entity>
{
    void apply(final T p0, final float p1, final float p2, final float p3, final float p4);
}
