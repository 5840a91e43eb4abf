/*
 * Exercises installing a content package against a LocalServer that serves the files under
 * stubs/localhost. An install by DefaultDownloadPlugin is expected to end with a DLCInstallEvent
 * on GameContext.eventBus, which each install test catches in a CompletableFuture and waits for up
 * to 20 seconds. Before each test, Gdx.files is backed by the Robolectric application, Gdx.app is
 * a proxy that runs posted work inline, and the "local" environment is selected. The last test
 * drives DownloadManager and Unzipper directly.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.obmebex.lib.gdx.core.EnvironmentConfig;

import app.config2.BundleManager;
import app.download2.DefaultDownloadPlugin;
import app.download2.DownloadListener;
import app.download2.GameContext;
import app.event.EventBus;
import engine.game.core.platform.ContextPlugin;
import com.obmebex.gdx.event.object.DLCInstallEvent;
import app.unzip.UnzipListener;
import app.unzip.Unzipper;
import localhost.LocalServer;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A book's content package: downloaded from the content host into local storage, then unzipped (DefaultDownloadPlugin). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackageDownloadTest {

    /**
     * Shared by every test: started once before the class and stopped once after it.
     */
    private static LocalServer server;

    @BeforeClass
    public static void startHost() throws Exception {
        server = new LocalServer(new File("stubs/localhost")).start();
    }

    @AfterClass
    public static void stopHost() {
        server.stop();
    }

    @org.junit.Before
    public void setUpApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Replaced before each test, so files are read from and written to the current Robolectric
        // application's storage.
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, true);
        // an Android application that runs posted work at once and logs nowhere
        Gdx.app = (com.badlogic.gdx.Application) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{com.badlogic.gdx.Application.class}, (proxy, method, args) -> {
                    // postRunnable runs its argument at once, on whichever thread calls it.
                    if (method.getName().equals("postRunnable")) ((Runnable) args[0]).run();
                    // Only getType answers with a value. Every other method, log calls included,
                    // returns null and does nothing.
                    return method.getName().equals("getType") ? com.badlogic.gdx.Application.ApplicationType.Android : null;
                });
        EnvironmentConfig.setEnvironment("local");
    }

    /** The course map installs a book's language package: download, unzip, marker, then DLCInstallEvent. */
    @Test
    public void packageLandsInLocalStorage() throws Exception {
        // Uses the default BundleManager, so the content version it reports is the one installed.
        // The next test overrides that version.
        GameContext.packages.register(new BundleManager());
        GameContext.eventBus = new EventBus();
        CompletableFuture<DLCInstallEvent> event = new CompletableFuture<>();
        // The only method completes the future with the first DLCInstallEvent delivered. A later
        // call to complete leaves that value in place.
        GameContext.eventBus.register(new Object() {
            public void onEvent(DLCInstallEvent e) { event.complete(e); }
        });
        DefaultDownloadPlugin plugin = new DefaultDownloadPlugin();
        // Fresh storage holds no zh package, so the later true can come only from this install.
        assertFalse(plugin.isInstalled("aichinese", "zh"));
        plugin.install("aichinese", "zh", null);
        // get throws TimeoutException when no event arrives within 20 seconds, which fails the
        // test. A null error marks success.
        assertNull(event.get(20, TimeUnit.SECONDS).getError());
        assertTrue(plugin.isInstalled("aichinese", "zh"));
        // A file from inside the unzipped package, compared with its trailing newline.
        assertEquals("你好\n", Gdx.files.local("book1/page1/words.txt").readString("UTF-8"));
        // The zip is gone after a successful unzip. In brokenZipIsRefused the broken zip stays.
        assertFalse(Gdx.files.local("zh-3.0.zip").exists());
    }

    /** A package whose zip the host serves broken is fetched once more, then the install ends with the unzip error. */
    @Test
    public void brokenPackageEndsTheInstall() throws Exception {
        // Overriding the version to "2" makes the install fetch the package that
        // brokenZipIsRefused shows to be broken.
        GameContext.packages.register(new BundleManager() {
            @Override
            public String getContentVersion(String gameName) { return "2"; }
        });
        // Every ContextPlugin method returns null, so nothing the install asks of the context has
        // any effect.
        GameContext.contextPlugin = (ContextPlugin) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ContextPlugin.class}, (proxy, method, args) -> null);
        GameContext.eventBus = new EventBus();
        CompletableFuture<DLCInstallEvent> event = new CompletableFuture<>();
        GameContext.eventBus.register(new Object() {
            public void onEvent(DLCInstallEvent e) { event.complete(e); }
        });
        new DefaultDownloadPlugin().install("aichinese", "zh", null);
        // Only the presence of an error is checked, not its kind.
        assertNotNull(event.get(20, TimeUnit.SECONDS).getError());
    }

    @Test
    public void brokenZipIsRefused() throws Exception {
        // The same name as the version-2 package that the install test above fails on.
        String zipName = "zh-2.zip";
        CompletableFuture<String> downloaded = new CompletableFuture<>();
        // The zip name doubles as the local file name that the unzip below reads from local
        // storage.
        DownloadManager.getInstance().download(EnvironmentConfig.ossUrl + "/aichinese/v4.7.2.8/package/" + zipName, zipName,
                new DownloadListener() {
                    public void onProgress(String url, long total, long done) { }
                    public void onComplete(String url) { downloaded.complete("ok"); }
                    public void onCancel(String url) { downloaded.complete("cancel"); }
                    public void onError(String url, Throwable e) { downloaded.complete(e.toString()); }
                });
        // The download itself succeeds: the zip is broken in content, not in transfer.
        assertEquals("ok", downloaded.get(20, TimeUnit.SECONDS));
        assertFalse(DownloadManager.getInstance().isDownloading());

        CompletableFuture<String> unzipped = new CompletableFuture<>();
        Unzipper.getInstance().unzip(Gdx.files.getLocalStoragePath() + zipName, new UnzipListener() {
            public void onProgress(String path, int percent) { }
            public void onComplete(String path) { unzipped.complete("complete"); }
            public void onCancel(String path) { unzipped.complete("cancel"); }
            public void onFailure(String path, Throwable e) { unzipped.complete("failure"); }
        });
        // The unzip reports failure rather than completion.
        assertEquals("failure", unzipped.get(20, TimeUnit.SECONDS));
        // A failed unzip leaves the downloaded zip in local storage.
        assertTrue(Gdx.files.local(zipName).exists());
    }
}
