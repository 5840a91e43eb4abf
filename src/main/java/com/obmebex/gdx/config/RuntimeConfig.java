/*
 * Mutable static runtime state: screen size and density, start time, scale factor, pause and
 * loading flags, frame rate starting at 1, and the debug overlay switch.
 */
package com.obmebex.gdx.config;

/**
 * Runtime state of the game
 */
public class RuntimeConfig {

    public static int widthPixels;
    public static int heightPixels;
    public static int densityDpi;

    public static long startTime;

    public static float scaleFactor;

    public static boolean paused = false;

    public static int frameRate = 1;

    public static boolean loading = false;

    public static boolean debugOverlay = false;
}
