/*
 * Behavior hook called with its entity and the time since the previous update.
 */
package app.animation.behavior;

import app.engine.core.behavior.Behavior;
import com.obmebex.gdx.entity.Entity;

/**
 * 更新 Entity 某些属性，例如颜色等
 */
public interface Updatable extends Behavior<Entity> {
    void update(Entity entity, float delta);
}
