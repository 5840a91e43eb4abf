/*
 * Implements libGDX's ApplicationLogger by turning each log, error or debug call into a
 * LogMessage. dispatch builds the message and runs it through the filters in list order. It hands
 * the message to every appender only if all filters accept it. Subclasses supply appenders through
 * createAppenders and may replace the default filter list through createFilters; the constructor
 * calls each of them once.
 */
package log.core;

import com.badlogic.gdx.ApplicationLogger;
import com.obmebex.ai.chinese.gdx.context.info.ContextSummary;
import com.obmebex.ai.chinese.gdx.log.message.LogMessage;
import com.obmebex.ai.chinese.gdx.log.message.LogType;
import com.obmebex.gdx.config.DisplayConfig;

import log.filter.LogFilter;
import log.filter.TagResolvingFilter;
import log.output.LogAppender;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BaseLogger implements ApplicationLogger {
    private List<LogAppender> appenders;
    private List<LogFilter> filters;

    {
        // The instance initializer runs before the constructor body, so both lists exist when the
        // constructor adds to them.
        appenders = new ArrayList<LogAppender>();
        filters = new ArrayList<LogFilter>();
    }

    public BaseLogger() {
        // createAppenders runs during superclass construction, before any subclass field
        // initialisers, so it must not rely on subclass instance fields; a null return makes
        // addAll throw.
        appenders.addAll(createAppenders());
        List<LogFilter> filters = createFilters();
        // A null or empty list from createFilters leaves no filters, so every dispatched message
        // reaches the appenders.
        if (filters != null && !filters.isEmpty()) {
            this.filters.addAll(filters);
        }
    }

    private void dispatch(LogType logType, String tag, String message, Throwable exception) {
        // While DisplayConfig.fullScreen is false, calls return before a message is even built.
        if (!DisplayConfig.fullScreen) {
            return;
        }
        LogMessage gdxLogMessage = createMessage(logType, tag, message, exception);
        // Filters may also modify the message: TagResolvingFilter rewrites tag and source type
        // before any appender sees it.
        for (LogFilter filter : filters) {
            if (!filter.accept(gdxLogMessage)) return;
        }

        for (LogAppender appender : appenders) {
            appender.append(gdxLogMessage);
        }
    }

    private LogMessage createMessage(LogType logType, String tag, String message, Throwable exception) {
        LogMessage gdxLogMessage = new LogMessage();
        gdxLogMessage.setLogType(logType);
        gdxLogMessage.setMessageSourceType(LogMessage.MessageSourceType.GDX);
        gdxLogMessage.setTag(tag);
        gdxLogMessage.setMessage(message);
        if (exception != null) {
            gdxLogMessage.setException(exception);
        }
        gdxLogMessage.setDate(new Date());
        gdxLogMessage.setGdxContextInfo(ContextSummary.describe());
        return gdxLogMessage;
    }

    public abstract List<LogAppender> createAppenders();

    protected List<LogFilter> createFilters() {
        List<LogFilter> filters = new ArrayList<LogFilter>();
        filters.add(new TagResolvingFilter());
        return filters;
    }

    @Override
    public void debug(String tag, String message) {
        this.dispatch(LogType.error, tag, message, null);
    }

    @Override
    public void error(String tag, String message) {
        this.dispatch(LogType.error, tag, message, null);
    }

    @Override
    public void log(String tag, String message) {
        this.dispatch(LogType.info, tag, message, null);
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        this.dispatch(LogType.error, tag, message, exception);
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        this.dispatch(LogType.error, tag, message, exception);
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        this.dispatch(LogType.info, tag, message, exception);
    }
}
