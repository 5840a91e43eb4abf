/*
 * Base Android Application that each game subclasses to supply its activity class, channel, launch
 * type, client id, secret and its own config step. Setup runs in launch(activity), not in
 * onCreate: it fills the shared NetworkUtil, DisplayConfig and GameSettings state, calls
 * initGameConfig, hooks the activity, then starts at most one channel SDK chosen by
 * DisplayConfig.buildName. Each SDK is reached by reflection with ids read from manifest
 * meta-data, and exceptions there are caught and logged through ErrorLogger. launch also registers
 * a connectivity receiver that onTerminate unregisters.
 */
package com.obmebex.lib.gdx.android;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import app.download2.PaymentRegistry;
import app.download2.PurchasePlugin;

import platform.support.base.ErrorLogger;
import lib.core.NetworkUtil;
import platform.support.device.AndroidProvider;

import java.lang.reflect.Method;

/**
 * Android 版本应用基于该类,每个游戏的版本通过继承这个类来独立配置.
 */
public abstract class GameApplication extends Application {

    /** 游戏包程序入口类 */
    public abstract Class getActivityClass();

    /** 显示渠道 */
    public abstract String getChannel();

    /** 启动方式 **/
    public abstract LaunchType getLaunchType();

    /** 获取客户端 ID */
    public abstract String getAppId();

    /** 获取客户端密钥 */
    public abstract String getAppSecret();

    /**
     * Called from launch after DisplayConfig and GameSettings are filled and before the activity
     * hook and SDK init, so an override can read those values and the later steps see its changes.
     */
    public abstract void initGameConfig();

    /**
     * Becomes true on the first launch call and is never reset.
     */
    private boolean launched = false;

    /**
     * Set by launch and kept so onTerminate can unregister it; null until launch runs.
     */
    private BroadcastReceiver connectivityReceiver;

    @Override
    protected void attachBaseContext(Context base) {
        Log.i("APP_LAUNCH", "attach base context");
        super.attachBaseContext(base);
        Log.i("APP_LAUNCH", "install multidex");
        // MultiDex.install must run here, after super.attachBaseContext and before onCreate, so
        // classes in secondary dex files can load.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        Log.i("APP_LAUNCH", "create android application");
        super.onCreate();
    }

