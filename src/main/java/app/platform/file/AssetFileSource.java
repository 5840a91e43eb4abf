package app.platform.file;

import java.io.IOException;
import java.io.InputStream;

import lib.core.NetworkUtil;

/**
 * A file among the APK's assets, by its path there.
 */
public class AssetFileSource implements FileSource {

    private final String path;

    public AssetFileSource(String path) {
        this.path = path;
    }

    @Override
    public InputStream open() throws IOException {
        return NetworkUtil.getContext().getAssets().open(path);
    }
}
