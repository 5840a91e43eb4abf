/*
 * Tracks one downloadable asset: its key, its encoded file name under the manager's directory, a
 * state code, a byte count and a modification time. An asset is built either from a new key or
 * from a file found on disk, where a ".download" suffix marks a partial download. startDownload
 * hands the download to the shared DownloadManager with a wrapping listener. That listener updates
 * this asset's state and size first, then forwards each event to the caller's listener and to the
 * manager's OfflineListener. delete removes both files and the manager's map entry.
 */
package app.offline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import app.download2.DownloadListener;
import app.download.DownloadManager;
import app.download.DownloadTask;
import app.download.ResponseValidator;
import app.download.UrlResolver;
import app.file2.FileHelper;

/**
 * Offline assets with action to pause, start download, etc.
 * Note that when a file already exists on local disk, it is presumed already downloaded, only temp files
 * being considered partial downloads
 */
public class OfflineAsset {

    /**
     * State codes set by the wrapping listener, by pause and delete, and by the file-based
     * constructor; the manager filters and sums assets by these values.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_COMPLETE = 3;
    public static final int STATE_FAILED = 4;
    public static final int STATE_DELETED = 5;

    private String key;
    private String fileName;
    private long lastModified;
    /**
     * Set to the reported total on progress, or to the final file length on completion if no
     * progress arrived; the manager sums it for size totals.
     */
    private long downloadedBytes;
    private int state;
    private UrlResolver urlResolver;
    private ResponseValidator validator;
    /**
     * Required by getPath, delete and the listener callbacks, which all read the directory, the
     * asset map or the OfflineListener from it.
     */
    private OfflineManager manager;

    public void startDownload() {
        startDownload(null);
    }

    public ResponseValidator getValidator() {
        return validator;
    }

    public void setValidator(ResponseValidator validator) {
        this.validator = validator;
    }

    public FileHandle getFile() {
        return Gdx.files.local(getPath());
    }

    public String getFileName() {
        return fileName;
    }

    public long getLastModified() {
        return lastModified;
    }

    public FileHandle getTempFile() {
        // The ".download" suffix matches the temp path DownloadTask builds from the same path.
        return Gdx.files.local(getPath() + ".download");
    }

    public String getPath() {
        return manager.getDirectory() + "/" + getFileName();
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public int getState() {
        return state;
    }

    public String getKey() {
        return key;
    }

    public boolean isStored() {
        return FileHelper.isReadable(getFile());
    }

    public boolean hasPartialFile() {
        return FileHelper.isReadable(getTempFile());
    }

    public boolean isComplete() {
        return state == STATE_COMPLETE;
    }

    public boolean isDownloading(){
        return state == STATE_DOWNLOADING;
    }

    public void pause() {
        // Does nothing unless the manager holds a task for this key, so pausing an idle asset
        // keeps its state.
        if (DownloadManager.getInstance().hasTask(key)) {
            DownloadManager.getInstance().removeTask(key);
            setState(STATE_PAUSED);
        }
    }

    public boolean delete() {
        FileHandle output = this.getFile();
        boolean result = false;
        if (FileHelper.isReadable(output)) {
            // result ends up as the outcome of the last delete attempted, and stays false when
            // neither file exists.
            result = output.delete();
        }

        FileHandle temp = getTempFile();
        if (FileHelper.isReadable(temp)) {
            result = temp.delete();
        }

        // The map entry and the listener notification happen even when no file was found.
        this.manager.getAssetMap().remove(key);

        if (this.manager.getDownloadTask() != null) {
            this.manager.getDownloadTask().onDelete(this);
        }

        setState(STATE_DELETED);

        return result;
    }

    public void deleteInBackground(){
        new Thread (new Runnable () {
            @Override
            public void run() {
                delete();
            }
        }).start();
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Constructor offline asset
     *
     * @param key     to store as a local file name
     * @param codec   to encode/decode the key to its file name
     * @param manager helping take care of offline download
     */
    protected OfflineAsset(OfflineManager manager, String key,
                           StringCodec codec, UrlResolver resolver) {
        this.manager = manager;
        this.key = key;
        // The key is encoded to produce the file name, and the file-based constructor decodes it
        // back, so the same codec must be used both ways.
        this.fileName = codec.encode(key);
        this.urlResolver = resolver;
        this.state = STATE_IDLE;
    }

    /**
     * Creates an asset from a file found in the offline directory
     *
     * @param file local file or temp file of the asset
     */
    protected OfflineAsset(OfflineManager manager, FileHandle file, StringCodec codec, UrlResolver resolver) {
        this.manager = manager;
        this.urlResolver = resolver;

        String filename = file.name();
        if (filename.endsWith(".download")) {
            // Drops the 9-character ".download" suffix, so "a.bin.download" gives the file name
            // "a.bin".
            this.fileName = filename.substring(0, filename.length() - 9);
            this.key = codec.decode(fileName);

            DownloadTask task = DownloadManager.getInstance().getTask(this.key);
            // A partial file counts as downloading only if the manager currently runs a task for
            // the decoded key; otherwise it waits as idle.
            if (task != null && task.isRunning()) {
                this.state = STATE_DOWNLOADING;
            } else {
                this.state = STATE_IDLE;
            }
        } else {
            this.fileName = filename;
            this.key = codec.decode(fileName);
            // A file without the suffix is presumed fully downloaded.
            this.state = STATE_COMPLETE;
        }

        this.lastModified = file.lastModified();
    }

    /**
     * Method to start offline download with a callback
     *
     * @param inListener for download progress
     */
    public void startDownload(final DownloadListener inListener) {
        // Wraps the caller's listener so this asset's state is updated before any outside listener
        // is called.
        DownloadListener listener = new DownloadListener() {

            @Override
            public void onProgress(String key, long total, long progress) {
                setState(STATE_DOWNLOADING);
                // Stores the full expected size rather than the bytes received so far.
                downloadedBytes = total;

                if (inListener != null) {
                    inListener.onProgress(key, total, progress);
                }

                if (manager.getDownloadTask() != null) {
                    manager.getDownloadTask().onProgress(OfflineAsset.this, total, progress);
                }
            }

            @Override
            public void onError(String key, Throwable error) {
                setState(STATE_FAILED);
                if (inListener != null) {
                    inListener.onError(key, error);
                }

                if (manager.getDownloadTask() != null) {
                    manager.getDownloadTask().onError(OfflineAsset.this, error);
                }
            }

            @Override
            public void onCancel(String key) {
                // A cancel marks the asset paused and is not forwarded to the manager's
                // OfflineListener.
                setState(STATE_PAUSED);
                if (inListener != null) {
                    inListener.onCancel(key);
                }
            }

            @Override
            public void onComplete(String key) {
                FileHandle file = getFile();

                setState(STATE_COMPLETE);
                // Stays zero when no progress event arrived, as on the empty-file and
                // already-complete paths, so the final file length is used instead.
                if (getDownloadedBytes() == 0) {
                    downloadedBytes = file.length();
                }
                lastModified = file.lastModified();

                if (inListener != null) {
                    inListener.onComplete(key);
                }

                if (manager.getDownloadTask() != null) {
                    manager.getDownloadTask().onComplete(OfflineAsset.this);
                }
            }

        };

        // Removes any task already registered for this key before a new one is started under the
        // same key.
        if (this.isDownloading()){
            this.pause();
        }

        DownloadManager.getInstance().startDownload(key, getPath(), urlResolver, validator, listener);

    }


}
