/*
 * Plays items in sequence by chaining completion listeners: playFrom(i) marks item i as current,
 * gives it a listener whose onEnd calls playFrom(i + 1), and plays it. Running past the last item
 * clears the index, then either starts over at item 0 when looping or reports onEnd. The index is
 * the shared state: getCurrent, stop, setVolume and isPlaying act only on the item it points to.
 */
package com.obmebex.gdx.media;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays its items one after another: each item starts when the one before it ends. The play
 * listener hears the start of the first item, the completion listener the end of the last.
 */
public class Playlist implements PlaybackAudio {

    private final List<PlaybackAudio> playbacks = new ArrayList<PlaybackAudio>();

    /** Index of the item playing, or -1. */
    private int index = -1;
    private boolean looping;
    private float volume = 1;
    private MusicEventListener playListener;
    private MusicEventListener completionListener;

    public Playlist(PlaybackAudio... items) {
        playbacks.addAll(Arrays.asList(items));
    }

    public void add(PlaybackAudio playback) {
        playbacks.add(playback);
    }

    public List<PlaybackAudio> getPlaybacks() {
        return playbacks;
    }

    /**
     * The item playing, or null.
     */
    public PlaybackAudio getCurrent() {
        // Checked against the size as well as -1, since the list is exposed through getPlaybacks
        // and can shrink.
        return index >= 0 && index < playbacks.size() ? playbacks.get(index) : null;
    }

    @Override
    public void play() {
        play(volume);
    }

    @Override
    public void play(float volume) {
        this.volume = volume;
        playFrom(0);
    }

    private void playFrom(int i) {
        // E.g. with two items, item 1 ending calls playFrom(2), which lands here.
        if (i >= playbacks.size()) {
            index = -1;
            // An empty list never loops, which would otherwise recurse without end; an empty
            // playlist goes straight to onEnd.
            if (looping && !playbacks.isEmpty()) {
                playFrom(0);
            } else if (completionListener != null) {
                completionListener.onEnd(this);
            }
            return;
        }
        index = i;
        PlaybackAudio playback = playbacks.get(i);
        // Each item gets a new listener bound to its own index, replacing any it had.
        playback.setCompletionListener(new MusicEventListener() {
            @Override
            public void onStart(PlaybackAudio music) {
            }

            @Override
            public void onEnd(PlaybackAudio music) {
                playFrom(i + 1);
            }

            @Override
            public void onStop(PlaybackAudio music) {
            }
        });
        // Items start at the playlist's stored volume, so a setVolume carries over to later items.
        playback.play(volume);
        // The play listener hears only the start of item 0, which includes each restart while
        // looping.
        if (i == 0 && playListener != null) {
            playListener.onStart(this);
        }
    }

    @Override
    public void stop() {
        PlaybackAudio current = getCurrent();
        // The index is cleared and the item's listener removed before stopping, so the current
        // item cannot advance the playlist.
        index = -1;
        if (current != null) {
            current.setCompletionListener(null);
            current.stop();
            // onStop is sent only when an item was current; stopping an idle playlist reports
            // nothing.
            if (completionListener != null) {
                completionListener.onStop(this);
            }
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
        // Read only when the end of the list is reached, so it can change during playback; the
        // items themselves are not set to loop.
        this.looping = looping;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        // Only the current item is updated; later items pick up the volume when playFrom starts
        // them.
        PlaybackAudio current = getCurrent();
        if (current != null) {
            current.setVolume(volume);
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
        PlaybackAudio current = getCurrent();
        return current != null && current.isPlaying();
    }

    @Override
    public boolean isPrepared() {
        for (PlaybackAudio playback : playbacks) {
            if (!playback.isPrepared()) {
                return false;
            }
        }
        return true;
    }
}
