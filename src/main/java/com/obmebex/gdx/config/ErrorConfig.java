package com.obmebex.gdx.config;

/**
 * When set, music errors are not raised in full-screen builds.
 */
public class ErrorConfig {

    public static boolean suppressErrors = false;
}
