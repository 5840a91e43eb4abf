/*
 * Adds playing and prepared state queries to Playback, alongside play and completion listener
 * accessors that are marked deprecated.
 */
package com.obmebex.gdx.media;

public interface PlaybackAudio extends Playback {

	@Deprecated
	void setPlayListener(MusicEventListener listener);

	@Deprecated
	MusicEventListener getPlayListener();

	@Deprecated
	void setCompletionListener(MusicEventListener listener);

	@Deprecated
	MusicEventListener getCompletionListener();

	public boolean isPlaying();

	public boolean isPrepared();

}
