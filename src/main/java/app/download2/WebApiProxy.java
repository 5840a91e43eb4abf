/*
 * Turns calls on an annotated service interface into form POSTs. create wraps the interface in a
 * dynamic proxy, and its invoke builds the url and the values from the annotations and then calls
 * post. DefaultPurchasePlugin calls post directly as well. post sends through one shared OkHttp
 * client and decodes the answer with Gson on the network thread. deliver then hands the success or
 * failure to the UI thread.
 */
package app.download2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.obmebex.lib.gdx.core.EnvironmentConfig;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import app.lib.data.web.api.callback.ResponseCallback;
import app.net.factory.annotation.ParamName;
import app.net.factory.annotation.RequestOptions;
import app.net.factory.annotation.RequestPath;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Calls the app's web API at EnvironmentConfig.apiUrl. A service interface names its path with
 * RequestPath (and a method's sub-path with RequestOptions), its values with ParamName, and takes
 * a ResponseCallback last. Values are posted as a form, with the session token when signed in;
 * the JSON answer is read as the callback's type, and an HTTP error fails with the answer's body
 * as the message. Answers are handed over on the UI thread.
 */
public class WebApiProxy implements InvocationHandler {

    /**
     * One client and one Gson serve every proxy and every direct call to post.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();

    private final String path;

    private WebApiProxy(String path) {
        this.path = path;
    }

    @SuppressWarnings("unchecked")
    static <T> T create(Class<T> service) {
        RequestPath path = service.getAnnotation(RequestPath.class);
        // An interface without RequestPath gets an empty base path.
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service},
                new WebApiProxy(path == null ? "" : path.value()));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class) {
            // Object's methods send nothing: toString answers with the base path and the rest with
            // null.
            return method.getName().equals("toString") ? path : null;
        }
        RequestOptions options = method.getAnnotation(RequestOptions.class);
        // E.g. base "user" with RequestOptions "info" gives "user/info"; an empty or absent value
        // keeps "user".
        String url = options == null || options.value().isEmpty() ? path : path + "/" + options.value();
        Map<String, String> params = new LinkedHashMap<>();
        Annotation[][] annotations = method.getParameterAnnotations();
        // The last parameter is the callback, so it is skipped. Null arguments are left out, and a
        // LinkedHashMap keeps the remaining values in declaration order.
        for (int i = 0; i < annotations.length - 1; i++) {
            for (Annotation a : annotations[i]) {
                if (a instanceof ParamName && args[i] != null) {
                    params.put(((ParamName) a).value(), String.valueOf(args[i]));
                }
            }
        }
        Type[] types = method.getGenericParameterTypes();
        // The callback parameter must be declared with a type argument, e.g.
        // ResponseCallback<List<Item>> yields List<Item> as the type to decode.
        Type answer = ((ParameterizedType) types[types.length - 1]).getActualTypeArguments()[0];
        post(url, params, answer, (ResponseCallback<Object>) args[args.length - 1]);
        // The answer comes only through the callback; the method call itself returns nothing
        // useful.
        return null;
    }

    static <T> void post(String path, Map<String, String> params, final Type type, final ResponseCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        AccountService account = PaymentRegistry.accountService;
        // A token the caller passed among the values is kept rather than replaced by the session's
        // token.
        if (account != null && account.getToken() != null && !params.containsKey("token")) {
            form.add("token", account.getToken());
        }
        // The path is appended to apiUrl as it stands, with no separator added.
        Request request = new Request.Builder().url(EnvironmentConfig.apiUrl + path).post(form.build()).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, e);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) throws IOException {
                // A missing body becomes an empty string, so error messages and parsing never see
                // null.
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    // A non-2xx answer fails with the answer's body as the IOException message.
                    deliver(callback, null, new IOException(body));
                    return;
                }
                T value;
                try {
                    // A String answer type gets the raw body. A parse error fails the callback
                    // instead of being thrown on OkHttp's thread.
                    value = type == String.class ? (T) body : (T) gson.fromJson(body, type);
                } catch (RuntimeException e) {
                    deliver(callback, null, e);
                    return;
                }
                deliver(callback, value, null);
            }
        });
    }

    /** Hands the result to the callback on the UI thread of its activity, else on the main looper. */
    public static <T> void deliver(final ResponseCallback<T> callback, final T value, final Throwable error) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onFailure(error);
                } else {
                    callback.onSuccess(value);
                }
            }
        };
        // Without an activity the result goes to the main looper, so callbacks always run on the
        // UI thread.
        Activity activity = callback.getActivity();
        if (activity != null) {
            activity.runOnUiThread(run);
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }
}
