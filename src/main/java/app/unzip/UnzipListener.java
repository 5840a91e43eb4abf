package app.unzip;

/**
 * Hears one unzip run of Unzipper.
 */
public interface UnzipListener {

    void onProgress(String zipFilePath, int percent);

    void onComplete(String zipFilePath);

    void onCancel(String zipFilePath);

    void onFailure(String zipFilePath, Throwable error);
}
