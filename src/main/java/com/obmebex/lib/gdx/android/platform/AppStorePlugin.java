/*
 * Launches apps, activities, app-store pages, web views and video ads for the engine on Android,
 * resolving the current activity through the libGDX application. Intents are built by the shared
 * IntentFactory and given the caller's flags, and optional extras are converted to a Bundle by
 * toBundle. openAppStore picks a store route from the build name and falls back to a more-apps web
 * page when a launch throws. Video ads run on the UI thread, where one handler both tears the
 * player down and signals the caller.
 */
package com.obmebex.lib.gdx.android.platform;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxAndroidApplication;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.lib.android.activity.WebViewActivity;
import com.obmebex.lib.gdx.android.BaseGdxAndroidActivity;
import com.obmebex.lib.gdx.android.video.AdVideoPlayer;
import com.obmebex.lib.gdx.android.video.AlternateVideoPlayer;
import com.obmebex.lib.gdx.android.video.MediaPlayerSurfaceView;
import com.obmebex.lib.gdx.android.video.VideoPlayers;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.EnvironmentConfig;
import com.obmebex.lib.gdx.core.LaunchType;

import engine.game.core.platform.AppService;

import common.android.launcher.IntentFactory;

import java.util.Map;

public class AppStorePlugin implements AppService {
    static final String HUAWEI_PAY_ID = "huaweipay";
    static final String CHANNEL_NONE = "";
    static final String VMALL_SEARCH_URL = "http://a.vmall.com/search?wd=exampledeveloper";
    static final String HUAWEI_APP_GALLERY_URL = "http://cdc.hispace.hicloud.com/";
    static final String TENCENT_APP_DETAIL_URL = "http://sj.qq.com/myapp/detail.htm?apkName=";
    static final String CHANNEL_OTHER_STORE = "";
    static final String MORE_APPS_URL = EnvironmentConfig.biUrl + "";

    /**
     * Registers two video player classes under keys 0 and 1 each time a plugin is constructed.
     */
    public AppStorePlugin() {
        VideoPlayers.register(0, MediaPlayerSurfaceView.class);
        VideoPlayers.register(1, AlternateVideoPlayer.class);
    }

