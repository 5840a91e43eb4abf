package com.obmebex.gdx.media;

/**
 * A listener for listening in on music events.
 */
public interface MusicEventListener {

	/**
	 * Each callback receives the PlaybackAudio the event concerns.
	 */
	public default void onStart(PlaybackAudio music) {
	}

	public default void onEnd(PlaybackAudio music) { onComplete(music); }

	public default void onStop(PlaybackAudio music) { onComplete(music); }

	/** Heard when the audio ends or is stopped, for listeners that treat both alike. */
	public default void onComplete(PlaybackAudio music) {
	}

}
