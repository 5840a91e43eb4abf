package app.offline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import app.config.GameConfig;

import app.download.DefaultUrlResolver;
import app.download.UrlResolver;
import app.file2.FileHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Manages the life of offline assets and their users, asset states, etc.
 *
 */
public class OfflineManager {

	/** 
	* Tag used for loging
	* */
    private static final String tag = "OfflineManager";

    /** 
    * Default directory for global offline assets
    * */
    public static final String DEFAULT_DIRECTORY = "system/offline";

    /** 
    * Singleton of off-line manager
    * */
    private static OfflineManager instance;

    /** 
    * Contains all the assets 
    * Key is the asset key, value is {@link OfflineAsset}
    * */
    private LinkedHashMap<String,OfflineAsset> assets = new LinkedHashMap<String, OfflineAsset> ();
    
    /** 
    * Indicates the directory to store offline assets.
    * */ 
    private String directory;

    /** 
    * Normal to encoded name
    * */
    private StringCodec codec;

    /** 
    * Indicates the download task associated with offline.
    * */
    private transient OfflineListener downloadTask;

    public void setDownloadTask (OfflineListener listener) {
    	this.downloadTask = listener;
    }

    /**
     * Gets the total size of completed downloads in B
     */
    public long getCompletedSize() {
        // Iterates over an array snapshot of the map's values. Only complete assets are summed,
        // and assets loaded from disk contribute 0 here.
        OfflineAsset[] assets = this.assets.values().toArray(new OfflineAsset[0]);

        long result = 0;
        for (int i=0; i<assets.length; i++) {
            if (assets[i].getState() == OfflineAsset.STATE_COMPLETE) {
                result += assets[i].getDownloadedBytes();
            }
        }

        return result;
    }

    public String getDirectory() {
        return directory;
    }

    public List<OfflineAsset> getCompletedAssets() {
        List<OfflineAsset> result = new ArrayList<OfflineAsset> ();

        OfflineAsset[] assets = this.assets.values().toArray(new OfflineAsset[0]);
        for (int i=0; i<assets.length; i++) {
            OfflineAsset asset = assets[i];
            if (asset.getState() == OfflineAsset.STATE_COMPLETE) {
                result.add(asset);
            }
        }

        // Despite the method name, this sorts by lastModified, oldest first.
        sortByDownloadedBytes(result);

        return result;
    }

    /**
     * Gets the total download size of both available files(completed downloads)
     * and incomplete downloads in B
     */
    public long getCachedSize() {
        OfflineAsset[] assets = this.assets.values().toArray(new OfflineAsset[0]);

        long result = 0;
        for (int i=0; i<assets.length; i++) {
            OfflineAsset asset = assets[i];
            int state = asset.getState();
            // Idle, downloading and complete assets are counted. Paused, failed and deleted ones
            // are not.
            if (state == OfflineAsset.STATE_IDLE || state == OfflineAsset.STATE_DOWNLOADING || state == OfflineAsset.STATE_COMPLETE) {
                if (GameConfig.LOG_INFO) {
                    Gdx.app.log(tag, "offline asset, index:" + (i+1) + ", size:" + asset.getDownloadedBytes());
                }

                result += assets[i].getDownloadedBytes();
            }
        }

        return result;
    }

    /**
     * Returns the live map, not a copy. OfflineAsset.delete removes itself through it.
     */
    public  LinkedHashMap<String,OfflineAsset> getAssetMap () {
    	return assets;
    }

    public List<OfflineAsset> getAllAssets () {
        return new ArrayList<OfflineAsset> (assets.values());
    }

    public OfflineListener getDownloadTask () {
    	return downloadTask;
    }

    public List<OfflineAsset> getPendingAssets () {
        List<OfflineAsset> result = new ArrayList<OfflineAsset> ();

        OfflineAsset[] assets = this.assets.values().toArray(new OfflineAsset[0]);
        for (int i=0; i<assets.length; i++) {
            OfflineAsset asset = assets[i];
            int state = asset.getState();
            if (state == OfflineAsset.STATE_IDLE || state == OfflineAsset.STATE_DOWNLOADING) {
                result.add(asset);
            }
        }

        return result;
    }

