package com.obmebex.gdx.media;

/**
 * The asset manager's music loader as a source of ManagedMusic (MusicFactory takes it).
 */
public interface ManagedMusicLoader extends MusicLoader {
}
