/*
 * Plays a stretch of a ManagedMusic by starting the music, seeking to the start and ending the
 * stretch one of two ways: a timer of end - start seconds, or, when end is negative, the music's
 * own completion listener. Both routes meet in finish, which either replays the clip when looping
 * or stops the music, marks the clip released and tells the completion listener onEnd. stop does
 * the same release without the replay and reports onStop instead.
 */
package com.obmebex.gdx.media;

import com.badlogic.gdx.utils.Timer;

/**
 * A stretch of a piece of music, from start to end seconds (end -1: to the end of the music),
 * played as audio of its own. The clip is released once it has ended or was stopped.
 */
public class MusicClip implements PlaybackAudio {

    private final ManagedMusic music;
    private final float start;
    private final float end;
    private float volume = 1;
    private boolean looping;
    private boolean playing;
    private boolean released;
    private Timer.Task endTask;
    private MusicEventListener playListener;
    private MusicEventListener completionListener;

    public MusicClip(ManagedMusic music, float start, float end) {
        this.music = music;
        this.start = start;
        this.end = end;
    }

    public boolean isReleased() {
        return released;
    }

    @Override
    public void play() {
        play(volume);
    }

    @Override
    public void play(float volume) {
        this.volume = volume;
        released = false;
        playing = true;
        // The clip takes over the music's completion listener; with an end time null is passed,
        // and the timer below ends the clip instead.
        music.setCompletionListener(end < 0 ? new MusicEventListener() {
            @Override
            public void onStart(PlaybackAudio m) {
            }

            @Override
            public void onEnd(PlaybackAudio m) {
                finish();
            }

            @Override
            public void onStop(PlaybackAudio m) {
            }
        } : null);
        music.play(volume);
        music.setPosition(start);
        if (end >= 0) {
            // A replay while looping cancels the previous timer before scheduling a new one, so
            // only one end is ever pending.
            if (endTask != null) {
                endTask.cancel();
            }
            // The delay is clamped at zero, so an end before the start fires finish at once; e.g.
            // start 2, end 5 fires after 3 seconds.
            endTask = Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    finish();
                }
            }, Math.max(0, end - start));
        }
        if (playListener != null) {
            playListener.onStart(this);
        }
    }

    /** The clip has played to its end: stop the music there, or play the clip again when looping. */
    private void finish() {
        // A timer or music end arriving after stop finds playing false and does nothing.
        if (!playing) {
            return;
        }
        // Looping restarts at the start with the same volume; the completion listener hears
        // nothing until looping is turned off.
        if (looping) {
            play(volume);
            return;
        }
        playing = false;
        released = true;
        music.stop();
        if (completionListener != null) {
            completionListener.onEnd(this);
        }
    }

    @Override
    public void stop() {
        // Cancelling the timer keeps a pending end from firing after the stop.
        if (endTask != null) {
            endTask.cancel();
        }
        boolean wasPlaying = playing;
        playing = false;
        released = true;
        music.stop();
        // onStop is reported only when the clip was playing, so a repeated stop, or a dispose
        // after the end, stays silent.
        if (wasPlaying && completionListener != null) {
            completionListener.onStop(this);
        }
    }

    /** The music belongs to its asset; a clip has nothing of its own to free. */
    @Override
    public void dispose() {
        stop();
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        music.setVolume(volume);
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
        return playing;
    }

    @Override
    public boolean isPrepared() {
        return music.isPrepared();
    }
}
