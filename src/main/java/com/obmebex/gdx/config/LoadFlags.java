package com.obmebex.gdx.config;

/**
 * How asset loading treats missing files.
 */
public class LoadFlags {

    /**
     * A missing texture, region or atlas yields a placeholder instead of null.
     */
    public static boolean strictMode = false;

    /**
     * A missing font yields the default bitmap font instead of null.
     */
    public static boolean strictFonts = false;

    /**
     * Loads refused while the asset manager is blocked are reported as errors.
     */
    public static boolean reportBlockedLoads = false;
}
