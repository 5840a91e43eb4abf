/*
 * Declares the pause, resume and dispose operations for an audio object.
 */
package com.obmebex.gdx.media;

public interface AudioLifecycle {
	void pause();
	void resume();
	void dispose();
}
