package com.obmebex.gdx.media;

/**
 * A listener for listening in on music events.
 */
public interface MusicEventListener {

	/**
	 * Each callback receives the PlaybackAudio the event concerns.
	 */
	public void onStart(PlaybackAudio music);

	public void onEnd(PlaybackAudio music);

	public void onStop(PlaybackAudio music);

}
