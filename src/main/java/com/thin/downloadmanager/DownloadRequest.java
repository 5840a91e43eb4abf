package com.thin.downloadmanager;

import java.io.File;

/**
 * One download handed to the DownloadManager: the URL to fetch, the file to write, and the listener
 * told how it ended. The queue (DownloadRequestQueue) gives it its id and keeps its status
 * (DownloadManager's flags).
 */
public class DownloadRequest {

    /** Told on the manager's callback handler. */
    public interface Listener {
        void onComplete(DownloadRequest request);

        void onFailed(DownloadRequest request, int errorCode, String message);
    }

    private final String url;
    private final File destination;
    private Listener listener;
    private int id;
    private volatile int status = DownloadManager.STATUS_PENDING;
    private volatile boolean cancelled;

    public DownloadRequest(String url, File destination) {
        this.url = url;
        this.destination = destination;
    }

    public DownloadRequest setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Listener getListener() {
        return listener;
    }

    public String getUrl() {
        return url;
    }

    public File getDestination() {
        return destination;
    }

    public int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    void cancel() {
        cancelled = true;
    }
}
