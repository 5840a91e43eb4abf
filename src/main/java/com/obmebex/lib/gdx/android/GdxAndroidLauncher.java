/*
 * Builds and starts a libGDX game in an Android activity, either as the whole activity, as an
 * embeddable view, or as a module. The constructor checks the params, then runs initConfig (build
 * type, then the subclass's configureGame), then setup. Setup is a fixed sequence that fills
 * shared static state in GameContext, PaymentRegistry, DisplayConfig, EnvironmentConfig and the
 * network helper. Later steps rely on earlier ones: the Android application is initialized before
 * services are registered, services exist before the game is initialized, and the account service
 * exists before account handling. Subclasses supply the game, modules and splash, and can hook in
 * through preSetup, onSetupComplete and the protected config methods.
 */
package com.obmebex.lib.gdx.android;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.DefaultGdxAndroidApplication;
import com.badlogic.gdx.backends.android.GdxAndroidApplication;
import com.badlogic.gdx.backends.android.ModifiedAndroidFiles;
import com.badlogic.gdx.files.FileHandle;
import com.obmebex.gdx.config.AndroidConfig;
import com.obmebex.gdx.config.DisplayConfig;
import app.config.GameConfig;
import com.obmebex.gdx.config.LogConfig;
import com.obmebex.gdx.config.StringConfig;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.proguard.Keepable;
import com.obmebex.gdx.util.StringUtils;
import com.obmebex.lib.analytics.AnalyticsTracker;
import com.obmebex.lib.analytics.event.LabeledEvent;
import com.obmebex.lib.analytics.event.PageEvent;
import com.obmebex.lib.analytics.event.SimpleEvent;
import com.obmebex.lib.gdx.android.platform.PaymentBridge;
import com.obmebex.lib.gdx.core.AnalyticsKeys;
import com.obmebex.lib.gdx.core.EnvironmentConfig;
import com.obmebex.lib.gdx.core.dialog.DialogGame;
import com.obmebex.lib.licensing.LicenseChecker;
import com.obmebex.lib.payment.handler.user.PaymentUserManager;
import com.obmebex.ws.payment.data.v2_0.AccountInfo;

import app.download2.AccountService;
import app.download2.GameContext;
import app.download2.PaymentRegistry;
import app.file2.FileIntegrityManager;
import ext.kit.engine.locale.LocaleManager;
import app.preload.CompositePreloader;
import app.preload.PreloadGroup;
import app.engine.core.model.PackageInfo2;
import paysdk.remote.api.client.PaymentApi;
import sdk.core.android.ActivityHolder;
import lib.core.NetworkUtil;
import tracking.agent.StatsAgent;
import tracking.agent.event.StatsEvent;

import java.io.File;
import java.util.Locale;
import java.util.Map;

public abstract class GdxAndroidLauncher implements Keepable {

    /**
     * Launch modes. ACTIVITY initializes the game into the activity itself. VIEW keeps the
     * returned view in gameView for embedding. MODULE initializes like ACTIVITY, requires a
     * module_id param and keeps its files in a per-module directory.
     */
    static public final int ACTIVITY = 0;

    static public final int VIEW = 1;

    static public final int MODULE = 2;

    // 录音权限
    static public String[] MANIFEST_PERMISSIONS_RECORD_AUDIO = { "android.permission.RECORD_AUDIO" };

