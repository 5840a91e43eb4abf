package app.input.key;

/**
 * Implementations return true when they have handled the key event.
 */
public interface KeyListener {

    boolean onKeyDown(int keycode);

    boolean onKeyTyped(char character);

    boolean onKeyUp(int keycode);

}
