package app.animation.listener;

import com.obmebex.gdx.entity.Entity;

/**
 * 针对 Entity 回调
 */
public interface EntityListener {

    /**
     * Single method, so a lambda can serve as the callback.
     */
    void handle(Entity entity);
}
