/*
 * Supplies a float volume level looked up by a string name.
 */
package com.obmebex.gdx.media;

public interface AudioLevelProvider {

	public float getVolumeFor(String name);

}
