/*
 * Base for SingleAsrManager listeners, where only onError, onCorrectAnswer and onWrongAnswer must
 * be written. SingleAsrManager reports final results through the two answer methods, and partial
 * results reach the no-op default here unless it is overridden.
 */
package com.obmebex.gdx.asr.manager;

import com.obmebex.gdx.asr.AsrException;
import com.obmebex.gdx.asr.AsrSentence;

import app.download2.AsrCallbacks;

/**
 * Single asr listener
 */
public abstract class SingleAsrListener implements AsrCallbacks.ListeningCallback{

    @Override
    public abstract void onError(AsrException exception);

    @Override
    public void onFinalResult(AsrSentence result) {
    }

    @Override
    public void onPartialResult(AsrSentence result) {
    }

    public abstract void onCorrectAnswer(AsrSentence result);
    public abstract void onWrongAnswer(AsrSentence result);

}
