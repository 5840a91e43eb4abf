/*
 * Wraps libGDX's Animation of texture regions, adding a constructor that takes a List and two
 * accessors that both return the key frames.
 */
package com.obmebex.gdx.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import java.util.List;

/**
 * A frame-by-frame animation: texture regions shown in turn, each for frameDuration seconds.
 */
public class FrameAnimation extends Animation<TextureRegion> {

    public FrameAnimation(float frameDuration, TextureRegion... frames) {
        super(frameDuration, frames);
    }

    public FrameAnimation(float frameDuration, List<? extends TextureRegion> frames) {
        // The list is copied into an array and wrapped in a libGDX Array, the form the base
        // constructor accepts.
        super(frameDuration, new Array<TextureRegion>(frames.toArray(new TextureRegion[0])));
    }

    public TextureRegion[] getFrames() {
        return getKeyFrames();
    }

    public TextureRegion[] getRegions() {
        return getKeyFrames();
    }
}
