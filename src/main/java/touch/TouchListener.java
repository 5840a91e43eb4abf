package touch;

/**
 * Callback for a touch action (TouchManager.TOUCH_DOWN, TOUCH_DRAG or TOUCH_UP) at world point x, y.
 */
public interface TouchListener {

    public void onTouch(int action, float x, float y);
}
