/*
 * Receives every speech engine callback, parses its params string once into a
 * BaiduRecognitionResult, and dispatches by event name to one abstract handler per event, so a
 * subclass only writes the handlers. Two names split further: a partial event goes to the final or
 * partial handler by the result's final flag, and a finish event goes to the error or end handler
 * by a nonzero error code. Names not listed fall to the default case and are dropped.
 */
package baidu.asr;

import com.baidu.speech.EventListener;

/**
 * Turns the speech engine's named events into one call each.
 */
abstract class BaiduEventAdapter implements EventListener {

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        // The params are parsed for every event, even those whose handler ignores them; a null or
        // malformed string yields an empty result whose getters give 0, false or empty values.
        BaiduRecognitionResult result = new BaiduRecognitionResult(params);
        switch (name) {
            case "asr.ready": onReady(); break;
            case "asr.begin": onBeginOfSpeech(); break;
            case "asr.end": onEndOfSpeech(); break;
            case "asr.partial":
                if (result.isFinal()) {
                    onFinalResult(result.getResults(), result);
                } else {
                    onPartialResult(result.getResults(), result);
                }
                break;
            case "asr.finish":
                // A finish without an error field, or with error 0, is a normal end.
                if (result.hasError()) {
                    onError(result.getError(), result.getSubError(), result.getDesc(), result);
                } else {
                    onEnd(result);
                }
                break;
            case "asr.long.finish": onLongFinish(); break;
            case "asr.exit": onExit(); break;
            case "asr.volume": onVolume(result.getVolume(), result.getDuration()); break;
            // Audio events carry their payload in data, not params; offset and length mark the
            // valid slice of it.
            case "asr.audio": onAudioData(data, offset, length); break;
            case "asr.loaded": onOfflineEngineLoaded(); break;
            case "asr.unloaded": onOfflineEngineUnloaded(); break;
            case "asr.nlu": onNluResult(params); break;
            default: break;
        }
    }

    public abstract void onReady();

    public abstract void onBeginOfSpeech();

    public abstract void onEndOfSpeech();

    public abstract void onPartialResult(String[] results, BaiduRecognitionResult result);

    public abstract void onFinalResult(String[] results, BaiduRecognitionResult result);

    public abstract void onEnd(BaiduRecognitionResult result);

    public abstract void onError(int errorType, int subcode, String descMessage, BaiduRecognitionResult result);

    public abstract void onLongFinish();

    public abstract void onExit();

    public abstract void onVolume(int volume, int duration);

    public abstract void onAudioData(byte[] bytes, int offset, int length);

    public abstract void onOfflineEngineLoaded();

    public abstract void onOfflineEngineUnloaded();

    public abstract void onNluResult(String nlu);
}
