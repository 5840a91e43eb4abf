/*
 * Runs a single listening session for one answer and reports the final result as correct or wrong
 * through a SingleAsrListener. There are no retries and no try counting. Unlike the other
 * managers, its callback does not check whether a game is running or paused.
 */
package com.obmebex.gdx.asr.manager;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.asr.AsrException;
import com.obmebex.gdx.asr.AsrSentence;
import app.config.GameConfig;

import app.download2.AsrCallbacks;
import app.download2.GameContext;

/**
 * One word, one try, 1 attempt
 */
public class SingleAsrManager extends BaseAsrManager {

    public static final String TAG = "SingleAsrManager";

    public void startRecognition(final String answer, final SingleAsrListener listener) {

        // Check permission
        if (!GameContext.contextPlugin.hasPermissions2(new int[]{1001})) {
            // Missing permission counts as a wrong answer with an empty sentence, not as an error.
            listener.onWrongAnswer(AsrSentence.EMPTY);
            return;
        }

        // The engine is not initialized here; if it is not ready, the listener gets an error and
        // no session starts.
        if (!GameContext.recordPlugin.isInitialized()) {
            listener.onError(new AsrException("Unable to start asr because asr is not initiated"));
            return;
        }

        GameContext.recordPlugin.startListening(new AsrCallbacks.ListeningCallback() {
            @Override
            public void onPartialResult(AsrSentence result) {
                if (GameConfig.debug) {
                    Gdx.app.log(TAG, "Received asr partial result:" + result.getSentence().getText());
                }
                listener.onPartialResult(result);
            }

            @Override
            public void onFinalResult(AsrSentence result) {
                if (GameConfig.debug) {
                    Gdx.app.log(TAG, "Received asr final result:" + result.getSentence().getText());
                }

                // The listener's own onFinalResult is never called; every final result goes to
                // exactly one of the two answer methods.
                if (result.isPassing(answer)) {
                    listener.onCorrectAnswer(result);
                } else {
                    listener.onWrongAnswer(result);
                }
            }

            @Override
            public void onError(AsrException exception) {
                if (GameConfig.debug) {
                    Gdx.app.error(TAG, "Encountered asr exception:" + exception.getMessage(), exception);
                }
                listener.onError(exception);
            }
        });
    }

}
