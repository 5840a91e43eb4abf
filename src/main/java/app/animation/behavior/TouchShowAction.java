/*
 * When a touch entity is pressed, plays its voice through its interaction pane, but only while
 * automatic word voice is on. Other entity types are ignored, and releasing does nothing, so
 * playback runs to its end.
 */
package app.animation.behavior;

import app.effect.motion.BaseTouchHandler;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.gdx.entity.Entity;

/**
 * 按下时，若开启了自动朗读，则播放实体的 voice
 */
public class TouchShowAction extends BaseTouchHandler {

    @Override
    public void onDown(Entity entity, float x, float y) {
        if (entity instanceof BaseTouchEntity) {
            BaseTouchEntity touch = (BaseTouchEntity) entity;

            String voiceName = touch.getVoiceName();
            if (touch.isAutoWordVoice()) {
                touch.getInteractionPane().playVoice(voiceName);
            }
        }
    }

    @Override
    public void onUp(Entity entity, float x, float y) {
        // 不需要停止播放
    }
}
