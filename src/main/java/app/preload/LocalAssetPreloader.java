/*
 * Copies each entry from the parent's source directories into its base directory on a background
 * task. It handles one entry at a time while holding a lock shared by every instance. An entry the
 * parent reports as cached is skipped; otherwise the first source that holds it is copied, and a
 * missing file is only reported, not treated as failure. Progress is reported after each entry and
 * success after the last one. An invalid path in fullScreen mode reports failure and ends the
 * task. stop clears running under the same lock, so it waits for the current entry, and the loop
 * exits at the next check.
 */
package app.preload;

import app.download2.GameContext;
import app.loader.PreloadCallback;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.obmebex.gdx.config.DisplayConfig;
import app.config.GameConfig;
import com.obmebex.gdx.config.RuntimeConfig;
import com.obmebex.gdx.jade.AssetEntry;
import com.obmebex.gdx.jade.AssetPaths;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;

/**
 * 从本地备用目录中拷贝资源文件
 */
public class LocalAssetPreloader implements Preloader<CompositePreloader> {

    /**
     * Being static, this lock serialises entry handling across all instances, not just within one
     * task.
     */
    private static final Object LOCK = new Object();

    private boolean running;

    @Override
    public void stop() {
        synchronized (LOCK) {
            this.running = false;
        }
    }

    @Override
    public void preload(CompositePreloader parent, AssetEntry[] entries, PreloadCallback callback) {
        running = true;

        GameContext.taskPlugin.runAsync(new Runnable() {
            @Override
            public void run() {
                // With no entries the loop never runs, so completion is signalled here.
                if (entries.length == 0) {
                    synchronized (LOCK) {
                        // If stop ran before the task started, no success is reported for the
                        // empty list.
                        if (running) {
                            running = false;
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    }
                    return;
                }
                for (int i = 0; i < entries.length; i++) {

                    // 每个文件都在锁内处理，stop() 会等待当前文件处理完毕
                    synchronized (LOCK) {
                        // Checked inside the lock for each entry, so after stop returns no further
                        // entries are processed.
                        if (!running) {
                            return;
                        }

                        AssetEntry entry = entries[i];
                        String path = entry.path;
                        String filePath = AssetPaths.toPlatformPath(path);
                        if (DisplayConfig.fullScreen && !AssetPaths.isValidPath(filePath)) {
                            // This reports the error through the callback and ends the task.
                            running = false;
                            if (callback != null) {
                                callback.onFailure(filePath, new AppRuntimeException(filePath + " is not a valid asset path"));
                            }
                            return;
                        }

                        if (!parent.isCached(path)) {
                            if (GameConfig.verbose) {
                                Gdx.app.log("PRELOAD", "preload asset file, path:" + filePath);
                            }

                            // The sleep happens while LOCK is held, so a concurrent stop waits for
                            // it as well.
                            if (DisplayConfig.fullScreen && RuntimeConfig.startTime > 0) {
                                try {
                                    Thread.sleep(RuntimeConfig.startTime);
                                } catch (InterruptedException e) {
                                    ExceptionHandler.logErrorFor(this, e);
                                }
                            }

                            // 从本地备用目录中拷贝资源文件
                            FileHandle targetFile = parent.getBaseDir().child(filePath);
                            // Stays true when no source holds the file.
                            boolean lastResort = true;
                            // The parent directories are created so that copyTo has a folder to
                            // write into.
                            if (!targetFile.parent().exists()) {
                                targetFile.parent().mkdirs();
                            }

                            for (FileHandle source: parent.getSources()) {
                                // Sources are searched in order, and the first one that has the
                                // file wins.
                                if (source.child(path).file().exists()) {
                                    source.child(path).copyTo(targetFile);
                                    lastResort = false;
                                    break;
                                }
                            }

                            if (lastResort) {
                                // A missing file is only reported; the loop continues, and the
                                // entry still counts toward progress and completion.
                                ExceptionHandler.reportError(new AppRuntimeException(filePath + " does not exist"));
                            }
                        } else {
                            if (GameConfig.verbose) {
                                Gdx.app.log("PRELOAD", "asset file is already preloaded, path:" + filePath);
                            }
                        }

                        if (callback != null) {
                            // Progress uses i before it advances: with 4 entries the values are 0,
                            // 0.25, 0.5 and 0.75. Completion is signalled by onSuccess at i == 3,
                            // not by a progress value of 1.
                            callback.onProgress(((float)i) / entries.length);
                        }

                        if (i == entries.length - 1) {
                            running = false;
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    }
                }
            }
        });
    }
}
