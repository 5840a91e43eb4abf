/*
 * A SurfaceView that plays one video through an Android MediaPlayer and fulfils VideoPlayback,
 * passing volume, alpha, scale, rotation, restore and disposal to VideoViewHelper. The flags
 * prepared, started and paused are shared by every method. The normal path is prepare(Uri), then
 * the player's prepared callback, then start() once the surface is valid and the activity is in
 * the foreground. Completion, stop, a skipped start or resume after suspend all end in
 * onPlaybackCompleted, which clears started and runs the completion listener. releasePlayer resets
 * everything so a new prepare can follow.
 */
package com.obmebex.lib.gdx.android.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxAndroidApplication;
import app.config.GameConfig;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.util.StringUtils;
import com.obmebex.gdx.video.VideoResizeMode;
import com.obmebex.lib.gdx.android.BaseGdxAndroidActivity;
import com.obmebex.lib.payment.R;

import java.io.IOException;

public class MediaPlayerSurfaceView extends SurfaceView implements VideoPlayback {

    /**
     * Set only by the player's prepared callback and cleared only by releasePlayer; almost every
     * player call returns early while it is false.
     */
    protected boolean prepared;
    /**
     * Set by start and cleared by onPlaybackCompleted or releasePlayer, so the completion listener
     * runs at most once per start.
     */
    protected boolean started;
    /**
     * Set by suspend and cleared by resume, onPlaybackCompleted or releasePlayer.
     */
    protected boolean paused;
    /**
     * Null before prepare and after suspend or releasePlayer, so each player call checks it first.
     */
    protected MediaPlayer mediaPlayer;
    protected Runnable completionListener;
    protected Runnable backKeyListener;
    // 手动播放缩放模式
    protected int videoResizeMode = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    /**
     * Playback position in milliseconds, captured by suspend before the player is released.
     */
    protected int savedPosition;

    public MediaPlayerSurfaceView(Context context) {
        this(context, null);
    }

