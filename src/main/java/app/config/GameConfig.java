/*
 * Holds global game settings as static fields: compile-time flags for debug and profile builds,
 * the component package list and supported locales, and mutable switches for tutorial, sound,
 * music, frame rate, logging and server mode. Only mode has a setter; every other field is
 * assigned directly.
 */
package app.config;

import java.util.Locale;

public class GameConfig {

    /**
     * Static final boolean constants, so branches guarded by them can be left out by the compiler
     * while they are false.
     */
    public static final boolean debugMode = false;

    public static final boolean profileMode = false;

    /**
     * The array reference is final but its elements can still be replaced at runtime.
     */
    public static final String[] componentPackages = {
            "com.obmebex.ai.chinese.content.component",
    };

    /**
     * Only Chinese is listed; the elements of this array can also be changed at runtime.
     */
    public static final Locale[] supportedLocales = {
            Locale.CHINESE
    };

    public static boolean skipTutorial = false;

    public static boolean soundEnabled = true;

    public static boolean musicEnabled = true;

    /** 默认帧率 */
    public static int frameRate = 100;

    /** Debug logging and checks. */
    public static boolean debug = false;

    /**
     * DEBUG and debug are separate fields; setting one leaves the other unchanged.
     */
    public static boolean DEBUG = false;

    /** Download progress and request logs. */
    public static boolean LOG_INFO = false;

    /**
     * Unlike errorLog, errorLogging and logErrors, which start false, this error switch starts
     * true.
     */
    public static boolean LOG_ERROR = true;

    public static boolean downloadLog = false;

    /**
     * Values meant for mode; setMode does no range check, so any int is stored.
     */
    public static final int MODE_DEVELOPMENT = 0;

    public static final int MODE_PRODUCTION = 1;

    /** The server environment's mode, set by EnvironmentConfig.setEnvironment. */
    public static int mode = MODE_PRODUCTION;

    public static void setMode(int mode) {
        GameConfig.mode = mode;
    }

    /** Log, profiling and development switches; all off in a release build. */
    public static boolean LOGY_ENABLED = false;
    public static boolean LOG_ASSET_LOADING = false;
    public static boolean LOG_BOUNDARY = false;
    public static boolean LOG_DRAW = false;
    public static boolean LOG_GAME_LAUNCH = false;
    public static boolean LOG_TIMELINE = false;
    public static boolean PROFILE = false;
    public static boolean analytics = false;
    public static boolean appLaunchLog = false;
    public static boolean assetCache = false;
    public static boolean checkUpdates = false;
    public static boolean crashReport = false;
    public static boolean debugAssets = false;
    public static boolean debugAudio = false;
    public static boolean debugLoading = false;
    public static boolean debugLog = false;
    public static boolean debugLogging = false;
    public static boolean debugSpine = false;
    public static boolean errorLog = false;
    public static boolean errorLogging = false;
    public static boolean frameTimerEnabled = false;
    public static boolean jsonLogEnabled = false;
    /**
     * Similar names such as logLaunch, launchLog, launchLogEnabled and launchLogging are
     * independent fields, so setting one has no effect on code that reads another.
     */
    public static boolean launchLog = false;
    public static boolean launchLogEnabled = false;
    public static boolean launchLogging = false;
    public static boolean lifeCycleLog = false;
    public static boolean logAssets = false;
    public static boolean logAudio = false;
    public static boolean logDispose = false;
    public static boolean logDownloadStats = false;
    public static boolean logEnabled = false;
    public static boolean logErrors = false;
    public static boolean logLaunch = false;
    public static boolean logLaunchTime = false;
    public static boolean logLifeCycle = false;
    public static boolean logPreload = false;
    public static boolean logRender = false;
    public static boolean logTouch = false;
    public static boolean logTouchPosition = false;
    public static boolean printStackTraces = false;
    public static boolean profileAudio = false;
    public static boolean profiling = false;
    public static boolean remoteConfig = false;
    public static boolean renderLog = false;
    public static boolean renderLogging = false;
    public static boolean requireLogin = false;
    public static boolean resizeLogging = false;
    public static boolean showDebugInfo = false;
    public static boolean slackErrorLogging = false;
    public static boolean slackResultLogging = false;
    public static boolean timeLimit = false;
    public static boolean timingLog = false;
    public static boolean trackDownloads = false;
    public static boolean unlockAll = false;
    public static boolean verbose = false;
}
