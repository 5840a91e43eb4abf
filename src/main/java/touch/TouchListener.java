package touch;

/**
 * Callback for a touch by the given pointer at x, y.
 */
public interface TouchListener {

    public void onTouch(int pointer, float x, float y);
}
