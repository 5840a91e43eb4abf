package com.obmebex.lib.gdx.android.video;

import android.content.Context;

/** The default player with its surface placed over the game's GL view instead of under it. */
public class AlternateVideoPlayer extends MediaPlayerSurfaceView {
    public AlternateVideoPlayer(Context context) {
        super(context);
        setZOrderMediaOverlay(true);
    }
}
