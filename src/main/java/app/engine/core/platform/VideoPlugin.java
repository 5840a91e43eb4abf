package app.engine.core.platform;

import com.obmebex.gdx.video.VideoView;

/** The view that plays videos over the game. */
public interface VideoPlugin {
    VideoView getVideoView();
}
