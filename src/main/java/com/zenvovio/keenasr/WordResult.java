/*
 * Holds one recognized word with its confidence, start and duration, read through getters;
 * toString joins these and the tagged flag into the text that RecognitionResult.toString embeds
 * per word.
 */
package com.zenvovio.keenasr;

/**
 * WordResult
 *
 * Defines a word result, potentially part of a RecognitionResult
 */
public class WordResult {

    private String word;
    private float wordConfidence;
    private float start;
    private float duration;
    private boolean tagged;

    protected WordResult(String word, float conf, float start, float duration) {
        this.word = word;
        this.start = start;
        this.duration = duration;
        this.wordConfidence = conf;
    }

    public float getWordConfidence() {
        return wordConfidence;
    }

    public float getDuration() {
        return duration;
    }

    public float getStart() {
        return start;
    }

    public String getWord() {
        return word;
    }

    public boolean isTagged() {
        return tagged;
    }


    @Override
    public String toString() {
        // For example, word "hello", start 0.5, duration 0.3 and confidence 0.8 give "hello s:0.5,
        // dur:0.3, conf:0.8, tag:false".
        return word + " s:" + start + ", dur:" + duration + ", conf:" + wordConfidence + ", tag:" + tagged;
    }
}
