package com.obmebex.gdx.asr.manager;

import com.obmebex.gdx.asr.AsrException;
import com.obmebex.gdx.asr.AsrSentence;

import app.download2.AsrCallbacks;

/**
 * ASR listener
 */
public abstract class AsrListener implements AsrCallbacks.ListeningCallback {

    /**
     * Called with the result when the answer is matched
     *
     * @param tryIndex Index of the current try
     * @param result   Recognition result
     */
    public abstract void onResult(int tryIndex, AsrSentence result);

    /**
     * Called with the result when the answer is not matched
     *
     * @param tryIndex Index of the current try
     * @param result   Recognition result
     * @param callback Runnable to try again, or null when no more tries are allowed
     */
    public abstract void onResultWithRetry(int tryIndex, AsrSentence result, Runnable callback);

    /**
     * Only onError must be handled. Raw final and partial results are ignored by default, because
     * matches are reported through onResult and onResultWithRetry.
     */
    @Override
    public abstract void onError(AsrException exception);

    @Override
    public void onFinalResult(AsrSentence sentence) {
    }

    @Override
    public void onPartialResult(AsrSentence sentence) {
    }
}
