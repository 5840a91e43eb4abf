package com.obmebex.ai.chinese.gdx.log.message;

import com.obmebex.gdx.proguard.Keepable;

import java.io.Serializable;
import java.util.Date;

/**
 * 这个类中包括有关整个项目log的所有内容
 *
 */
public class LogMessage implements Keepable, Serializable {
    // 属性
    // 日志消息来源类型
    public static enum MessageSourceType {
        /**
         * Names where a message came from. A new message has no source type until
         * setMessageSourceType is called.
         */
        SYSTEM,
        GDX,
        LIFECYCLE,
        USER,
        TEST
    }

    // 日志消息创建时间
    private Date date;
    // 日志类型
    private LogType logType;
    // 日志消息来源类型
    private MessageSourceType messageSourceType;
    // 日志消息Tag
    private String tag;
    // 日志消息内容
    private String message;

    // 异常信息
    private Throwable exception;
    // Gdx的Context Info
    private String gdxContextInfo;

    // 方法

    /**
     * @return 日志消息创建时间
     */
    public Date getDate() {
        // Returns the stored Date itself, so a caller that changes it also changes this message's
        // time. It is null until setDate is called.
        return this.date;
    }

    /**
     * @return 同时被记录下来的异常信息
     */
    public Throwable getException() {
        // Null unless setException was called, so a message may carry text only.
        return this.exception;
    }

    /**
     * 获取 gdx 上下文信息
     *
     * @return gdx 上下文信息
     */
    public String getGdxContextInfo() {
        return this.gdxContextInfo;
    }

    /**
     * @return 日志消息类型
     */
    public LogType getLogType() {
        return this.logType;
    }

    /**
     * @return 日志消息内容
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * @return 日志消息来源类型
     */
    public MessageSourceType getMessageSourceType() {
        // Null until set, because no default source type is assigned.
        return this.messageSourceType;
    }

    /**
     * @return 日志消息Tag
     */
    public String getTag() {
        return this.tag;
    }

    /**
     * 设置 日志消息创建时间
     *
     * @param date
     *            日志消息创建时间
     */
    public void setDate(Date date) {
        // Keeps the passed Date without copying it, so the caller should not change it afterwards.
        this.date = date;
    }

    /**
     * 设置 异常
     *
     * @param exception
     *            异常
     */
    public void setException(Throwable exception) {
        this.exception = exception;
    }

    /**
     * 设置 gdx 上下文信息
     *
     * @param gdxContextInfo
     *            gdx 上下文信息
     */
    public void setGdxContextInfo(String gdxContextInfo) {
        this.gdxContextInfo = gdxContextInfo;
    }

    /**
     * 设置 日志Type
     *
     * @param logType
     *            日志Type
     */
    public void setLogType(LogType logType) {
        this.logType = logType;
    }

    /**
     * 设置 消息
     *
     * @param message
     *            消息
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 设置 日志消息来源类型
     *
     * @param messageSourceType
     *            日志消息来源类型
     */
    public void setMessageSourceType(MessageSourceType messageSourceType) {
        this.messageSourceType = messageSourceType;
    }

    /**
     * 设置 有关此消息的内容的Tag
     *
     * @param tag
     *            有关此消息的内容的Tag
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

}
