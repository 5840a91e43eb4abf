package app.download2;

/**
 * Installs a book's content package (download, then unzip into local storage).
 */
public interface DownloadPlugin {

    /** Whether the package's content for the language is in local storage. */
    boolean isInstalled(String packageName, String language);

    void install(String packageName, String language, Callback callback);

    void pause();

    void resume();

    void cancel();

    /** Hears one install, on the libGDX thread. */
    interface Callback {
        /** From 0 to 1: the download, then the unzip. */
        void onProgress(float progress);

        void onSuccess();

        void onCancel();
    }
}
