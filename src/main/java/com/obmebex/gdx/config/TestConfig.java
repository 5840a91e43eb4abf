package com.obmebex.gdx.config;

/**
 * Set in test builds.
 */
public class TestConfig {

    public static boolean enabled = false;
}
