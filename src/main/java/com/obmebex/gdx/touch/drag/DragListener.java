package com.obmebex.gdx.touch.drag;

import com.obmebex.gdx.entity.Entity;

import app.effect.motion.BaseTouchHandler;
import touch.TouchManager;

/**
 * Drags the entity with the finger: on each drag the entity is placed at its position at touch
 * down plus the distance the touch point has moved since. Each callback gets the touch point x, y,
 * the entity position at touch down (startX, startY) and the offset of the touch point since
 * touch down (dx, dy), all in world coordinates.
 */
public class DragListener<T extends Entity> extends BaseTouchHandler<T> {

    private float touchStartX, touchStartY;
    private float startX, startY;

    @Override
    public void onEvent(T entity, int event, float worldX, float worldY, float screenX, float screenY) {
        if (!entity.isDraggable()) {
            return;
        }
        // BaseTouchHandler hands on the points in the order TouchManager passes them: world first.
        if (event == TouchManager.TOUCH_DOWN) {
            touchStartX = worldX;
            touchStartY = worldY;
            startX = entity.getX();
            startY = entity.getY();
            onDragStart(entity, worldX, worldY, startX, startY, 0, 0);
        } else if (event == TouchManager.TOUCH_DRAG) {
            onDrag(entity, worldX, worldY, startX, startY, worldX - touchStartX, worldY - touchStartY);
        } else if (event == TouchManager.TOUCH_UP) {
            onDragEnd(entity, worldX, worldY, startX, startY, worldX - touchStartX, worldY - touchStartY);
        }
    }

    public void onDragStart(T entity, float x, float y, float startX, float startY, float dx, float dy) {
    }

    public void onDrag(T entity, float x, float y, float startX, float startY, float dx, float dy) {
        entity.setPosition(startX + dx, startY + dy);
    }

    public void onDragEnd(T entity, float x, float y, float startX, float startY, float dx, float dy) {
    }
}
