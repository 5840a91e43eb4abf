/*
 * Puts concrete service implementations into the static slots of GameContext and PaymentRegistry.
 * The launcher calls the three methods during setup in a fixed order: base services, then storage
 * services, then system services. Each call builds fresh instances and overwrites whatever a slot
 * held, so running setup again replaces every registered service.
 */
package com.obmebex.lib.gdx.android;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.log.LogManager;
import com.obmebex.gdx.tv.TvInputController;
import com.obmebex.lib.gdx.android.platform.AndroidAudioPlugin;
import com.obmebex.lib.gdx.android.platform.AndroidContextPlugin;
import com.obmebex.lib.gdx.android.platform.AndroidDevicePlugin;
import com.obmebex.lib.gdx.android.platform.AndroidDisplayPlugin;
import com.obmebex.lib.gdx.android.platform.AndroidInputPlugin;
import com.obmebex.lib.gdx.android.platform.AndroidNetworkPlugin;
import com.obmebex.lib.gdx.android.platform.AndroidPluginStub;
import com.obmebex.lib.gdx.android.platform.AppStorePlugin;
import com.obmebex.lib.gdx.android.platform.OssStorage;
import com.obmebex.lib.gdx.android.platform.PaymentBridge;
import com.obmebex.lib.gdx.android.platform.PreferenceStore;
import com.obmebex.lib.gdx.android.platform.ScreenshotSharer;
import com.obmebex.lib.gdx.android.platform.SharePlugin;
import com.obmebex.lib.gdx.android.platform.VideoViewProvider;
import com.obmebex.lib.gdx.android.platform.VoiceActivityDetector;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import app.download2.CdkeyManager;
import app.download2.DefaultAccountService;
import app.download2.DefaultCachePlugin;
import app.download2.DefaultClockPlugin;
import app.download2.DefaultPurchasePlugin;
import app.download2.DefaultResourcePlugin;
import app.download2.DefaultSceneAdapter;
import app.download2.DefaultTaskPlugin;
import app.download2.DefaultWebPlugin;
import app.download2.FileStorage;
import app.download2.GameContext;
import app.download2.HttpPlugin;
import app.download2.LocalStorage;
import app.download2.PaymentRegistry;
import app.download2.PreloadQueue;
import app.event.EventBus;
import app.storage.gdx.GdxStorage;
import touch.TouchManager;

class ServiceRegistry {
    /**
     * Sets the event bus, the log manager and the input controller. The controller depends on the
     * launch type: a TV launch gets TV input, and any other launch gets touch input.
     */
    static void registerBaseServices() {
        GameContext.eventBus = new EventBus();
        PaymentRegistry.logManager = new LogManager();

        if (GameSettings.launchType == LaunchType.TV) {
            GameContext.inputController = new TvInputController();
        } else {
            GameContext.inputController = new TouchManager();
        }
    }

    static void registerStorageServices() {
        PaymentRegistry.sceneAdapter = new DefaultSceneAdapter();
        GameContext.localStorage = new LocalStorage();
        // Gdx.app is passed in here, so this must run after the launcher's configGdxView has
        // initialized the application; setup keeps that order.
        GameContext.gdxStorage = new GdxStorage(Gdx.app);
        GameContext.fileStorage = new FileStorage();
        GameContext.preferenceStore = new PreferenceStore();
    }

    /**
     * Fills the remaining platform slots, which later launcher steps read. handleAccount uses
     * accountService and contextPlugin, configurePayment uses paymentPlugin, and the enqueue
     * methods add to preloadQueue.
     */
    static void registerSystemServices() {
        GameContext.devicePlugin = new AndroidDevicePlugin();
        GameContext.displayPlugin = new AndroidDisplayPlugin();
        GameContext.audioPlugin = new AndroidAudioPlugin();
        GameContext.inputPlugin = new AndroidInputPlugin();
        GameContext.clockPlugin = new DefaultClockPlugin();
        GameContext.contextPlugin = new AndroidContextPlugin();
        GameContext.resourcePlugin = new DefaultResourcePlugin();
        GameContext.taskPlugin = new DefaultTaskPlugin();
        GameContext.cachePlugin = new DefaultCachePlugin();
        PaymentRegistry.androidPlugin = new AndroidPluginStub();
        GameContext.appStorePlugin = new AppStorePlugin();
        GameContext.networkPlugin = new AndroidNetworkPlugin();
        GameContext.sharePlugin = new SharePlugin();
        GameContext.ossStorage = new OssStorage();
        // configurePayment casts this slot back to PaymentBridge, so putting another type here
        // makes that cast fail.
        GameContext.paymentPlugin = new PaymentBridge();
        GameContext.preloadQueue = new PreloadQueue();
        PaymentRegistry.purchasePlugin = new DefaultPurchasePlugin();
        GameContext.screenshotPlugin = new ScreenshotSharer();
        GameContext.recordPlugin = new VoiceActivityDetector();
        PaymentRegistry.accountService = new DefaultAccountService();
        GameContext.videoPlugin = new VideoViewProvider();
        GameContext.webPlugin = new DefaultWebPlugin();
        GameContext.http = new HttpPlugin();
        GameContext.cdkeyManager = new CdkeyManager();
    }
}
