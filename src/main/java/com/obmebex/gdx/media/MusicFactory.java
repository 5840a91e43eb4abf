/*
 * Creates a new ManagedMusic for the given audio or label file on every call.
 */
package com.obmebex.gdx.media;

import com.badlogic.gdx.files.FileHandle;

public final class MusicFactory {
    public static ManagedMusic create(MusicLoader loader, FileHandle file) {
        return new ManagedMusic(file);
    }
}
