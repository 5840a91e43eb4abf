package app.download;

import okhttp3.Response;

/**
 * Interface for checking validity of the http response of a download
 *
 */
public interface ResponseValidator {

    /**
     * Checks if the http response of a download is valid
     *
     * @param resp http response
     * @return true if the response is valid, false if otherwise
     */
    boolean validate(Response resp);
}
