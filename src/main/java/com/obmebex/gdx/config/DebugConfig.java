package com.obmebex.gdx.config;

/**
 * Debug switches; all off in a release.
 */
public class DebugConfig {

    public static boolean enabled = false;

    public static boolean logEnabled = false;

    /**
     * Toggled from the parental dialog.
     */
    public static boolean debugMode = false;
}
