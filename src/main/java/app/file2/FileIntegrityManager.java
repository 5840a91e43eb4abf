/*
 * Checks files against a table of expected MD5 values. reload reads a list file of path,checksum
 * lines into the checksums map, which verify, hasEntry, getChecksum and findModified then consult.
 * computeHash supplies uppercase hex digests for the comparisons. The map starts empty, so lookups
 * find nothing until reload has run.
 */
package app.file2;

import com.badlogic.gdx.files.FileHandle;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.config.LogConfig;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.util.StringUtils;

import app.digest.Digests;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileIntegrityManager {
    private static final String TAG = "FileIntegrityManager";
    private static final boolean VERBOSE = false;

    /**
     * Maps a relative path to its expected MD5 text; each reload replaces the whole map.
     */
    private Map<String, String> checksums = new HashMap<>();

    private Map<String, String> loadChecksums(FileHandle fileList) {
        Map<String, String> checksums = new HashMap<>();

        BufferedReader reader = fileList.reader(1024);
        try {
            String line = reader.readLine();
            while (line != null) {
                // Blank lines are skipped. Every other line is split on commas, with the first
                // field as the key and the second as the checksum, so a later duplicate path
                // overwrites an earlier one.
                if (line.trim().length() > 0) {
                    String[] parts = line.split(",");
                    checksums.put(parts[0], parts[1]);
                }
                line = reader.readLine();
            }
        } catch (IOException ex) {
            ExceptionHandler.reportError(ex);
        } finally {
            try {
                reader.close();
            } catch (IOException ex) {
                ExceptionHandler.reportError(ex);
            }
        }
        return checksums;
    }

    /**
     * 校验文件
     */
    public boolean verify(String filePath, FileHandle file) {
        if (!file.exists()) {
            return false;
        }

        // When both the full-screen and skip-integrity flags are set, the file is accepted without
        // hashing.
        boolean skipVerify = DisplayConfig.fullScreen && LogConfig.skipIntegrityCheck;
        if (skipVerify) {
            return true;
        }

        // A missing digest from a failed hash, or a path absent from the table, both make the file
        // fail verification.
        String actualMd5 = computeHash(file);
        if (StringUtils.isEmpty(actualMd5)) {
            return false;
        }
        String expectedMd5 = getChecksum(filePath);
        if (StringUtils.isEmpty(expectedMd5)) {
            return false;
        }

        return StringUtils.isSame(actualMd5, expectedMd5);
    }

    public boolean hasEntry(String filePath) {
        return checksums != null && checksums.containsKey(filePath);
    }

    public List<FileHandle> findModified(FileHandle saveDir) {
        List<FileHandle> files = listFilesRecursive(saveDir);
        // The trailing slash is counted so keys have no leading separator: with saveDir saves, the
        // file saves/a/b.dat becomes the key a/b.dat.
        int pathLength = (saveDir.path() + "/").length();
        List<FileHandle> modifiedFiles = new ArrayList<>();
        for (FileHandle file : files) {
            String filePath = file.path().substring(pathLength);
            // Any file whose relative path starts with storage is never reported.
            if (filePath.startsWith("storage")) {
                continue;
            }
            // Files with no table entry count as modified; the others count only when their digest
            // differs from the stored one.
            if (!checksums.containsKey(filePath)) {
                modifiedFiles.add(file);
                continue;
            }
            String expectedMd5 = getChecksum(filePath);
            String actualMd5 = computeHash(file);
            if (actualMd5.equals(expectedMd5)) {
                continue;
            }
            modifiedFiles.add(file);
        }

        return modifiedFiles;
    }

    public void reload(FileHandle fileList) {
        boolean isFullScreen = DisplayConfig.fullScreen;
        checksums = loadChecksums(fileList);
        boolean isFullScreenAfterLoad = DisplayConfig.fullScreen;
    }

    public String computeHash(FileHandle file) {
        String md5 = null;
        try {
            md5 = Digests.md5HandleHex(file).toUpperCase();
        } catch (Exception ex) {
            ExceptionHandler.reportError(ex);
        }

        return md5;
    }

    public String getChecksum(String entry) {
        return checksums.get(entry);
    }

    /**
     * Depth-first walk that returns only regular files; directories themselves are never included.
     */
    public List<FileHandle> listFilesRecursive(FileHandle src) {
        List<FileHandle> files = new ArrayList<>();
        for (FileHandle file : src.list()) {
            if (file.isDirectory()) {
                files.addAll(listFilesRecursive(file));
            } else {
                files.add(file);
            }
        }

        return files;
    }
}
