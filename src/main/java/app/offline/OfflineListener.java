package app.offline;

/**
 * Allows third party processing such as disabling buttons, etc. of offline download assets
 *
 */
public interface OfflineListener {

    /**
     * Event handler for offline asset progress
     *
     * @param asset    to download
     * @param total    to download
     * @param progress to download
     */
    public void onProgress(OfflineAsset asset, long total, long progress);

    /**
     * Event handler for offline asset error
     *
     * @param asset to download
     * @param error to process
     */
    public void onError(OfflineAsset asset, Throwable error);

    /**
     * Event handler for offline asset completion
     *
     * @param asset finished downloading
     */
    public void onComplete(OfflineAsset asset);

    /**
     * Event handler for deleting an asset
     *
     * @param asset to delete
     */
    public void onDelete(OfflineAsset asset);
}