    public static Bundle toBundle(Map<String, Object> data) {
        Bundle bundle = new Bundle();
        // Only String, Boolean and Integer values are copied, and other types or null values are
        // dropped, so {"a":"x","b":5L} yields a bundle holding only "a"; a null map throws.
        for (Map.Entry<String, Object> i : data.entrySet()) {
            String key = i.getKey();
            Object value = i.getValue();
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            }
        }
        return bundle;
    }

    @Override
    public void startAppWithFlags(String packageName, int flags) {
        Activity activity = ((GdxAndroidApplication) Gdx.app).getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent i = IntentFactory.getInstance().createAppIntent(activity, packageName);

        // setFlags replaces any flags the factory already put on the intent.
        i.setFlags(flags);
        activity.startActivity(i);
    }

    @Override
    public void launchApp(String packageName, int flags) {
        // Delegates with no action and no extras, passing the package name where
        // startActivityWithExtras expects an activity name.
        startActivityWithExtras(packageName, null, flags, null);
    }

    private void openMoreApps(String appId) {
        // With appId "42" the URL becomes MORE_APPS_URL followed by
        // "?source=moreapps&app_id=42&channel=" and the build name.
        String url = MORE_APPS_URL + "?source=moreapps&app_id=" + appId + "&channel=" + DisplayConfig.buildName;
        Gdx.net.openURI(url);
    }

    @Override
    public void startPluginActivity(String activityName, int flags) {
        Activity activity = ((GdxAndroidApplication) Gdx.app).getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent i = IntentFactory.getInstance().createPluginIntent(activity, activityName);
        i.setFlags(flags);
        activity.startActivity(i);
    }

    @Override
    public void startActivityWithExtras(String activityName, String action, int flags, Map<String, Object> extras) {
        Activity activity = ((GdxAndroidApplication) Gdx.app).getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent i = IntentFactory.getInstance().createActivityIntent(activity, activityName);
        i.setFlags(flags);
        if (action != null) {
            i.setAction(action);
        }
        // An empty map is treated like null, so no empty bundle is attached.
        if (extras != null && extras.size() != 0) {
            Bundle bundle = toBundle(extras);
            i.putExtras(bundle);
        }


        activity.startActivity(i);
    }

    @Override
    public void openAppStore(String id, String... url) {
        Activity activity = ((GdxAndroidApplication) Gdx.app).getActivity();

        // These builds open web URLs. With exactly two URLs the second is tried first, and the
        // first is used only if openURI reports failure; any other count opens the fixed search
        // page.
        if (DisplayConfig.buildName.equals(CHANNEL_NONE) || DisplayConfig.buildName.equals(CHANNEL_OTHER_STORE)) {
            if (url.length == 2) {
                if (!Gdx.net.openURI(url[1])) {
                    Gdx.net.openURI(url[0]);
                }
            } else {
                Gdx.net.openURI(VMALL_SEARCH_URL);
            }
        } else if (DisplayConfig.buildName.equals("")) {
            try {
                Uri uri = Uri.parse("samsungapps://ProductDetail/" + id);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                activity.startActivity(intent);
            } catch (Exception e) {
                openMoreApps(id);
            }
        } else if (DisplayConfig.buildName.equals("")) {
            try {
                Intent i = new Intent();
                ComponentName cl = new ComponentName("cn.dream.android.appstore",
                            "cn.dream.android.appstore.ui.activity."
                                        + "AppDetailActivity_");
                i.setComponent(cl);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("pkg", id);
                activity.startActivity(i);
            } catch (Exception e) {
                openMoreApps(id);
            }
        } else {
            // Other builds open a market details link in a new task, and any failure to start it,
            // such as no app handling the link, falls back to openMoreApps.
            try {
                Uri uri = Uri.parse("market://details?id=" + id);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                openMoreApps(id);
            }
        }
    }


    @Override
    public <T> com.obmebex.gdx.video.VideoController playVideoAd(T rContext, int playType, Runnable onFinish) {
        // playType is ignored

        final BaseGdxAndroidActivity activity = (BaseGdxAndroidActivity) ((GdxAndroidApplication) Gdx.app).getActivity();
        // The player is created on the calling thread but initialized, shown and played on the UI
        // thread, and the controller is returned before that runnable has run.
        final AdVideoPlayer video = new AdVideoPlayer(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                video.initialize();
                // One handler serves completion, the back key and the callback given to play; it
                // reposts to the UI thread, then stops and releases the player and runs onFinish.
                Runnable handleBackKey = () -> {
                    activity.runOnUiThread(() -> {
                        Runnable cleanUp = () -> {
                            video.stop();
                            video.release();
                            if (onFinish != null) {
                                onFinish.run();
                            }
                        };

                        // when the activity is not in the foreground the clean-up runs at once
                        if (activity.isForeground()) {
                            // In the foreground the player is hidden over 1.0 with clean-up passed
                            // as the callback of the hide.
                            video.hide(1.0f, cleanUp);
                        } else {
                            cleanUp.run();
                        }
                    });
                };
                video.setOnComplete(handleBackKey);
                // On TV launches the back key is not routed to the handler.
                if (GameSettings.launchType != LaunchType.TV) {
                    video.setOnBackPressed(handleBackKey);
                }

                video.show(3f, null);

                video.play(rContext, handleBackKey);
            }
        });

        return video.getController();
    }

    @Override
    public void openWebView(String title, String url) {
        Activity activity = ((GdxAndroidApplication) Gdx.app).getActivity();
        // Title and URL go to WebViewActivity as extras named "title" and "url".
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    public String getPackageName() {
        Activity activity = ((GdxAndroidApplication) Gdx.app).getActivity();
        if (activity == null || activity.isFinishing()) {
            // Null when no live activity is available.
            return null;
        }
        return activity.getPackageName();
    }

    public boolean isPackageInstalled(String targetPackage) {
        PackageManager pm = ((GdxAndroidApplication) Gdx.app).getActivity()
                .getPackageManager();
        try {
            // A successful lookup means the package is installed, and NameNotFoundException means
            // it is not.
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }
}
