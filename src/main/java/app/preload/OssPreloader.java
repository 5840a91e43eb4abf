/*
 * Downloads entries from OSS storage into the group's base directory using a fixed thread pool
 * whose workers drain one shared queue. Each entry either counts as loaded at once when cached, or
 * is downloaded and then counted. onLoaded runs under indexLock: it reports progress and, when
 * loadedCount reaches the total, logs optional download statistics and reports success. An error
 * reports failure and calls stop while running is still true. Workers see running as false before
 * taking their next entry.
 */
package app.preload;

import app.download2.GameContext;
import app.loader.PreloadCallback;
import app.loader.PreloadError;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.obmebex.gdx.config.DisplayConfig;
import app.config.GameConfig;
import com.obmebex.gdx.config.RuntimeConfig;
import com.obmebex.gdx.jade.AssetEntry;
import com.obmebex.gdx.jade.AssetPaths;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.lib.gdx.core.EnvironmentConfig;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Preloads asset files from OSS with a thread pool and can log download statistics.
 */
public class OssPreloader implements Preloader<PreloadGroup> {

    private boolean running;

    /**
     * The static locks are shared by all instances: indexLock guards the loaded count and
     * completion, and queueLock guards polling the queue.
     */
    private static final Object indexLock = new Object();

    private int loadedCount;

    /**
     * Set only when trackDownloads is on, which is also the only case in which the statistics log
     * uses it.
     */
    private float startTime;

    private int downloadCount;

    private float downloadedBytes;

    private static final Object queueLock = new Object();

    @Override
    public void stop() {
        this.running = false;
    }

    @Override
    public void preload(PreloadGroup parent, AssetEntry[] entries, PreloadCallback callback) {
        running = true;

        if (GameConfig.trackDownloads) {
            startTime = GameContext.clockPlugin.getTime();
        }

        // 使用线程池控制并发数，每100个文件使用一个线程进行下载
        int maxThreads = GameSettings.launchType == LaunchType.Speaker ? 15 : 30;
        // One worker per 100 entries, rounded up. For example, 250 entries give 3 threads, and
        // 5000 entries give 50, capped to 30 (or 15 for Speaker). Zero entries give zero threads
        // and succeed immediately below.
        int totalNumberOfTasks = (int)Math.ceil(entries.length/100f);
        int threads = Math.min(totalNumberOfTasks, maxThreads);
        if (threads == 0) {
            running = false;
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        // LinkedList is not thread-safe, so every poll is made under queueLock; a null poll means
        // the queue is drained, and the worker exits.
        Queue<AssetEntry> entryQueue = new LinkedList<>(Arrays.asList(entries));
        ExecutorService pool = Executors.newFixedThreadPool(threads);
        for (int i = 0; i < threads; i++) {
            pool.submit(() -> {
                while(running) {
                    AssetEntry entry;
                    synchronized (queueLock) {
                        entry = entryQueue.poll();
                        if (entry == null) {
                            break;
                        }
                    }
                    String path = entry.path;
                    String filePath = AssetPaths.toPlatformPath(path);
                    if (DisplayConfig.fullScreen && !AssetPaths.isValidPath(filePath)) {
                        // This reports the error through the callback and ends the worker.
                        onError(callback, filePath, new AppRuntimeException(filePath + " is not a valid asset path"));
                        // The break ends only this worker; the other workers exit because onError
                        // called stop, which cleared running.
                        break;
                    }
                    if (parent.isCached(path)) {
                        if (GameConfig.verbose) {
                            Gdx.app.log("PRELOAD", "asset file is already preloaded, path:" + filePath);
                        }
                        onLoaded(entries.length, callback);
                    } else {
                        if (GameConfig.verbose) {
                            Gdx.app.log("PRELOAD", "preload asset file, path:" + filePath);
                        }
                        if (DisplayConfig.fullScreen && RuntimeConfig.densityDpi > 0) {
                            try {
                                Thread.sleep(RuntimeConfig.densityDpi);
                            } catch (InterruptedException e) {
                                // nothing to do
                            }
                        }
                        try {
                            // The remote key is the group path without its first character, then
                            // "/", then the entry path. An empty group path makes substring throw,
                            // and the catch below turns that into a failure.
                            FileHandle targetFile = GameContext.ossStorage.downloadFile(EnvironmentConfig.bucket, parent.getPath().substring(1) + "/" + path, parent.getBaseDir().child(filePath));
                            downloadCount += 1;
                            downloadedBytes += targetFile.length();
                            checkCompletion(entries, callback);
                        } catch (Throwable e) {
                            onError(callback, filePath, new AppRuntimeException(PreloadError.OSS_DOWNLOAD_FAILED, "Failed to download oss file, path:" + path, e));
                        }
                    }
                }
            });
        }
        // shutdown accepts no new tasks but lets the submitted workers finish. preload returns at
        // once, and results arrive on pool threads through the callback.
        pool.shutdown();
    }

    private void checkCompletion(AssetEntry[] entries, PreloadCallback callback) {
        onLoaded(entries.length, callback);
    }

    private void onError(PreloadCallback callback, String filePath, Throwable e) {
        ExceptionHandler.logErrorWithTag("PRELOAD", e);
        if (GameConfig.verbose) {
            Gdx.app.log("PRELOAD", e.getMessage());
        }
        // Once running is false, later errors are only logged and do not call the callback.
        if (running) {
            if (callback != null) {
                callback.onFailure(filePath, e);
            }
            stop();
        }
    }

    private void onLoaded(int totalCount, PreloadCallback callback) {
        synchronized (indexLock) {
            loadedCount++;
            if (GameConfig.verbose) {
                Gdx.app.log("PRELOAD",
                        "asset files preloaded:" + loadedCount + "/" + totalCount);
            }
            if (callback != null) {
                // For example, the 3rd of 4 loaded entries reports 0.75, and the 4th reports 1.0
                // just before success.
                callback.onProgress(((float) loadedCount) / totalCount);
            }
            if (loadedCount == totalCount) {
                if (GameConfig.trackDownloads && downloadCount > 0) {
                    float endTime = GameContext.clockPlugin.getTime();
                    float duration = endTime - startTime;
                    // Size in MB is bytes / 1024 / 1024 and speed is bytes / 1024 / duration. For
                    // example, 2,097,152 bytes over a duration of 4 logs 2.0MB and 512KB/s.
                    Gdx.app.log("DOWNLOAD", "download, duration:" + (int)duration + "s, count:" + downloadCount + ", size: " + downloadedBytes / 1024f / 1024f + "MB, speed:" + downloadedBytes / 1024f / duration + "KB/s");
                }
                running = false;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }
    }
}
