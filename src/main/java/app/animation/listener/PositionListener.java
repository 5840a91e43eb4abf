/*
 * Callbacks for an entity's position, as x and y, at start, updates and end.
 */
package app.animation.listener;

import com.obmebex.gdx.entity.Entity;

/**
 * 针对 Entity 位置变换的回调
 */
public interface PositionListener {

    void onStart(Entity entity, float x, float y);

    void onUpdate(Entity entity, float x, float y);

    void onEnd(Entity entity, float x, float y);
}
