/*
 * Renders a message as one line of four bracketed fields separated by spaces: date, source type,
 * context info, and tag with message. The line ends with the platform line separator.
 */
package log.format;

import com.obmebex.ai.chinese.gdx.log.message.LogMessage;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DetailedLogFormatter implements LogFormatter {
    private static final String datePattern = "yyyy/MM/dd HH:mm:ss.SSS";
    private static final String openBracket = "[";
    private static final String closeBracket = "]";
    private static final String space = " ";
    private SimpleDateFormat dateFormat;

    public DetailedLogFormatter() {
        dateFormat = new SimpleDateFormat(datePattern, Locale.CHINA);
    }

    @Override
    public String format(LogMessage message) {
        return openBracket + dateFormat.format(message.getDate()) + closeBracket + space
                + openBracket + message.getMessageSourceType() + closeBracket + space
                + openBracket + message.getGdxContextInfo() + closeBracket + space
                + openBracket + formatTag(message.getTag(), message.getMessage()) + closeBracket
                + System.getProperty("line.separator");
    }

    /**
     * 格式化tag
     *
     * @param logTag     应用日志tag
     * @param logTagDesc 日志消息
     * @return 格式化后的字符串
     */
    private String formatTag(String logTag, String logTagDesc) {
        // For tag "net" and message "ok" this gives "::net:: {ok}", which format wraps as
        // "[::net:: {ok}]".
        return "::" + logTag + "::" + " {" + logTagDesc + "}";
    }
}
