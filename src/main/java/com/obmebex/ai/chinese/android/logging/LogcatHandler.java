/*
 * Writes log messages to Logcat: info, debug and error map to Log.i, Log.d and Log.e, using the
 * throwable overload when the message carries an exception.
 */
package com.obmebex.ai.chinese.android.logging;

import android.util.Log;

import com.obmebex.ai.chinese.gdx.log.message.LogMessage;
import com.obmebex.ai.chinese.gdx.log.message.LogType;

import log.output.LogAppender;

public class LogcatHandler implements LogAppender {

    @Override
    public void append(LogMessage message) {

        LogType type = message.getLogType();
        Throwable throwable = message.getException();
        String tag = message.getTag();
        String msg = message.getMessage();

        // Any other log type is dropped, and a null type would make this switch throw
        // NullPointerException.
        switch (type) {

            case info:
                if (throwable != null) Log.i(tag, msg, throwable);
                else Log.i(tag, msg);
                break;
            case debug:
                if (throwable != null) Log.d(tag, msg, throwable);
                else Log.d(tag, msg);
                break;
            case error:
                if (throwable != null) Log.e(tag, msg, throwable);
                else Log.e(tag, msg);
                break;
            default:
                break;
        }
    }
}
