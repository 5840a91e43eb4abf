/*
 * When a touch entity is pressed, plays its sound through its interaction pane; releasing does
 * nothing and other entity types are ignored.
 */
package app.animation.behavior;

import app.effect.motion.BaseTouchHandler;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.gdx.entity.Entity;

/**
 * 按下时播放实体对应的声音
 */
public class TouchSpeakAction extends BaseTouchHandler {

    @Override
    public void onDown(Entity entity, float x, float y) {
        if (entity instanceof BaseTouchEntity) {
            BaseTouchEntity touch = (BaseTouchEntity) entity;
            // Stopping first keeps a new press from playing over audio the pane still has running.
            touch.getInteractionPane().stopAudio();

            // 播放音效
            String soundName = touch.getSoundName();
            touch.getInteractionPane().playSound(soundName);
        }
    }

    @Override
    public void onUp(Entity entity, float x, float y) {
        // 不需要做任何处理
    }
}
