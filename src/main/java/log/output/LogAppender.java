/*
 * Receives each message that passes every filter in dispatch.
 */
package log.output;

import com.obmebex.ai.chinese.gdx.log.message.LogMessage;

public interface LogAppender {
    void append(LogMessage message);
}
