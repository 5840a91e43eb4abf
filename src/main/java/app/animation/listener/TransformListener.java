package app.animation.listener;

import com.obmebex.gdx.entity.Entity;

/**
 * 针对坐标位移的回调
 */
public interface TransformListener {

    int LIMIT = 1000;

    /**
     * Both callbacks receive the current point, the drag's start point and the offset from it, as DragListener passes
     * them.
     */
    void onStart(Entity entity, float x, float y, float startX, float startY, float dx, float dy);

    void onEnd(Entity entity, float x, float y, float startX, float startY, float dx, float dy);
}
