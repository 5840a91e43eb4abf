package app.download2;

import app.engine.core.runtime.Downloader;
import app.engine.core.platform.ScreenshotService;
import app.engine.core.platform.VideoPlugin;
import app.event.EventBus;
import app.storage.gdx.GdxStorage;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.lib.gdx.android.platform.AndroidDevicePlugin;
import com.obmebex.lib.gdx.android.platform.AndroidDisplayPlugin;
import engine.game.core.platform.AppService;
import engine.game.core.platform.ContextPlugin;
import game.engine.core.asr.AsrPlugin;
import touch.InputDispatcher;

/**
 * The running app's services, one static slot each. GdxAndroidLauncher.configGdxView creates {@link #game};
 * ServiceRegistry fills the rest before the first game is created. Every other class only reads them.
 */
public class GameContext {
    /** The game stack (GameLauncher.getInstance): current, pending, popup and embedded games, the clock, back key. */
    public static GameLauncher game;
    /** Events between worlds and platform callbacks (purchase, restore, login, DLC progress). */
    public static EventBus eventBus;
    /** The libGDX input processor: touch on phones, focus keys on TV. */
    public static InputDispatcher inputController;
    /** Key-value data of the current session. */
    public static KeyValueStore localStorage;
    /** Key-value data kept across starts (the app's shared preferences). */
    public static KeyValueStore preferenceStore;
    public static GdxStorage gdxStorage;
    public static FileStorage fileStorage;
    public static AndroidDevicePlugin devicePlugin;
    public static AndroidDisplayPlugin displayPlugin;
    /** Device sound volume and the platform's music policy. */
    public static AudioPlugin audioPlugin;
    /** The system's text input dialog. */
    public static InputPlugin inputPlugin;
    public static ClockPlugin clockPlugin;
    /** Toasts, alerts, progress and confirm dialogs, device facts and permissions. */
    public static ContextPlugin contextPlugin;
    public static DefaultResourcePlugin resourcePlugin;
    /** Main (GL) thread and background work. */
    public static TaskPlugin taskPlugin;
    public static DefaultCachePlugin cachePlugin;
    /** Installed apps, other apps and the app store. */
    public static AppService appStorePlugin;
    /** Network state and the server connection. */
    public static DownloadConnection networkPlugin;
    /** Opens a named world (parental, payment dialogs). */
    public static WorldNames sharePlugin;
    public static CloudStorage ossStorage;
    /** The payment channel (a PaymentBridge on Android); also logs the flagged payment events. */
    public static EventLogger paymentPlugin;
    /** Preloaders run one after another (local copies and downloads). */
    public static PreloadQueue preloadQueue;
    public static ScreenshotService screenshotPlugin;
    /** Speech recognition and recording. */
    public static AsrPlugin recordPlugin;
    public static VideoPlugin videoPlugin;
    public static DefaultWebPlugin webPlugin;
    /** HTTP requests to any url (forms, lists, pages). */
    public static HttpPlugin http;
    /** The signed-in account's CD keys. */
    public static CdkeyManager cdkeyManager;
    /** Each game shown, for the analytics service; null when the platform has none. */
    public static ScreenTracker analytics;
    /** Files fetched from a url into local storage (web images). */
    public static Downloader downloader = new Downloader();
    /**
     * Told of each error the log records (ExceptionHandler.logError), besides the tracker; no class of the app sets
     * one. A failing game's recovery is the launcher's own listener (GameLauncher.setListener).
     */
    public static LoggedErrorListener errorListener;
    /** Games, worlds, items and assets by class name. */
    public static FactoryPlugin factoryPlugin = new GameFactoryPlugin();
    /** The content packages (PackageInfo2) by package name; the launcher's configureModules registers them. */
    public static final PackageRegistry packages = new PackageRegistry();
    /** Right picks answered in the family games (CardGroup.onCorrect counts each). */
    public static final Feedback FEEDBACK = new Feedback();

    public interface LoggedErrorListener {
        void onError(Throwable throwable);
    }

    public static class Feedback {
        private int correct;

        public void onCorrect() {
            correct++;
        }

        public int getCorrect() {
            return correct;
        }
    }
}
