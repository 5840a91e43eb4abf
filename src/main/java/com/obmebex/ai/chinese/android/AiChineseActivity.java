/*
 * Creates the Android launcher for this app and copies build values into shared config. For the
 * "HUI" build, a launch intent that has data and the scheme "app" sets the system property
 * "source" to "huawei_edu", which the launcher later reads.
 */
package com.obmebex.ai.chinese.android;

import android.content.Intent;

import com.obmebex.gdx.config.AndroidConfig;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.lib.gdx.android.GdxAndroidActivity;
import com.obmebex.lib.gdx.android.GdxAndroidLauncher;

public class AiChineseActivity extends GdxAndroidActivity {

    @Override
    public GdxAndroidLauncher createGdxAndroidLauncher() {

        // 华为定制，scheme为app的url
        if (DisplayConfig.buildName.equals("HUI")) {

            Intent intent = getIntent();
            // Both values are checked first, so a plain start with no URI skips the scheme
            // comparison.
            if (intent.getData() != null && intent.getScheme() != null) {

                if (intent.getScheme().equals("app")) {
                    System.setProperty("source", "huawei_edu");
                }
            }
        }

        return new AiChineseAndroidLauncher(this, GdxAndroidLauncher.ACTIVITY, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setBuildConfigField() {
        AndroidConfig.debug = BuildConfig.DEBUG;
    }

    @Override
    public int getSplashImageResourceId() {
        return R.drawable.splash;
    }

}
