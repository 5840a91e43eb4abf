package app.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client the downloads and preloads share (one connection pool).
 */
public final class HttpClientFactory {

    private static OkHttpClient client;

    private HttpClientFactory() {
    }

    /** A builder with the shared client's settings, for a client of one's own. */
    public static OkHttpClient.Builder createBuilder() {
        return getClient().newBuilder();
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
