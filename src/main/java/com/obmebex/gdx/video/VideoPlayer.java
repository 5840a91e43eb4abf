package com.obmebex.gdx.video;

/** A video that plays over the game (VideoEntity); its back key handler stops it. */
public interface VideoPlayer {
    void start();

    void show();

    void pause();

    void resume();

    void release();

    boolean isPlaying();

    boolean isPrepared();

    boolean isReady();

    Runnable getBackKeyListener();
}
