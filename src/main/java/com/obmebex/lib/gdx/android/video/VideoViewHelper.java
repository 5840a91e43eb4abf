/*
 * Static helpers that each take a MediaPlayerSurfaceView and act on its view properties, its
 * source and its player volume. Volume is stored per view in a weak map, so a value set before a
 * player exists, or during a fade, is applied again whenever prepare completes. prepare turns any
 * source into a Uri before handing it to the view, and restore builds on it to reopen a source and
 * seek back to the kept position.
 */
package com.obmebex.lib.gdx.android.video;

import android.animation.ValueAnimator;
import android.net.Uri;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

/** The parts of MediaPlayerSurfaceView's playback that only shape its view, source and volume. */
class VideoViewHelper {
    /**
     * Weak keys let a view's entry go once nothing else holds the view.
     */
    private static final Map<MediaPlayerSurfaceView, Float> volumes = new WeakHashMap<>();

    static void dispose(MediaPlayerSurfaceView view) {
        view.releasePlayer();
        view.setCompletionListener(null);
        view.setBackKeyListener(null);
    }

    static <T> Uri toUri(MediaPlayerSurfaceView view, T path) {
        if (path instanceof Uri) return (Uri) path;
        String text = String.valueOf(path);
        if (text.contains("://")) return Uri.parse(text);
        if (text.startsWith("/")) return Uri.fromFile(new File(text));
        return Uri.parse("file:///android_asset/" + text);
    }

    static void setVolume(MediaPlayerSurfaceView view, float volume) {
        volumes.put(view, volume);
        // Before prepare there may be no player; the stored value is then applied in prepare's
        // callback.
        if (view.mediaPlayer != null) view.mediaPlayer.setVolume(volume, volume);
    }

    static void fadeVolume(final MediaPlayerSurfaceView view, float volume, final Runnable onFaded) {
        // Starts from the stored volume (1 when none) and runs 500 ms, each step going through
        // setVolume so the map follows the fade.
        ValueAnimator animator = ValueAnimator.ofFloat(getVolume(view), volume);
        animator.setDuration(500);
        animator.addUpdateListener(a -> setVolume(view, (Float) a.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (onFaded != null) onFaded.run();
            }
        });
        animator.start();
    }

    static float getVolume(MediaPlayerSurfaceView view) {
        Float volume = volumes.get(view);
        return volume == null ? 1f : volume;
    }

    static <T> void prepare(final MediaPlayerSurfaceView view, T source, final Runnable onPrepared) {
        final Uri uri = toUri(view, source);
        view.prepare(uri, () -> {
            setVolume(view, getVolume(view));
            if (onPrepared != null) onPrepared.run();
        });
    }

    static boolean isPrepared(MediaPlayerSurfaceView view) {
        return view.prepared;
    }

    static void release(MediaPlayerSurfaceView view) {
        view.releasePlayer();
    }

    static void setVideoAlpha(MediaPlayerSurfaceView view, float alpha) {
        view.setAlpha(alpha);
    }

    static void animateAlpha(MediaPlayerSurfaceView view, float alpha, Runnable onDone) {
        view.animate().alpha(alpha).setDuration(250).withEndAction(onDone != null ? onDone : () -> { });
    }

    static void resetAlpha(MediaPlayerSurfaceView view) {
        view.setAlpha(1f);
    }

    static <T> void restore(final MediaPlayerSurfaceView view, T uri) {
        // Taken before releasing; the seek and start wait for the new prepare's callback.
        final int position = view.savedPosition;
        view.releasePlayer();
        prepare(view, uri, () -> {
            view.mediaPlayer.seekTo(position);
            view.start();
        });
    }

    static float getVideoAlpha(MediaPlayerSurfaceView view) {
        return view.getAlpha();
    }

    static void setScale(MediaPlayerSurfaceView view, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    static void resetScale(MediaPlayerSurfaceView view) {
        setScale(view, 1f);
    }

    static void setVideoRotation(MediaPlayerSurfaceView view, float rotation) {
        view.setRotation(rotation);
    }

    static void resetRotation(MediaPlayerSurfaceView view) {
        view.setRotation(0f);
    }

    static float getScale(MediaPlayerSurfaceView view) {
        // setScale keeps both axes equal, so X alone gives the scale.
        return view.getScaleX();
    }

    static float getVideoRotation(MediaPlayerSurfaceView view) {
        return view.getRotation();
    }
}
