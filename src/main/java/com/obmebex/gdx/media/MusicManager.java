/*
 * Holds a list of MusicTrack objects and prunes it in removeFinished, dropping tracks that are
 * disposed, not playing or without a Music.
 */
package com.obmebex.gdx.media;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MusicManager {

	/**
	 * CopyOnWriteArrayList lets removeFinished remove entries inside its own for-each loop,
	 * because the iterator walks a snapshot.
	 */
	private List<MusicTrack> tracks = new CopyOnWriteArrayList<MusicTrack>();

	public void add (MusicTrack track) {
		tracks.add(track);
	}

	public void remove (MusicTrack track) {
		tracks.remove(track);
	}

	public void removeFinished () {
		for (MusicTrack track : tracks) {
			if (track.isDisposed()) {
				tracks.remove(track);
			}
			else if (!track.isPlaying()) {
				tracks.remove(track);
			} else if (track.getMusic() == null) {
				tracks.remove(track);
			} else if(!track.getMusic().isPlaying()) {
				// music stopped without a completion callback; finish the track here
				track.onFinished();
				tracks.remove(track);
			}
		}
	}
}
