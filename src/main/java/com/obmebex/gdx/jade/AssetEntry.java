/*
 * Describes one asset by a normalized path, a type code, a version and a checksum, and joins them
 * into a colon-separated key. Equality and hashing use that key, while sorting compares paths
 * alone.
 */
package com.obmebex.gdx.jade;

public class AssetEntry implements Comparable<AssetEntry> {
    /**
     * 图像类型的资源
     */
    public static final int TYPE_IMAGE = 1;

    /**
     * 文本类型资源
     */
    public static final int TYPE_TEXT = 2;

    /**
     * 音频类型资源
     */
    public static final int TYPE_AUDIO = 3;

    /**
     * 二进制类型资源
     */
    public static final int TYPE_BINARY = 4;

    /**
     * 视频类型资源
     */
    public static final int TYPE_VIDEO = 5;

    /**
     * 版本号
     */
    public long version;

    /**
     * 资源路径
     */
    public String path;

    /**
     * 资源类型
     */
    public int type;

    /**
     * 校验码
     */
    public String checksum;

    /**
     * Fills in version 1 and puts MimeTypes.getMimeType(path) in the checksum field.
     */
    public AssetEntry(String path, int type) {
        this(path, type, 1, MimeTypes.getMimeType(path));
    }

    public AssetEntry(String path) {
        this(path, detectType(path), 1, MimeTypes.getMimeType(path));
    }

    public AssetEntry(String path, int type, long version, String checksum) {
        // Backslashes become slashes and at most one leading slash is dropped, so \img\a.png is
        // stored as img/a.png; a null path fails here.
        path = path.replace('\\', '/');
        // 键不以/开头
        this.path = path.startsWith("/") ? path.substring(1) : path;
        this.type = type;
        this.version = version;
        this.checksum = checksum;
    }

    public String typeTag() {
        if (type == TYPE_IMAGE) {
            return "i";
        } else if (type == TYPE_TEXT) {
            return "t";
        } else if (type == TYPE_AUDIO) {
            return "a";
        } else {
            return "b";
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AssetEntry)) {
            return false;
        }

        return toString().equals(obj.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return typeTag() + ":" + path + ":" + checksum + ":" + version;
    }

    /**
     * Suffix checks are case-sensitive, so a.PNG becomes TYPE_BINARY; no suffix maps to
     * TYPE_VIDEO.
     */
    private static int detectType(String path) {
        if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            return TYPE_IMAGE;
        }
        if (path.endsWith(".mp3") || path.endsWith(".ogg") || path.endsWith(".wav")) {
            return TYPE_AUDIO;
        }
        if (path.endsWith(".txt") || path.endsWith(".atlas") || path.endsWith(".json") || path.endsWith(".js")
                || path.endsWith(".fnt") || path.endsWith(".glsl") || path.endsWith(".xml") || path.endsWith(".label")) {
            return TYPE_TEXT;
        }
        return TYPE_BINARY;
    }

    /**
     * Entries with the same path but different versions compare as 0 even though equals returns
     * false.
     */
    @Override
    public int compareTo(AssetEntry o) {
        return this.path.compareTo(o.path);
    }
}
