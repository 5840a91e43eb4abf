/*
 * Receives one listening session's events for MultipleAsrManager and decides whether the answer
 * passed. It reads and advances the manager's shared tryCount against maxTries. On a miss with
 * tries left it hands the listener a RetryRunnable that starts the next session. Every event is
 * dropped when no game is running.
 */
package com.obmebex.gdx.asr.manager;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.asr.AsrException;
import com.obmebex.gdx.asr.AsrSentence;
import app.config.GameConfig;
import com.obmebex.gdx.jade.JadeGame;

import app.download2.AsrCallbacks;
import app.download2.GameContext;

class MultipleAsrCallback implements AsrCallbacks.ListeningCallback {

    final MultipleAsrManager manager;
    final AsrListener listener;
    final String answer;

    MultipleAsrCallback(MultipleAsrManager manager, AsrListener listener, String answer) {
        this.manager = manager;
        this.listener = listener;
        this.answer = answer;
    }

    @Override
    public void onFinalResult(AsrSentence result) {
        JadeGame game = GameContext.game.getGame();
        // With no game the result is dropped and the listener is never told.
        if (game == null) {
            return;
        }

        if (GameConfig.debug) {
            Gdx.app.log(MultipleAsrManager.TAG, "Received asr final result, text:" + result.getSentence().getText());
        }

        // On a pass the listener gets the current tryCount and no retry.
        if (result.isPassing(answer)) {
            // Correct answer
            listener.onResult(manager.tryCount, result);
        } else {
            // Wrong
            Runnable callback;

            // Tries left?
            if (manager.tryCount + 1 < manager.maxTries || manager.maxTries == 0) {

                // Retry only when the asr engine supports it
                if (GameContext.recordPlugin.isRetrySupported()) {
                    // The count rises before onResultWithRetry, so a miss that gets a retry
                    // reports the index of the next try. Without a retry the count stays the same.
                    manager.tryCount++;
                    callback = new RetryRunnable(this);
                } else {
                    // Tries are left, but the engine cannot retry, so the listener is told that no
                    // more tries are allowed.
                    callback = null;
                }

            } else {
                callback = null;
            }

            listener.onResultWithRetry(manager.tryCount, result, callback);
        }
    }

    @Override
    public void onPartialResult(AsrSentence result) {
        JadeGame game = GameContext.game.getGame();
        if (game == null) {
            return;
        }
        if (GameConfig.debug) {
            Gdx.app.log(MultipleAsrManager.TAG, "Received asr partial result, text:" + result.getSentence().getText());
        }
        listener.onPartialResult(result);
    }

    @Override
    public void onError(AsrException exception) {
        JadeGame game = GameContext.game.getGame();
        if (game == null) {
            return;
        }
        if (GameConfig.debug) {
            Gdx.app.error(MultipleAsrManager.TAG, "Encountered asr exception:" + exception.getMessage(), exception);
        }
        listener.onError(exception);
    }
}
