/*
 * Passes each message to DetailedLogFormatter.format; append itself writes nothing to a console or
 * file.
 */
package log.output;

import com.obmebex.ai.chinese.gdx.log.message.LogMessage;

import log.format.DetailedLogFormatter;

public class FormattingAppender implements LogAppender {
    private DetailedLogFormatter formatter;

    {
        formatter = new DetailedLogFormatter();
    }

    @Override
    public void append(LogMessage message) {
        formatter.format(message);
    }
}
