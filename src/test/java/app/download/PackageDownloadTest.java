package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.obmebex.lib.gdx.core.EnvironmentConfig;

import app.download2.DownloadListener;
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

/** A book's content package: downloaded from the content host into local storage, then unzipped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackageDownloadTest {

    private static LocalServer server;

    @BeforeClass
    public static void startHost() throws Exception {
        server = new LocalServer(new File("stubs/localhost")).start();
    }

    @AfterClass
    public static void stopHost() {
        server.stop();
    }

    /** Downloads the zip and unzips it; returns "complete" or the unzip failure. */
    private String install(String zipName) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, true);
        // an Android application that logs nowhere
        Gdx.app = (com.badlogic.gdx.Application) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{com.badlogic.gdx.Application.class},
                (proxy, method, args) -> method.getName().equals("getType") ? com.badlogic.gdx.Application.ApplicationType.Android : null);
        EnvironmentConfig.setEnvironment("local");
        CompletableFuture<String> downloaded = new CompletableFuture<>();
        DownloadManager.getInstance().download(EnvironmentConfig.ossUrl + "/aichinese/v1/package/" + zipName, zipName,
                new DownloadListener() {
                    public void onProgress(String url, long total, long done) { }
                    public void onComplete(String url) { downloaded.complete("ok"); }
                    public void onCancel(String url) { downloaded.complete("cancel"); }
                    public void onError(String url, Throwable e) { downloaded.complete(e.toString()); }
                });
        assertEquals("ok", downloaded.get(20, TimeUnit.SECONDS));
        assertFalse(DownloadManager.getInstance().isDownloading());

        CompletableFuture<String> unzipped = new CompletableFuture<>();
        Unzipper.getInstance().unzip(Gdx.files.getLocalStoragePath() + zipName, new UnzipListener() {
            public void onProgress(String path, int percent) { }
            public void onComplete(String path) { unzipped.complete("complete"); }
            public void onCancel(String path) { unzipped.complete("cancel"); }
            public void onFailure(String path, Throwable e) { unzipped.complete("failure"); }
        });
        return unzipped.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void packageLandsInLocalStorage() throws Exception {
        assertEquals("complete", install("zh-1.zip"));
        assertEquals("你好\n", Gdx.files.local("book1/page1/words.txt").readString("UTF-8"));
    }

    @Test
    public void brokenZipIsRefused() throws Exception {
        assertEquals("failure", install("zh-2.zip"));
        assertTrue(Gdx.files.local("zh-2.zip").exists());
    }
}
