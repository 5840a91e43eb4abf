/*
 * Routes errors either to a hard failure or to logging, depending on configuration. raise and its
 * variants throw a RuntimeException when DisplayConfig.fullScreen is set, and otherwise fall
 * through to logError. logError writes to the libGDX log, notifies GameContext.errorListener and
 * sends a throttled app-exception event through PaymentRegistry.logManager. logDebug writes to the
 * log only when GameConfig.errorLogging is set, and it never reports. The static lastError and
 * debugError fields keep the most recent captured throwable until a clear method resets them.
 */
package com.obmebex.gdx.log;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.config.DisplayConfig;
import app.config.GameConfig;
import com.obmebex.gdx.config.LogConfig;
import com.obmebex.gdx.config.ReportConfig;

import app.download2.EventTracker;
import app.download2.GameContext;
import app.download2.PaymentRegistry;

/** 异常处理类 */
public class ExceptionHandler {

    static private final String TAG = "ExceptionHandler";

    /**
     * This is the minimum gap between tracker reports, compared with a strict greater-than. After
     * a report at time t, errors at t+1000 and t+3000 are skipped and an error at t+3500 is
     * reported.
     */
    private static final long REPORT_INTERVAL_MS = 3000;

    /** 记录最近一次调试错误 */
    private static Throwable debugError;

    /** 记录最近一次错误 */
    private static Throwable lastError;

    private static long lastReportTime;

    /** 抛出异常的统一接口 */
    static public void raise(String tag, String message, Throwable throwable) {
        // In full-screen mode the error is made fatal and the method never returns normally. A
        // non-runtime throwable is wrapped in AppRuntimeException so that it can be thrown without
        // a throws clause.
        if (DisplayConfig.fullScreen) {
            RuntimeException runtimeException = throwable instanceof RuntimeException ? (RuntimeException)throwable : new AppRuntimeException(throwable);
            if (GameContext.taskPlugin.isMainThread()) {
                throw runtimeException;
            } else {
                // Off the main thread, the exception is also handed to the render thread inside a
                // RethrowTask through postRunnable.
                Gdx.app.postRunnable(new RethrowTask(runtimeException));
                throw runtimeException;  // 防止导致后面逻辑执行
            }
        } else {
            logError(tag, message, throwable);
        }
    }

    /**
     * This is the non-fatal path. It optionally remembers the throwable and logs it, using
     * throwable.getMessage() when message is null. It then notifies the error listener and reports
     * at most once per REPORT_INTERVAL_MS. The throwable must be non-null, since it is
     * dereferenced when logging or reporting.
     */
    static public void logError(String tag, String message, Throwable throwable) {
        if (LogConfig.captureErrors) {
            lastError = throwable;
        }
        if (Gdx.app != null) {
            Gdx.app.error(tag, message != null ? message : throwable.getMessage(), throwable);
        }
        if (GameContext.errorListener != null) {
            GameContext.errorListener.onError(throwable);
        }
        if (System.currentTimeMillis() - lastReportTime > REPORT_INTERVAL_MS)
        {
            EventTracker tracker = PaymentRegistry.logManager;
            if (tracker != null) {
                // GameContext.game must be non-null here.
                tracker.track(DisplayConfig.channelName, "app-exception",
                        new LogParam("stack_trace", formatStackTrace(throwable)),
                        new LogParam("message", message),
                        new LogParam("main_game", GameContext.game.getCurrentGameName()),
                        new LogParam("popup_games", GameContext.game.getPopupGamesText()),
                        new LogParam("pending_game", GameContext.game.getPendingGameName()));
            }
            // lastReportTime starts at 0, so the first error after launch always passes the check.
            // It is reset after every attempt, even with no tracker, so throttling holds whether
            // or not an event was sent.
            lastReportTime = System.currentTimeMillis();
        }
    }

    public static void raiseError(Throwable throwable) {
        raise(TAG, throwable.getMessage(), throwable);
    }

    public static void reportError(Throwable throwable) {
        logError(TAG, throwable.getMessage(), throwable);
    }

    /** 记录错误的统一接口 */
    static public void logQuietly(Throwable throwable) {
        logDebugWithTag(TAG, throwable);
    }

    /** 记录错误的统一接口 */
    static public void logDebug(String tag, String message, Throwable throwable) {
        // This is the debug path. It captures into debugError rather than lastError, notifies no
        // listener and sends no report.
        if (LogConfig.captureErrors) {
            debugError = throwable;
        }
        if (GameConfig.errorLogging && Gdx.app != null) {
            // A non-null message is logged as its own line, before the throwable's message and
            // stack trace.
            if (message != null) {
                Gdx.app.error(tag,  message);
            }
            Gdx.app.error(tag, throwable.getMessage(), throwable);
        }
    }


    /** 获取调试错误 */
    static public Throwable getDebugError() {
        return debugError;
    }

    /** 记录错误的统一接口 */
    static public void logDebugWithTag(String tag, Throwable throwable) {
        logDebug(tag, null, throwable);
    }

    public static Throwable getLastError() {
        return lastError;
    }

    /** 抛出异常的统一接口 */
    static public void raiseWithTag(String tag, Throwable throwable) {
        raise(tag, throwable.getMessage(), throwable);
    }

    public static void clearLastError() {
        lastError = null;
    }

    public static String formatStackTrace(Throwable e) {
        StringBuilder stackTrace = new StringBuilder();
        // The output is the throwable's toString line followed by one tab-indented "at" line per
        // frame, for example "java.lang.IllegalStateException: x" then "\t at A.b(A.java:1)".
        // Causes are not included.
        stackTrace.append(e.toString() + "\n");
        for (StackTraceElement i : e.getStackTrace()) {
            stackTrace.append("\t at " + i.toString() + "\n");
        }
        return stackTrace.toString();
    }

    public static void logErrorWithTag(String tag, Throwable e) {
        logError(tag, e.getMessage(), e);
    }

    /**
     * 记录异常，以 source 的类名作为标签
     *
     * @param source 导致抛出异常的对象
     * @param throwable 异常
     */
    public static void logErrorFor(Object source, Throwable throwable) {
        logErrorForSource(source, throwable.getMessage(), throwable);
    }

    public static void logErrorForSource(Object source, String message, Throwable throwable) {
        // The tag is the source's simple class name, or TAG when source is null.
        final String tag = source != null ? source.getClass().getSimpleName() : TAG;
        logError(tag, message, throwable);
    }

    public static void logErrorAuto(Throwable e){
        // With crash reporting on, the error is only logged and reported. Otherwise it goes
        // through raise and may throw in full-screen mode.
        if (ReportConfig.crashReporting) {
            reportError(e);
        } else {
            raiseError(e);
        }
    }

    /**
     * 清除调试错误
     */
    static public void clearDebugError() {
        debugError = null;
    }

    /**
     * 抛出异常，以 source 的类名作为标签
     *
     * @param source 导致抛出异常的对象
     * @param throwable 异常
     */
    public static void raiseFor(Object source, Throwable throwable) {
        raiseForSource(source, throwable.getMessage(), throwable);
    }

    public static void raiseForSource(Object source, String message, Throwable throwable) {
        final String tag = source != null ? source.getClass().getSimpleName() : TAG;
        raise(tag, message, throwable);
    }
}
