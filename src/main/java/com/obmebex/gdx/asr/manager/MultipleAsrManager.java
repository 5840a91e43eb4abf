/*
 * Runs repeated listening sessions for one answer, up to maxTries. startRecognition resets the
 * shared counters. Each session's MultipleAsrCallback then reads and advances them, and a
 * RetryRunnable returns to listen without resetting.
 */
package com.obmebex.gdx.asr.manager;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.asr.AsrException;
import com.obmebex.gdx.asr.AsrSentence;
import app.config.GameConfig;

import app.download2.GameContext;

/**
 * One word, multiple try, x attempts
 */
public class MultipleAsrManager extends BaseAsrManager {
    public static final String TAG = "MultipleAsrManager";

    /**
     * These counters are package-private because MultipleAsrCallback changes tryCount directly
     * between sessions.
     */
    int tryCount = 0;
    int maxTries = 0;

    public int getTryCount() {
        return tryCount;
    }

    public int getMaxTries() {
        return maxTries;
    }

    /**
     * Start listening
     *
     * @param answer     Word to match
     * @param maxTries   Max attempts
     * @param listener call back listener
     */
    public void startRecognition(final String answer, final int maxTries, final AsrListener listener) {
        // Only this entry point resets the count; retries go through listen and keep it.
        this.tryCount = 0;
        this.maxTries = maxTries;

        // Start listening
        listen(answer, listener);
    }

    void listen(final String answer, AsrListener listener) {

        // Check permission
        if (!GameContext.contextPlugin.hasPermissions2(new int[]{1001})) {
            // Missing permission is reported as a failed attempt with an empty sentence and no
            // retry, not as an error.
            listener.onResultWithRetry(0, AsrSentence.EMPTY, null);
            return;
        }

        // Unlike BaseAsrManager.recognize, this does not try to initialize the engine; it reports
        // an error.
        if (!GameContext.recordPlugin.isInitialized()) {
            listener.onError(new AsrException("Unable to start asr because asr is not initiated"));
            return;
        }

        if (GameConfig.debug) {
            Gdx.app.log(TAG, "Start asr, answer:" + answer + ", max try:" + maxTries);
        }
        GameContext.recordPlugin.startListening(new MultipleAsrCallback(this, listener, answer));
    }

}
