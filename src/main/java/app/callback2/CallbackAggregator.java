/*
 * Starts several RetryLoaders and reports their joint result to one Callback. Successes are
 * recorded in a map keyed by loader, and success is reported once the map holds as many loaders as
 * were passed. all loads each loader once and forwards every failure. any retries each failing
 * loader, counting attempts per loader, and reports failure only when a loader runs out of
 * attempts. With no loaders, neither method calls the callback.
 */
package app.callback2;

import java.util.HashMap;

/**
 * Launch multiple loaders and wait till all loaders succeed.
 */
public class CallbackAggregator {

    /**
     * attempt starts at 0, so retries is the total number of attempts. With retries 3, attempts 0,
     * 1 and 2 run, and a failure on attempt 2 gives 3 < 3, which is false, so it is reported. A
     * retries value of 0 retries without end.
     */
    private static void attemptWithRetry(Callback callback, int retries, RetryLoader loader, int attempt, HashMap<RetryLoader, Boolean> results, int total) {
        loader.load(new Callback() {
            @Override
            public void onSuccess() {
                results.put(loader, true);
                // Because the map is keyed by loader, repeated success calls from one loader count
                // once.
                if (results.entrySet().size() >= total) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // 0 is special, allowed to fail forever
                if (retries == 0 || attempt + 1 < retries) {
                    attemptWithRetry(callback, retries, loader, attempt + 1, results, total);
                } else {
                    if (callback != null) {
                        callback.onFailure(t);
                    }
                }
            }
        });
    }

    /**
     * Unlike any, this calls callback without a null check, so callback must be non-null.
     */
    public static void all(Callback callback, RetryLoader... loaders) {
        final HashMap<RetryLoader, Boolean> results = new HashMap<>();
        for (final RetryLoader loader: loaders) {
            loader.load(new Callback() {
                @Override
                public void onSuccess() {
                    results.put(loader, true);
                    if (results.entrySet().size() >= loaders.length) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    callback.onFailure(t);
                }
            });
        }
    }

    /**
     * Note: retries are counted per loader. Additionally, 0 is special in that it means retries forever.
     */
    public static void any(Callback callback, int retries, RetryLoader... loaders) {
        final HashMap<RetryLoader, Boolean> results = new HashMap<>();
        for (final RetryLoader loader: loaders) {
            attemptWithRetry(callback, retries, loader, 0, results, loaders.length);
        }
    }

}
