/*
 * Downloads a list of asset files over HTTP into a group's base directory and reports progress
 * through a PreloadCallback. preload queues the entries and starts up to five background workers.
 * Each worker polls the shared queue, skips cached files and enqueues an OkHttp call whose
 * HttpDownloadCallback reports back through onCallDone or onCallFailed. onFileLoaded counts
 * finished files and fires onSuccess when all are counted. Failures are retried from a shared
 * budget before onFailure and stop, and stop clears running and cancels pending calls so the
 * workers exit.
 */
package app.preload;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.obmebex.gdx.config.DisplayConfig;
import app.config.GameConfig;
import com.obmebex.gdx.jade.AssetEntry;
import com.obmebex.gdx.jade.AssetPaths;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import app.loader.PreloadCallback;
import app.digest.Digests;
import app.download2.GameContext;
import app.http.HttpClientFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AssetPreloader implements Preloader<PreloadGroup> {
    /**
     * 限制安全线程数
     */
    private static final int MAX_THREADS = 5;

    /**
     * 重试次数
     */
    private static final int MAX_RETRIES = 10;

    /**
     * The three locks are static and so shared by every instance: LIST_LOCK guards pendingCalls
     * and retryCount, COUNT_LOCK the loaded counter, and QUEUE_LOCK the entry queue.
     */
    private static final Object LIST_LOCK = new Object();
    private static final Object COUNT_LOCK = new Object();
    private static final Object QUEUE_LOCK = new Object();

    /**
     * Calls in flight. stop sets this to null, and workers and failure handling read that as the
     * signal to stop enqueuing.
     */
    private List<Call> pendingCalls;
    private boolean running;
    /**
     * Retries are shared by all files of one preload run, not counted per file.
     */
    private int retryCount;
    private int loadedCount;

    int fileCount;
    float totalSize;
    private float startTime;

    @Override
    public void stop() {
        running = false;
        // Cancellation runs on a background task under LIST_LOCK. Nulling the list first means
        // calls that fail afterwards are neither retried nor re-added.
        GameContext.taskPlugin.runAsync(() -> {
            synchronized (LIST_LOCK) {
                if (pendingCalls != null) {
                    List<Call> calls = pendingCalls;
                    pendingCalls = null;

                    for (Call call : calls) {
                        if (call != null) {
                            call.cancel();
                        }
                    }
                }
            }
        });
    }

    private OkHttpClient buildClient() {
        OkHttpClient.Builder builder = HttpClientFactory.createBuilder();
        // Keeps up to five idle connections alive for ten seconds each.
        builder.connectionPool(new ConnectionPool(5, 10, TimeUnit.SECONDS));

        Dispatcher dispatcher = new Dispatcher();
        // Per-host concurrency is 15 requests for the Speaker launch type and 30 otherwise, with
        // 100 overall.
        dispatcher.setMaxRequestsPerHost(GameSettings.launchType == LaunchType.Speaker ? 15 : 30);
        dispatcher.setMaxRequests(100);
        builder.dispatcher(dispatcher);

        builder.connectTimeout(5L, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(5, TimeUnit.SECONDS);

        return builder.build();
    }

    @Override
    public void preload(PreloadGroup task, AssetEntry[] entries, PreloadCallback callback) {
        running = true;

        OkHttpClient client = buildClient();

        // Counters are reset for each run. Nesting COUNT_LOCK inside LIST_LOCK keeps the same lock
        // order as onCallDone, which reaches onFileLoaded while holding LIST_LOCK.
        synchronized (LIST_LOCK) {
            pendingCalls = new ArrayList<>();
            retryCount = 0;
            synchronized (COUNT_LOCK) {
                loadedCount = 0;
            }
        }

        if (GameConfig.logDownloadStats) {
            startTime = GameContext.game.getTime();
        }

        final int fileCount = entries.length;
        // One worker per started hundred entries, capped at MAX_THREADS: 250 entries give
        // ceil(2.5) = 3 workers, 1000 give 5, and an empty array starts none.
        final int threadCount = Math.min((int) Math.ceil(fileCount / 100f), MAX_THREADS);
        Queue<AssetEntry> fileQueue = new LinkedList<>(Arrays.asList(entries));
        for (int i = 0; i < threadCount; i++) {
            GameContext.taskPlugin.runAsync(() -> {
                while (true) {
                    if (!running) {
                        break;
                    }

                    AssetEntry entry;
                    synchronized (QUEUE_LOCK) {
                        if (fileQueue.isEmpty()) {
                            return;
                        }
                        entry = fileQueue.poll();
                    }

                    String path = entry.path;
                    String fullPath = AssetPaths.toPlatformPath(path);
                    // In full-screen mode an invalid platform path throws from the worker instead
                    // of being downloaded.
                    if (DisplayConfig.fullScreen) {
                        if (!AssetPaths.isValidPath(fullPath)) {
                            throw new AppRuntimeException(fullPath + " is not a valid asset path");
                        }
                    }
                    // Cached entries count toward progress at once, without any request.
                    if (task.isCached(path)) {
                        if (GameConfig.logPreload) {
                            Gdx.app.log("PRELOAD", "asset file is already preloaded, path:" + fullPath);
                        }

                        onFileLoaded(fileCount, callback);
                        continue;
                    }
                    if (GameConfig.logPreload) {
                        Gdx.app.log("PRELOAD", "preload asset file, path:" + fullPath);
                    }

                    try {
                        // Spaces become %20 instead of + and slashes are kept, so a b/c.png is
                        // requested as a%20b/c.png.
                        path = URLEncoder.encode(path, "utf-8").replace("+", "%20").replace("%2F", "/");
                    } catch (UnsupportedEncodingException ex) {
                    }

                    FileHandle timestampFile = task.getBaseDir().child(fullPath + ".timestamp");
                    Request.Builder builder = new Request.Builder().url(task.getHost() + task.getPath() + "/" + path);
                    // A timestamp with no downloaded file is deleted so the request goes out
                    // unconditionally. Otherwise its text is sent as If-Modified-Since, which lets
                    // the server answer not-modified.
                    if (timestampFile.exists()) {
                        if (!task.getBaseDir().child(fullPath).exists()) {
                            timestampFile.delete();
                        } else {
                            builder.addHeader("If-Modified-Since", timestampFile.readString());
                        }
                    }
                    Request request = builder.build();

                    synchronized (LIST_LOCK) {
                        // A null list means stop has run, so this worker quits without sending
                        // more requests.
                        if (pendingCalls == null) {
                            break;
                        }

                        Call call = client.newCall(request);
                        pendingCalls.add(call);
                        call.enqueue(new HttpDownloadCallback(this, callback, fullPath, task, timestampFile, entries));
                    }
                }
            });
        }
    }

    boolean isCacheValid(FileHandle fileHandle, Response response, boolean checkSize) {
        if (!fileHandle.exists()) {
            return false;
        }

        // When size checking is asked for, a positive Content-Length equal to the local file
        // length is accepted without hashing. Otherwise the local MD5 text must equal the
        // Content-MD5 header, and a missing header or a read error gives false.
        if (checkSize) {
            ResponseBody resBody = response.body();
            if (resBody != null) {
                long contentLen = resBody.contentLength();
                if (contentLen > 0 && contentLen == fileHandle.length()) {
                    return true;
                }
            }
        }

        // Check Md5
        try {
            return Digests.md5HandleText(fileHandle).equals(response.header("Content-MD5"));
        } catch (IOException ex) {
            return false;
        }
    }

    void onCallDone(Call call, AssetEntry[] entries, PreloadCallback callback) {
        synchronized (LIST_LOCK) {
            if (pendingCalls != null) {
                pendingCalls.remove(call);
            }

            // Cancelled calls are not counted as progress.
            if (!call.isCanceled()) {
                onFileLoaded(entries.length, callback);
            }
        }
    }

    final void onCallFailed(Call call, Callback retry, PreloadCallback callback, String path, Throwable error) {
        synchronized (LIST_LOCK) {
            if (pendingCalls != null) {
                pendingCalls.remove(call);
            }

            if (!call.isCanceled()) {
                ExceptionHandler.logErrorWithTag("PRELOAD", error);
                if (GameConfig.logPreload) {
                    Gdx.app.log("PRELOAD", error.getMessage());
                }

                // A failed call is cloned and re-enqueued with the same callback while the shared
                // budget of ten retries lasts and stop has not run. After that, the failure is
                // reported if the run is still going, and the whole run is stopped.
                if (retryCount < MAX_RETRIES && pendingCalls != null) {
                    if (GameConfig.logPreload) {
                        Gdx.app.log("PRELOAD", "preload retry, count:" + retryCount);
                    }

                    Call cloned = call.clone();
                    pendingCalls.add(cloned);
                    cloned.enqueue(retry);
                    ++retryCount;
                } else {
                    if (running && callback != null) {
                        callback.onFailure(path, error);
                    }

                    stop();
                }
            }
        }
    }

    private void onFileLoaded(int fileCount, PreloadCallback callback) {
        synchronized (COUNT_LOCK) {
            ++loadedCount;

            if (GameConfig.logPreload) {
                Gdx.app.log("PRELOAD", "asset files preloaded:" + loadedCount + "/" + fileCount);
            }
            if (callback != null) {
                // Progress is the loaded fraction: 3 of 12 files gives 0.25.
                callback.onProgress(loadedCount / (float) fileCount);
            }

            if (loadedCount == fileCount) {
                // The statistics line uses the fileCount and totalSize fields rather than the
                // parameter, and its MB and KB/s labels treat totalSize as bytes.
                if (GameConfig.logDownloadStats && this.fileCount > 0) {
                    float duration = GameContext.game.getTime() - startTime;
                    Gdx.app.log("DOWNLOAD", "download, duration:" + (int) duration + "s, count:" + this.fileCount + ", size: " + totalSize / 1024 / 1024 + "MB, speed:" + totalSize / 1024 / duration + "KB/s");
                }

                // Clearing running before onSuccess makes any failure that still arrives skip
                // onFailure.
                running = false;

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }
    }
}
