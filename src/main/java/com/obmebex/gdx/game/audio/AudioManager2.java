/*
 * Action context that starts audio playback, timed runnables and conditional runnables on itself
 * and later finds or stops them again. The play methods build an Audio or AudioSequence through
 * Audio's factories and start it with this manager as context, while the stop methods detach
 * whatever a lookup returns. Lookups scan the context's actions and return the first match by
 * type, channel or path, or null. A running AudioSequence is the shared state: attachToRunning
 * queues new sequences behind it, and isIdle, and so AudioCondition and playUntil, depend on
 * whether one exists.
 */
package com.obmebex.gdx.game.audio;

import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.action.audio.AudioSequence;
import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.media.ManagedMusic;
import com.obmebex.gdx.media.Playback;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.media.PlaybackProvider;

import app.action.AbstractAction;
import app.action.Action;
import app.action.ActionContext;
import app.action.conditional.ConditionalAction;
import app.action.timed.RepeatAction;
import app.function.ActionCallback;

/**
 * 声音管理器
 */
public class AudioManager2 extends ActionContext {

    /**
     * Protected, so instances are made by subclasses or from within this package.
     */
    protected AudioManager2() {
    }

    @Override
    public void update(float delta) {
        super.update(delta);
    }

    public AudioSequence playEffects(PlaybackAudio... targetPlaybacks) {
        return Audio.effects(targetPlaybacks).start(this);
    }

    public AudioSequence playNamedEffects(String name, PlaybackAudio... targetPlaybacks) {
        return Audio.namedEffects(name, targetPlaybacks).start(this);
    }

    /**
     * Unlike playNamedEffects, the sequence is queued behind an already running sequence by
     * attachToRunning, so it may be returned before it has started.
     */
    public AudioSequence playWithEffects(String name, PlaybackAudio... targetPlaybacks) {
        AudioSequence sound = Audio.namedEffects(name, targetPlaybacks);
        this.attachToRunning(sound);
        return sound;
    }

    /**
     * Same queuing as playWithEffects, for a single unnamed effect.
     */
    @Deprecated
    public AudioSequence playEffect(PlaybackAudio targetPlayback) {
        AudioSequence sound = Audio.effects(targetPlayback);
        this.attachToRunning(sound);
        return sound;
    }

    @Deprecated
    public AudioSequence playEffectWhen(PlaybackAudio targetPlayback, Runnable action) {
        return Audio.effects(targetPlayback).onComplete(action).start(this);
    }

    public Audio playOnce(Playback targetPlayback) {
        return Audio.create(targetPlayback).start(this);
    }

    /** Plays the named effect of the world's assets (its sound, else its music). */
    public Audio playEffect(String targetName) {
        return Audio.effect(targetName).start(this);
    }

    /** Plays the named voice of the world's assets. */
    public Audio playVoice(String targetName) {
        return Audio.voice(targetName).start(this);
    }

    /**
     * playOnce starts the action first; it is then moved to the BACKGROUND channel and set to
     * loop, so findMusic and stopMusic can reach it when its type is Music.
     */
    public Audio playLoop(Playback targetPlayback) {
        return this.playOnce(targetPlayback).setChannel(Audio.BACKGROUND).loop();
    }

    public Audio play2(Playback targetPlayback) {
        return Audio.music(targetPlayback).start(this);
    }

    /**
     * 如果有正在播放的音效序列，等其结束后再播放，否则立即播放
     */
    private void attachToRunning(AudioSequence action) {
        AbstractAction existingAction = this.findRunningMusic();
        if (existingAction != null) {
            // Only the first running sequence found is waited on; the new sequence is started from
            // its completion callback.
            existingAction.addCallback((ActionCallback.Visitor<AudioSequence>) completed -> action.start(this.asContext()));
        } else {
            action.start(this.asContext());
        }
    }

    public AudioSequence playMusic(String targetLocation) {
        return Audio.sequenceOf(targetLocation).start(this);
    }

    public Audio playSoundAt(String targetName, float targetVolume) {
        return this.playSoundLoopAt(targetName, targetVolume, false);
    }

    public Audio playSoundLoop(String targetName, boolean targetLoop) {
        return this.playSoundLoopAt(targetName, 1.0F, targetLoop);
    }

    public Audio playSoundLoopAt(String targetName, float targetVolume, boolean targetLoop) {
        return Audio.sound(targetName).setVolume(targetVolume).setLooping(targetLoop).start(this);
    }

    public AudioSequence playAll(String... targetResources) {
        return Audio.sequenceOf(targetResources).start(this);
    }

    public RepeatAction scheduleAction(Runnable action, float delay) {
        return this.scheduleTimed(action, delay, 0.0F, 0);
    }

    public RepeatAction scheduleTimed(Runnable action, float firstDelay, float delay, int repeat) {
        // 负数中只保留-1，其余按0处理
        int safeRepeat = ((repeat >= 0) || (repeat == -1)) ? repeat : 0;

        RepeatAction timeRepeat = RepeatAction.fromRunnable(action).setDelay(firstDelay)
                .setRepeatLimit(safeRepeat).setPeriod(delay);

        // Attached directly rather than through start, and returned so the caller can later hand
        // it to cancelTimer.
        this.attach(timeRepeat);

        return timeRepeat;
    }

    public RepeatAction scheduleRepeating(Runnable action, float firstDelay, float delay) {
        return this.scheduleTimed(action, firstDelay, delay, -1);
    }

    public ConditionalAction addAction(ConditionalAction action) {
        this.attach(action);
        return action;
    }

    public ConditionalAction attachAction(ConditionalAction action) {
        return this.addAction(action);
    }

