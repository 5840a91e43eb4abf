/*
 * Renders a message as three bracketed fields: date, source type and message text. It has no
 * context, no tag and no trailing line separator; TestConsoleAppender adds the newline through
 * println.
 */
package log.format;

import com.obmebex.ai.chinese.gdx.log.message.LogMessage;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class PlainLogFormatter implements LogFormatter {
    private static final String datePattern = "yyyy/MM/dd HH:mm:ss.SSS";
    private static final String openBracket = "[";
    private static final String closeBracket = "]";
    private static final String space = " ";
    private SimpleDateFormat dateFormat;

    public PlainLogFormatter() {
        dateFormat = new SimpleDateFormat(datePattern, Locale.CHINA);
    }

    @Override
    public String format(LogMessage message) {
        // Unlike the detailed format, only the raw message text appears, not the tag.
        return openBracket + dateFormat.format(message.getDate()) + closeBracket + space
                + openBracket + message.getMessageSourceType() + closeBracket + space
                + openBracket + message.getMessage() + closeBracket;
    }
}
