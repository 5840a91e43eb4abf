/*
 * Builds libGDX file handles for Android and reports storage roots. The constructor fixes both
 * roots once, each ending in a slash so paths can be appended. Handles of type Internal carry the
 * AssetManager, and all other types get null. APK expansion files are not supported:
 * setAPKExpansion reports false and getExpansionFile returns null.
 */
package com.badlogic.gdx.backends.android;

import android.content.res.AssetManager;
import android.os.Environment;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.obmebex.gdx.config.AndroidConfig;

/**
 * The app's file access: internal files from the APK's assets, local files under the given root. filesType 0
 * keeps local files in the root, 1 on external storage (AndroidConfig.externalStoragePath, when one was found),
 * 2 in the module's directory (the root the launcher passes).
 */
public class ModifiedAndroidFiles implements AndroidFiles {
    private final AssetManager assets;
    private final String localPath;
    private final String externalPath;

    public ModifiedAndroidFiles(AssetManager assets, String rootDir, int filesType) {
        this.assets = assets;
        // Only filesType 1 with a non-null configured path leaves rootDir. Any other value,
        // including 2, uses rootDir as given. For example, filesType 2 with rootDir "/data/x"
        // gives localPath "/data/x/".
        String local = filesType == 1 && AndroidConfig.externalStoragePath != null ? AndroidConfig.externalStoragePath : rootDir;
        this.localPath = local.endsWith("/") ? local : local + "/";
        String external = Environment.getExternalStorageDirectory().getAbsolutePath();
        this.externalPath = external.endsWith("/") ? external : external + "/";
    }

    @Override
    public FileHandle getFileHandle(String path, FileType type) {
        // Only Internal gets the asset manager here, which matches internal(), so both routes give
        // the same kind of handle.
        return new AndroidFileHandle(type == FileType.Internal ? assets : null, path, type);
    }

    @Override
    public FileHandle classpath(String path) {
        return new AndroidFileHandle(null, path, FileType.Classpath);
    }

    @Override
    public FileHandle internal(String path) {
        return new AndroidFileHandle(assets, path, FileType.Internal);
    }

    @Override
    public FileHandle external(String path) {
        return new AndroidFileHandle(null, path, FileType.External);
    }

    @Override
    public FileHandle absolute(String path) {
        return new AndroidFileHandle(null, path, FileType.Absolute);
    }

    @Override
    public FileHandle local(String path) {
        return new AndroidFileHandle(null, path, FileType.Local);
    }

    @Override
    public String getExternalStoragePath() {
        return externalPath;
    }

    @Override
    public boolean isExternalStorageAvailable() {
        // The storage state is read on each call, so the result follows mounting and unmounting.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    @Override
    public String getLocalStoragePath() {
        return localPath;
    }

    @Override
    public boolean isLocalStorageAvailable() {
        // Always reports available, whatever root the constructor chose.
        return true;
    }

    @Override
    public boolean setAPKExpansion(int mainVersion, int patchVersion) {
        return false;
    }

    @Override
    public ZipResourceFile getExpansionFile() {
        return null;
    }
}
