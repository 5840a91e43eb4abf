/*
 * Looks up the message tag as a GdxLogTag id. When the id is known, it replaces the tag with that
 * entry's message and the source type with its type, in place, before the appenders see the
 * message.
 */
package log.filter;

import com.obmebex.ai.chinese.gdx.log.enumeration.GdxLogTag;
import com.obmebex.ai.chinese.gdx.log.message.LogMessage;

import log.output.FormattingAppender;

public class TagResolvingFilter implements LogFilter {
    private FormattingAppender appender;

    {
        appender = new FormattingAppender();
    }

    @Override
    public boolean accept(LogMessage message) {
        GdxLogTag gdxLogTagEnum = GdxLogTag.findById(message.getTag());
        if (gdxLogTagEnum != null) {
            message.setTag(gdxLogTagEnum.getMessage());
            message.setMessageSourceType(gdxLogTagEnum.getType());
            appender.append(message);
        }
        // Always accepts; when findById returns null, the message passes unchanged.
        return true;
    }
}