    public void launch(Activity activity) {
        this.launched = true;
        Log.i("APP_LAUNCH", "config native application");

        // set up the shared context and provider only once
        if (NetworkUtil.getContext() == null || NetworkUtil.getProvider() == null) {
            // If either value is unset, both are replaced, using the Application as context so the
            // stored context outlives any single activity.
            NetworkUtil.setContext(this);
            NetworkUtil.setProvider(new AndroidProvider(this));
        }
        // config game
        DisplayConfig.channelName = getAppId();
        DisplayConfig.versionName = getAppSecret();
        // buildName comes from getChannel() and is what the SDK branches and the XISP check
        // compare against, so getChannel() must not return null.
        DisplayConfig.buildName = getChannel();
        GameSettings.launchType = getLaunchType();
        // Passed as the lower-case name of the enum constant; getLaunchType() must not return null
        // here.
        NetworkUtil.setLaunchTypeName(getLaunchType().name().toLowerCase());

        initGameConfig();

        // config activity launch hook
        ActivityHook.hook(activity);

        // Only exact matches start an SDK, and only the XIK/XIKT path gets the activity instead of
        // the Application; any other buildName starts none.
        if (DisplayConfig.buildName.equals("OPK")) {
            // init oppo sdk
            initOppoSdk();
        } else if (DisplayConfig.buildName.equals("VIK")) {
            // init vivo sdk
            initVivoSdk();
        } else if (DisplayConfig.buildName.equals("XIK") || DisplayConfig.buildName.equals("XIKT")) {
            // init mi sdk
            initMipaySdk(activity);
        } else if (DisplayConfig.buildName.equals("BASP")) {
            // init baidu bot sdk
            initBaiduBot();
        }
        // clear the registry store whenever connectivity changes
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The plugin is read on each broadcast, so one set after launch is still cleared;
                // if none is set yet, the broadcast is ignored.
                PurchasePlugin paymentRegistry = PaymentRegistry.purchasePlugin;
                if (paymentRegistry != null) {
                    paymentRegistry.clear();
                }
            }
        };
        IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the Application, so it keeps receiving across activity changes.
        registerReceiver(connectivityReceiver, connectivityFilter);

        // turn off the global gesture repeatedly after each activity resumes
        if (DisplayConfig.buildName.equals("XISP")) {
            // Binds to the looper of the thread that calls launch; the delayed runnables below run
            // there.
            Handler handler = new Handler();
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity1) {
                    // Posts ten runnables at i * 500 ms, that is 0, 500, ... 4500 ms after every
                    // resume, so the gesture is switched off again repeatedly for about 4.5 s.
                    for (int i = 0; i < 10; i++) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Skips an activity that is finishing by the time its delay ends.
                                if (activity1 != null && !activity1.isFinishing()) {
                                    GlobalGestureToggle.getInstance().disable(activity1);
                                }
                            }
                        }, i * 500);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    public boolean isLaunched() {
        return launched;
    }

    /**
     * Calls the SDK's static init(String, Context) only when a secret is found in meta-data; the
     * class is resolved by reflection at run time, and a missing class or method is logged.
     */
    private void initOppoSdk() {
        String appSecret = null;
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                appSecret = info.metaData.getString("oppo.app.secret");
            }
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.log(e);
        }
        if (appSecret != null) {
            try {
                // gc init
                Class<?> internalClass = Class.forName("com.nearme.game.sdk.GameCenterSDK");
                Method internalMethod = internalClass.getMethod("init", String.class, Context.class);
                internalMethod.invoke(null, appSecret, this);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    private void initVivoSdk() {
        try {
            String appId = null;
            try {
                ApplicationInfo info = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    // An absent key makes getString return null and replace throw; only the outer
                    // catch takes that, so initSdk is skipped. A value "id=12345" becomes "12345".
                    appId = info.metaData.getString("vivo.app.id").replace("id=", "");
                }
            } catch (PackageManager.NameNotFoundException e) {
                ErrorLogger.log(e);
            }
            // vivo init
            Class<?> internalClass = Class.forName("com.vivo.unionsdk.open.VivoUnionSDK");
            Method internalMethod = internalClass.getMethod("initSdk", Context.class, String.class, boolean.class);
            internalMethod.invoke(null, this, appId, false);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Passes the activity, not the Application, to the static init. Id and key are read in
     * separate try blocks, so a failure in one, including an absent key, leaves just that value
     * null and init still runs.
     */
    private void initMipaySdk(Activity activity) {
        try {
            String miAppId = null;
            try {
                ApplicationInfo info = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    miAppId = info.metaData.getString("mi.app.id").replace("id=", "");
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            String miAppKey = null;
            try {
                ApplicationInfo info = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    miAppKey = info.metaData.getString("mi.app.key").replace("key=", "");
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            // mi init
            Class<?> mipayClass = Class.forName("com.obmebex.lib.payment.handler.MipaySdk");
            Method internalMethod = mipayClass.getMethod("init", Activity.class, String.class, String.class);
            internalMethod.invoke(null, activity, miAppId, miAppKey);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Reads id and key the same way as initMipaySdk, calls the static init with the Application,
     * then registers an exit callback with the SDK.
     */
    private void initBaiduBot() {
        try {
            String botId = null;
            try {
                ApplicationInfo info = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    botId = info.metaData.getString("baiduspeaker.bot.id").replace("id=", "");
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            String botKey = null;
            try {
                ApplicationInfo info = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    botKey = info.metaData.getString("baiduspeaker.key").replace("key=", "");
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            // baidu init
            Class<?> botSdkClass = Class.forName("com.obmebex.lib.payment.botsdk.AndroidBotSdk");
            Method internalMethod = botSdkClass.getMethod("init", Context.class, String.class, String.class);
            internalMethod.invoke(null, this, botId, botKey);

            Method exitMethod = botSdkClass.getMethod("setExitAppCallback", Runnable.class);
            exitMethod.invoke(null, new Runnable() {
                @Override
                public void run() {
                    // exit the game after a delay
                    Handler handler = new Handler();
                    // The Handler is created on the thread where the SDK runs the callback, and
                    // Gdx.app.exit() follows 5000 ms later.
                    handler.postDelayed(() -> {
                        Gdx.app.exit();
                    }, 5000);
                }
            });

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Does nothing if launch never registered the receiver.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }
}
