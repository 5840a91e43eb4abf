package com.obmebex.gdx.media;

/**
 * Represents a {@code Music} that can be played.
 */
public interface Playback {

	/**
	 * Shared lock object.
	 */
	public static final Object lock = new Object();

	/**
	 * All implementations share the lock field, because interface fields are static and final.
	 */
	public abstract void play();

	public abstract void play(float volume);

	public abstract void stop();

	public abstract void dispose();

	public abstract void setLooping(boolean looping);

	public abstract boolean isLooping();

	public abstract void setVolume(float volume);

	public abstract float getVolume();

}
