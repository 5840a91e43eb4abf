package com.obmebex.gdx.jade;

/**
 * File suffixes of the asset kinds, and the path helpers the loaders share.
 */
public class AssetPaths {

    public static final String ATLAS_SUFFIX = ".atlas";
    public static final String TXT_SUFFIX = ".txt";
    public static final String JSON_SUFFIX = ".json";
    public static final String SKEL_SUFFIX = ".skel";
    public static final String MP3_SUFFIX = ".mp3";
    public static final String AUDIO_SUFFIX = MP3_SUFFIX;
    public static final String LABEL_SUFFIX = ".label";
    public static final String FNT_SUFFIX = ".fnt";
    public static final String BITMAP_FONT_SUFFIX = FNT_SUFFIX;
    public static final String FONT_SUFFIX = ".ttf";
    public static final String VERT_SUFFIX = ".vert";
    public static final String FRAG_SUFFIX = ".frag";

    /**
     * The path with its last extension (from the last dot of the file name) replaced by suffix.
     */
    public static String replaceExtension(String path, String suffix) {
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return path + suffix;
        }
        return path.substring(0, dot) + suffix;
    }

    /**
     * The path in the form the file system takes: '/' separators, no doubled separators.
     */
    public static String toPlatformPath(String path) {
        return path.replace('\\', '/').replaceAll("/{2,}", "/");
    }

    public static String resolve(String path) {
        return toPlatformPath(path);
    }

    /**
     * False for an empty path, one that climbs out with "..", or one holding a character no file
     * name may hold.
     */
    public static boolean isValidPath(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        for (String part : path.split("/")) {
            if (part.equals("..")) {
                return false;
            }
        }
        return !path.matches(".*[\\\\:*?\"<>|\\x00-\\x1f].*");
    }

    public static boolean isUnderRoot(String root, String path) {
        return path.equals(root) || path.startsWith(root.endsWith("/") ? root : root + "/");
    }
}
