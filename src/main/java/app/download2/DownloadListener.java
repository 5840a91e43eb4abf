package app.download2;

/**
 * Hears one download, by its url or key.
 */
public interface DownloadListener {

    void onProgress(String url, long totalBytes, long downloadedBytes);

    void onComplete(String url);

    void onCancel(String url);

    void onError(String url, Throwable error);
}
