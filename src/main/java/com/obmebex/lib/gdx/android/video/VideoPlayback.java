package com.obmebex.lib.gdx.android.video;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.obmebex.gdx.video.VideoResizeMode;

/** A video player view: prepare a source, play it with a completion listener, and shape how it shows. */
public interface VideoPlayback {
    void dispose();

    /** An asset path ("video/a.mp4"), a file path ("/..."), a URI string or a Uri, as a Uri. */
    <T> Uri toUri(T path);

    void setVolume(float volume);

    void fadeVolume(float volume, Runnable fadeCompleteListener);

    float getVolume();

    void prepare(Uri uri, Runnable prepareCompleteListener);

    <T> void prepare(T source, Runnable prepareCompleteListener);

    boolean isPrepared();

    void release();

    void setVideoAlpha(float alpha);

    void animateAlpha(float alpha, Runnable animateCompleteListener);

    void resetAlpha();

    /** Prepares the source again and goes on from the position kept by suspend. */
    <T> void restore(T uri);

    float getVideoAlpha();

    void setScale(float scale);

    void resetScale();

    void setVideoRotation(float rotation);

    void resetRotation();

    float getScale();

    float getVideoRotation();

    boolean isPlaying();

    void suspend();

    void resume();

    void stop();

    void releasePlayer();

    boolean isReady();

    boolean isPaused();

    long getVideoDuration();

    int getVideoWidth();

    int getVideoHeight();

    void start();

    void onPlaybackCompleted();

    boolean isStarted();

    Runnable getCompletionListener();

    void setCompletionListener(Runnable completionListener);

    View getVideoView();

    ImageView getSkipButton();

    View getCoverView();

    Runnable getBackKeyListener();

    void setBackKeyListener(Runnable backKeyListener);

    void setVideoResizeMode(VideoResizeMode mode);
}
