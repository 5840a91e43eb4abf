/*
 * Key press, release and typed-character callbacks, each returning whether the event was consumed.
 */
package app.input.key;

import engine.framework.core.input.key.KeyInputListener;

public interface KeyListener extends KeyInputListener {

    boolean onKeyDown(int keycode);

    boolean onKeyTyped(char character);

    boolean onKeyUp(int keycode);

}
