/*
 * Starts every item together and counts them down as they end: play sets playing to the item
 * count, gives each item a completion listener that decrements it, and the set reports onEnd when
 * the count reaches zero. stop zeroes the count and detaches those listeners before stopping each
 * item, and reports onStop only if some item was still counted. isPlaying and isPrepared ask the
 * items each time rather than the counter.
 */
package com.obmebex.gdx.media;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays its items all at once (a "music_set"): the play listener hears the start, the completion listener hears
 * the end once every item has ended. Looping and volume apply to every item.
 */
public class MusicSet implements PlaybackAudio {

    private final List<PlaybackAudio> playbacks = new ArrayList<PlaybackAudio>();
    private int playing;
    private boolean looping;
    private float volume = 1;
    private MusicEventListener playListener;
    private MusicEventListener completionListener;

    public void add(PlaybackAudio playback) {
        playbacks.add(playback);
    }

    @Override
    public void play() {
        play(volume);
    }

    @Override
    public void play(float volume) {
        this.volume = volume;
        // E.g. three items set playing to 3; the third onEnd brings it to 0 and fires the set's
        // onEnd. With no items the count stays 0 and no end is reported.
        playing = playbacks.size();
        for (PlaybackAudio playback : playbacks) {
            // Looping is pushed to each item again at play, so items added after setLooping still
            // follow it.
            playback.setLooping(looping);
            playback.setCompletionListener(new MusicEventListener() {
                @Override
                public void onStart(PlaybackAudio music) {
                }

                @Override
                public void onEnd(PlaybackAudio music) {
                    if (--playing == 0 && completionListener != null) {
                        completionListener.onEnd(MusicSet.this);
                    }
                }

                @Override
                public void onStop(PlaybackAudio music) {
                }
            });
            playback.play(volume);
        }
        if (playListener != null) {
            playListener.onStart(this);
        }
    }

    @Override
    public void stop() {
        boolean wasPlaying = playing > 0;
        playing = 0;
        for (PlaybackAudio playback : playbacks) {
            // The listener is removed first, so nothing an item reports while stopping reaches the
            // counter.
            playback.setCompletionListener(null);
            playback.stop();
        }
        if (wasPlaying && completionListener != null) {
            completionListener.onStop(this);
        }
    }

    @Override
    public void dispose() {
        for (PlaybackAudio playback : playbacks) {
            playback.dispose();
        }
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        for (PlaybackAudio playback : playbacks) {
            playback.setLooping(looping);
        }
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        for (PlaybackAudio playback : playbacks) {
            playback.setVolume(volume);
        }
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setPlayListener(MusicEventListener listener) {
        this.playListener = listener;
    }

    @Override
    public MusicEventListener getPlayListener() {
        return playListener;
    }

    @Override
    public void setCompletionListener(MusicEventListener listener) {
        this.completionListener = listener;
    }

    @Override
    public MusicEventListener getCompletionListener() {
        return completionListener;
    }

    @Override
    public boolean isPlaying() {
        // Any single playing item makes the set count as playing.
        for (PlaybackAudio playback : playbacks) {
            if (playback.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isPrepared() {
        // An empty set counts as prepared.
        for (PlaybackAudio playback : playbacks) {
            if (!playback.isPrepared()) {
                return false;
            }
        }
        return true;
    }
}