    public MediaPlayerSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaPlayerSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // When the surface is created again, the existing player is bound to it so the picture
        // returns on the new surface.
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(getHolder());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
    }

    @Override
    public void dispose() {
        VideoViewHelper.dispose(this);
    }

    @Override
    public <T> Uri toUri(T path) {
        return VideoViewHelper.toUri(this, path);
    }

    @Override
    public void setVolume(float volume) {
        VideoViewHelper.setVolume(this, volume);
    }

    @Override
    public void fadeVolume(float volume, Runnable fadeCompleteListner) {
        VideoViewHelper.fadeVolume(this, volume, fadeCompleteListner);
    }

    @Override
    public float getVolume() {
        return VideoViewHelper.getVolume(this);
    }

    @Override
    public void prepare(Uri uri, Runnable prepareCompleteListner) {
        if (GameConfig.DEBUG) {
            Gdx.app.log("VIDEO", "prepare video");
        }
        // the player is set up on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The call re-enters itself through the view's message queue on the main thread and
            // returns, so no player is built on the caller's thread.
            post(() -> prepare(uri, prepareCompleteListner));
            return;
        }
        mediaPlayer = new MediaPlayer();
        try {
            if (uri.toString().startsWith("file:///android_asset/")) {
                String assetPath = uri.toString().replace("file:///android_asset/", "");
                AssetFileDescriptor descriptor = getContext().getAssets().openFd(assetPath);
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } else {
                mediaPlayer.setDataSource(getContext(), uri);
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // This is the only place prepared becomes true. start, seekTo and the getters
                    // stay inert until it runs.
                    prepared = true;
                    if (prepareCompleteListner != null) prepareCompleteListner.run();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // a completion listener for it.
                    ExceptionHandler.reportError(new AppRuntimeException("Fail to prepare video"));
                    return true;
                }
            });
            // Preparation finishes later in onPrepared. A start call made before then returns
            // without doing anything.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // If the asset or data source cannot be opened, the error is reported and the prepare
            // listener never runs.
            ExceptionHandler.reportError(e);
        }
    }

    @Override
    public <T> void prepare(T source, Runnable prepareCompleteListner) {
        VideoViewHelper.prepare(this, source, prepareCompleteListner);
    }

    @Override
    public boolean isPrepared() {
        return VideoViewHelper.isPrepared(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void release() {
        VideoViewHelper.release(this);
    }

    @Override
    public void setVideoAlpha(float alpha) {
        VideoViewHelper.setVideoAlpha(this, alpha);
    }

    @Override
    public void animateAlpha(float alpha, Runnable animateCompleteListner) {
        VideoViewHelper.animateAlpha(this, alpha, animateCompleteListner);
    }

    @Override
    public void resetAlpha() {
        VideoViewHelper.resetAlpha(this);
    }

    @Override
    public <T> void restore(T uri) {
        VideoViewHelper.restore(this, uri);
    }

    @Override
    public float getVideoAlpha() {
        return VideoViewHelper.getVideoAlpha(this);
    }

    @Override
    public void setScale(float scale) {
        VideoViewHelper.setScale(this, scale);
    }

    @Override
    public void resetScale() {
        VideoViewHelper.resetScale(this);
    }

    @Override
    public void setVideoRotation(float rotation) {
        VideoViewHelper.setVideoRotation(this, rotation);
    }

    @Override
    public void resetRotation() {
        VideoViewHelper.resetRotation(this);
    }

    @Override
    public float getScale() {
        return VideoViewHelper.getScale(this);
    }

    @Override
    public float getVideoRotation() {
        return VideoViewHelper.getVideoRotation(this);
    }

    @Override
    public boolean isPlaying() {
        if (!prepared) return false;
        if (mediaPlayer == null) return false;
        return mediaPlayer.isPlaying();
    }

    @Override
    public void suspend() {
        if (!prepared) return;
        if (mediaPlayer == null) return;
        if (started == false) return;
        try {
            // The position has to be read before release, because a released player can no longer
            // report it.
            savedPosition = getCurrentPosition();
        } catch (Exception e) {
            ExceptionHandler.reportError(e);
        }
        paused = true;
        try {
            // An IllegalStateException from stop or release is ignored, and the field is still
            // cleared afterwards.
            mediaPlayer.stop();
            mediaPlayer.release();
        } catch (IllegalStateException e) {
        }
        // prepared and started stay true here, so resume can still act, and the player calls see
        // null and return.
        mediaPlayer = null;
    }

    @Override
    public void resume() {
        if (!prepared) return;
        // Resume does not restart the video. Because started is still true from before suspend,
        // onPlaybackCompleted runs the completion listener, and playback is treated as finished.
        if (paused) {
            try {
                paused = false;
                onPlaybackCompleted();
            } catch (Exception e) {
                ExceptionHandler.reportError(e);
            }
        }
    }

    @Override
    public void stop() {
        if (!prepared) return;
        if (mediaPlayer == null) return;
        try {
            // Calling stop only while playing avoids state errors. Either way onPlaybackCompleted
            // follows and fires the listener if start had run.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
        }
        onPlaybackCompleted();
    }

    @Override
    public void releasePlayer() {
        if (!prepared) return;
        if (mediaPlayer == null) return;
        try {
            mediaPlayer.stop();
            mediaPlayer.release();
        } catch (IllegalStateException e) {
        }
        mediaPlayer = null;
        // Clearing all three flags lets a later prepare and start behave as on a fresh view.
        prepared = false;
        started = false;
        paused = false;
    }

    @Override
    public boolean isReady() {
        return prepared;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    public int getCurrentPosition() {
        // Returns milliseconds, or 0 when there is no prepared player or the query fails.
        if (!prepared) return 0;
        if (mediaPlayer == null) return 0;
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            ExceptionHandler.reportError(e);
            return 0;
        }
    }

    /** Moves the prepared video to the given second; onSeeked (may be null) runs once it is there. */
    public void seekTo(float seconds, Runnable onSeeked) {
        if (!prepared) return;
        if (mediaPlayer == null) return;
        // Each seek replaces the previous seek listener, so only the latest onSeeked runs.
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            if (onSeeked != null) onSeeked.run();
        });
        // Seconds are turned into whole milliseconds by truncation, so 2.5 gives 2500 and 1.0009
        // gives 1000.
        mediaPlayer.seekTo((int) (seconds * 1000));
    }

    @Override
    public long getVideoDuration() {
        // -1 separates "not prepared" from a real duration, which is given in milliseconds.
        if (!prepared) return -1;
        if (mediaPlayer == null) return -1;
        return mediaPlayer.getDuration();
    }

    @Override
    public int getVideoWidth() {
        if (!prepared) return 0;
        if (mediaPlayer == null) return 0;
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        if (!prepared) return 0;
        if (mediaPlayer == null) return 0;
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public void start() {
        if (!prepared) return;
        if (mediaPlayer == null) return;
        // started is set before the foreground and device checks, so the early onPlaybackCompleted
        // calls below still fire the completion listener.
        started = true;
        // The cast requires Gdx.app to be a GdxAndroidApplication whose activity is a
        // BaseGdxAndroidActivity. In the background the video is skipped and reported as complete.
        if (((BaseGdxAndroidActivity) ((GdxAndroidApplication) Gdx.app).getActivity()).isForeground()) {
            if (getHolder().getSurface().isValid()) {
                mediaPlayer.setDisplay(getHolder());
                // vidaa tv 特殊机型视频不能播放
                if (StringUtils.equals(Build.MODEL, "VIDAA_TV") && StringUtils.equals(Build.DEVICE, "MTK9652")) {
                    onPlaybackCompleted();
                } else {
                    // The scaling mode is applied on each start, so a setVideoResizeMode call
                    // takes effect the next time playback starts.
                    mediaPlayer.setVideoScalingMode(videoResizeMode);

                    MediaPlayer.OnCompletionListener onCompletionListener = mp -> onPlaybackCompleted();
                    mediaPlayer.setOnCompletionListener(onCompletionListener);
                    mediaPlayer.start();
                }
            } else {
                // With no valid surface yet, a one-shot callback retries start once the surface
                // exists.
                getHolder().addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        // Removing the callback before retrying stops callbacks piling up if start
                        // has to wait for the surface again.
                        getHolder().removeCallback(this);
                        start();
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {

                    }
                });
            }
        } else {
            onPlaybackCompleted();
        }
    }

    @Override
    public void onPlaybackCompleted() {
        // The guard makes repeated completion signals, such as stop after natural completion, run
        // the listener only once.
        if (started) {
            started = false;
            paused = false;
            if (completionListener != null) completionListener.run();
        }
    }

    @Override
    public synchronized boolean isStarted() {
        return started;
    }

    @Override
    public Runnable getCompletionListener() {
        return completionListener;
    }

    @Override
    public void setCompletionListener(Runnable completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public View getVideoView() {
        return this;
    }

    @Override
    public ImageView getSkipButton() {
        // The skip button is looked up by id in the parent's view tree. The result is null when
        // the parent is not a ViewGroup, for example while the view is detached.
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            return ((ViewGroup) parent).findViewById(R.id.video_skip_button);
        }
        return null;
    }

    @Override
    public View getCoverView() {
        // The cover view is found the same way as the skip button, with null returned when there
        // is no ViewGroup parent.
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            return ((ViewGroup) parent).findViewById(R.id.video_cover_view);
        }
        return null;
    }

    @Override
    public Runnable getBackKeyListener() {
        return backKeyListener;
    }

    @Override
    public void setBackKeyListener(Runnable backKeyListener) {
        this.backKeyListener = backKeyListener;
    }

    @Override
    public void setVideoResizeMode(VideoResizeMode mode) {
        // Zoom maps to scaling with cropping, which fills the view. Every other mode maps to plain
        // fit.
        if (mode == VideoResizeMode.Zoom) {
            videoResizeMode = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING;
        } else {
            videoResizeMode = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;
        }
    }

}
