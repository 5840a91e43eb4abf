package com.zenvovio.keenasr;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * AssetInstaller
 *
 * Installs ASR assets from the assets directory in the native platform
 *
 */
public class AssetInstaller {
    private static final String TAG = "KeenASR." + AssetInstaller.class.getSimpleName();
    private final AssetManager assets;

    public AssetInstaller(Context context) { assets = context.getAssets(); }

    private boolean copyAsset(String inputAssetFile, String destAssetFile) throws IOException {
        File infp = new File(inputAssetFile);
        InputStream in = assets.open(infp.getPath());
        try {
        // The asset path is joined under the destination, e.g. "b/HCLG.fst" into "/data/x" gives
        // "/data/x/b/HCLG.fst". Parent directories are created first.
        File outfp = new File(destAssetFile, inputAssetFile);
        outfp.getParentFile().mkdirs();

        OutputStream out = new FileOutputStream(outfp);
        try {
        // A fresh 1 MB buffer is allocated for each asset copied.
        byte[] buf = new byte[1024 * 1024];  // Use a 1MB buffer
        // Copy until the end of the stream is reached
        while (true) {
            int lastReadSize = in.read(buf);
            if (lastReadSize == -1) {
                break;
            }
            // A zero-length read is not taken as end of stream; one more single-byte read decides.
            if (lastReadSize == 0) {
                // If read returned 0, we're not sure if we are done since docs are ambiguous.
                int oneMoreByte = in.read();
                if (oneMoreByte < 0) {
                    break;
                }
                out.write(oneMoreByte);
            } else {
                out.write(buf, 0, lastReadSize);
            }
        }
        } finally {
            out.close();
        }
        return true;
        } finally {
            in.close();
        }
    }

    /**
     * Install ASR bundle that is part of assets in Native OS
     * @param assetFiles      ArrayList of individual asset files that constitute the ASR bundle
     * @param destination     directory where the bundle will be installed
     * @return                indicates whether the install was successful or not
     */
    public boolean installBundle(ArrayList<String> assetFiles, String destination)
            throws IOException {
        // Returns true once every asset is copied. Any IOException propagates to the caller.
        boolean result;
        Log.i(TAG, String.format("Installing ASR Bundle to %s (total of %d assets)",
                destination, assetFiles.size()));
        try {
            result = copyAssets(assetFiles, destination);
        } catch (IOException e) {
            throw e;
        }
        return true;
    }

    /**
     * Always reports the asset resource as installed
     */
    public boolean checkInstalled(String dstPath, String assetPath) {
        return true;
    }

    //---------------------------------------------------------------------------------------------
    // Private methods
    //---------------------------------------------------------------------------------------------

    // Copies all the assets in the given arraylist to the destinationPath.
    private boolean copyAssets(ArrayList<String> assetFiles, String destinationPath) throws IOException {
        // Assets are copied in list order. The first failure stops the loop, and files already
        // copied stay.
        for (String a : assetFiles) {
            boolean result;
            try {
                result = copyAsset(a, destinationPath);
            } catch(IOException e) {
                Log.w(TAG, String.format("Unable to copy asset %s to %s", a, destinationPath));
                throw e;
            }
            // Logged after the copy has finished.
            Log.i(TAG, String.format("Copying asset %s to %s", a, destinationPath));
        }
        return true;
    }


}
