/*
 * Turns a RequestSpec into a Request and can hand it to RequestExecutor. It uses the spec's host
 * or the configured default, joins the path segments with single slashes, and encodes params as a
 * query string for method 0 or as a form body for method 1. buildRequest writes into the spec
 * itself: it strips leading slashes from its path list, and for method 1 it replaces its body.
 * createProxy returns a dynamic proxy of a service interface, with a new ProxyHandler for each
 * call.
 */
package app.net.factory;

import android.net.Uri;

import app.config.server.ServerConfig;
import app.net.core.Request;
import app.net.core.RequestExecutor;
import app.net.core.ResponseHandler;
import app.net.factory.proxy.ProxyHandler;
import app.net.factory.spec.RequestSpec;

import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * 每个代理对应一个ProxyHandler
 */
public class RequestFactory {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static RequestFactory instance;

    public static RequestFactory getInstance() {

        if (instance == null) {
            instance = new RequestFactory();
        }
        return instance;
    }

    public <T> T createProxy(Class<T> service) {
        ProxyHandler handler = new ProxyHandler();
        // The proxy implements only the given interface, and every call on it goes to the handler.
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, handler);
    }

    public void execute(RequestSpec spec, ResponseHandler response) {
        RequestExecutor.execute(buildRequest(spec), response);
    }

    public Request buildRequest(RequestSpec spec) {
        Request request = new Request();

        //0:GET 1:POST
        request.setMethod(spec.getMethod());

        // A null host falls back to the default, but an empty string is kept as it is.
        String host = spec.getHost();
        if (host == null) {
            host = ServerConfig.getDefaultHost();
        }

        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(host);
        pathBuilder.append("/");

        //去掉头部
        for (int i = 0; i < spec.getPaths().size(); i++) {
            // Only one leading slash is removed, and the result is written back into the spec's
            // own list.
            if (spec.getPaths().get(i) != null && spec.getPaths().get(i).startsWith("/")) {
                spec.getPaths().set(i, spec.getPaths().get(i).substring(1));
            }
        }
        for (final String str : spec.getPaths()) {
            // Null and empty segments are skipped, so they never produce a double slash.
            if (str == null || str.equals("")) {
                continue;
            }
            pathBuilder.append(str);
            pathBuilder.append("/");
        }
        // Drops the trailing slash: host "h" with paths ["/a","b"] gives "h/a/b/" and then
        // "h/a/b". With no usable segments it drops the slash after the host, leaving "h".
        pathBuilder.deleteCharAt(pathBuilder.length() - 1);

        //Get请求如果含有参数
        if (spec.getMethod() == 0 && !spec.getParams().isEmpty()) {
            pathBuilder.append("?");
            for (Map.Entry<String, String> entry : spec.getParams().entrySet()) {
                pathBuilder.append(Uri.encode(entry.getKey()));
                pathBuilder.append("=");
                pathBuilder.append(Uri.encode(entry.getValue()));
                pathBuilder.append("&");
            }
            // Removes the last "&", so {q:"a b"} becomes "?q=a%20b".
            pathBuilder.deleteCharAt(pathBuilder.length() - 1);
        }

        if (spec.getMethod() == 1 && !spec.getParams().isEmpty()) {
            StringBuilder postParams = new StringBuilder();
            //Post请求如果含有参数
            for (Map.Entry<String, String> entry : spec.getParams().entrySet()) {
                postParams.append(Uri.encode(entry.getKey()));
                postParams.append("=");
                postParams.append(Uri.encode(entry.getValue()));
                postParams.append("&");
            }
            postParams.deleteCharAt(postParams.length() - 1);
            // Any body already set on the spec is overwritten by the encoded params.
            spec.setBody(postParams.toString());
        }

        request.setUrl(pathBuilder.toString());
        // For method 0 this is whatever body the spec already held.
        request.setBody(spec.getBody());
        request.setHeaders(spec.getHeaders());
        return request;
    }
}
