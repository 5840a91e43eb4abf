package com.obmebex.gdx.config;

/**
 * Logging, debugging and test switches. All are off until a build or a launch intent sets them.
 */
public class LogConfig {

    /**
     * True once a launch has set these switches; the game's own defaults then stay untouched.
     */
    public static boolean configured = false;

    public static boolean enabled = false;

    public static boolean verbose = false;

    public static boolean debug = false;

    /**
     * Keeps the last reported error for inspection.
     */
    public static boolean captureErrors = false;

    public static boolean consoleEnabled = false;

    public static boolean userInfoEnabled = false;

    public static boolean userButtonHidden = false;

    public static boolean showBounds = false;

    public static boolean showTouch = false;

    public static boolean simpleExit = false;

    public static boolean skipIntegrityCheck = false;

    public static boolean skipParental = false;

    public static boolean skipPause = false;

    public static boolean skipTransition = false;

    /**
     * Game time runs this many times faster than real time (launch extra game_speed).
     */
    public static float gameSpeed = 1f;

    public static float musicSpeed = 1f;

    public static float qualityFactor = 1f;

    public static int fpsThreshold = 30;

    /**
     * The mock speech recognizer answers after this many seconds, and hits with this chance.
     */
    public static float mockAsrDelay = 1f;

    public static float mockAsrHitRate = 0.5f;
}
