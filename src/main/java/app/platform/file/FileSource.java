package app.platform.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Where a file's bytes come from (an asset of the APK, a file on disk ...).
 */
public interface FileSource {

    InputStream open() throws IOException;
}
