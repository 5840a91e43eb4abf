package com.obmebex.ai.chinese.gdx.context.base;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.media.ManagedMusic;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.rad.RadAsset;

import ext.framework.gdx.asset.AssetLoadListener;

/**
 * Assets resolve against local files (FileType.Local).
 */
public class BaseAsset extends RadAsset {

    public BaseAsset(JadeGame<?, ?> context) {
        super(context, Files.FileType.Local);
    }

    @Override
    public void load(final AssetLoadListener listener) {
        if (listener == null) {
            return;
        }
        listener.onSuccess();
    }

    /**
     * Linear scan by exact name. Returns the first match, or null when the list is null, empty or
     * has no match.
     */
    public JadeAssetInfo findAssetInfo(String name) {
        if (this.getAssetInfos() == null || this.getAssetInfos().size() == 0) {
            return null;
        }
        for (JadeAssetInfo info : this.getAssetInfos()) {
            if (info.Name.equals(name)) {
                return info;
            }
        }
        return null;
    }

    /** A listed region by name. */
    public TextureRegion getTexture(String name) {
        return getTextureRegion(name);
    }

    public TextureRegion getImage(String name) {
        return getTextureRegion(name);
    }

    /** A whole image file by path, loaded on demand. */
    public TextureRegion loadImage(String path) {
        return loadTextureRegion(path);
    }

    /** A region of the atlas file at the given path. */
    public TextureRegion getAtlasImage(String atlasPath, String name) {
        return getNamedRegion(atlasPath, name);
    }

    /** A sound file by path: the loaded music, else loaded on demand. */
    public ManagedMusic getAudio(String path) {
        ManagedMusic music = getMusic(path);
        return music != null ? music : loadMusic(path);
    }

    public boolean exists(String path) {
        return fileExists(path);
    }
}
