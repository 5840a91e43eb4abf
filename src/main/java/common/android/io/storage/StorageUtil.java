package common.android.io.storage;

import java.io.File;

public class StorageUtil {
    /** Bytes taken by the file, or by everything under the directory. */
    public static long getSize(String path) {
        return size(new File(path));
    }

    private static long size(File file) {
        if (file.isFile()) return file.length();
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) total += size(child);
        }
        return total;
    }
}
