/*
 * Sends test-only messages straight to a console appender, bypassing BaseLogger's filters. Each
 * message gets source type TEST, the given text and the current time, and goes out only when
 * Gdx.app is null or DisplayConfig.fullScreen is true.
 */
package app.log;

import com.badlogic.gdx.Gdx;
import com.obmebex.ai.chinese.gdx.log.message.LogMessage;
import com.obmebex.gdx.config.DisplayConfig;

import log.output.LogAppender;
import log.output.TestConsoleAppender;

import java.util.Date;

public class AppLog {
    private static final LogAppender appender;

    static {
        appender = new TestConsoleAppender();
    }

    public static void logTest(String log) {
        if (Gdx.app == null || DisplayConfig.fullScreen) {
            LogMessage message = new LogMessage();
            message.setMessageSourceType(LogMessage.MessageSourceType.TEST);
            message.setMessage(log);
            message.setDate(new Date());
            appender.append(message);
        }
    }
}
