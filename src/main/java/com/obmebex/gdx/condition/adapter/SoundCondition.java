/*
 * Tests whether an audio track is playing or stopped, chosen by mode and re-read on each call.
 */
package com.obmebex.gdx.condition.adapter;

import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.media.PlaybackAudio;

public class SoundCondition implements Condition {

    /**
     * 关闭时满足条件 (默认)
     */
    public static final int MODE_STOPPED = 0;

    /**
     * 播放时满足条件
     */
    public static final int MODE_PLAYING = 1;

    private PlaybackAudio sound;
    /**
     * Kept when the one-argument constructor is used. Any mode other than MODE_PLAYING is treated
     * as stopped.
     */
    private int mode = MODE_STOPPED;

    public SoundCondition(PlaybackAudio sound) {
        this.sound = sound;
    }

    public SoundCondition(PlaybackAudio sound, int mode) {
        this.sound = sound;
        this.mode = mode;
    }

    @Override
    public boolean value() {
        if (mode == MODE_PLAYING) {
            // A null sound counts as stopped, so under MODE_PLAYING it yields false and under any
            // other mode it yields true.
            return sound != null && sound.isPlaying();
        }
        return sound == null || !sound.isPlaying();
    }

}