    // 存储权限
    static public String[] MANIFEST_PERMISSIONS_EXTERNAL_STORAGE = { "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };

    /**
     * Param keys. account_id drives handleAccount, where the value -1 means no account should stay
     * logged in. module_id names the MODULE file directory.
     */
    static private final String ACCOUNT_ID_KEY = "account_id";

    static private final String NO_ACCOUNT_VALUE = "-1";

    static private final String MODULE_ID_KEY = "module_id";

    protected int launchMode = ACTIVITY;

    protected Activity activity;

    protected View gameView;

    protected DialogGame dialogGame;

    /**
     * May be null, except in MODULE mode, where the constructor demands a module_id key.
     */
    protected Map<String, String> params;

    protected GdxAndroidApplication androidApplication;

    /**
     * Construction time in milliseconds. getSystemTimePassed and the GameLauncher built in
     * configGdxView both measure launch time from it.
     */
    private long startTime;

    /**
     * androidApplication is created before setup because configGdxView initializes it. A MODULE
     * launch without a module_id key throws before any setup runs. If the key is present with a
     * null value, the check passes and the directory name falls back to module.
     */
    public GdxAndroidLauncher(Activity activity, int launchMode, Map<String, String> params) {
        this.activity = activity;
        this.launchMode = launchMode;
        this.params = params;
        startTime = System.currentTimeMillis();

        if (GameConfig.logLaunchTime) Log.i("APP_LAUNCH", "create gdx application, system time:" + getSystemTimePassed());
        androidApplication = new DefaultGdxAndroidApplication(activity);

        if (launchMode == MODULE) {
            if (params == null || !params.containsKey(MODULE_ID_KEY)) {
                throw new AppRuntimeException("Module id is not specified");
            }
        }

        initConfig();
        setup();
    }

    /**
     * Called from the constructor through initConfig, so it runs before the subclass's own field
     * initializers and constructor body.
     */
    protected abstract void configureGame();

    public abstract JadeGame getHomeGame();

    protected abstract void configureModules();

    public abstract void launchSplash();

    /**
     * configBuildType runs first, so configureGame already sees the environment it selected.
     */
    private void initConfig() {
        if (GameConfig.logLaunchTime) Log.i("APP_LAUNCH", "config app launcher build, system time:" + getSystemTimePassed());
        // build
        configBuildType();

        // 自定义Gdx设置
        configureGame();
    }

    /**
     * Reconciles the session with the account_id param. A missing or empty id does nothing. The
     * value -1 logs out any current session. Any other id keeps the session if one of its accounts
     * has that id; otherwise it logs out and asks for a fresh login. With no session it asks for a
     * login. Failures only show a toast.
     */
    private void handleAccount() {
        if (params != null && params.containsKey(ACCOUNT_ID_KEY)) {
            String accountId = params.get(ACCOUNT_ID_KEY);
            if (StringUtils.isEmpty(accountId)) {
                return;
            }

            if (accountId.equals(NO_ACCOUNT_VALUE)) {
                if (PaymentRegistry.accountService.isLoggedIn()) {
                    PaymentRegistry.accountService.logout(new AccountService.Callback() {

                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            GameContext.contextPlugin.showToast("登出账号失败");
                        }
                    });
                }
            } else {
                if (PaymentRegistry.accountService.isLoggedIn()) {
                    boolean isIdValid = false;
                    for (AccountInfo accountInfo : PaymentRegistry.accountService.getSession().getAccountMap().values()) {
                        if (accountInfo.getAccountId().equals(accountId)) {
                            isIdValid = true;
                        }
                    }
                    if (!isIdValid) {
                        PaymentRegistry.accountService.logout(new AccountService.Callback() {

                            @Override
                            public void onSuccess() {
                                // The new login starts only after logout has succeeded. A failed
                                // logout keeps the old session and shows a toast.
                                PaymentUserManager.getInstance().ensureLogin(activity, new PaymentUserManager.LoginCallback() {

                                    @Override
                                    public void onLoginFailed() {
                                        GameContext.contextPlugin.showToast("切换账号失败");
                                    }

                                    @Override
                                    public void onLoginSucceeded(Activity activity) {
                                    }
                                });
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                GameContext.contextPlugin.showToast("切换账号失败");
                            }
                        });
                    }
                } else {
                    PaymentUserManager.getInstance().ensureLogin(activity, new PaymentUserManager.LoginCallback() {

                        @Override
                        public void onLoginFailed() {
                            GameContext.contextPlugin.showToast("登陆账号失败");
                        }

                        @Override
                        public void onLoginSucceeded(Activity activity) {
                        }
                    });
                }
            }

        }
    }

