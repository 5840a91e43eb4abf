package app.effect.motion;

import com.badlogic.gdx.Gdx;
import app.config.GameConfig;
import com.obmebex.gdx.entity.Entity;

import app.function.ActionCallback;
import app.function.TriConsumer;
import app.touch.TouchHandler;
import touch.TouchManager;

/**
 * Sends down, drag and up to overridable callbacks, then onEvent. Touches that come too soon after
 * the last completed up are dropped.
 */
public class BaseTouchHandler<T extends Entity> implements TouchHandler<T> {

    private TriConsumer<T, Float, Float> downAction;

    private TriConsumer<T, Float, Float> upAction;

    /**
     * <p>
     * 默认无延时(delay=0f), 则点击一次会触发一次;
     * <p>
     * 若延时为0.5f, 则在500毫秒内连续触发多次, 只会在第一次生效, 目的是防止连点等问题.
     * <p>
     * 延时的单位是秒.
     * <p>
     * 若不希望有延时, 则设置0f, 若使用 block() 函数, 则延时会变成正无穷, 相当于直到其他地方让他解锁了才能再次触发.
     */
    private float delay = 0f;

    /**
     * 上次触发时间, 精度为毫秒
     */
    private transient long lastHandledTime = -1;

    public BaseTouchHandler(TriConsumer<T, Float, Float> downAction, TriConsumer<T, Float, Float> upAction) {
        super();

        this.downAction = downAction;
        this.upAction = upAction;
    }

    public BaseTouchHandler(ActionCallback.Visitor<T> downAction) {
        // The wrapper ignores x and y. A null callback throws only when a down arrives.
        this.downAction = (entity, x, y) -> downAction.accept(entity);
    }

    public BaseTouchHandler(TriConsumer<T, Float, Float> downAction) {

        this.downAction = downAction;
    }

    public BaseTouchHandler setDelay(float delay) {
        this.delay = delay;
        return this;
    }

    public void updateDelay(float delay) {
        this.delay = delay;
    }

    public float getDelay() {
        return delay;
    }

    /**
     * The handler still works until its next completed up, then ignores every event until the
     * delay is changed.
     */
    public BaseTouchHandler block() {
        this.delay = Float.POSITIVE_INFINITY;
        return this;
    }

    /**
     * Both callbacks are called unconditionally by the wrappers, so neither may be null.
     */
    public BaseTouchHandler(ActionCallback.Visitor<T> downAction, ActionCallback.Visitor<T> upAction) {
        this.downAction = (entity, x, y) -> downAction.accept(entity);
        this.upAction = (entity, x, y) -> upAction.accept(entity);
    }

    public BaseTouchHandler() {
        // nothing
    }

    @Override
    public final void handle(T entity, int event, float worldX, float worldY, float screenX, float screenY) {

        // Blocks only after the first completed up, for delay seconds or for good after block().
        // Example: delay 0.5 and an up at t. A down at t+300 ms is dropped (0.3 < 0.5), and one at
        // t+600 ms passes. With delay 0, nothing is dropped. Each event is checked alone, so an up
        // can pass after its down was dropped.
        if (lastHandledTime != -1 && (delay == Float.POSITIVE_INFINITY || (System.currentTimeMillis() - lastHandledTime) / 1000f < delay)) {
            if (GameConfig.logTouch) {
                Gdx.app.log("TOUCH", "touch handler is blocked");
            }
            return;
        }

        if (event == TouchManager.TOUCH_DOWN) {
            onDown(entity, worldX, worldY);
            onEvent(entity, event, worldX, worldY, screenX, screenY);
        } else if (event == TouchManager.TOUCH_DRAG) {
            onDrag(entity, worldX, worldY);
            onEvent(entity, event, worldX, worldY, screenX, screenY);
        } else if (event == TouchManager.TOUCH_UP) {
            onUp(entity, worldX, worldY);
            onEvent(entity, event, worldX, worldY, screenX, screenY);
            // 在 up 之后才更新上次触发时间, 这样确保 down-up 不会被拆开
            lastHandledTime = System.currentTimeMillis();
        }
    }

    /**
     * 回调函数, 用于处理其他事件.
     * <p>
     * 子类根据自己的需求, 在需要的函数里面实现逻辑.
     * 
     * @param entity Entity
     * @param event see {@link TouchManager}
     */
    public void onEvent(T entity, int event, float worldX, float worldY, float screenX, float screenY) {
        // nothing
    }

    /**
     * @param entity Entity
     */
    public void onDown(T entity, float x, float y) {

        if (downAction != null) {
            downAction.accept(entity, x, y);
        }
        apply(entity, x, y);
        onTouchDown(entity, x, y);
    }

    /** a press on the entity (subclasses), after onDown's action and effect */
    public void onTouchDown(T entity, float x, float y) {
    }

    /** the touch lifted from the entity (subclasses), after onUp's action and restore */
    public void onTouchUp(T entity, float x, float y) {
    }

    /**
     * the effect a press has on the entity (subclasses)
     */
    public void apply(T entity, float x, float y) {
    }

    /**
     * undo the press effect when the touch is lifted (subclasses)
     */
    public void restore(T entity, float x, float y) {
    }

    public void onDrag(T entity, float x, float y) {
        // nothing
    }

    /**
     * @param entity Entity
     */
    public void onUp(T entity, float x, float y) {

        if (upAction != null) {
            upAction.accept(entity, x, y);
        }
        restore(entity, x, y);
        onTouchUp(entity, x, y);
    }
}
