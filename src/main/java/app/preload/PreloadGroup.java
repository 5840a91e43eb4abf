/*
 * Groups asset downloads under one host, path and base directory. Each preload call starts a fresh
 * AssetPreloader and tracks it in tasks while it runs. The group forwards the loader's progress,
 * success and failure to the caller. stop halts every tracked loader and forgets them.
 */
package app.preload;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import app.config.GameConfig;
import com.obmebex.gdx.jade.AssetEntry;

import app.loader.PreloadCallback;
import app.file2.FileIntegrityManager;

import java.util.ArrayList;
import java.util.List;

public class PreloadGroup extends BasePreloader {
    private static final Object TASKS_LOCK = new Object();

    private String host;
    private String path;
    /**
     * Holds the loaders still running. It is guarded by TASKS_LOCK because the callbacks that
     * remove loaders fire on background threads.
     */
    private List<Preloader> tasks = new ArrayList<>();

    public PreloadGroup(String host, String path, FileHandle baseDir, FileIntegrityManager fileIntegrityManager) {
        super(baseDir, fileIntegrityManager);

        this.host = host;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getHost() {
        return host;
    }

    @Override
    public void preload(AssetEntry[] entries, PreloadCallback callback) {
        if (GameConfig.logPreload) {
            Gdx.app.log("PRELOAD", "preload asset files, size:" + entries.length);
        }

        Preloader loader = new AssetPreloader();
        loader.preload(this, entries, new PreloadCallback() {
            @Override
            public void onProgress(float progress) {
                callback.onProgress(progress);
            }

            @Override
            public void onSuccess() {
                // A loader leaves the list once it succeeds or fails, so stop only reaches loaders
                // still working.
                callback.onSuccess();
                synchronized (TASKS_LOCK) {
                    tasks.remove(loader);
                }
            }

            @Override
            public void onFailure(String path, Throwable error) {
                callback.onFailure(path, error);
                synchronized (TASKS_LOCK) {
                    tasks.remove(loader);
                }
            }
        });

        // The loader is registered after its workers have already been started.
        synchronized (TASKS_LOCK) {
            tasks.add(loader);
        }
    }

    @Override
    public void stop() {
        if (GameConfig.logPreload) {
            Gdx.app.log("PRELOAD", "stop preload");
        }
        // Stopping and clearing both happen under the lock, so callbacks that remove a loader wait
        // until the loop ends.
        synchronized (TASKS_LOCK) {
            for (Preloader loader : tasks) {
                loader.stop();
            }
            tasks.clear();
        }
    }
}
