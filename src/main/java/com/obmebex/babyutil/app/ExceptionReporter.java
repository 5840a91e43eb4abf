package com.obmebex.babyutil.app;

import com.obmebex.gdx.log.ExceptionHandler;

/**
 * Reports a caught exception of the Android side through the engine's error log.
 */
public class ExceptionReporter {

    public static void reportException(Throwable throwable) {
        ExceptionHandler.reportError(throwable);
    }
}
