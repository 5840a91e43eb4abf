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
public class VideoView extends FrameLayout {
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
        player = new MediaPlayerSurfaceView(getContext());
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
        gdxView().setVisibility(INVISIBLE);
    }

    private View gdxView() {
        return ((AndroidGraphics) Gdx.graphics).getView();
    }
}
