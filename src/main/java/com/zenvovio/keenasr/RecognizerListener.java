package com.zenvovio.keenasr;

/**
 * RecognizerListener
 *
 * Listener for events triggered by the ASR recognizer
 *
 */
public interface RecognizerListener {

    /**
     * Method to be called when there's a new result
     * @param recognizer         Asr Recognizer object
     * @param result             New Recognition result
     */
    void onResult(KASRRecognizer recognizer, RecognitionResult result);

    /**
     * Method to be called when there's a new result from an utterance that has been finalized
     * @param recognizer         Asr Recognizer object
     * @param result             New Recognition result
     */
    void onFinalResult(KASRRecognizer recognizer, RecognitionResult result);
}
