/*
 * Holds one recognized utterance: its id, overall confidence, transcript, raw data and per-word
 * results, filled only through the protected constructors and setWords. The four-argument
 * constructor leaves words unset, so setWords must run before isEmpty or toString, which both read
 * words.length.
 */
package com.zenvovio.keenasr;

/**
 * RecognitionResult
 *
 * Defines a set of word results representing a single recognized utterance
 */

public class RecognitionResult {

    private String utteranceId;
    private float confidence;
    private WordResult[] words;
    private String transcript;
    private String rawData;

    protected RecognitionResult() { }
    protected RecognitionResult(WordResult[] words, String utteranceId, String transcript, float conf, String rawData)
    {
        this.words = words;
        this.utteranceId = utteranceId;
        this.transcript = transcript;
        this.confidence = conf;
        this.rawData = rawData;
    }
    protected RecognitionResult(String utteranceId, String transcript, float conf, String rawData)
    {
        this.utteranceId = utteranceId;
        this.transcript = transcript;
        this.confidence = conf;
        this.rawData = rawData;
    }

    protected void setWords(WordResult[] words)
    {
        this.words = words;
    }

    public final String getTranscript()
    {
        return this.transcript;
    }
    public float getConfidence()
    {
        return this.confidence;
    }
    public final String getUtteranceId()
    {
        return this.utteranceId;
    }

    public WordResult[] getWords()
    {
        return this.words;
    }
    public String getLanguage() {
        return "";
    }
    public String getSpeakerId() {
        return "";
    }

    /**
     * Empty means no words, or words present but no transcript; e.g. two words with transcript ""
     * still gives true.
     */
    public boolean isEmpty() {
        if (this.words.length == 0) {
            return true;
        } else {
            return this.transcript == null || this.transcript.length() == 0;
        }
    }

    public String getRawData()
    {
        return this.rawData;

    }

    @Override
    public String toString() {
        String rightString;
        // With confidence 0.9 and one word this starts "overall conf: 0.9. Num words: 1 WORDS: [",
        // then wraps each word's own toString in brackets.
        rightString = "overall conf: " + confidence + ". Num words: " + this.words.length + " WORDS: [";
        for (int i = 0; i < this.words.length; i++) {
            rightString += "[" + this.words[i] + "]";
        }
        rightString += "]";
        return rightString;
    }
}
