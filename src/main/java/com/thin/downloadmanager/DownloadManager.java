/*
 * Contract for a download queue. add hands back an id that query and cancel take. release shuts
 * the queue down, and ThinDownloadManager's other methods must not be called after it.
 */
package com.thin.downloadmanager;

public interface DownloadManager {

    /**
     * Each status is its own bit, from 0x01 to 0x80; a new DownloadRequest starts at
     * STATUS_PENDING.
     */
    int STATUS_PENDING = 0x01;
    int STATUS_STARTED = 0x02;
    int STATUS_CONNECTING = 0x04;
    int STATUS_RUNNING = 0x08;
    int STATUS_SUCCESSFUL = 0x10;
    int STATUS_FAILED = 0x20;
    int STATUS_NOT_FOUND = 0x40;
    int STATUS_RETRYING = 0x80;

    int ERROR_FILE_ERROR = 1001;
    int ERROR_UNHANDLED_HTTP_CODE = 1002;
    int ERROR_HTTP_DATA_ERROR = 1004;
    int ERROR_TOO_MANY_REDIRECTS = 1005;
    int ERROR_INSUFFICIENT_SPACE = 1006;
    int ERROR_DOWNLOAD_SIZE_UNKNOWN = 1007;
    int ERROR_MALFORMED_URI = 1008;
    int ERROR_DOWNLOAD_CANCELLED = 1009;

    int cancel(int downloadId);

    int add(DownloadRequest request);

    void cancelAll();

    int query(int downloadId);

    void release();
}
