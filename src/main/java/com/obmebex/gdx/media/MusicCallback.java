/*
 * Single-method callback that is handed the PlaybackAudio an event concerns.
 */
package com.obmebex.gdx.media;

public interface MusicCallback {
   
   void onEvent(PlaybackAudio music);

}
