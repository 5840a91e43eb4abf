package com.obmebex.gdx.util;

import com.badlogic.gdx.Gdx;

import java.util.HashMap;
import java.util.Map;

/**
 * Named stopwatches for the timing logs, in milliseconds. A tag keeps the time it was started
 * and the time it was last read by interval().
 */
public class FrameProfiler {

    private static final String DEFAULT_TAG = "default";

    private static final Map<String, long[]> timers = new HashMap<String, long[]>();

    private static long now() {
        return System.nanoTime() / 1000000L;
    }

    private static synchronized long[] timer(String tag) {
        long[] timer = timers.get(tag);
        if (timer == null) {
            long now = now();
            timer = new long[]{now, now};
            timers.put(tag, timer);
        }
        return timer;
    }

    public static synchronized void start(String tag) {
        long now = now();
        timers.put(tag, new long[]{now, now});
    }

    public static void start() {
        start(DEFAULT_TAG);
    }

    public static void begin(String tag) {
        start(tag);
    }

    /**
     * Milliseconds since the tag was started.
     */
    public static synchronized long elapsed(String tag) {
        return now() - timer(tag)[0];
    }

    public static long elapsed() {
        return elapsed(DEFAULT_TAG);
    }

    /**
     * Milliseconds since the last interval read of the tag (or its start); the read sets a new
     * mark.
     */
    public static synchronized long interval(String tag) {
        long[] timer = timer(tag);
        long now = now();
        long interval = now - timer[1];
        timer[1] = now;
        return interval;
    }

    public static long getInterval(String tag) {
        return interval(tag);
    }

    public static long elapsedSince(String tag) {
        return interval(tag);
    }

    /**
     * Milliseconds since the tag was started; the tag is dropped.
     */
    public static synchronized long finish(String tag) {
        long elapsed = elapsed(tag);
        timers.remove(tag);
        return elapsed;
    }

    public static long stop(String tag) {
        return finish(tag);
    }

    /**
     * Logs every running tag with its elapsed time.
     */
    public static synchronized void report() {
        for (Map.Entry<String, long[]> entry : timers.entrySet()) {
            Gdx.app.log("PROFILER", entry.getKey() + ", elapsed:" + (now() - entry.getValue()[0]));
        }
    }
}
