/*
 * Loads a DataTable asset in two phases. loadAsync builds the table from the file and keeps it in
 * a field, and loadSync returns that same object. The table has no other assets to load first.
 */
package app.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.obmebex.gdx.data.DataTable;

/**
 * 资源加载 
 * 
 *
 */

public class DataTableLoader extends AsynchronousAssetLoader<DataTable, DataTableLoader.DataTableParameter> {
    public DataTableLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    public static class DataTableParameter extends AssetLoaderParameters<DataTable> {
    }

    /**
     * Holds the table between loadAsync and loadSync. One loader instance therefore serves one
     * load at a time.
     */
    private DataTable table;

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file,
            DataTableParameter parameter) {
        table = new DataTable(file);
    }

    @Override
    public DataTable loadSync(AssetManager manager, String fileName,
            FileHandle file, DataTableParameter parameter) {
        return table;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, DataTableParameter parameter) {
        // A null result tells AssetManager there are no dependencies.
        return null;
    }
}
