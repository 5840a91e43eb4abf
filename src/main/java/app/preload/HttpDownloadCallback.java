/*
 * OkHttp callback for a single asset download. On a successful response with a body, it streams
 * the body into a ".download" temp file under the group's base directory and asks the preloader to
 * validate it. A valid file is moved into place, counted into the preloader's fileCount and
 * totalSize, and, when the store had no entry, the Last-Modified header is saved to target. A 304
 * response counts as done. Other responses, and exceptions raised while writing or validating, are
 * mapped to a PreloadError category and passed to preloader.onCallFailed together with this
 * callback.
 */
package app.preload;

import app.file2.FileHelper;
import app.loader.PreloadCallback;
import app.loader.PreloadError;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.obmebex.gdx.config.DisplayConfig;
import app.config.GameConfig;
import com.obmebex.gdx.config.RuntimeConfig;
import com.obmebex.gdx.jade.AssetEntry;
import com.obmebex.gdx.log.AppRuntimeException;

import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http2.StreamResetException;

import okio.BufferedSink;
import okio.Okio;

// 下载回调，接收文件并校验
class HttpDownloadCallback implements Callback {

    final AssetPreloader preloader;
    final PreloadCallback parent;
    final String path;
    final PreloadGroup group;
    final FileHandle target;
    final AssetEntry[] entries;

    HttpDownloadCallback(AssetPreloader preloader, PreloadCallback parent, String path, PreloadGroup group, FileHandle target, AssetEntry[] entries) {
        super();
        this.preloader = preloader;
        this.parent = parent;
        this.path = path;
        this.group = group;
        this.target = target;
        this.entries = entries;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        preloader.onCallFailed(call, this, parent, path, new AppRuntimeException(PreloadError.REQUEST_FAILED, "Failed to get HTTP response, path:" + path, e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        ResponseBody body = response.body();

        // When fullScreen is set and densityDpi is positive, the handler sleeps that many
        // milliseconds before handling the response; an interrupt just ends the sleep.
        if (DisplayConfig.fullScreen && RuntimeConfig.densityDpi > 0) {
            try {
                Thread.sleep(RuntimeConfig.densityDpi);
            } catch (InterruptedException e) {
                // nothing to do
            }
        }

        if (response.isSuccessful() && body != null) {
            try {
                // 接收资源文件
                FileHandle tempFile = group.getBaseDir().child(path + ".download");
                // write(false) overwrites any temp file left by an earlier attempt.
                BufferedSink sink = Okio.buffer(Okio.sink(tempFile.write(false)));
                sink.writeAll(body.source());
                sink.close();

                // 校验
                boolean hasEntry = group.getStore().hasEntry(path);
                // Whether the store already knows this path is passed on to the preloader's
                // validation.
                boolean valid = preloader.isCacheValid(tempFile, response, hasEntry);
                if (valid) {
                    preloader.fileCount++;
                    preloader.totalSize += tempFile.length();
                    FileHandle updatedFile = group.getBaseDir().child(path);
                    // The file is moved only after validation, so the final path never receives a
                    // download that failed the check.
                    FileHelper.moveFile(tempFile, updatedFile);
                    // The Last-Modified value is recorded only for paths the store had no entry
                    // for, and only when the header is present.
                    if (!hasEntry) {
                        String lastModified = response.header("Last-Modified");
                        if (lastModified != null) {
                            target.writeString(lastModified, false);
                        }
                    }
                    if (GameConfig.verbose) {
                        Gdx.app.log("PRELOAD", "asset file is preloaded, path:" + path);
                    }
                    preloader.onCallDone(call, entries, parent);
                } else {
                    preloader.onCallFailed(call, this, parent, path, new AppRuntimeException(PreloadError.INVALID_FILE, "Invalid downloaded file, path:" + path));
                }
            } catch (Throwable e) {
                // The order matters: SocketTimeoutException, ProtocolException and
                // StreamResetException are all IOExceptions, so they must be tested before the
                // general IOException branch, which is reported as a storage error.
                if (e instanceof SocketTimeoutException) {
                    preloader.onCallFailed(call, this, parent, path, new AppRuntimeException(PreloadError.STREAM_ERROR, "Failed to download file, socket timeout, path:" + path, e));
                } else if (e instanceof ProtocolException || e instanceof StreamResetException) {
                    preloader.onCallFailed(call, this, parent, path, new AppRuntimeException(PreloadError.STREAM_ERROR, "Failed to download file, invalid stream, path:" + path, e));
                } else if (e instanceof IOException) {
                    preloader.onCallFailed(call, this, parent, path, new AppRuntimeException(PreloadError.STORAGE_ERROR, "Failed to download file, insufficient storage, path:" + path, e));
                } else {
                    preloader.onCallFailed(call, this, parent, path, new AppRuntimeException(PreloadError.DOWNLOAD_FAILED, "Failed to download file, path:" + path, e));
                }
            }
        } else {
            // 验证本地文件是否有效
            if (response.code() == 304) {
                if (GameConfig.verbose) {
                    Gdx.app.log("PRELOAD", "asset file is not modified, path:" + path);
                }
                preloader.onCallDone(call, entries, parent);
            } else {
                preloader.onCallFailed(call, this, parent, path, new AppRuntimeException(PreloadError.INVALID_RESPONSE, "Invalid HTTP response, path:" + path));
            }
        }

        // Closing the body here releases the connection on every path that reaches this point.
        if (response.body() != null) {
            response.body().close();
        }
    }
}
