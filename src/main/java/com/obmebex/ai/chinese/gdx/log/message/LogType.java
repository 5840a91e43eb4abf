package com.obmebex.ai.chinese.gdx.log.message;

/**
 * Level of a LogMessage; FileAppender names its files after it ("current.info").
 */
public enum LogType {
    info, error, debug
}
