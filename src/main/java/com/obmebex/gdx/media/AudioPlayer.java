/*
 * Declares a player that is fed raw audio bytes and supports seeking, loop counts, weighted
 * playback across named loops, and release.
 */
package com.obmebex.gdx.media;

public interface AudioPlayer {
	void play();
	void setVolume(float volume);
	void setLoopCount(int loopCount);
	void loadData(byte[] bytes);
	void playWeighted(final String[] loopNames,final float[] loopWeights);
	void stop();
	void setWeights(final String[] names,final float[] weights);
	void seek(int seekTime);
	void release();
}
