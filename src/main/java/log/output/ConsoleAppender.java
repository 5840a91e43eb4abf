/*
 * Writes each message to standard output in the detailed format, then prints the stack trace if
 * the message carries an exception.
 */
package log.output;

import com.obmebex.ai.chinese.gdx.log.message.LogMessage;

import log.format.DetailedLogFormatter;
import log.format.LogFormatter;

public class ConsoleAppender implements LogAppender {
    private LogFormatter formatter;

    {
        formatter = new DetailedLogFormatter();
    }

    @Override
    public void append(LogMessage message) {
        // print, not println: the detailed format already ends with the line separator.
        System.out.print(formatter.format(message));
        if (message.getException() != null) {
            Throwable exception = message.getException();
            // Only error-type messages send their stack trace to System.err; info, debug and any
            // other type use System.out.
            switch (message.getLogType()) {
                case info: {
                    exception.printStackTrace(System.out);
                    break;
                }
                case error: {
                    exception.printStackTrace(System.err);
                    break;
                }
                case debug: {
                    exception.printStackTrace(System.out);
                    break;
                }
                default:
                    exception.printStackTrace(System.out);
            }
        }
    }
}
