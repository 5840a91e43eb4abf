package util.android.io.storage;

import android.os.StatFs;

public class StorageUtils {
    /** Free bytes on the file system holding the path, 0 when it cannot be read. */
    public static long getAvailableSize(String path) {
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
