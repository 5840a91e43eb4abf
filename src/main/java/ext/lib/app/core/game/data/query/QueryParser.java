package ext.lib.app.core.game.data.query;

/**
 * Reads one segment of a query such as "parameter[key]" or "arguments[0]".
 */
public class QueryParser {

    /** The text between the brackets: "parameter[key]" gives "key"; null without brackets. */
    public static String extractKey(String segment) {
        int open = segment.indexOf('[');
        int close = segment.lastIndexOf(']');
        return open < 0 || close < open ? null : segment.substring(open + 1, close);
    }

    /** Whether the segment carries a bracketed key or index. */
    public static boolean hasIndex(String segment) {
        return extractKey(segment) != null;
    }
}
