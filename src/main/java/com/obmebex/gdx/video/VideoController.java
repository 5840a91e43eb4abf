package com.obmebex.gdx.video;

/** Control of a video that is playing over the game (an ad). */
public interface VideoController {
    /** Ends the video as its back key or its end would. */
    void stop();
}
