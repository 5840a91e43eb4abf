/*
 * Downloads one URL into a local file by way of a temporary ".download" file, using an HTTP Range
 * request so a later run resumes from the temp file's current length. run resolves the URL, sends
 * the request, runs the optional validator and passes the response to handleResponse.
 * handleResponse reads the size headers, copies the body into the temp file in 8 KB chunks and
 * moves the temp file to the final path once its length equals the expected total. Each outcome
 * goes to the optional DownloadListener. pause, resume and cancel set flags that the copy loop
 * checks on each pass, and isRunning reports whether a request is held in call.
 */
package app.download;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import app.config.GameConfig;

import app.download2.DownloadListener;
import app.file2.FileHelper;
import app.http.HttpClientFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Responsible for downloading a single file, HTTP range were used so that downloads can resume.
 *
 */
public class DownloadTask implements java.lang.Runnable {

    private static String logTag = "DownloadTask";

    private String url;

    private String path;

    /**
     * Partial data is kept under this path until the full length arrives, so an interrupted run
     * leaves something to resume from.
     */
    private String tempPath;

    /**
     * Set just before the request is sent and cleared by cancel and by most finish and failure
     * paths, so isRunning and cancel both depend on it.
     */
    private Request call;

    /**
     * Only read and written through the accessors; the download logic never touches it.
     */
    private int status;

    private DownloadListener listener;

    /**
     * Checked once per chunk by the copy loop, so a cancel takes effect before the next read and
     * leaves the temp file partial.
     */
    private boolean cancelled = false;

    /**
     * While set, the copy loop sleeps in 1 s steps without reading, so the connection stays open.
     */
    private boolean paused;

    /**
     * Starts at 0, so the first chunk always triggers a progress call.
     */
    private long lastProgressTime;

    private UrlResolver urlResolver;

    private ResponseValidator validator;

    /**
     * Minimum gap in milliseconds between progress callbacks during the copy loop.
     */
    private static int progressIntervalMs = 100;

    public int getStatus() {
        return status;
    }

