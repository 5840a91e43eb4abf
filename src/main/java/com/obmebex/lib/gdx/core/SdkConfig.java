package com.obmebex.lib.gdx.core;

/** Keys of the analytics and push SDKs; the Application sets them before the launcher starts them. */
public class SdkConfig {
    public static String analyticsId;
    public static String appKey;
    public static String appSecret;
    public static String pushAppId;
}
