package com.thin.downloadmanager;

import android.os.Handler;

import java.security.InvalidParameterException;

public class ThinDownloadManager implements DownloadManager {
    private DownloadRequestQueue requestQueue;

    /**
     * Every constructor builds the queue and calls start() on it before any request can reach it.
     */
    public ThinDownloadManager() {
        requestQueue = new DownloadRequestQueue();
        requestQueue.start();
    }

    @Override
    public int add(DownloadRequest request) throws IllegalArgumentException {
        if (request == null) {
            throw new IllegalArgumentException("DownloadRequest cannot be null");
        }
        return requestQueue.add(request);
    }

    @Override
    public int query(int downloadId) {
        return requestQueue.query(downloadId);
    }

    @Override
    public void release() {
        if (requestQueue != null) {
            requestQueue.release();
            // Clearing the queue makes a second release() do nothing; other methods use it unchecked, so
            // they must not run after release().
            requestQueue = null;
        }
    }

    @Override
    public int cancel(int downloadId) {
        return requestQueue.cancel(downloadId);
    }

    public ThinDownloadManager(int corePoolSize) {
        requestQueue = new DownloadRequestQueue(corePoolSize);
        requestQueue.start();
    }

    public ThinDownloadManager(Handler callbackHandler) throws InvalidParameterException {
        requestQueue = new DownloadRequestQueue(callbackHandler);
        requestQueue.start();
    }

    @Override
    public void cancelAll() {
        requestQueue.cancelAll();
    }
}
