package engine.framework.core.input.key;

/**
 * told of the keys pressed, released and typed (remote control, keyboard)
 */
public interface KeyInputListener {

    void onKeyDown(int keycode);

    void onKeyUp(int keycode);

    void onKeyTyped(char character);
}
