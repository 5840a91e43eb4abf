/*
 * Adapts the download manager's url-keyed callbacks to a smaller listener: progress becomes a
 * fraction, completion becomes success, and both cancellation and errors become an error message.
 * Each download call creates its own adapter around the listener it was given.
 */
package app.engine.core.runtime;

import app.download.DownloadManager;

/**
 * Downloads a file from a url into a local path (GameContext.downloader), on the download manager's threads.
 */
public class Downloader {

    /** Hears one download. */
    public interface DownloadListener {
        void onError(String msg);

        /** From 0 to 1. */
        void onProgress(float progress);

        void onSuccess();
    }

    public void download(String url, String path, final DownloadListener listener) {
        DownloadManager.getInstance().download(url, path, new app.download2.DownloadListener() {
            @Override
            public void onProgress(String url, long totalBytes, long downloadedBytes) {
                // The fraction is downloadedBytes over totalBytes, e.g. 250 of 1000 bytes gives
                // 0.25; a total of zero or less reports 0 instead of dividing by it.
                listener.onProgress(totalBytes > 0 ? downloadedBytes / (float) totalBytes : 0f);
            }

            @Override
            public void onComplete(String url) {
                listener.onSuccess();
            }

            @Override
            public void onCancel(String url) {
                listener.onError("cancelled: " + url);
            }

            @Override
            public void onError(String url, Throwable error) {
                listener.onError(url + ": " + error);
            }
        });
    }
}
