/*
 * Builds OkHttp GET or form-POST requests and sends them asynchronously on HttpClientFactory's
 * client. Both outcomes reach the callback through Gdx.app.postRunnable, so game code always
 * handles them on the render thread.
 */
package app.download2;

import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.util.Map;

import app.http.HttpClientFactory;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/** Plain HTTP requests (pages, lists, forms) to any url; answers come on the libGDX thread. */
public class HttpPlugin {

    public void get(String url, DownloadListener.Callback callback) {
        send(new Request.Builder().url(url).build(), callback);
    }

    /** Posts the values as a form. */
    public void post(String url, Map<String, String> params, DownloadListener.Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        send(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    private void send(Request request, final DownloadListener.Callback callback) {
        HttpClientFactory.getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The IOException is dropped, so the callback learns only that no answer came.
                Gdx.app.postRunnable(callback::onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final DownloadListener.Result result;
                // The body is read to a string on OkHttp's thread, and the response is closed
                // before anything is handed over.
                try (Response answer = response) {
                    result = new DownloadListener.Result(answer.code(), answer.body() == null ? null : answer.body().string());
                }
                // Every status arrives here, errors included, so callers check Result.isSuccess
                // themselves.
                Gdx.app.postRunnable(() -> callback.onSuccess(result));
            }
        });
    }
}
