/*
 * Keeps at most one DownloadTask per key, in insertion order, and runs each on the shared fixed
 * thread pool. startDownload wraps the caller's listener so that completion, cancel or error first
 * drops the task from the map and then forwards the event. The map is guarded by this object's
 * lock. pause and resume only forward to the tasks, so paused tasks keep their entries.
 */
package app.download;

import app.download2.DownloadListener;
import thread.pool.FixedThreadPool;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs the DownloadTasks, one per key (a url or an asset key), on the fixed thread pool. A task
 * leaves the manager when it completes, fails or is cancelled; paused tasks stay.
 */
public class DownloadManager {

    private static final DownloadManager instance = new DownloadManager();

    private final Map<String, DownloadTask> tasks = new LinkedHashMap<>();

    public static DownloadManager getInstance() {
        return instance;
    }

    /** Downloads url into the local file path. */
    public void download(String url, String path, DownloadListener listener) {
        // No validator is used and the url is taken as it is; the url also serves as the key.
        startDownload(url, path, new DefaultUrlResolver(), null, listener);
    }

    public synchronized void startDownload(final String key, String path, UrlResolver resolver, ResponseValidator validator,
                                           final DownloadListener listener) {
        final DownloadTask task = new DownloadTask(key, path, resolver, validator);
        task.setListener(new DownloadListener() {
            @Override
            public void onProgress(String url, long totalBytes, long downloadedBytes) {
                if (listener != null) {
                    listener.onProgress(url, totalBytes, downloadedBytes);
                }
            }

            @Override
            public void onComplete(String url) {
                finished(key, task);
                if (listener != null) {
                    listener.onComplete(url);
                }
            }

            @Override
            public void onCancel(String url) {
                finished(key, task);
                if (listener != null) {
                    listener.onCancel(url);
                }
            }

            @Override
            public void onError(String url, Throwable error) {
                finished(key, task);
                if (listener != null) {
                    listener.onError(url, error);
                }
            }
        });
        // A new download under a busy key replaces the old task in the map and cancels it; the old
        // task's own callbacks then leave the new entry alone, because finished checks identity.
        DownloadTask previous = tasks.put(key, task);
        if (previous != null) {
            previous.cancel();
        }
        FixedThreadPool.getInstance().execute(task);
    }

    /**
     * Removes the entry only if it still holds this very task, so a late callback from a replaced
     * or already removed task never drops a newer task under the same key.
     */
    private synchronized void finished(String key, DownloadTask task) {
        if (tasks.get(key) == task) {
            tasks.remove(key);
        }
    }

    public synchronized boolean isDownloading() {
        return !tasks.isEmpty();
    }

    public synchronized boolean contains(String key) {
        return tasks.containsKey(key);
    }

    public boolean hasTask(String key) {
        return contains(key);
    }

    public synchronized DownloadTask getTask(String key) {
        return tasks.get(key);
    }

    /** Cancels the key's task and forgets it. */
    public void cancel(String key) {
        // Removing the task before cancelling it means its onCancel finds no entry, and
        // task.cancel runs without holding the manager's lock.
        DownloadTask task;
        synchronized (this) {
            task = tasks.remove(key);
        }
        if (task != null) {
            task.cancel();
        }
    }

    public void removeTask(String key) {
        cancel(key);
    }

    /** Cancels every task. */
    public void cancel() {
        // keys() returns a copy taken under the lock, so cancel(key) can remove entries while this
        // loop runs.
        for (String key : keys()) {
            cancel(key);
        }
    }

    public synchronized void pause() {
        for (DownloadTask task : tasks.values()) {
            task.pause();
        }
    }

    public synchronized void resume() {
        for (DownloadTask task : tasks.values()) {
            task.resume();
        }
    }

    private synchronized String[] keys() {
        return tasks.keySet().toArray(new String[0]);
    }
}
