/*
 * Plays one Playback on press and another on release, skipping a null one. These overrides do not
 * call the base versions, so the base actions and the apply and restore hooks are not run; the
 * delay gate in handle still filters events.
 */
package app.effect.motion;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.media.Playback;

/**
 * 播放声音的触控处理器
 *
 */
public class SoundHandler extends BaseTouchHandler<Entity> {

    private Playback downPlayback;

    private Playback upPlayback;

    public SoundHandler(Playback downPlayback, Playback upPlayback) {
        super();

        this.downPlayback = downPlayback;
        this.upPlayback = upPlayback;
    }

    @Override
    public void onUp(Entity entity, float x, float y) {

        if (upPlayback != null) {
            upPlayback.play();
        }
    }

    @Override
    public void onDown(Entity entity, float x, float y) {

        if (downPlayback != null) {
            downPlayback.play();
        }
    }

    public SoundHandler(Playback downPlayback) {

        this.downPlayback = downPlayback;
    }


}