    /**
     * Sets AndroidConfig.externalStoragePath to the first existing folder named after the channel.
     * The emulated storage root is tried first, then the two sdcard roots. If none of the folders
     * exists, the previous value stays.
     */
    private void setupStoragePath() {
        String storageRoot = DisplayConfig.channelName;
        String[] candidates = {
                "/storage/emulated/0/" + storageRoot,
                "/storage/sdcard0/" + storageRoot,
                "/storage/sdcard1/" + storageRoot,
        };

        for (String candidate : candidates) {
            if (new File(candidate).exists()) {
                AndroidConfig.externalStoragePath = candidate;
                break;
            }
        }
    }

    private void initGame() {
        GameContext.game.init();
    }

    private void initAnalyticsSdk() {
        StatsAgent.getInstance().init(activity);
    }

    /**
     * Order matters here. The previous game is disposed before configGdxView builds a new
     * GameLauncher. configGdxView must precede every step that logs through Gdx.app. Services are
     * registered before initGame. handleAccount needs the account service and context plugin that
     * configSystemPlugins installs.
     */
    private void setup() {
        if (GameConfig.logLaunchTime) Log.i("APP_LAUNCH", "before app launcher setup, system time:" + getSystemTimePassed());
        preSetup();
        if (GameConfig.logLaunchTime) Log.i("APP_LAUNCH", "setup app launcher, system time:" + getSystemTimePassed());
        disposePreviousGame();

        configFileSeparator();

        configHttps();

        configSdks();

        setupStoragePath();

        configGdxView();

        // 关闭log
        configLogLevel();

        // 配置游戏模块
        configureModules();

        // storage
        configStoragePlugins();

        // system
        configSystemPlugins();

        // components
        configComponents();

        initGame();

        configAnalytics();

        // locale
        configLocale();

        configPaymentPath();

        handleAccount();

        initAnalyticsSdk();

        if (GameConfig.logLaunchTime) Log.i("APP_LAUNCH", "after app launcher setup, system time:" + getSystemTimePassed());
        onSetupComplete();
    }

    /**
     * Both track helpers drop the event when the category is null. configAnalytics passes the
     * tracker ids as the category, so an unset id turns that tracking off.
     */
    protected void trackAnalyticsEvent(String category, String action, String label) {
        if (category != null) {
            AnalyticsTracker.getInstance().track(new LabeledEvent(activity, category, action, label));
        }
    }

    protected void trackSimpleEvent(String category, String action) {
        if (category != null) {
            AnalyticsTracker.getInstance().track(new SimpleEvent(activity, category, action));
        }
    }

    public GdxAndroidApplication getAndroidApplication() {
        return androidApplication;
    }

    public ApplicationListener getApplicationListener() {
        return GameContext.game;
    }

    /**
     * Seconds since construction as a float; for example, 2500 ms gives 2.5.
     */
    public float getSystemTimePassed() {
        return (System.currentTimeMillis() - startTime) / 1000f;
    }

    /**
     * Runs before configGdxView builds the new launcher, so getInstance here can only return an
     * earlier one.
     */
    protected void disposePreviousGame() {
        // dispose之前的实例(单例模式下需要)
        if (GameLauncher.getInstance() != null) {
            GameLauncher.getInstance().dispose();
        }
    }

    /**
     * Sends a launch event and a page view, both labelled with the build name. It then installs
     * GameContext.analytics, so each later screen name is reported as a page view.
     */
    protected void configAnalytics() {
        if (GameConfig.logLaunchTime) Gdx.app.log("APP_LAUNCH", "config analytics, system time:" + getSystemTimePassed());

        trackAnalyticsEvent(AnalyticsKeys.trackerId, AnalyticsKeys.trackerSecret, DisplayConfig.buildName);

        trackPageEvent(AnalyticsKeys.pageTrackerId, DisplayConfig.buildName);
        GameContext.analytics = screen -> trackPageEvent(AnalyticsKeys.pageTrackerId, screen);
    }

    protected void configBuildType() {
        EnvironmentConfig.setEnvironment("release");
    }

    protected void configComponents() {
        if (GameConfig.logLaunchTime) Gdx.app.log("APP_LAUNCH", "config components, system time:" + getSystemTimePassed());
        ServiceRegistry.registerBaseServices();
    }

