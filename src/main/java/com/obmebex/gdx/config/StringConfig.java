package com.obmebex.gdx.config;

/**
 * Game-wide string settings
 */
public class StringConfig {
    /**
     * Null until assigned; this class never sets them.
     */
    public static String firstValue;
    public static String secondValue;
    public static String thirdValue;
    public static String fourthValue;
    public static String fifthValue;

    /** The platform's line separator, set while the launcher starts. */
    public static String lineSeparator = "\n";
}
