package engine.framework.core.input.key;

/**
 * told of the keys pressed, released and typed (remote control, keyboard); true when the key was handled
 */
public interface KeyInputListener {

    boolean onKeyDown(int keycode);

    boolean onKeyUp(int keycode);

    boolean onKeyTyped(char character);
}
