/*
 * Prints a message on its own line in the plain format only when its source type is TEST; other
 * messages are formatted, then dropped.
 */
package log.output;

import com.obmebex.ai.chinese.gdx.log.message.LogMessage;

import log.format.LogFormatter;
import log.format.PlainLogFormatter;

public class TestConsoleAppender implements LogAppender {
    private static final LogFormatter formatter;

    static {
        formatter = new PlainLogFormatter();
    }

    @Override
    public void append(LogMessage message) {
        String plainLog = formatter.format(message);
        if (message.getMessageSourceType().equals(LogMessage.MessageSourceType.TEST)) {
            System.out.println(plainLog);
        }
    }
}
