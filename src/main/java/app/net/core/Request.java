package app.net.core;

import java.util.Map;

/**
 * A request as RequestFactory builds it: method (0:GET 1:POST), the full URL, the body and the headers.
 */
public class Request {

    private int method;
    private String url;
    private String body;
    private Map<String, String> headers;

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
