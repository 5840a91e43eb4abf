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

    /** Loads a video (an asset path); loadCompleted runs when it can play. */
    void load(String path, Runnable loadCompleted);

    /** Prepares the loaded video from timestamp seconds on. */
    void prepareAt(float timestamp, Runnable prepareDone);

    void play();

    /** Plays from timestamp seconds on; videoCompleted runs at its end. */
    void playAt(float timestamp, Runnable videoCompleted);

    void setCompletionListener(Runnable completionListener);

    void stop();

    /** Back to the start. */
    void rewind();

    /** Drops the loaded video. */
    void clear();

    void hide();

    void setVideoResizeMode(VideoResizeMode mode);

    /** Placement on the screen, in pixels. */
    void setX(float x);

    void setY(float y);

    void setWidth(int width);

    void setHeight(int height);
}
