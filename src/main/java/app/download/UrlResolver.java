package app.download;

/**
 * Interface for producing a functioning url for the file to download from a url
 *
 */
public interface UrlResolver {

    /**
     * Gets a functioning url for download
     *
     * @param url of the file to download
     */
    String resolve(String url);
}
