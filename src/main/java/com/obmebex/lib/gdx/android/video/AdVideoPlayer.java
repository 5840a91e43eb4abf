package com.obmebex.lib.gdx.android.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obmebex.gdx.video.VideoController;
import com.obmebex.lib.gdx.android.BaseGdxAndroidActivity;

/** A video (an ad) played full screen over the game, faded in and out; its end and the back key end it. */
public class AdVideoPlayer {
    private final BaseGdxAndroidActivity activity;
    private FrameLayout layer;
    private VideoPlayback player;
    private Runnable onComplete;

    public AdVideoPlayer(BaseGdxAndroidActivity activity) {
        this.activity = activity;
    }

    /** Puts the (transparent) video layer over the activity's content. */
    public void initialize() {
        layer = new FrameLayout(activity);
        layer.setAlpha(0f);
        player = VideoPlayers.create(1, activity);
        layer.addView(player.getVideoView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(layer,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setOnComplete(Runnable onComplete) {
        this.onComplete = onComplete;
        player.setCompletionListener(onComplete);
    }

    public void setOnBackPressed(Runnable onBackPressed) {
        player.setBackKeyListener(onBackPressed);
        layer.setFocusableInTouchMode(true);
        layer.requestFocus();
        layer.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP) {
                onBackPressed.run();
                return true;
            }
            return false;
        });
    }

    /** Fades the layer in over the given seconds. */
    public void show(float seconds, Runnable onShown) {
        fade(1f, seconds, onShown);
    }

    public void hide(float seconds, Runnable onHidden) {
        fade(0f, seconds, onHidden);
    }

    private void fade(float alpha, float seconds, Runnable onDone) {
        layer.animate().alpha(alpha).setDuration((long) (seconds * 1000)).withEndAction(() -> {
            if (onDone != null) onDone.run();
        });
    }

    /** Prepares the source and plays it; onFailed runs when the source cannot be opened. */
    public <T> void play(T source, final Runnable onFailed) {
        try {
            player.prepare(source, player::start);
        } catch (RuntimeException e) {
            if (onFailed != null) onFailed.run();
        }
    }

    public void stop() {
        player.stop();
    }

    /** Frees the player and takes the layer off the screen. */
    public void release() {
        player.dispose();
        View view = layer;
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }

    public VideoController getController() {
        return () -> {
            if (onComplete != null) onComplete.run();
        };
    }
}
