/*
 * Static, mutable device settings: a device type starting at DEFAULT and an empty device name.
 */
package com.obmebex.gdx.config;

import com.obmebex.lib.gdx.core.DeviceType;

/**
 * Device settings
 */
public class DeviceConfig {
    public static DeviceType deviceType = DeviceType.DEFAULT;
    public static String deviceName = "";
}
