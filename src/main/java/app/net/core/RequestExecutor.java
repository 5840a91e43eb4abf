/*
 * Sends each Request on its way through one okhttp client without blocking the caller, then hands
 * the outcome to the ResponseHandler. Headers are copied onto the okhttp request, and the
 * Content-Type header, or a form type when there is none, sets the media type of a POST body. The
 * answer's body text goes to onSuccess for a 2xx code, or to onFailure inside an IOException for
 * any other code.
 */
package app.net.core;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a Request through okhttp: method 1 posts the body (as a form unless a Content-Type header
 * says otherwise), any other method is a GET.
 */
public class RequestExecutor {

    /**
     * A single static client serves every call, so all requests share its connections and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void execute(Request request, final ResponseHandler handler) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        String type = "application/x-www-form-urlencoded";
        if (request.getHeaders() != null) {
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            // Content-Type is sent as a header by the loop above and is also read here as the
            // media type of the body.
            if (request.getHeaders().containsKey("Content-Type")) {
                type = request.getHeaders().get("Content-Type");
            }
        }
        if (request.getMethod() == 1) {
            // A null body is posted as an empty string, so a POST always carries a body.
            String body = request.getBody() == null ? "" : request.getBody();
            builder.post(RequestBody.create(MediaType.parse(type), body));
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as text before the status check, so an error answer's text
                // still reaches the handler: a 500 with body "busy" fails with an IOException
                // whose message is "busy".
                String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    handler.onSuccess(body);
                } else {
                    handler.onFailure(new IOException(body));
                }
            }
        });
    }
}
