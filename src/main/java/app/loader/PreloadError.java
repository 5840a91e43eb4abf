package app.loader;

/** Why a preload failed: the code of the AppRuntimeException the preloaders report. */
public final class PreloadError {
    public static final int REQUEST_FAILED = 1;
    public static final int INVALID_RESPONSE = 2;
    public static final int INVALID_FILE = 3;
    public static final int STREAM_ERROR = 4;
    public static final int STORAGE_ERROR = 5;
    public static final int DOWNLOAD_FAILED = 6;
    public static final int OSS_DOWNLOAD_FAILED = 7;

    private PreloadError() {
    }
}
