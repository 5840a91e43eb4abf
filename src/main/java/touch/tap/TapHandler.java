/*
 * Recognises taps from the down and up events that the base handle passes to onEvent, comparing
 * their screen positions. A release within 20 units of the press counts as a tap. One within 50
 * still counts if the entity is still under the release point in world coordinates. A tap calls
 * onTap, which runs the given action or a subclass's apply.
 */
package touch.tap;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;

import app.function.ActionCallback;
import touch.TouchManager;
import app.effect.motion.BaseTouchHandler;

public class TapHandler<T extends Entity> extends BaseTouchHandler<T> implements EntityCallback<T> {

    /**
     * 轻击的判定距离
     */
    private static final float TAP_RADIUS = 20f;

    /**
     * 拖动点击的判定距离
     */
    private static final float DRAG_RADIUS = 50f;

    /**
     * Screen position of the last down, overwritten on each press.
     */
    private float startX;
    private float startY;

    private ActionCallback.Visitor<T> action;

    public TapHandler() {

    }
    
    @Override
    public void onTap(T entity) {
        apply(entity);
    }

    /**
     * what a tap does: the given action, or a subclass's own
     */
    public void apply(T entity) {
        if (action != null) {
            action.accept(entity);
        }
    }

    @Override
    public void onEvent(T entity, int type, float worldX, float worldY, float screenX, float screenY) {

        if (type == TouchManager.TOUCH_DOWN) {
            startX = screenX;
            startY = screenY;
        } else if (type == TouchManager.TOUCH_UP && entity != null && entity.getWorld() != null) {
            // Example: a down at (100, 100) and an up at (130, 140) give length 50, which is not
            // below DRAG_RADIUS, so no tap.
            float length = new Vector2(startX, startY).sub(screenX, screenY).len();
            if (length < TAP_RADIUS) {
                onTap(entity);
            } else if (length < DRAG_RADIUS) {
                // A medium move counts only if the release point still lies on this entity.
                if (entity.getWorld().getEntitiesAt(worldX, worldY).contains(entity)) {
                    onTap(entity);
                }
            }
        }
    }

    public TapHandler(ActionCallback.Visitor<T> action) {
        this.action = action;
    }

}
