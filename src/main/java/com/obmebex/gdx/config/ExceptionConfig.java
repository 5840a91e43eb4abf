package com.obmebex.gdx.config;

/**
 * When set, sound errors are not raised in debug builds.
 */
public class ExceptionConfig {

    public static boolean suppressed = false;
}
