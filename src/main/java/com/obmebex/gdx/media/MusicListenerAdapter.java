package com.obmebex.gdx.media;

/**
 * Only completion goes straight to the delegate; play and stop go through ListenerDispatch.
 */
public final class MusicListenerAdapter implements MusicEventListener {
    private final EventSource delegate;

    public MusicListenerAdapter(EventSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onComplete(PlaybackAudio audio) {
        delegate.onComplete(audio);
    }

    @Override
    public void onStop(PlaybackAudio audio) {
        ListenerDispatch.onStop(this, audio);
    }

    @Override
    public void onPlay(PlaybackAudio audio) {
        ListenerDispatch.onPlay(this, audio);
    }
}
