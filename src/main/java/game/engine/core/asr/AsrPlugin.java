package game.engine.core.asr;

import app.download2.AsrCallbacks;
import com.obmebex.gdx.asr.tuning.AsrConfig;

import java.util.Arrays;
import java.util.List;

/**
 * A speech recognition engine: initialised once, given the phrases to expect, then started for
 * one utterance at a time; results come through the callbacks.
 */
public interface AsrPlugin {

    String TAG = "AsrPlugin";

    void init(AsrCallbacks.InitCallback callback);

    boolean isInitialized();

    boolean isSupported();

    boolean isEnabled();

    void setEnabled(boolean enabled);

    void setPhrases(String[] phrases, AsrCallbacks.PhrasesCallback callback);

    void startListening(AsrCallbacks.ListeningCallback callback);

    /** Ends the recording early; the result still comes. */
    void stopListening();

    /** Drops the utterance. */
    void cancelListening();

    void pauseListening();

    void resumeListening();

    boolean isListening();

    boolean isPaused();

    /** The input volume, 0 to 1. */
    float getVolume();

    int getStatusCode();

    /** Whether the plugin records the utterance to getRecordingPath(). */
    boolean usesRecordingPath();

    String getRecordingPath();

    String getRecordingDirectory();

    AsrConfig getConfig();

    void setConfig(AsrConfig config);

    void dispose();

    /** Ready to listen: initialised and not listening already. */
    default boolean isReady() {
        return isInitialized() && !isListening();
    }

    /** Whether a wrong answer may be tried again. */
    default boolean isRetrySupported() {
        return true;
    }

    /** The forms the phrase may be heard in: its words, one by one. */
    default List<String> getVariants(String phrase) {
        return Arrays.asList(phrase.trim().split("\\s+"));
    }

    /** How many words the phrase has. */
    default float countWords(String phrase) {
        return phrase.trim().split("\\s+").length;
    }
}
