package com.obmebex.gdx.proguard;

/**
 * Marks a class whose names a shrinker must keep: its fields are filled by name from JSON, or it
 * is reached by reflection.
 */
public interface Keepable {
}
