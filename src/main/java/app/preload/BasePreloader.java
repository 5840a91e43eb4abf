/*
 * Decides whether an asset is already present for preloaders. It first looks in the bundled
 * internal files and then in baseDir, where the integrity store verifies the file. Subclasses also
 * use getBaseDir as the copy or download destination and getStore for lookups.
 */
package app.preload;

import app.file2.FileIntegrityManager;
import app.loader.AssetLoader;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.obmebex.gdx.jade.AssetPaths;

public abstract class BasePreloader implements AssetLoader {

    private FileHandle baseDir;
    private FileIntegrityManager store;

    public BasePreloader(FileHandle baseDir, FileIntegrityManager store) {
        this.baseDir = baseDir;
        this.store = store;
    }

    // 判断资源文件是否存在
    @Override
    public boolean isCached(String assetPath) {
        // The resolved path is used for the internal lookup and the baseDir child, but the store
        // verifies using the original assetPath as its key.
        String filePath = AssetPaths.resolve(assetPath);
        if (Gdx.files.internal(filePath).exists()) {
            return true;
        }

        FileHandle targetFile = baseDir.child(filePath);
        return store.verify(assetPath, targetFile);
    }

    public FileIntegrityManager getStore() {
        return store;
    }

    public FileHandle getBaseDir() {
        return baseDir;
    }

}
