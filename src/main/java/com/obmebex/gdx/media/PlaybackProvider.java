/*
 * Supplies a Playback for a given JadeGame; MusicSource implements it.
 */
package com.obmebex.gdx.media;

import com.obmebex.gdx.jade.JadeGame;

public interface PlaybackProvider {

	Playback getPlayback(JadeGame game);

}
