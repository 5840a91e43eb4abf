package app.download;

/**
 * The url as it is: a plain download address needs no resolving.
 */
public class DefaultUrlResolver implements UrlResolver {

    @Override
    public String resolve(String url) {
        return url;
    }
}
