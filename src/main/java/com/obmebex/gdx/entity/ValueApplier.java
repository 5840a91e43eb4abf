/*
 * Callback that applies one float value to a target of type T.
 */
package com.obmebex.gdx.entity;

public interface ValueApplier<T>
{
    void applyValue(final T p0, final float p1);
}
