/*
 * Logger whose appenders are a file appender followed by the Logcat appender, built as a new list
 * on each createAppenders call.
 */
package com.obmebex.ai.chinese.android.logging;

import log.core.BaseLogger;
import log.output.FileAppender;
import log.output.LogAppender;

import java.util.ArrayList;
import java.util.List;

public class LogHandlerProvider extends BaseLogger {

    @Override
    public List<LogAppender> createAppenders() {
        List<LogAppender> appenders = new ArrayList<LogAppender>();
        appenders.add(new FileAppender());
        appenders.add(new LogcatHandler());
        return appenders;
    }
}
