package app.download2;

/**
 * Hears one download, by its url or key.
 */
public interface DownloadListener {

    void onProgress(String url, long totalBytes, long downloadedBytes);

    void onComplete(String url);

    void onCancel(String url);

    void onError(String url, Throwable error);

    /** Hears one request of HttpPlugin, on the libGDX thread. */
    interface Callback {
        /** No answer: cancelled, no connection or timed out. */
        void onFailure();

        /** An answer, whatever its status. */
        void onSuccess(Result result);
    }

    /** An HTTP answer: its status and body. */
    class Result {
        private final int status;
        private String body;

        public Result(int status, String body) {
            this.status = status;
            this.body = body;
        }

        /** A 2xx status. */
        public boolean isSuccess() {
            return status >= 200 && status < 300;
        }

        public String getBody() {
            return body;
        }

        /** Lets the body go. */
        public void close() {
            body = null;
        }
    }
}
