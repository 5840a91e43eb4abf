/*
 * Copies assets from one or more local fallback directories into the base directory. Each preload
 * call starts a LocalAssetPreloader and keeps it in a task list so that stop can halt all of them.
 * Progress, success and failure are relayed to the caller's callback, after which a finished task
 * removes itself from the list. preload and stop are both synchronized on this instance.
 */
package app.preload;

import app.file2.FileIntegrityManager;
import app.loader.PreloadCallback;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import app.config.GameConfig;
import com.obmebex.gdx.jade.AssetEntry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 从一个或多个本地备用目录拷贝资源文件
 */
public class CompositePreloader extends BasePreloader {

    private FileHandle[] sources;
    /**
     * A copy-on-write list lets task threads remove themselves while stop iterates, without a
     * ConcurrentModificationException.
     */
    private List<LocalAssetPreloader> tasks = new CopyOnWriteArrayList<>();

    public CompositePreloader(FileHandle[] sources, FileHandle baseDir, FileIntegrityManager store) {
        super(baseDir, store);
        this.sources = sources;
    }

    public CompositePreloader(FileHandle source, FileHandle baseDir, FileIntegrityManager store) {
        // A single source is wrapped in an array; sources are searched in array order.
        this(new FileHandle[] { source }, baseDir, store);
    }

    public FileHandle[] getSources() {
        return sources;
    }

    @Override
    public synchronized void preload(AssetEntry[] entries, final PreloadCallback callback) {
        if (GameConfig.verbose) {
            Gdx.app.log("PRELOAD", "preload asset files, size:" + entries.length);
        }

        final LocalAssetPreloader task = new LocalAssetPreloader();
        task.preload(this, entries, new PreloadCallback() {
            @Override
            public void onProgress(float progress) {
                callback.onProgress(progress);
            }

            @Override
            public void onSuccess() {
                // The caller is notified before the task leaves the list.
                callback.onSuccess();
                tasks.remove(task);
            }

            @Override
            public void onFailure(String message, Throwable throwable) {
                callback.onFailure(message, throwable);
                tasks.remove(task);
            }
        });

        // The task is recorded after its work has been handed to a background thread by
        // task.preload.
        tasks.add(task);
    }

    @Override
    public synchronized void stop() {
        if (GameConfig.verbose) {
            Gdx.app.log("PRELOAD", "stop preload");
        }

        for (LocalAssetPreloader loader: tasks) {
            loader.stop();
        }

        // Each task has been told to stop, and clearing the list drops the references; callbacks
        // already under way may still arrive.
        tasks.clear();
    }
}
