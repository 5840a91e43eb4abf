package com.obmebex.gdx.media;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

/**
 * Source of ManagedSound instances built from an audio file and its native sound.
 */
public interface ManagedSoundLoader {
    ManagedSound load(FileHandle file, Sound sound);
}
