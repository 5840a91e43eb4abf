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
 * The request queue of the download manager h_2: runs its requests on a pool of threads (started
 * by c(), stopped by b()), fetching each URL through okhttp into its destination file, and tells
 * each request's listener on the callback handler. Status flags and error codes are c's:
 * a pending, b started, d running, e successful, f failed, g not found; i file error, j HTTP
 * error code, k transfer error.
 */
class d_2 {

    private static final OkHttpClient client = new OkHttpClient();

    private final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<Integer, DownloadRequest>();
    private final AtomicInteger ids = new AtomicInteger();
    private final int poolSize;
    private final Handler handler;
    private ExecutorService executor;

    d_2() {
        this(Runtime.getRuntime().availableProcessors());
    }

    d_2(int corePoolSize) {
        poolSize = corePoolSize;
        handler = new Handler(Looper.getMainLooper());
    }

    d_2(Handler callbackHandler) throws InvalidParameterException {
        if (callbackHandler == null) {
            throw new InvalidParameterException("callbackHandler must not be null");
        }
        poolSize = Runtime.getRuntime().availableProcessors();
        handler = callbackHandler;
    }

    /** Starts the threads. */
    void c() {
        executor = Executors.newFixedThreadPool(poolSize);
    }

    /** Queues the request; returns its id. */
    int a(final DownloadRequest request) {
        final int id = ids.incrementAndGet();
        request.setId(id);
        request.setStatus(c.a);
        requests.put(id, request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(request);
            }
        });
        return id;
    }

    /** The status of a queued or running request, c.g when there is none under the id. */
    int b(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        return request == null ? c.g : request.getStatus();
    }

    /** Cancels a queued or running request; 1 if there was one, else 0. */
    int a(int downloadId) {
        DownloadRequest request = requests.remove(downloadId);
        if (request == null) {
            return 0;
        }
        request.cancel();
        return 1;
    }

    /** Cancels every request. */
    void a() {
        for (Integer id : requests.keySet()) {
            a(id);
        }
    }

    /** Cancels every request and stops the threads. */
    void b() {
        a();
        executor.shutdownNow();
    }

    private void download(DownloadRequest request) {
        if (request.isCancelled()) {
            return;
        }
        request.setStatus(c.b);
        File file = request.getDestination();
        try (Response response = client.newCall(new okhttp3.Request.Builder().url(request.getUrl()).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                fail(request, c.j, "HTTP " + response.code());
                return;
            }
            request.setStatus(c.d);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            OutputStream out;
            try {
                out = new FileOutputStream(file);
            } catch (IOException e) {
                fail(request, c.i, e.getMessage());
                return;
            }
            try (InputStream in = response.body().byteStream(); OutputStream o = out) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0 && !request.isCancelled(); ) {
                    o.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            fail(request, c.k, e.getMessage());
            return;
        }
        if (request.isCancelled()) {
            file.delete();
            return;
        }
        request.setStatus(c.e);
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

    private void fail(final DownloadRequest request, final int code, final String message) {
        request.setStatus(c.f);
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
