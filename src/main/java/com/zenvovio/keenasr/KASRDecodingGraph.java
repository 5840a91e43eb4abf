package com.zenvovio.keenasr;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.Date;

/**
 * Static helpers that map a decoding graph name to a directory under the app data dir, and build,
 * date, check or remove graphs there.
 */
public class KASRDecodingGraph {
    private static String TAG = "KeenASR." + KASRDecodingGraph.class.getSimpleName();

    // Builds a new decoding graph corresponding to the provided list of sentences, for the provided recognizer and
    // given name
    public static boolean createDecodingGraph(String[] sentences, KASRRecognizer recognizer, String dgName) {
        if (recognizer == null) {
            Log.w(TAG, "Can't create decoding graph with name '" + dgName + "' for null recognizer");
            return false;
        }
        Context context = recognizer.getContext();
        if (context == null) {
            // This shouldn't really happen...
            Log.w(TAG, "Unable to create decoding graph. Context does not appear to be set in recognizer");
            return false;
        }
        // The same name under a different ASR bundle resolves to a different directory, so graphs
        // are never shared across bundles.
        String graphPath = buildGraphPath(getDataDir(context), dgName, recognizer);
        // We remove the graph if it already exists
        if (isComplete(graphPath)) {
            Log.w(TAG, "Deleting existing decoding graph at path " + graphPath);
            deleteRecursively(new File(graphPath));
        }
        Log.i(TAG, "Creating decoding graph at " + graphPath);
        // Create graph
        return jniCreateDecodingGraph(graphPath, sentences, recognizer.getBundlePath());
    }

    // Returns the creation date for the decoding graph with the given name (if it exists)
    public static  Date getCreationDate(String dgName, KASRRecognizer recognizer) {
        if (dgName == null || dgName.length() == 0) {
            Log.w(TAG, "Unable to check decoding graph creation date. Passed dgName is null or empty");
            return null;
        }
        if (recognizer == null) {
            Log.w(TAG, "Unable to check decoding graph creation date. Passed recognizer is null");
            return null;
        }
        Context context = recognizer.getContext();
        if (context == null) {
            // This shouldn't really happen...
            Log.w(TAG, "Unable to check decoding graph creation date. Context does not appear to be set in recognizer");
            return null;
        }

        String graphPath = buildGraphPath(getDataDir(context), dgName, recognizer);
        File f = new File(graphPath);
        if (!f.exists()) {
            Log.i(TAG, "Decoding graph doesn't exist at path: " + graphPath);
            return null;
        }
        // This is the directory's last-modified time, not the time of any file inside it.
        long lastUpdated = f.lastModified();
        return new Date(lastUpdated);
    }

    // Returns whether a decoding graph with the given name exists (and is complete)
    public static boolean exists(String dgName, KASRRecognizer recognizer) {
        if (dgName == null || dgName.length() == 0) {
            Log.w(TAG, "Unable to check decoding graph creation date. Passed dgName is null or empty");
            return false;
        }
        if (recognizer == null) {
            Log.w(TAG, "Unable to check decoding graph creation date. Passed recognizer is null");
            return false;
        }
        Context context = recognizer.getContext();
        if (context == null) {
            // This shouldn't really happen...
            Log.w(TAG, "Unable to create decoding graph. Context does not appear to be set in recognizer");
            return false;
        }
        String graphPath = buildGraphPath(getDataDir(context), dgName, recognizer);
        // True only when the directory and all three required files are present.
        return isComplete(graphPath);
    }

    // returns true if the decoding graph directory and its CREATED, HCLG.fst and words.txt files exist
    public static boolean isComplete(String graphPath) {
        File f = new File(graphPath);
        if (!f.exists()) {
            Log.w(TAG, "Incomplete decoding graph: directory doesn't exist (path: " + graphPath + ")");
            return false;
        }
        // Now let's check for the CREATED, HCLG.fst and words.txt files
        String createdFilePath = graphPath + "/CREATED";
        File createdFile = new File(createdFilePath);
        if (!createdFile.exists()) {
            Log.w(TAG, "Incomplete decoding graph: CREATED file doesn't exist (path: " + createdFilePath + ")");
            return false;
        }
        String hclgFilePath = graphPath + "/HCLG.fst";
        File hclgFile = new File(hclgFilePath);
        if (!hclgFile.exists()) {
            Log.w(TAG, "Incomplete decoding graph: HCLG file doesn't exist (path: " + hclgFilePath + ")");
            return false;
        }
        String wordsFilePath = graphPath + "/words.txt";
        File wordsFile = new File(wordsFilePath);
        if (!wordsFile.exists()) {
            Log.w(TAG, "Incomplete decoding graph: words.txt file doesn't exist (path: " + wordsFilePath + ")");
            return false;
        }
        return true;
    }

    /**
     * The path always ends with '/'. For example, dataDir "/data/app", dgName "cmds" and bundle
     * "en" give "/data/app/cmds-en/". Appending "/CREATED" then yields a double slash, which File
     * normalizes.
     */
    static String buildGraphPath(String dataDir, String dgName, KASRRecognizer recognizer) {
        return dataDir + "/" + dgName + "-" + recognizer.getBundleName() + "/";
    }

    /**
     * Returns the app's private data directory as reported by ApplicationInfo.
     */
    static String getDataDir(Context context) {
        return context.getApplicationInfo().dataDir;
    }

    // Deletes the given file, or the given directory recursively
    private static void deleteRecursively(File f) {
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            for (File child : files) {
                deleteRecursively(child);
            }
        }
        f.delete();
    }

    // Native methods
    private static native boolean jniCreateDecodingGraph(String graphPath, String[] sentences, String bundlePath);
}
