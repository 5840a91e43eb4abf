package com.obmebex.lib.gdx.core;

/** Analytics tracker ids; an event whose id is null is not sent. */
public class AnalyticsKeys {
    public static String trackerId;
    public static String trackerSecret;
    public static String pageTrackerId;
}
