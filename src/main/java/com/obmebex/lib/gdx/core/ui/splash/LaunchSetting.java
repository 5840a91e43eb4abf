/*
 * Holds the launch screen's protocol and permission agreement flags as a versioned JSON value;
 * upgrade returns the same object, so no migration is applied.
 */
package com.obmebex.lib.gdx.core.ui.splash;

import com.obmebex.gdx.proguard.JsonVersionable;

/**
 * 启动设置信息<br>
 */
public class LaunchSetting implements JsonVersionable<LaunchSetting> {

    public boolean isProtocolAgreed;

    public boolean isPermissionAgreed;

    public LaunchSetting() {

    }

    public LaunchSetting(boolean isProtocolAgreed, boolean isPermissionAgreed) {
        this.isProtocolAgreed = isProtocolAgreed;
        this.isPermissionAgreed = isPermissionAgreed;
    }

    @Override
    public LaunchSetting upgrade() {
        return this;
    }

}
