package com.obmebex.gdx.media;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

/**
 * Public entry point to the package-private ManagedSound constructor.
 */
public final class SoundFactory {
    public static ManagedSound create(ManagedSoundLoader loader, FileHandle file, Sound sound) {
        return new ManagedSound(file, sound);
    }
}
