package com.obmebex.gdx.util;

import app.function.ActionCallback;
import app.engine.core.function.Supplier;

/**
 * Runs a task through a caller-supplied executor when the condition holds, or directly on the
 * calling thread otherwise. The boolean overload wraps its value in a supplier and delegates.
 */
public class RunnableUtils {

    public static void runIf(Supplier<Boolean> condition, ActionCallback.Visitor<Runnable> executor, Runnable runnable) {
        if (condition.get()) {
            executor.accept(runnable);
        } else {
            runnable.run();
        }
    }

    public static void runIf(boolean condition, ActionCallback.Visitor<Runnable> executor, Runnable runnable) {
        runIf(() -> condition, executor, runnable);
    }
}
