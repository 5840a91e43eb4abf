package com.obmebex.gdx.io.persistent.property;

/**
 * The stored form of a persistent property: its value wrapped in an object, as the store writes
 * it.
 */
public class PersistentPropertyData {

    public Object value;
}