    public void removeAction(ConditionalAction action) {
        this.detach(action);
    }

    public Audio playMedia(String targetName) {
        return Audio.musicAt(targetName).start(this);
    }

    public Audio playLoopMedia(String targetName) {
        return this.playMedia(targetName).setChannel(Audio.BACKGROUND).loop();
    }

    /**
     * Detaches only the first Music action whose path equals targetName; further matches keep
     * playing, and no match does nothing.
     */
    public void stopByName(String targetName) {
        Audio existingAction = this.findMusicByName(targetName);
        if (existingAction != null) {
            this.detach(existingAction);
        }

    }

    /** Stops the voices playing: the music on the foreground channel. */
    public void stopVoice() {
        // Unlike stopMusic and stopByName, every matching action is detached, not just the first.
        for (Audio action : this.getActions(Audio.class)) {
            if ((action.getType() == Audio.AudioType.Music) && (action.getChannel() == Audio.FOREGROUND)) {
                this.detach(action);
            }
        }
    }

    public void stopSoundEffect(String targetName) {
        Audio existingAction = this.findSoundEffect(targetName);
        if (existingAction != null) {
            this.detach(existingAction);
        }

    }

    public ConditionalAction addActionWhen(Condition condition, Runnable action) {
        return this.addAction(ConditionalAction.of(condition, action));
    }

    /**
     * The runnable is gated on AudioCondition, so it is tied to this manager being idle, with no
     * AudioSequence running.
     */
    public void playUntil(Runnable action) {
        this.attachCondition(new AudioCondition(this), action);
    }

    public ConditionalAction attachCondition(Condition condition, Runnable action) {
        return this.addActionWhen(condition, action);
    }

    /**
     * The provider resolves its playback against this manager's game, and the result is played as
     * music through play2.
     */
    public Audio playWithVolume(PlaybackProvider targetAsset) {
        return this.play2(targetAsset.getPlayback(this.getGame()));
    }

    public void cancelTimer(RepeatAction action) {
        this.detach(action);
    }

    public Audio findSoundEffect(String targetLocation) {
        for (Audio action : this.getActions(Audio.class)) {
            // The type is tested first, so targetLocation is only dereferenced once a SoundEffect
            // is reached; a null name then throws NullPointerException.
            if ((action.getType() == Audio.AudioType.SoundEffect) && (targetLocation.equals(action.getPath()))) {
                return action;
            }
        }

        return null;
    }

    public Audio findMusic() {
        for (Audio music : this.getActions(Audio.class)) {
            // The first background-channel Music wins; stopMusic and getMusicSegment both act on
            // this choice.
            if ((music.getType() == Audio.AudioType.Music) && (music.getChannel() == Audio.BACKGROUND)) {
                return music;
            }
        }

        return null;
    }

    public Audio findMusicByName(String targetLocation) {
        for (Audio music : this.getActions(Audio.class)) {
            if ((music.getType() == Audio.AudioType.Music) && (targetLocation.equals(music.getPath()))) {
                return music;
            }
        }

        return null;
    }

    public AudioSequence findRunningMusic() {
        // The first sequence reporting isRunning is returned; attachToRunning, isIdle and
        // stopRunningMusic all act on that same one.
        for (AudioSequence music : this.findActions(AudioSequence.class)) {
            if (music.isRunning()) {
                return music;
            }
        }

        return null;
    }

    public boolean hasRunningMusic() {
        return this.findRunningMusic() != null;
    }

    /**
     * Only running AudioSequence actions count; other audio actions do not change the result.
     */
    public boolean isIdle() {
        return !this.hasRunningMusic();
    }

    /**
     * Example: createSegment(2.5F) calls fadeTo(0.0F, 2.5F) on the background music's ManagedMusic
     * playback.
     */
    public Action createSegment(float targetStartTime) {
        return this.getMusicSegment(0.0F, targetStartTime);
    }

    /**
     * Returns null when no background music is found or its playback is not a ManagedMusic, so
     * callers must null-check the result.
     */
    public Action getMusicSegment(float targetStartTime, float targetEndTime) {
        Audio player = this.findMusic();
        if (player != null) {
            Playback playback = player.getPlayback();
            if (playback instanceof ManagedMusic) {
                return ((ManagedMusic) playback).fadeTo(targetStartTime, targetEndTime, this.asContext());
            }
        }

        return null;
    }

    /**
     * Example: createSegmentFrom(0.5F) calls fadeTo(1.0F, 0.5F), with the fixed value first as in
     * createSegment.
     */
    public Action createSegmentFrom(float targetEndTime) {
        return this.getMusicSegment(1.0F, targetEndTime);
    }

    /**
     * Clears through the superclass rather than by type; timers and conditional actions are
     * attached to this same context as the audio.
     */
    public void stopAll() {
        super.clearActions();
    }

    public void stopMusic() {
        Audio existingAction = this.findMusic();
        if (existingAction != null) {
            this.detach(existingAction);
        }

    }

    /**
     * Stops just the sequence that isIdle and attachToRunning look at; other running sequences
     * continue.
     */
    public void stopRunningMusic() {
        AudioSequence existingAction = this.findRunningMusic();
        if (existingAction != null) {
            this.detach(existingAction);
        }

    }

    public Audio playSound(String targetLocation) {
        return this.playSoundLoopAt(targetLocation, 1.0F, false);
    }

    /**
     * Both this and getContext return the manager itself; attachToRunning uses it to start queued
     * sequences.
     */
    public ActionContext asContext() {
        return this;
    }

    public ActionContext getContext() {
        return this;
    }

}
