package com.obmebex.gdx.media;

/**
 * Only completion goes straight to the delegate; end and stop go through ListenerDispatch.
 */
public final class MusicListenerAdapter implements MusicEventListener {
    private final MusicEventListener delegate;

    public MusicListenerAdapter(MusicEventListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onComplete(PlaybackAudio audio) {
        delegate.onComplete(audio);
    }

    @Override
    public void onStop(PlaybackAudio audio) {
        ListenerDispatch.handle(this, audio);
    }

    @Override
    public void onEnd(PlaybackAudio audio) {
        ListenerDispatch.dispatch(this, audio);
    }
}
