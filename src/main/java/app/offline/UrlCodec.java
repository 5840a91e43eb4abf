package app.offline;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Name encoder using Java URL encoding in UTF-8, special characters are replaced with their values in hex.
 *
 */
public class UrlCodec implements StringCodec {

    @Override
    public String encode(String string) {
        try {
            // URLEncoder turns "/" into %2F and " " into "+", so a key containing slashes maps to
            // a single file name.
            return URLEncoder.encode(string, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 support is required on every Java platform.
            return null;
        }
    }

    @Override
    public String decode(String string) {
        try {
            return URLDecoder.decode(string, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            return null;
        }
    }
}
