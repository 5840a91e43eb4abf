/*
 * Forwards music playback events to a splash world: the end event marks the world's sound as
 * finished, start is ignored, and stop is passed to ListenerDispatch.
 */
package com.obmebex.lib.gdx.core.ui.splash;

import com.obmebex.gdx.media.ListenerDispatch;
import com.obmebex.gdx.media.MusicEventListener;
import com.obmebex.gdx.media.PlaybackAudio;

/**
 * 播放器事件监听器
 */
public final class SplashSfxListener implements MusicEventListener {

    private final UiSplashWorld world;

    public SplashSfxListener(UiSplashWorld world) {
        this.world = world;
    }

    @Override
    public final void onStart(PlaybackAudio audio) {
    }

    @Override
    public void onEnd(PlaybackAudio audio) {
        world.onSfxEnd(audio);
    }

    @Override
    public void onStop(PlaybackAudio audio) {
        ListenerDispatch.handle(this, audio);
    }
}
