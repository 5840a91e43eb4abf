/*
 * Value object for one recognized word or phrase, holding its text, an optional tag, a confidence
 * and optional timing, with no setters.
 */
package com.obmebex.gdx.asr;

import com.obmebex.gdx.util.StringUtils;

/**
 * 语音输入单词
 *
 */
public class AsrWord {

    /**
     * 单词意义
     */
    private String text;

    /**
     * （可选）标签，比如 "<SPOKEN_NOISE>"
     */
    private String tag;

    /**
     * 此单词被识别出来的置信度
     */
    private float confidence;

    /**
     * 此单词在语音输入中的起始时间（可选，若没有则为 -1）
     */
    private float startTime;

    /**
     * 此单词在语音输入中的延续时间（可选，若没有则为-1）
     *
     */
    private float duration;

    /**
     * The shorter constructors pass a null tag and -1 for start time and duration when these are
     * not given.
     */
    public AsrWord(String text, float confidence) {
        this(text, null, confidence);
    }

    public AsrWord(String text, String tag, float confidence) {
        this(text, tag, confidence, -1, -1);
    }

    public AsrWord(String text, float confidence, float startTime, float duration) {
        this(text, null, confidence, startTime, duration);
    }

    /**
     * Single assignment point that all the other constructors delegate to.
     */
    public AsrWord(String text, String tag, float confidence, float startTime, float duration) {
        this.text = text;
        this.tag = tag;
        this.confidence = confidence;
        this.startTime = startTime;
        this.duration = duration;
    }

    public float getConfidence() {
        return confidence;
    }

    public float getDuration() {
        return duration;
    }

    public float getStartTime() {
        return startTime;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    /**
     * @return 此关键词的文本意义为空
     */
    public boolean hasNoText() {
        return StringUtils.isEmpty(text);
    }

    /**
     * hasTag is checked first, so a null tag never reaches equals.
     */
    public boolean isSpokenNoise() {
        return hasTag() && tag.equals("<SPOKEN_NOISE>");
    }

    /**
     * @return 此关键词是否有标签
     */
    public boolean hasTag() {
        return !StringUtils.isEmpty(tag);
    }

    @Override
    public String toString() {
        // Every field is printed, including a null tag and -1 timings.
        return "{ text:" + text + ", tag:" + tag + ", confidence:" + confidence + ", start time:" + startTime + ", duration:" + duration + "}";
    }
}