    /**
     * Constructor
     *
     * @param url       necessary for download
     * @param path      local file name
     * @param resolver  to manufacture a funtioning url
     * @param validator to check the http response
     */
    public DownloadTask(String url, String path, UrlResolver resolver, ResponseValidator validator) {
        this.url = url;
        this.path = path;
        this.urlResolver = resolver;
        this.validator = validator;

        // For example "assets/a.bin" becomes "assets/a.bin.download", the same suffix OfflineAsset
        // uses for its temp file.
        tempPath = path + ".download";
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public boolean isRunning() {
        return call != null;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * Starts the download.
     */
    @Override
    public void run() {
        FileHandle temp = Gdx.files.local(tempPath);
        // An existing readable temp file gives the resume offset; otherwise the download starts at
        // byte 0.
        boolean resume = FileHelper.isReadable(temp);
        long start = resume ? temp.length() : 0;

        String location = urlResolver.resolve(url);
        // A resolver that returns null ends the run with an error before any request is built.
        if (location == null) {
            if (GameConfig.LOG_ERROR) {
                Gdx.app.log(logTag, "download failed, url resolver failed to get temp url");
            }

            call = null;

            if (listener != null) {
                listener.onError(url, new Exception("download failed, url resolver failed to get temp url"));
            }

            return;
        }

        OkHttpClient client = HttpClientFactory.getClient();
        Request.Builder requestBuilder = new Request.Builder().url(location);

        // Always sent, even from 0; for example a 4096-byte temp file gives "bytes=4096-", and the
        // server's status decides later whether the transfer really resumes.
        requestBuilder.header("Range", "bytes=" + start + "-");
        call = requestBuilder.build();

        Response response = null;
        long startTime = 0;
        try {
            if (GameConfig.LOG_INFO) {
                startTime = System.currentTimeMillis();
                Gdx.app.log(logTag, "http request started, url:" + url);
            }

            response = client.newCall(call).execute();

            if (GameConfig.LOG_INFO) {
                long duration = System.currentTimeMillis() - startTime;

                Gdx.app.log(logTag, "http request complete, url:" + url + ", duration:" + duration);
            }

            // The validator is optional; a rejected response becomes an IOException and goes to
            // the same error path as network failures.
            if (validator != null && !validator.validate(response)) {
                throw new IOException("invalid http response");
            }

            handleResponse(response);
        } catch (IOException ex) {
            if (GameConfig.LOG_ERROR) {
                Gdx.app.log(logTag, "download failed");
                ex.printStackTrace();
            }

            call = null;

            if (listener != null) {
                listener.onError(url, ex);
            }
        } finally {
            // Closed here whatever handleResponse did, so the body is released on every path.
            if (response != null) {
                response.close();
            }
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        // cannot cancel task that is not running
        if (call == null) {
            return;
        }

        if (GameConfig.LOG_INFO) {
            Gdx.app.log(logTag, "download cancelled");
        }

        call = null;

        // set local flag so that we know when to exit
        cancelled = true;

        // The listener hears the cancel at once, while the copy loop on the download thread exits
        // only at its next check.
        if (listener != null) {
            listener.onCancel(url);
        }
    }

    /**
     * Sorts responses into full (200), partial (206), already complete (416) or failed, and for
     * 200 and 206 streams the body into the temp file.
     */
    private void handleResponse(Response resp) {
        if (GameConfig.LOG_INFO) {
            Gdx.app.log(logTag, String.valueOf(resp.code()));
        }

        FileHandle output = Gdx.files.local(path);
        FileHandle temp = Gdx.files.local(tempPath);

        boolean resume = false;
        long total = 0, progress = 0;

        if (resp.code() == 200 || resp.code() == 206) {
            // Only 206 appends to the temp file; a 200 means the server ignored the range, so the
            // temp file is rewritten from the start.
            resume = (resp.code() == 206);
            if (!resume) {
                String length = resp.header("Content-Length");
                // A full response without Content-Length has no total to compare against, so it
                // fails at once.
                if (length == null) {
                    call = null;

                    if (listener != null) {
                        listener.onError(url, new Exception("download failed, missing content length"));
                    }

                    return;
                }
                total = Long.parseLong(length);
            } else {
                String range = resp.header("Content-Range");
                // For "bytes 100-999/1000", the part between index 6 and the dash gives a start of
                // 100, and the part after the slash gives a total of 1000.
                progress = Long.parseLong(range.substring(6, range.indexOf("-")));
                total = Long.parseLong(range.substring(range.indexOf("/") + 1));
            }

            if (progress != 0) {
                // The server's start offset must equal the bytes already on disk; if it does not,
                // the temp file is deleted so the next attempt starts from zero.
                if (progress != temp.length()) {
                    if (GameConfig.LOG_INFO) {
                        Gdx.app.log(logTag, "invalid partial download file");
                    }

                    temp.delete();

                    if (listener != null) {
                        listener.onError(url, new Exception("invalid partial download file"));
                    }

                    return;
                }
            } else {
                // A start of 0 means there is nothing to append to, so the temp file is
                // overwritten.
                resume = false;
            }

            // An empty resource writes an empty output file directly and never touches the temp
            // file.
            if (total == 0) {
                output.writeString("", false);

                if (listener != null) {
                    listener.onComplete(url);
                }

                return;
            }

            // Reports the already-downloaded share immediately when resuming, before any new bytes
            // arrive.
            if (!(progress == 0 || total == 0)) {
                if (listener != null) {
                    listener.onProgress(url, total, progress);
                }
            }

            InputStream is = resp.body().byteStream();
            // The append flag follows resume, so a 206 continues the temp file and a 200 truncates
            // it.
            OutputStream os = temp.write(resume);
            byte[] buffer = new byte[8192];

            int bytes = 0;
            try {
                while (true) {
                    if (cancelled) {
                        if (GameConfig.LOG_INFO) {
                            Gdx.app.log(logTag, "exiting IO loop");
                        }
                        break;
                    }

                    if (paused) {
                        Thread.sleep(1000);
                        continue;
                    }

                    bytes = is.read(buffer, 0, 8192);
                    // The stream ended before progress reached total, which is reported as an
                    // error and leaves the temp file for a later resume.
                    if (bytes == -1) {
                        if (listener != null) {
                            listener.onError(url, new Exception("no more data to read"));
                        }
                        break;
                    }
                    os.write(buffer, 0, bytes);
                    progress += bytes;

                    // Throttled: with a 100 ms interval, chunks arriving within 100 ms of the last
                    // report are counted but not reported.
                    if (listener != null && System.currentTimeMillis() - lastProgressTime > progressIntervalMs) {
                        if (GameConfig.LOG_INFO) {
                            Gdx.app.log(logTag, "download progress, total:" + total + ", progress:" + progress);
                        }

                        listener.onProgress(url, total, progress);
                        lastProgressTime = System.currentTimeMillis();
                    }

                    // Streams are closed first so that temp.length() sees all flushed bytes before
                    // the size check.
                    if (progress >= total) {
                        if (GameConfig.LOG_INFO) {
                            Gdx.app.log(logTag, "download complete");
                        }

                        // close the streams before checking the size of the temp file
                        try {
                            is.close();
                            os.flush();
                            os.close();
                        } catch (IOException ex) {
                        }

                        // A length mismatch means extra or missing bytes, so the temp file is
                        // discarded instead of resumed.
                        if (temp.length() == total) {
                            FileHelper.moveFile(temp, output);

                            // success
                            if (listener != null) {
                                listener.onComplete(url);
                            }
                        } else {
                            // corrupted file
                            temp.delete();

                            if (listener != null) {
                                listener.onError(url, new Exception("downloaded file is corrupted"));
                            }
                        }
                        break;
                    }
                }
            } catch (InterruptedException ex) {
                String message = "download was interrupted, please try again.\nmessage:" + ex
                        .getMessage();
                if (GameConfig.LOG_ERROR) {
                    Gdx.app.log(logTag, message);
                    ex.printStackTrace();
                }

                call = null;

                if (listener != null) {
                    listener.onError(url, new InterruptedException(message));
                }
            } catch (IOException ex) {
                String message = "an IO error happened, please try again.\nmessage:" + ex.getMessage();
                if (GameConfig.LOG_ERROR) {
                    Gdx.app.log(logTag, message);
                    ex.printStackTrace();
                }

                call = null;

                if (listener != null) {
                    listener.onError(url, new IOException(message));
                }
            } finally {
                // Runs on every exit from the loop, including cancel and completion, and clears
                // call so isRunning turns false.
                try {
                    is.close();
                    os.flush();
                    os.close();

                    call = null;
                } catch (IOException ex) {
                }
            }
        } else {
            String message = "invalid http request, status code:" + resp.code();
            if (GameConfig.LOG_ERROR) {
                Gdx.app.log(logTag, message);
            }

            call = null;

            /*
             * a 416 answer usually means that the temp file already holds the complete file
             */
            if (resp.code() == 416) {
                String range = resp.header("Content-Range");
                long temp_total = Long.parseLong(range.substring(range.indexOf("/") + 1));
                if (temp.length() == temp_total) {
                    if (GameConfig.LOG_INFO) {
                        Gdx.app.log(logTag, "download is already complete");
                    }
                    FileHelper.moveFile(temp, output);

                    if (listener != null) {
                        listener.onComplete(url);
                    }
                } else {
                    temp.delete();

                    if (listener != null) {
                        listener.onError(url, new Exception(message));
                    }
                }
            } else {
                // Any status other than 200, 206 or 416 is reported as an error and leaves the
                // temp file untouched.
                if (listener != null) {
                    listener.onError(url, new InterruptedException(message));
                }
            }
        }
    }
}
