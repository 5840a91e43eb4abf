/*
 * Receives recognizer events for one listening session and passes them on to the plugin and its
 * callback. When speech begins, the stored final hypotheses are cleared, and each final result
 * replaces them. The end event unregisters the plugin's listener from the event manager, clears
 * the plugin's listening flag and posts a ResultTask that hands the stored hypotheses to the
 * callback. Partial results are posted as PartialResultTask through Gdx.app.postRunnable, so the
 * callback runs on the libGDX application thread rather than on the thread that delivered the
 * event. Volume and state codes are written straight into the plugin's fields.
 */
package baidu.asr;

import com.badlogic.gdx.Gdx;
import app.config.GameConfig;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;

import app.download2.AsrCallbacks;

class BaiduAsrListener extends BaiduEventAdapter {
    final BaiduAsrPlugin plugin;
    final AsrCallbacks.ListeningCallback callback;

    /** 最后一个final结果 */
    String[] lastFinalResults;

    BaiduAsrListener(BaiduAsrPlugin plugin, AsrCallbacks.ListeningCallback callback) {
        this.plugin = plugin;
        this.callback = callback;
    }

    @Override
    public void onEndOfSpeech() {
        if (GameConfig.DEBUG) {
            Gdx.app.log(BaiduAsrPlugin.TAG,
                    "ASR detected end of recording, time:" + System.currentTimeMillis());
        }
        // Between the listening code set by startListening and the finished code set in onEnd, the
        // plugin reports 3 while the captured speech is being recognized.
        plugin.state = 3; // recognizing
    }

    @Override
    public void onExit() {
        if (GameConfig.DEBUG) {
            Gdx.app.log(BaiduAsrPlugin.TAG,
                    "ASR has exited, time:" + System.currentTimeMillis());
        }
    }

    @Override
    public void onLongFinish() {
        if (GameConfig.DEBUG) {
            Gdx.app.log(BaiduAsrPlugin.TAG,
                    "ASR has long finished, time:" + System.currentTimeMillis());
        }
    }

    @Override
    public void onReady() {
        if (GameConfig.DEBUG) {
            Gdx.app.log(BaiduAsrPlugin.TAG,
                    "ASR is ready, time:" + System.currentTimeMillis());
        }
    }

    @Override
    public void onOfflineEngineLoaded() {
        if (GameConfig.DEBUG) {
            Gdx.app.log(BaiduAsrPlugin.TAG,
                    "ASR has loaded offline engine, time:" + System.currentTimeMillis());
        }
    }

    @Override
    public void onOfflineEngineUnloaded() {
        if (GameConfig.DEBUG) {
            Gdx.app.log(BaiduAsrPlugin.TAG,
                    "ASR has unloaded offline engine, time:" + System.currentTimeMillis());
        }
    }

    @Override
    public void onBeginOfSpeech() {
        if (GameConfig.DEBUG) {
            Gdx.app.log(BaiduAsrPlugin.TAG,
                    "ASR detected begin of recording, time:" + System.currentTimeMillis());
        }

        // Cleared so a new utterance never reports hypotheses left over from earlier speech. If no
        // final result follows, ResultTask passes null and the callback gets AsrSentence.EMPTY.
        lastFinalResults = null;
    }

    @Override
    public void onPartialResult(String[] results, BaiduRecognitionResult result) {
        if (GameConfig.DEBUG) {
            Gdx.app.log(BaiduAsrPlugin.TAG,
                    "ASR received partial result, time:" + System.currentTimeMillis() + ", result:" + result.getRawText());
        }

        // The hypotheses are converted to a sentence when the task runs on the application thread,
        // not here.
        Gdx.app.postRunnable(new PartialResultTask(this, results));
    }

    @Override
    public void onFinalResult(String[] results, BaiduRecognitionResult result) {
        if (GameConfig.DEBUG) {
            Gdx.app.log(BaiduAsrPlugin.TAG,
                    "ASR received final result, time:" + System.currentTimeMillis() + ", result:" + result.getRawText());
        }
        // Only stored here; delivery to the callback waits for onEnd, which posts the ResultTask.
        lastFinalResults = results;
    }

    @Override
    public void onEnd(BaiduRecognitionResult result) {
        if (GameConfig.DEBUG) {
            Gdx.app.log(BaiduAsrPlugin.TAG,
                    "ASR has finished, time:" + System.currentTimeMillis() + ", result:" + result.getRawText());
        }

        // Detaches the plugin's current listener so later engine events stop reaching it;
        // startListening registers a fresh one for the next session.
        if (plugin.listener != null) {
            plugin.eventManager.unregisterListener(plugin.listener);
            plugin.listener = null;
        }
        // The flag is cleared before the posted ResultTask runs, so the callback can start a new
        // session from inside onFinalResult without being refused as already listening.
        plugin.flag = false;

        Gdx.app.postRunnable(new ResultTask(this));

        plugin.state = 1; // finished
    }

    @Override
    public void onError(int errorType, int subcode, String descMessage, BaiduRecognitionResult result) {
        // Subcodes 3101 and 7001 count as no usable audio and are only logged when
        // GameConfig.DEBUG is set; every other subcode is also reported through ExceptionHandler
        // with the engine's description.
        switch (subcode) {
            case 3101:
            case 7001:
                // no valid audio input
                if (GameConfig.DEBUG) {
                    Gdx.app.log(BaiduAsrPlugin.TAG,
                            "ASR has finished without valid input, time:" + System.currentTimeMillis());
                }
                break;

            default:
                if (GameConfig.DEBUG) {
                    Gdx.app.log(BaiduAsrPlugin.TAG,
                            "ASR has finished with an error, error code:" + errorType + ", sub error code:" + subcode + ", time:"
                                    + System.currentTimeMillis());
                }
                ExceptionHandler.logErrorWithTag(BaiduAsrPlugin.TAG, new AppRuntimeException(descMessage));
        }

        // Both branches close the session like a normal end, so the callback still receives
        // onFinalResult, built from whatever final hypotheses were stored.
        onEnd(result);
    }

    @Override
    public void onNluResult(String nlu) {
        if (GameConfig.DEBUG) {
            Gdx.app.log(BaiduAsrPlugin.TAG,
                    "ASR received nlu result, time:" + System.currentTimeMillis() + ", result:" + nlu);
        }
    }

    @Override
    public void onVolume(int volume, int duration) {
        // Stored for getVolume; scaleVolume caps the value at 1.0.
        plugin.volume = plugin.scaleVolume(volume);
    }

    @Override
    public void onAudioData(byte[] bytes, int offset, int length) {
    }

}
