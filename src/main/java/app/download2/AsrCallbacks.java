package app.download2;

import com.obmebex.gdx.asr.AsrException;
import com.obmebex.gdx.asr.AsrSentence;

/**
 * The callbacks of a speech plugin (AsrPlugin).
 */
public interface AsrCallbacks {

    interface InitCallback {
        void onSuccess();

        void onError(AsrException exception);
    }

    interface PhrasesCallback {
        void onSuccess();

        void onError(AsrException exception);
    }

    interface ListeningCallback {
        /** What is heard so far, while the speaker talks. */
        void onPartialResult(AsrSentence result);

        /** The recognised sentence once the speaker has stopped (EMPTY when nothing was). */
        void onFinalResult(AsrSentence result);

        void onError(AsrException exception);
    }
}
