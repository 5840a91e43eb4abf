package com.obmebex.gdx.config;

/**
 * Content switches taken from the launch intent.
 */
public class ContentConfig {

    public static boolean unlockAll = false;
}
