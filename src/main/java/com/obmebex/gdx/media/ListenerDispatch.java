/*
 * Static helpers for a MusicEventListener; dispatch passes the music to the listener's onStart.
 */
package com.obmebex.gdx.media;

final public class ListenerDispatch {

	public static void dispatch(MusicEventListener listener, PlaybackAudio music) {
		listener.onStart(music);
	}

	public static void handle(final MusicEventListener listener, final PlaybackAudio music) {
		// intentionally does nothing
	}
}