    /**
     * Deletes all failed download assets
     */
    public void removeFailedAssets() {
        // Removing through the iterator avoids the ConcurrentModificationException that calling
        // assets.remove in mid-loop would throw.
        Iterator<OfflineAsset> iterator = assets.values().iterator();
        while (iterator.hasNext()) {
            OfflineAsset asset = iterator.next();
            // Files are deleted directly instead of through asset.delete. No onDelete fires, and
            // the asset's state stays FAILED.
            if (asset.getState() == OfflineAsset.STATE_FAILED) {
                iterator.remove();

                // deletes associated files
                FileHandle output = asset.getFile();
                if (FileHelper.isReadable(output)) {
                    output.delete();
                }

                FileHandle temp = asset.getTempFile();
                if (FileHelper.isReadable(temp)) {
                    temp.delete();
                }
            }
        }
    }

    public boolean containsAsset(String file) {
        return assets.containsKey (file);
    }

    public OfflineAsset getAsset(String file) {
        return assets.get(file);
    }

    /**
     * Creates an offline asset given a key, using UrlCodec and a default url resolver
     *
     * @param file key of the asset
     * @return offline asset
     */
    public OfflineAsset createAsset(String file) {
        // The string is treated as the key, and UrlCodec turns it into the file name.
        return createAsset(file, new UrlCodec(), new DefaultUrlResolver());
    }

    /**
     * Creates an offline asset given a url, using the given {@code resolver} as a url resolver
     * and UrlCodec to convert the {@code url} to a compatible file name
     *
     * @param url to set as file name
     * @param resolver associated resolver
     * @return offline asset
     */
    public OfflineAsset createAsset(String url, UrlResolver resolver) {
        return createAsset(url, new UrlCodec(), resolver);
    }

    /**
     * Creates an offline asset given an asset {@code key} and using a default url resolver,
     *
     * @param key to normalize and set as file name
     * @param codec to encode/decode the key to its file name
     * @return offline asset
     */
    public OfflineAsset createAsset(String key, StringCodec codec) {
        return createAsset(key, codec, new DefaultUrlResolver());
    }

    /**
     * Creates an offline asset given a path {@code key} associated with a {@code resolver}
     *
     * @param key to normalize and set as file name
     * @param codec to encode/decode the key to its file name
     * @param resolver associated resolver
     * @return offline asset
     */
    public OfflineAsset createAsset(String key, StringCodec codec, UrlResolver resolver) {
        OfflineAsset result = new OfflineAsset (this, key, codec, resolver);
        // A repeated key replaces the earlier asset. LinkedHashMap keeps the key's original
        // position in iteration order.
        this.assets.put(key, result);

        return result;
    }

    /**
     * Sorts offline assets based on last modified time ascending
     *
     * @param assets to sort
     */
    public <T extends OfflineAsset> void sortByDownloadedBytes(List<T> assets) {
        Collections.sort(assets, new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                return Long.compare(o1.getLastModified(), o2.getLastModified());
            }
        });
    }

    /**
     * Gets global instance
     */
    public static OfflineManager getInstance() {
        if (instance == null) {
            instance = new OfflineManager(DEFAULT_DIRECTORY);
            // Assets on disk are loaded once, when the instance is first created.
            instance.loadAssets();
        }

        return instance;
    }

    /**
     * Constructor offline manager
     */
    private OfflineManager(String directory) {
        this (directory, new UrlCodec());
    }

    /**
     * Constructror offline manager
     *
     * @param directory to store offline assets
     * @param codec to transform normal to encoded version
     */
    private OfflineManager(String directory, StringCodec codec) {
        this.directory = directory;
        this.codec = codec;
    }

    /**
     * Loads existing offline assets
     */
    public void loadAssets() {
        FileHandle file = Gdx.files.local(directory);
        // The directory is created if missing, so that list() has a directory to read and yields
        // no children.
        if (!FileHelper.isReadable(file)) {
            file.mkdirs();
        }

        FileHandle[] children = file.list();
        for (int i=0; i<children.length; i++) {
            // Subdirectories are skipped. "x" and "x.download" decode to the same key, so
            // whichever comes later in the listing replaces the earlier entry.
            if (children[i].isDirectory()) {
                continue;
            }

            // Assets loaded from disk always get a DefaultUrlResolver and no validator, whatever
            // they were created with.
            OfflineAsset asset = new OfflineAsset(this, children[i], codec, new DefaultUrlResolver());
            assets.put(asset.getKey(), asset);
        }
    }
}
