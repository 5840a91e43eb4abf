package com.obmebex.lib.gdx.core;

/** How the start is shown: a spine animation (phones), a video (TV, speaker), or none. */
public enum SplashType {
    None, Spine, Video
}
