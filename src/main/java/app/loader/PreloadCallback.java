package app.loader;

/** Progress of a preload: progress from 0 to 1, then success or the first failure. */
public interface PreloadCallback {
    void onProgress(float progress);

    void onSuccess();

    void onFailure(String path, Throwable error);
}
