package app.engine.core.platform;

import com.obmebex.gdx.video.VideoPlayerView;

/** The view that plays videos over the game. */
public interface VideoPlugin {
    VideoPlayerView getVideoView();
}
