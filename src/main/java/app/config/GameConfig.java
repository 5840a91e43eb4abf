package app.config;

import java.util.Locale;

public class GameConfig {

    /**
     * These final flags are fixed for the build, while the fields from skipTutorial on can change
     * at runtime.
     */
    public static final boolean debugMode = false;

    public static final boolean profileMode = false;

    public static final String[] componentPackages = {
            "com.obmebex.ai.chinese.content.component",
    };

    public static final Locale[] supportedLocales = {
            Locale.CHINESE
    };

    public static boolean skipTutorial = false;

    public static boolean soundEnabled = true;

    public static boolean musicEnabled = true;

    /** 默认帧率 */
    public static int frameRate = 100;
}
