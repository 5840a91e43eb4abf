/*
 * Supplies launch settings for the app. It copies analytics, push and key values from AppConfig
 * into SdkConfig, fixes the launch type to App, names AiChineseActivity as the activity, and takes
 * the channel from BuildConfig.
 */
package com.obmebex.ai.chinese.android;

import com.obmebex.lib.gdx.android.GameApplication;
import com.obmebex.lib.gdx.core.LaunchType;
import com.obmebex.lib.gdx.core.SdkConfig;

import app.config2.AppConfig;

public class AiChineseApplication extends GameApplication {

    @Override
    public void initGameConfig() {
        SdkConfig.analyticsId = AppConfig.analyticsId;
        SdkConfig.appKey = AppConfig.appKey;
        SdkConfig.appSecret = AppConfig.appSecret;
        SdkConfig.pushAppId = AppConfig.pushAppId;
    }

    @Override
    public LaunchType getLaunchType() {
        return LaunchType.App;
    }

    @Override
    public Class getActivityClass() {
        return AiChineseActivity.class;
    }

    @Override
    public String getChannel() {
        return BuildConfig.CHANNEL;
    }

    @Override
    public String getAppId() {
        return "aichinese";
    }

    @Override
    public String getAppSecret() {
        // The app secret returned here is the build's version name, not AppConfig.appSecret.
        return BuildConfig.VERSION_NAME;
    }
}