    protected void configFileSeparator() {
        /*Windows：\r\nLinux/Unix：\n
        Mac OS X：\n ；
        Mac OS 9：\r*/
        StringConfig.lineSeparator = System.getProperty("line.separator");
    }

    /**
     * Builds the GameLauncher with the start time and the activity as user data, then configures
     * libGDX. A quality factor above 1 allows 128 simultaneous sounds; 1 or less allows 64. It
     * also sets 2 multisample samples and turns off the accelerometer and compass.
     */
    protected void configGdxView() {
        if (GameConfig.logLaunchTime) Log.i("APP_LAUNCH", "construct game launcher, system time:" + getSystemTimePassed());
        GameContext.game = new GameLauncher(startTime);
        GameContext.game.setUserData(activity);

        if (GameConfig.logLaunchTime) Log.i("APP_LAUNCH", "init gdx view, system time:" + getSystemTimePassed());
        AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
        if (LogConfig.qualityFactor > 1f) {
            configuration.maxSimultaneousSounds = 128;
        } else {
            configuration.maxSimultaneousSounds = 64;
        }

        configuration.numSamples = 2;

        configuration.useAccelerometer = false;
        configuration.useCompass = false;

        // Any mode value other than the three constants initializes nothing.
        if (launchMode == ACTIVITY) {
            androidApplication.initialize(GameContext.game, configuration);
        } else if (launchMode == VIEW) {
            gameView = androidApplication.initializeForView(GameContext.game, configuration);
        } else if (launchMode == MODULE) {
            androidApplication.initialize(GameContext.game, configuration);
        }

        if (GameConfig.logLaunchTime) Gdx.app.log("APP_LAUNCH", "config gdx context, system time:" + getSystemTimePassed());
        // 文件存储类型: 0 默认, 1 外部存储, 2 模块目录
        int filesType;
        // External storage (type 1) is used only when both full screen and external storage are
        // on, even in MODULE mode. Otherwise MODULE uses type 2 and the other modes use type 0.
        if (DisplayConfig.fullScreen && AndroidConfig.useExternalStorage) {
            filesType = 1;
        } else {
            if (launchMode == MODULE) {
                filesType = 2;
            } else {
                filesType = 0;
            }
        }
        String rootDir;
        // For module id abc the root is the subfolder abc of the app's files dir; a null id uses
        // module instead. The other modes use the files dir itself.
        if (launchMode == MODULE) {
            String moduleId = params.get(MODULE_ID_KEY);
            rootDir = new File(activity.getFilesDir(), moduleId != null ? moduleId : "module").getAbsolutePath();
        } else {
            rootDir = activity.getFilesDir().getAbsolutePath();
        }

        androidApplication.setFiles(new ModifiedAndroidFiles(activity.getAssets(), rootDir, filesType));
    }

    protected void configLocale() {
        if (GameConfig.logLaunchTime) Gdx.app.log("APP_LAUNCH", "config locale, system time:" + getSystemTimePassed());
        LocaleManager.setLocale(Locale.getDefault());
    }

    protected void configLogLevel() {
        if (GameConfig.logLaunchTime) Gdx.app.log("APP_LAUNCH", "config log level, system time:" + getSystemTimePassed());
        // Debug logging is on only if a subclass overrides isDebugLogEnabled to return true. By
        // default libGDX logging is off, including the APP_LAUNCH lines sent through Gdx.app.log
        // after this point.
        Gdx.app.setLogLevel(isDebugLogEnabled() ? Application.LOG_DEBUG : Application.LOG_NONE);
    }

    protected void configPaymentPath() {
        // Takes apiUrl from the environment chosen in configBuildType; an apiUrl of x gives
        // x/payment/.
        PaymentApi.instance.setBaseUrl(EnvironmentConfig.apiUrl + "/payment/");
    }

    protected boolean isDebugLogEnabled() {
        return false;
    }

    /**
     * Fills the helper's application and activity holder only when either one is missing. A later
     * launcher therefore keeps the first launcher's values when both are already set.
     */
    protected void configSdks() {
        if (NetworkUtil.getApplication() == null || NetworkUtil.getActivityHolder() == null) {
            NetworkUtil.setApplication(activity.getApplication());
            NetworkUtil.setActivityHolder(new ActivityHolder(activity));
        }
    }

