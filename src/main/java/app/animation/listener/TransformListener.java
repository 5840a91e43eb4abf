package app.animation.listener;

import com.obmebex.gdx.entity.Entity;

/**
 * 针对坐标位移的回调
 */
public interface TransformListener {

    int LIMIT = 1000;

    /**
     * Both callbacks receive current and destination coordinates and rotations.
     */
    void onStart(Entity entity, float x, float y, float destX, float destY, float rotation, float destRotation);

    void onEnd(Entity entity, float x, float y, float destX, float destY, float rotation, float destRotation);
}
