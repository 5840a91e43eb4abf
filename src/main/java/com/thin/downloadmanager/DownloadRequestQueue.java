/*
 * Keeps a map from id to each request not yet done, failed or cancelled, and runs each request's
 * download on the thread pool. add assigns the id, marks the request pending and submits it.
 * download moves its status through started and running to successful or failed, and each outcome
 * takes the request out of the map. Listener calls are posted to the handler, so they run on its
 * thread, not the pool's. start must run before add or release, which use the pool without a null
 * check.
 */
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The request queue of ThinDownloadManager: runs its requests on a pool of threads (started by
 * start(), stopped by release()), fetching each URL through okhttp into its destination file, and
 * tells each request's listener on the callback handler. Status flags and error codes are
 * DownloadManager's.
 */
class DownloadRequestQueue {

    /**
     * One client shared by every queue in the process.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Holds only requests still pending or in progress, so query reports STATUS_NOT_FOUND for any
     * id that has finished, failed or been cancelled.
     */
    private final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<Integer, DownloadRequest>();
    /**
     * incrementAndGet makes the first id 1, and no id repeats within a queue.
     */
    private final AtomicInteger ids = new AtomicInteger();
    private final int poolSize;
    private final Handler handler;
    private ExecutorService executor;

    DownloadRequestQueue() {
        // The pool size is the processor count, for example 8 threads on an 8-core device, and
        // callbacks go to the main looper.
        this(Runtime.getRuntime().availableProcessors());
    }

    DownloadRequestQueue(int corePoolSize) {
        poolSize = corePoolSize;
        handler = new Handler(Looper.getMainLooper());
    }

    DownloadRequestQueue(Handler callbackHandler) throws InvalidParameterException {
        if (callbackHandler == null) {
            throw new InvalidParameterException("callbackHandler must not be null");
        }
        poolSize = Runtime.getRuntime().availableProcessors();
        handler = callbackHandler;
    }

    /** Starts the threads. */
    void start() {
        // add and release both call the executor, so this must run before either of them.
        executor = Executors.newFixedThreadPool(poolSize);
    }

    /** Queues the request; returns its id. */
    int add(final DownloadRequest request) {
        // The id, the PENDING status and the map entry all exist before the task is submitted, so
        // a cancel right after add finds the request.
        final int id = ids.incrementAndGet();
        request.setId(id);
        request.setStatus(DownloadManager.STATUS_PENDING);
        requests.put(id, request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(request);
            }
        });
        return id;
    }

    /** The status of a queued or running request, STATUS_NOT_FOUND when there is none under the id. */
    int query(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        return request == null ? DownloadManager.STATUS_NOT_FOUND : request.getStatus();
    }

    /** Cancels a queued or running request; 1 if there was one, else 0. */
    int cancel(int downloadId) {
        // Removing first makes a second cancel of the same id return 0. The worker sees the flag
        // that cancel() sets through isCancelled, either before it starts or between buffers.
        DownloadRequest request = requests.remove(downloadId);
        if (request == null) {
            return 0;
        }
        request.cancel();
        return 1;
    }

    /** Cancels every request. */
    void cancelAll() {
        // The ConcurrentHashMap iterator tolerates the removals that cancel makes during this
        // loop.
        for (Integer id : requests.keySet()) {
            cancel(id);
        }
    }

    /** Cancels every request and stops the threads. */
    void release() {
        cancelAll();
        // shutdownNow drops tasks that have not started and interrupts running ones.
        executor.shutdownNow();
    }

    private void download(DownloadRequest request) {
        // A request cancelled while still pending leaves here with no listener call.
        if (request.isCancelled()) {
            return;
        }
        request.setStatus(DownloadManager.STATUS_STARTED);
        File file = request.getDestination();
        // The try-with-resources closes the response on every path.
        try (Response response = client.newCall(new okhttp3.Request.Builder().url(request.getUrl()).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                // For example, a 404 reply reports ERROR_UNHANDLED_HTTP_CODE with the message
                // "HTTP 404".
                fail(request, DownloadManager.ERROR_UNHANDLED_HTTP_CODE, "HTTP " + response.code());
                return;
            }
            request.setStatus(DownloadManager.STATUS_RUNNING);
            if (file.getParentFile() != null) {
                // Creates any missing parent directories so the FileOutputStream can open the
                // file.
                file.getParentFile().mkdirs();
            }
            OutputStream out;
            try {
                out = new FileOutputStream(file);
            } catch (IOException e) {
                fail(request, DownloadManager.ERROR_FILE_ERROR, e.getMessage());
                return;
            }
            // Listing out as a resource closes it even when the copy throws.
            try (InputStream in = response.body().byteStream(); OutputStream o = out) {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream. Cancellation is checked after each read, so a
                // cancel stops the copy before the next write.
                for (int n; (n = in.read(buffer)) > 0 && !request.isCancelled(); ) {
                    o.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            // Network errors and file write errors both end here as ERROR_HTTP_DATA_ERROR.
            fail(request, DownloadManager.ERROR_HTTP_DATA_ERROR, e.getMessage());
            return;
        }
        // A cancel during the copy deletes the partial file. cancel already removed the request
        // from the map, and no listener is called.
        if (request.isCancelled()) {
            file.delete();
            return;
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        requests.remove(request.getId());
        final DownloadRequest done = request;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (done.getListener() != null) {
                    done.getListener().onComplete(done);
                }
            }
        });
    }

    /**
     * Status and removal take effect at once on the pool thread, while onFailed runs later on the
     * handler's thread.
     */
    private void fail(final DownloadRequest request, final int code, final String message) {
        request.setStatus(DownloadManager.STATUS_FAILED);
        requests.remove(request.getId());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (request.getListener() != null) {
                    request.getListener().onFailed(request, code, message);
                }
            }
        });
    }
}
