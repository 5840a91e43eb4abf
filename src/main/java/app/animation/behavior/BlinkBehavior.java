/*
 * Counts frame time and, each time the total reaches a random 2–3 second interval, restarts the
 * count, draws a new interval and asks a Spine entity to create its "eye" animation; for other
 * entities only the timer runs.
 */
package app.animation.behavior;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.util.RandomUtil;

/**
 * 眨眼睛
 */
public class BlinkBehavior implements Updatable {

    private float elapsed;

    private float interval;

    public BlinkBehavior() {
        interval = RandomUtil.random(2f, 3f);
    }

    @Override
    public void update(Entity entity, float delta) {
        elapsed += delta;

        if (elapsed >= interval) {
            elapsed = 0f;
            interval = RandomUtil.random(2f, 3f);

            if (entity instanceof SpineAnimationEntity) {
                ((SpineAnimationEntity) entity).createSpine("eye");
            }
        }
    }
}
