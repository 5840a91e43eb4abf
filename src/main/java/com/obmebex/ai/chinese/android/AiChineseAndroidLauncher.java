/*
 * Android launcher that configures and starts the game. It registers the bundle manager, sets the
 * environment, and after setup fixes the locale to Chinese and configures payment, then picks the
 * home game and dev settings and runs the splash screen. The lifecycle-named overrides at the end
 * only delegate to LaunchHelper steps with other names, and the splash tasks call them: the load
 * task runs LaunchHelper.launch and the launch task runs LaunchHelper.onDestroy. A "huawei_edu"
 * source property, set by the activity, turns on Huawei auto-login after loading and replaces
 * analytics labels.
 */
package com.obmebex.ai.chinese.android;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.obmebex.ai.chinese.game.ui.home.UiHomeGame;
import com.obmebex.gdx.config.AndroidConfig;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.config.LogConfig;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.util.StringUtils;
import com.obmebex.lib.gdx.android.GdxAndroidLauncher;
import com.obmebex.lib.gdx.core.EnvironmentConfig;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;
import com.obmebex.lib.gdx.core.PreloadType;
import com.obmebex.lib.gdx.core.ui.dialog.confirm.UiDialogConfirmGame;
import com.obmebex.lib.gdx.core.ui.splash.UiSplashGame;

import app.launch.GameState;
import app.launch.LaunchHelper;
import app.launch.LaunchListener;
import app.config2.AppConfig;
import app.config2.BundleManager;
import app.callback2.Callback;
import ext.kit.engine.locale.LocaleManager;
import engine.game.core.platform.ContextPlugin;
import app.download2.GameContext;
import app.download2.PaymentRegistry;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;

/**
 * android平台的launch实现类，启动整个系统
 */
