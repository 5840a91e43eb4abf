/*
 * Runs one recognition session after another and fans every event out to all registered listeners.
 * restartListening starts a session whose callback forwards the result or error, then starts the
 * next session. The loop stops when permission is missing, the engine is not initialized, or no
 * game is running. While the game is paused or suspended, events are dropped rather than
 * delivered.
 */
package com.obmebex.gdx.asr.manager;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.asr.AsrException;
import com.obmebex.gdx.asr.AsrSentence;
import app.config.GameConfig;
import com.obmebex.gdx.jade.JadeGame;

import app.download2.AsrCallbacks;
import app.download2.GameContext;

import java.util.ArrayList;
import java.util.List;

public class ContinuousAsrManager extends BaseAsrManager {

    public static final String TAG = "ContinuousAsrManager";
    /**
     * Dispatch iterates this ArrayList, so listeners must not add or remove themselves from inside
     * a callback, or iteration fails.
     */
    private List<AsrCallbacks.ListeningCallback> listeners = new ArrayList<AsrCallbacks.ListeningCallback>();

    public void addListener(AsrCallbacks.ListeningCallback listener) {
        listeners.add(listener);
    }

    public void removeListener(AsrCallbacks.ListeningCallback listener) {
        listeners.remove(listener);
    }

    /**
     * A failed permission check returns silently, telling no listener, and ends the loop.
     */
    public void restartListening() {

        // Check permission
        if (!GameContext.contextPlugin.hasPermissions2(new int[]{1001})) {
            return;
        }

        // Every listener gets the error, and no session starts, so the loop stops until
        // restartListening is called again.
        if (!GameContext.recordPlugin.isInitialized()) {
            for (AsrCallbacks.ListeningCallback listener: listeners) {
                listener.onError(new AsrException("Unable to start asr because asr is not initiated"));
            }
            return;
        }

        GameContext.recordPlugin.startListening(new AsrCallbacks.ListeningCallback() {
            @Override
            public void onFinalResult(AsrSentence result) {
                JadeGame game = GameContext.game.getGame();
                // With no game the result is dropped and nothing restarts, which ends the loop.
                if (game == null){
                    return;
                }
                // A final result arriving while paused or suspended is discarded, but listening
                // restarts so the loop survives the pause.
                if (game.isPaused() || game.isSuspended()){
                    restartListening();
                    return;
                }

                if (GameConfig.debug) {
                    Gdx.app.log(TAG, "Received asr final result, result:" + result);
                }
                for (AsrCallbacks.ListeningCallback listener: listeners) {
                    listener.onFinalResult(result);
                }
                // Restarting only after dispatch means listeners see this result before the next
                // session begins.
                restartListening();
            }

            @Override
            public void onPartialResult(AsrSentence result) {
                JadeGame game = GameContext.game.getGame();
                if (game == null){
                    return;
                }
                // Partial results while paused are dropped without a restart, because the current
                // session is still running.
                if (game.isPaused() || game.isSuspended()){
                    return;
                }

                if (GameConfig.debug) {
                    Gdx.app.log(TAG, "Received asr partial result, result:" + result);
                }
                for (AsrCallbacks.ListeningCallback listener: listeners) {
                    listener.onPartialResult(result);
                }
            }

            @Override
            public void onError(AsrException exception) {
                JadeGame game = GameContext.game.getGame();
                if (game == null){
                    return;
                }
                if (game.isPaused() || game.isSuspended()){
                    restartListening();
                    return;
                }

                if (GameConfig.debug) {
                    Gdx.app.error(TAG, "Encountered asr exception:" + exception.getMessage(), exception);
                }
                for (AsrCallbacks.ListeningCallback listener: listeners) {
                    listener.onError(exception);
                }
                // Errors restart listening too, so one failure does not end continuous
                // recognition.
                restartListening();
            }
        });
    }

}
