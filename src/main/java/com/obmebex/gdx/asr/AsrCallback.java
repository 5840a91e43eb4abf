package com.obmebex.gdx.asr;

/**
 * Hears an AsrEntity's recognised sentence.
 */
public interface AsrCallback {
    void onResult(AsrSentence sentence);
}