public class AiChineseAndroidLauncher extends GdxAndroidLauncher
        implements LaunchListener {

    /**
     * 最小内存要求 512M
     */
    private static long minMemoryBytes = 512 * 1024 * 1024;

    public AiChineseAndroidLauncher(Activity activity, int launchMode, Map<String, String> params) {
        super(activity, launchMode, params);
    }

    @Override
    public void configWebPreloader() {
        // Queues the asset download from the OSS base URL into the asset root, using the cache
        // game state.
        enqueueDownloadTask(EnvironmentConfig.ossUrl, AppConfig.ASSET_ROOT, GameState.cache);
    }

    /**
     * Only when the device memory is at or below 512 MiB (536,870,912 bytes) is a start task added; both
     * dialog buttons exit the app.
     */
    private void initConfig() {

        //判断内存，若配置太低，则退出
        if (GameContext.contextPlugin.getTotalMemory() <= minMemoryBytes) {
            // 启动加载其
            UiSplashGame splashGame = UiSplashGame.getInstance();
            // The dialog is deferred to the splash start task; the current game, if there is one,
            // is suspended before the dialog appears.
            splashGame.setStartTask(new Runnable() {

                @Override
                public void run() {

                    if (GameContext.game.getCurrentGame() != null) {
                        GameContext.game.getCurrentGame().suspend();
                    }

                    GameContext.contextPlugin.showConfirmDialog(null, "很抱歉，由于您的设备配置太低，导致本课程无法使用。",
                            "好的", null, new ContextPlugin.ConfirmListener() {

                                @Override
                                public void onConfirm() {
                                    Gdx.app.exit();
                                }

                                @Override
                                public void onCancel() {
                                    Gdx.app.exit();
                                }
                            });
                }
            });
        }
    }

    @Override
    protected void onSetupComplete() {
        super.onSetupComplete();

        // 设置语言管理器
        LocaleManager.setLocale(Locale.CHINESE);
        LocaleManager.persistLocale(Locale.CHINESE);

        // Only the "VIO2" build passes the WeChat pay app id; every other build passes the regular
        // WeChat app id.
        String wechatAppId = DisplayConfig.buildName.equals("VIO2") ? AppConfig.wechatPayAppId : AppConfig.wechatAppId;
		
		// Payment is configured as alipay with the "aichinese" package's bundles; the verify
		// endpoint is apiUrl followed by "/payment/gdx/v1/verify".
		configurePayment("alipay", GameContext.packages.get("aichinese").getBundles(),
                DisplayConfig.buildName, DisplayConfig.channelName,
                BuildConfig.APPLICATION_ID, wechatAppId,
                AppConfig.extraParam, EnvironmentConfig.apiUrl + "/payment/gdx/v1/verify",
                GameContext.packages.get("aichinese"));

    }

    @Override
    public JadeGame<?, ?> getHomeGame() {
        return UiHomeGame.getInstance();
    }

    @Override
    protected void configureGame() {

        // 初始化首页游戏
		if (!(LogConfig.configured)){
            // launchSplash passes GameSettings.game to setLaunchGame, so it is set here when
            // logging is not configured.
            ConfigInitializer.initHomeGame();
        }

        // This onPause override only calls LaunchHelper.setupScenes, so scenes are set up here,
        // after the home game has been chosen.
        onPause();

		// 使用内置资源包
        if (DisplayConfig.fullScreen && AndroidConfig.debug) {
            GameSettings.preloadType = PreloadType.Internal;
        }

		//开发/测试包
        if (!(LogConfig.configured)){
            ConfigInitializer.applyDevConfig();
        }
    }

    @Override
    protected void configBuildType() {
        EnvironmentConfig.setEnvironment(BuildConfig.BUILD_TYPE);
    }

    /**
     * 显示splashGame
     */
    @Override
    public void launchSplash() {

        // The low-memory check is installed only for TV launches.
        if (GameSettings.launchType == LaunchType.TV) {
            initConfig();
        }

        // 启动加载其
        final UiSplashGame splash = UiSplashGame.getInstance();
        // Load task: onCreate runs LaunchHelper.launch, and then, for the "huawei_edu" source, the
        // auto-login attempt follows.
        splash.setLoadTask(new Runnable() {
            @Override
            public void run() {

                onCreate();

                //自动登录
                if (handleAccount()) {

                    showAutoLoginDialog(splash);
                }
            }
        });
        // Launch task: onResume delegates to LaunchHelper.onDestroy.
        splash.setLaunchTask(new Runnable() {
            @Override
            public void run() {
                onResume();
            }
        });
        splash.setLaunchGame(GameSettings.game);
        splash.launch();
    }

    @Override
    protected void configureModules() {
        GameContext.packages.register(new BundleManager());
    }

    /**
     * 判断启动来源是否为 huawei_edu
     */
    private boolean handleAccount() {
        // Reads the property that the activity sets for "app"-scheme launches of the "HUI" build.
        String souce = System.getProperty("source");
        if (StringUtils.isEqual(souce, "huawei_edu")) {

            return true;
        }

        return false;
    }

    @Override
    protected void trackAnalyticsEvent(String category, String action, String label) {

        // For Huawei-source launches, every event is reported with the label "HUR" in place of the
        // given label.
        if(handleAccount()) {

            super.trackAnalyticsEvent(category, action, "HUR");
            return;
        }

        super.trackAnalyticsEvent(category, action, label);
    }

    /*
     * 以下为华为登录相关代码
     */

    private void showAutoLoginDialog(final JadeGame splash) {

        // Clearing the purchase plugin callback serves as the success action, so a successful
        // auto-login leaves the plugin with no callback set.
        final Runnable clearCallback = new Runnable() {
            @Override
            public void run() {

                PaymentRegistry.purchasePlugin.setCallback((Callback) null);
            }
        };

        // On failure the splash is suspended and the Huawei edu dialog opens; AutoLoginConfirm
        // unsuspends the splash on either answer and can retry.
        tryHuaweiAutoLogin(clearCallback, new Runnable() {
            @Override
            public void run() {

                splash.suspend();
                UiDialogConfirmGame.getInstance().showHuaweiEdu(new AutoLoginConfirm(AiChineseAndroidLauncher.this, splash, clearCallback));
            }
        });
    }

    /**
     * Calls startAutoLogin on a handler class looked up by name at runtime. If the class or method
     * is absent, or the call throws, the Throwable is swallowed and this method gives the caller
     * no signal.
     */
    void tryHuaweiAutoLogin(Runnable successCallback, Runnable failCallback) {

        try {
            Class handlerClass = Class.forName("com.obmebex.lib.payment.handler.HuaweiIAPHandler");
            Method method = handlerClass.getMethod("startAutoLogin", Activity.class, Runnable.class, Runnable.class);
            // The null receiver means the method is invoked as a static method.
            method.invoke(null, activity, successCallback, failCallback);
        } catch (Throwable e) {
            // 反射调用失败时忽略
        }
    }

    @Override
    public void onPause() {
        LaunchHelper.setupScenes(this);
    }

    @Override
    public void onStart() {
        // onStart delegates to LaunchHelper.preloadAssets.
        LaunchHelper.preloadAssets(this);
    }

    @Override
    public void onCreate() {
        LaunchHelper.launch(this);
    }

    @Override
    public void preloadFromFile() {
        // preloadFromFile delegates to LaunchHelper.onCreate.
        LaunchHelper.onCreate(this);
    }

    @Override
    public void onResume() {
        LaunchHelper.onDestroy(this);
    }

    @Override
    public void initialize() {
        // initialize delegates to LaunchHelper.onPause.
        LaunchHelper.onPause(this);
    }

}
