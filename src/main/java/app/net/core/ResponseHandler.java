package app.net.core;

/**
 * Receives the body of an answered request, or the error that ended it (an HTTP error carries the
 * answer's body as its message). Called on the network thread.
 */
public interface ResponseHandler {

    void onSuccess(String body);

    void onFailure(Throwable error);
}
