package com.obmebex.gdx.config;

/**
 * Developer build switches, set by the dev/test configuration.
 */
public class DevConfig {

    public static boolean enabled = false;

    public static boolean debugEnabled = false;

    public static boolean profiling = false;

    public static boolean showBounds = false;

    public static boolean showConsole = false;

    public static boolean showStats = false;
}
