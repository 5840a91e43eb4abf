package com.obmebex.gdx.config;

/**
 * Whether errors are sent to the crash reporter.
 */
public class ReportConfig {

    public static boolean crashReporting = false;
}
