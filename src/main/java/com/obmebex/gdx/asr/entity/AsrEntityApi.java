/*
 * Declares the operations an ASR-driven entity offers: checking and judging a recognized sentence
 * against an answer, listening with or without hints, playing prompts, hints and media, keeping
 * the current answer, and showing errors and results. Most actions that finish later take a
 * Runnable to run on completion.
 */
package com.obmebex.gdx.asr.entity;

import com.obmebex.gdx.asr.AsrException;
import com.obmebex.gdx.asr.AsrSentence;
import com.obmebex.gdx.media.PlaybackAudio;

public interface AsrEntityApi {
    void init();

    void checkAnswer(String answer, AsrSentence sentence, Runnable callback);

    /**
     * Returns a PlaybackAudio handle that playMedia, playMediaThen and stopMedia take back.
     */
    PlaybackAudio playAudio(String name, String... args);

    void setVolume(float volume);

    void listen(String answer, Runnable callback);

    void listenWithHints(String answer, Runnable callback, String... hints);

    void judgeAnswer(String answer, AsrSentence sentence, Runnable callback);

    void playPrompt(String answer);

    void playHint(String answer, Runnable callback);

    boolean isListening();

    String getAnswer();

    void setAnswer(String answer);

    void playMedia(PlaybackAudio audio);

    void playMediaThen(PlaybackAudio audio, Runnable callback);

    void stopMedia(PlaybackAudio audio);

    void runTryOut(String answer, Runnable callback);

    void showError(String answer, AsrException exception);

    void showResult(AsrSentence sentence);
}
