/*
 * Decides per message whether dispatch continues; false drops it.
 */
package log.filter;

import com.obmebex.ai.chinese.gdx.log.message.LogMessage;

public interface LogFilter {
    boolean accept(LogMessage message);
}
