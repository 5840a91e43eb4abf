package com.obmebex.ai.chinese.android.start;

import android.media.MediaPlayer;
import android.os.SystemClock;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's media player for tests (named in robolectric.properties): Robolectric's own, except that a looping
 * player's restart schedules nothing itself. Robolectric restarts a looping player from its completion event and
 * then schedules the next event once more after that event, so each loop doubled the events waiting on the main
 * looper until memory ran out (background music looped a few seconds).
 */
@Implements(MediaPlayer.class)
public class ShadowAndroidMediaPlayer extends ShadowMediaPlayer {

    @Override
    public void doStart() {
        if (isReallyPlaying() && isLooping()) {
            // a loop's restart from the completion event: the event's handler schedules the next event
            ReflectionHelpers.setField(this, "startTime", SystemClock.uptimeMillis());
            return;
        }
        super.doStart();
    }
}
