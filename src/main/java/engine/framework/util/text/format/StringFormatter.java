package engine.framework.util.text.format;

/**
 * fills a format string (%s, %d ...) with values
 */
public final class StringFormatter {

    private StringFormatter() {
    }

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }
}
