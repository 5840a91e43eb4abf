package com.obmebex.gdx.action.audio;

import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.media.ManagedSound;
import com.obmebex.gdx.media.Playback;
import com.obmebex.gdx.media.PlaybackAudio;

import app.action.AbstractTimedAction;
import app.action.ActionContext;

/**
 * An action that plays one sound or piece of music and finishes when it has played (a looping one
 * runs until it is stopped). A name is looked up in the running world's assets when the action
 * starts: a sound of that name, else music (a voice) of that name.
 */
public class Audio extends AbstractTimedAction<Audio> {

    public enum AudioType {
        SoundEffect, Music
    }

    /** Channel of ordinary sounds and voices. */
    public static final int FOREGROUND = 0;

    /** Channel of background music. */
    public static final int BACKGROUND = 1;

    private String path;
    private Playback playback;
    private AudioType type;
    private int channel = FOREGROUND;
    private float volume = 1;
    private boolean looping;
    private boolean playing;

    private Audio(String path, Playback playback, AudioType type) {
        this.path = path;
        this.playback = playback;
        this.type = type;
    }

    private static AudioType typeOf(Playback playback) {
        return playback instanceof ManagedSound ? AudioType.SoundEffect : AudioType.Music;
    }

    /** Plays the given playback. */
    public static Audio create(Playback playback) {
        return new Audio(null, playback, typeOf(playback));
    }

    /** Plays the given playback as music. */
    public static Audio music(Playback playback) {
        return new Audio(null, playback, AudioType.Music);
    }

    /** Plays the named sound, or the named music when there is no such sound. */
    public static Audio sound(String name) {
        return new Audio(name, null, null);
    }

    /** Same as sound(name). */
    public static Audio create(String name) {
        return sound(name);
    }

    /** Same as sound(name). */
    public static Audio play(String name) {
        return sound(name);
    }

    /** Same as sound(name). */
    public static Audio effect(String name) {
        return sound(name);
    }

    /** Same as sound(name). */
    public static Audio once(String name) {
        return sound(name);
    }

    /** A voice is music of that name: it ends, so its completion hooks fire. */
    public static Audio voice(String name) {
        return new Audio(name, null, AudioType.Music);
    }

    /** Same as sequenceOf(names). */
    public static AudioSequence of(String... names) {
        return sequenceOf(names);
    }

    /** Same as effects(playbacks). */
    public static AudioSequence of(PlaybackAudio... playbacks) {
        return effects(playbacks);
    }

    /** Plays the named music. */
    public static Audio musicAt(String name) {
        return new Audio(name, null, AudioType.Music);
    }

    /** Plays the named sounds/voices one after another. */
    public static AudioSequence sequenceOf(String... names) {
        AudioSequence sequence = new AudioSequence();
        for (String name : names) {
            sequence.append(sound(name));
        }
        return sequence;
    }

    /** Plays the given playbacks one after another. */
    public static AudioSequence effects(PlaybackAudio... playbacks) {
        AudioSequence sequence = new AudioSequence();
        for (PlaybackAudio playback : playbacks) {
            sequence.append(create(playback));
        }
        return sequence;
    }

    /** Like effects, with the sequence named so it can be found again. */
    public static AudioSequence namedEffects(String name, PlaybackAudio... playbacks) {
        return effects(playbacks).setName(name);
    }

    public AudioType getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public int getChannel() {
        return channel;
    }

    public Audio setChannel(int channel) {
        this.channel = channel;
        return this;
    }

    public Audio setVolume(float volume) {
        this.volume = volume;
        if (playback != null) {
            playback.setVolume(volume);
        }
        return this;
    }

    /** Set on a started audio (AudioManager2.playLoop/playLoopMedia loop it once playing), it reaches the playback. */
    public Audio setLooping(boolean looping) {
        this.looping = looping;
        if (playback != null) {
            playback.setLooping(looping);
        }
        return this;
    }

    @Override
    public Audio loop() {
        super.loop();
        return setLooping(true);
    }

    public Playback getPlayback() {
        return playback;
    }

    @Override
    public void onStart(ActionContext context) {
        if (playback == null && path != null && context != null && context.getWorld() != null) {
            JadeAsset asset = context.getWorld().getAsset();
            ManagedSound sound = type == AudioType.Music ? null : asset.getSound(path);
            playback = sound != null ? sound : asset.getMusic(path);
            if (playback == null && type == AudioType.Music) {
                playback = asset.getSound(path);
            }
            if (type == null) {
                type = typeOf(playback);
            }
        }
        if (playback == null) {
            complete(context);
            return;
        }
        playback.setLooping(looping);
        playback.play(volume);
        playing = true;
    }

    @Override
    public boolean isRunning() {
        return playing;
    }

    @Override
    public void update(ActionContext context, float deltaS) {
        // a sound effect gives no end event, so the action ends once the clip no longer plays
        if (playing && !looping && !isPlaying()) {
            playing = false;
            complete(context);
        }
    }

    private boolean isPlaying() {
        if (playback instanceof PlaybackAudio) {
            return ((PlaybackAudio) playback).isPlaying();
        }
        // a ManagedSound stays "playing" until it is stopped (a sound gives no end event), so a sound
        // effect's action ends once it has started
        return false;
    }

    @Override
    public void end(ActionContext context) {
        if (playing && playback != null) {
            playback.stop();
        }
        playing = false;
        super.end(context);
    }
}
