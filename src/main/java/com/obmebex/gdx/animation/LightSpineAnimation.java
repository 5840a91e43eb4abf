package com.obmebex.gdx.animation;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;

/**
 * A loaded spine asset: the skeleton file, its atlas and the skeleton data read from them. Entities
 * build their own skeletons on the shared data.
 */
public class LightSpineAnimation {

    private final FileHandle file;
    private final TextureAtlas atlas;
    private final SkeletonData data;

    public LightSpineAnimation(FileHandle file, TextureAtlas atlas, SkeletonData data) {
        this.file = file;
        this.atlas = atlas;
        this.data = data;
    }

    public SkeletonData getData() {
        return data;
    }

    public TextureAtlas getAtlas() {
        return atlas;
    }

    /**
     * The skeleton file name without its extension.
     */
    public String getName() {
        return file.nameWithoutExtension();
    }
}