    protected void configHttps() {
        if (StringUtils.isEqual(DisplayConfig.buildName, "ZUTB")) {
            DisplayConfig.useHttps = true;
        }
        if (DisplayConfig.useHttps) {
            EnvironmentConfig.ossUrl = EnvironmentConfig.ossUrl.replace("http://", "https://");
            if (DisplayConfig.soundEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                DisplayConfig.vibrationEnabled = true;
            }
        }
    }

    protected void configStoragePlugins() {
        if (GameConfig.logLaunchTime) Gdx.app.log("APP_LAUNCH", "config storage plugins, system time:" + getSystemTimePassed());
        ServiceRegistry.registerStorageServices();
    }

    protected void configSystemPlugins() {
        if (GameConfig.logLaunchTime) Gdx.app.log("APP_LAUNCH", "config system plugins, system time:" + getSystemTimePassed());
        ServiceRegistry.registerSystemServices();
    }

    protected int getLaunchMode() {
        return launchMode;
    }

    protected View getGameView() {
        return gameView;
    }

    protected void trackPageEvent(String page, String title) {
        if (page != null) {
            AnalyticsTracker.getInstance().track(new PageEvent(activity, page, title));
        }
    }

    /**
     * A stats event needs both category and action; a null in either one drops it.
     */
    protected void logEvent(String category, String action, String event) {
        if (category != null && action != null) {
            StatsAgent.getInstance().log(new StatsEvent(activity, category, action, event));
        }
    }

    /**
     * Casts GameContext.paymentPlugin to PaymentBridge, so configSystemPlugins must have run
     * first. A channel name containing googlepay gets the Google key and the verify URL. Any other
     * channel gets the app id, callback and wechat id. Both paths then configure the bridge with
     * appId, appKey and paymentData.
     */
    protected void configurePayment(String channelName, String[] shopItemData, String appKey,
                                    String appId, String callbackUrl, String wechatAppId, String googleAppKey,
                                    String verifyUrl, PackageInfo2 paymentData) {
        PaymentBridge paymentBridge = (PaymentBridge) GameContext.paymentPlugin;
        if (channelName.contains("googlepay")) {
            paymentBridge.putParam("google.app.key", googleAppKey);
            paymentBridge.putParam("verify.url", verifyUrl);
        } else {
            paymentBridge.putParam("payment.app.id", appId);
            paymentBridge.putParam("callback.action", callbackUrl);
            paymentBridge.putParam("wechat.app.id", wechatAppId);
        }
        paymentBridge.configure(appId, appKey, paymentData);
    }

    /**
     * A failed check finishes the activity; success leaves it running.
     */
    protected void checkLicense(String serviceId) {
        LicenseChecker checker = new LicenseChecker(activity);
        checker.check(serviceId, new LicenseChecker.Callback() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
                activity.finish();
            }
        });
    }

    /**
     * Both enqueue methods use the local root as the destination and add to preloadQueue, so they
     * need Gdx.files and configSystemPlugins. In practice, call them after setup.
     */
    protected void enqueueLocalFileTask(FileHandle sourceFiles, FileIntegrityManager manager) {
        FileHandle destinationFiles = Gdx.files.local("");
        CompositePreloader preloader = new CompositePreloader(sourceFiles, destinationFiles, manager);

        GameContext.preloadQueue.add(preloader);
    }

    protected void enqueueDownloadTask(String serverUrl, String serverFilesDirectory, FileIntegrityManager manager) {
        FileHandle destinationFiles = Gdx.files.local("");
        PreloadGroup preloader = new PreloadGroup(serverUrl, serverFilesDirectory, destinationFiles, manager);

        GameContext.preloadQueue.add(preloader);
    }

    /**
     * Runs after every setup step, including account handling and the stats SDK init.
     */
    protected void onSetupComplete() {
    }

    /**
     * Runs at the very start of setup, before the previous game is disposed and before any service
     * is registered.
     */
    protected void preSetup() {
    }
}
