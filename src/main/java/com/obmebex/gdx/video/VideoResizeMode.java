package com.obmebex.gdx.video;

/** How a video fills its view: the whole frame fitted in, or zoomed to fill with the edges cropped. */
public enum VideoResizeMode {
    Fit, Zoom
}
