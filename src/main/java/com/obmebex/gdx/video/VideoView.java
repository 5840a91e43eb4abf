package com.obmebex.gdx.video;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.Gdx;

import java.io.IOException;

/**
 * The full-screen video layer of the game activity (the splash video on TV and speakers). It plays an asset of
 * the APK on a surface under its own children (cover and skip button), and can show or hide the game's GL view
 * while a video runs.
 */
public class VideoView extends FrameLayout {
    private SurfaceView surface;
    private MediaPlayer player;
    private boolean prepared;
    private boolean playing;
    private boolean paused;
    private Runnable completionListener;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        surface = new SurfaceView(getContext());
        addView(surface, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Loads the asset (e.g. "video/splash.mp4"); onPrepared runs on the main thread when it can play. */
    public void prepare(String assetPath, final Runnable onPrepared) {
        release();
        player = new MediaPlayer();
        try {
            AssetFileDescriptor fd = getContext().getAssets().openFd(assetPath);
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
        } catch (IOException e) {
            throw new RuntimeException("Fail to open video " + assetPath, e);
        }
        player.setOnPreparedListener(mp -> {
            prepared = true;
            onPrepared.run();
        });
        player.setOnCompletionListener(mp -> {
            playing = false;
            paused = false;
            if (completionListener != null) completionListener.run();
        });
        player.prepareAsync();
    }

    public void setCompletionListener(Runnable completionListener) {
        this.completionListener = completionListener;
    }

    public void play() {
        if (!prepared) return;
        SurfaceHolder holder = surface.getHolder();
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            player.setDisplay(holder);
        }
        setVisibility(VISIBLE);
        player.start();
        playing = true;
        paused = false;
    }

    public void pause() {
        if (playing && !paused) {
            player.pause();
            paused = true;
        }
    }

    public void resume() {
        if (playing && paused) {
            player.start();
            paused = false;
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPaused() {
        return paused;
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        playing = false;
        paused = false;
    }

    public void hideView() {
        setVisibility(GONE);
    }

    public void showView() {
        setVisibility(VISIBLE);
    }

    /** The game's GL view (Gdx.graphics' view), made visible. */
    public void showGdxSurface() {
        gdxView().setVisibility(VISIBLE);
    }

    public void hideGdxSurface() {
        gdxView().setVisibility(INVISIBLE);
    }

    private View gdxView() {
        return ((com.badlogic.gdx.backends.android.AndroidGraphics) Gdx.graphics).getView();
    }
}
