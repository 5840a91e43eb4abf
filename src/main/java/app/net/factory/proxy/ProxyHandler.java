/*
 * Serves the calls made on a web API service interface proxy. invoke reads the annotations on the
 * interface, the method and its parameters into a RequestSpec, and takes the ResponseCallback
 * argument together with its declared type argument. send passes the spec to RequestFactory and
 * sends it again on failure until the retries run out. deliver hands the parsed value or the error
 * to the callback through WebApiProxy.
 */
package app.net.factory.proxy;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.download2.WebApiProxy;
import app.lib.data.web.api.callback.ResponseCallback;
import app.net.core.ResponseHandler;
import app.net.factory.RequestFactory;
import app.net.factory.annotation.ContentHeaders;
import app.net.factory.annotation.ParamName;
import app.net.factory.annotation.ParamSkip;
import app.net.factory.annotation.RequestOptions;
import app.net.factory.annotation.RequestPath;
import app.net.factory.annotation.RetryCount;
import app.net.factory.spec.RequestSpec;

/**
 * Turns a call on a service proxy into a request: the interface's RequestPath and the method's
 * RequestOptions give the path (RequestOptions.specified a host of its own), ParamName arguments
 * the params (ParamSkip ones are left out), ContentHeaders the headers, RetryCount how often a
 * failed request is sent again. The ResponseCallback argument gets the JSON answer read as its
 * type, on the UI thread.
 */
public class ProxyHandler implements InvocationHandler {

    /**
     * One Gson instance parses every answer for all proxies.
     */
    private static final Gson gson = new Gson();

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Methods of Object never become requests: hashCode answers with the proxy's identity
        // hash, and the others answer null.
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("hashCode") ? System.identityHashCode(proxy) : null;
        }
        Class<?> service = method.getDeclaringClass();
        RequestSpec spec = new RequestSpec();
        RequestPath path = service.getAnnotation(RequestPath.class);
        if (path != null) {
            spec.getPaths().add(path.value());
        }
        // The service's options are added before the method's, so the path segments run
        // RequestPath, service options, method options. A method's specified host replaces the
        // service's because it is set last.
        for (RequestOptions options : new RequestOptions[]{service.getAnnotation(RequestOptions.class),
                method.getAnnotation(RequestOptions.class)}) {
            if (options != null) {
                spec.getPaths().add(options.value());
                if (!options.specified().isEmpty()) {
                    spec.setHost(options.specified());
                }
            }
        }
        ContentHeaders headers = method.getAnnotation(ContentHeaders.class);
        if (headers != null) {
            spec.getHeaders().put("Content-Type", headers.contentType());
            spec.getHeaders().put("Content-Language", headers.contentLanguage());
        }
        // A RetryCount on the method takes precedence over one on the service; with neither, no
        // retries are made.
        RetryCount retry = method.getAnnotation(RetryCount.class);
        if (retry == null) {
            retry = service.getAnnotation(RetryCount.class);
        }
        ResponseCallback<Object> callback = null;
        Type type = Object.class;
        Annotation[][] annotations = method.getParameterAnnotations();
        Type[] types = method.getGenericParameterTypes();
        // args is null for a method without parameters. The callback is not a param: the first
        // type argument of its declared type picks the parse target, so
        // ResponseCallback<StringResponse> parses into StringResponse, and a raw type keeps
        // Object.
        for (int i = 0; args != null && i < args.length; i++) {
            if (args[i] instanceof ResponseCallback) {
                callback = (ResponseCallback<Object>) args[i];
                if (types[i] instanceof ParameterizedType) {
                    type = ((ParameterizedType) types[i]).getActualTypeArguments()[0];
                }
                continue;
            }
            String name = null;
            // ParamSkip wins over ParamName in either order. Arguments without a ParamName, and
            // null values, are left out. Values are sent as String.valueOf text, so an Integer 3
            // goes as "3".
            for (Annotation a : annotations[i]) {
                if (a instanceof ParamSkip) {
                    name = null;
                    break;
                }
                if (a instanceof ParamName) {
                    name = ((ParamName) a).value();
                }
            }
            if (name != null && args[i] != null) {
                spec.getParams().put(name, String.valueOf(args[i]));
            }
        }
        // invoke always returns null, so the answer reaches the caller only through the callback.
        send(spec, retry == null ? 0 : retry.value(), type, callback);
        return null;
    }

    /**
     * Each failure sends the same spec again with one fewer retry, so a RetryCount of 2 allows up
     * to three sends. A parse error is reported at once and is not retried.
     */
    private static void send(final RequestSpec spec, final int retries, final Type type,
                             final ResponseCallback<Object> callback) {
        RequestFactory.getInstance().execute(spec, new ResponseHandler() {
            @Override
            public void onSuccess(String body) {
                Object value;
                try {
                    // A String target gets the raw body. Any other target is parsed by Gson, and a
                    // RuntimeException thrown while parsing reaches the callback as the error.
                    value = type == String.class ? body : gson.fromJson(body, type);
                } catch (RuntimeException e) {
                    deliver(callback, null, e);
                    return;
                }
                deliver(callback, value, null);
            }

            @Override
            public void onFailure(Throwable error) {
                if (retries > 0) {
                    send(spec, retries - 1, type, callback);
                } else {
                    deliver(callback, null, error);
                }
            }
        });
    }

    /**
     * Without a callback the result is dropped; otherwise WebApiProxy passes on the value or the
     * error.
     */
    private static void deliver(final ResponseCallback<Object> callback, final Object value, final Throwable error) {
        if (callback != null) {
            WebApiProxy.deliver(callback, value, error);
        }
    }
}
