package app.loader;

import com.obmebex.gdx.jade.AssetEntry;

/** Makes a game's asset files present under its base directory before the game loads them. */
public interface AssetLoader {
    void preload(AssetEntry[] entries, PreloadCallback callback);

    void stop();

    /** Whether the asset file is in place already (bundled, or stored and verified). */
    boolean isCached(String assetPath);
}
