/*
 * Shows a video in a full-screen Android layer over the game by passing each VideoPlayer call on
 * to a MediaPlayerSurfaceView, which it creates once the layout is inflated. The player sits at
 * child index 0, so views inflated inside this layout draw above it. Playing makes the layer
 * visible, and hiding sets it GONE, while the libGDX GL view is switched separately between
 * VISIBLE and INVISIBLE. Seeks take a callback, which playAt uses to start playback only once the
 * seek is done.
 */
package com.obmebex.gdx.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.obmebex.lib.gdx.android.video.MediaPlayerSurfaceView;

/**
 * The full-screen video layer of the game activity (the splash video on TV and speakers): a video player under
 * its own children (cover and skip button). It can also show or hide the game's GL view while a video runs.
 */
public class VideoView extends FrameLayout implements VideoPlayer {
    private MediaPlayerSurfaceView player;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The player is created only here, so the other methods rely on this view having been
        // inflated from a layout.
        player = new MediaPlayerSurfaceView(getContext());
        // Index 0 puts the video below the children inflated from the layout, and MATCH_PARENT
        // makes it fill the layer.
        addView(player, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Loads an asset of the APK (e.g. "video/splash.mp4"); onPrepared runs when it can play. */
    public void prepare(String assetPath, Runnable onPrepared) {
        player.prepare((Object) assetPath, onPrepared);
    }

    public void setCompletionListener(Runnable completionListener) {
        player.setCompletionListener(completionListener);
    }

    public void play() {
        // The layer is made visible before starting, so a layer hidden by hide or hideView shows
        // the video again.
        setVisibility(VISIBLE);
        player.start();
    }

    public void pause() {
        player.suspend();
    }

    public void resume() {
        player.resume();
    }

    public boolean isPrepared() {
        return player.isPrepared();
    }

    /** Started and not yet completed (a paused video counts). */
    public boolean isPlaying() {
        return player.isStarted();
    }

    public boolean isPaused() {
        return player.isPaused();
    }

    public void release() {
        player.release();
    }

    public void hideView() {
        setVisibility(GONE);
    }

    public void showGdxSurface() {
        gdxView().setVisibility(VISIBLE);
    }

    public void hideGdxSurface() {
        // INVISIBLE keeps the GL view's place in the layout, unlike the GONE that hideView uses
        // for this layer.
        gdxView().setVisibility(INVISIBLE);
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        hideView();
    }

    @Override
    public boolean isReady() {
        return player.isReady();
    }

    @Override
    public Runnable getBackKeyListener() {
        return player.getBackKeyListener();
    }

    @Override
    public void load(String path, Runnable loadCompleted) {
        prepare(path, loadCompleted);
    }

    @Override
    public void prepareAt(float timestamp, Runnable prepareDone) {
        player.seekTo(timestamp, prepareDone);
    }

    @Override
    public void playAt(float timestamp, Runnable videoCompleted) {
        // The listener is set before the seek, so it is in place when the seek's callback starts
        // play.
        setCompletionListener(videoCompleted);
        player.seekTo(timestamp, this::play);
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void rewind() {
        // With no callback nothing runs after the seek, unlike playAt, which plays once its seek
        // is done.
        player.seekTo(0, null);
    }

    @Override
    public void clear() {
        player.releasePlayer();
    }

    @Override
    public void setVideoResizeMode(VideoResizeMode mode) {
        player.setVideoResizeMode(mode);
    }

    @Override
    public void setWidth(int width) {
        // The new width takes effect only on the layout pass that requestLayout asks for.
        getLayoutParams().width = width;
        requestLayout();
    }

    @Override
    public void setHeight(int height) {
        getLayoutParams().height = height;
        requestLayout();
    }

    private View gdxView() {
        // The cast relies on the Android backend, whose Gdx.graphics is an AndroidGraphics.
        return ((AndroidGraphics) Gdx.graphics).getView();
    }
}
