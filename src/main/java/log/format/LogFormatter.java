/*
 * Turns a LogMessage into one string for an appender.
 */
package log.format;

import com.obmebex.ai.chinese.gdx.log.message.LogMessage;

public interface LogFormatter {
    String format(LogMessage message);
}
