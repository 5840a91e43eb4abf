package com.obmebex.gdx.config;

/**
 * Display and game settings
 */
public class DisplayConfig {
    public static boolean soundEnabled = true;
    public static boolean musicEnabled = false;
    public static boolean vibrationEnabled = false;

    /**
     * Design resolution the layout is authored for; 1200 by 800 is a 3:2 aspect ratio.
     */
    public static int designWidth = 1200;
    public static int designHeight = 800;

    public static boolean fullScreen = false;

    /** Servers are reached over https (the launcher then rewrites the OSS url). */
    public static boolean useHttps = false;

    public static String channelName = "";
    public static String versionName = "";
    public static String buildName = "";

    public static boolean debugMode = false;
}
