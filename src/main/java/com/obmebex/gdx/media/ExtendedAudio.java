/*
 * Adds to the libGDX Audio factory a newMusic overload that takes a looping flag.
 */
package com.obmebex.gdx.media;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;

public interface ExtendedAudio extends Audio {

	Music newMusic(FileHandle fileHandle, boolean isLooping);

}
