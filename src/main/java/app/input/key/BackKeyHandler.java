/*
 * Turns the ESCAPE, BACKSPACE and BACK key codes into onBack on press and onBackReleased on
 * release, reporting those keys handled; every other key and every typed character is passed on
 * unhandled.
 */
package app.input.key;

import com.badlogic.gdx.Input;

/**
 * 监听 ESC 键和返回键
 */
public abstract class BackKeyHandler implements KeyListener {

    public abstract void onBack();

    /**
     * Optional hook; the empty default still lets onKeyUp report the release handled.
     */
    public void onBackReleased() {
    }

    @Override
    public boolean onKeyDown(int keycode) {
        if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACKSPACE || keycode == Input.Keys.BACK) {
            onBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keycode) {
        if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACKSPACE || keycode == Input.Keys.BACK) {
            onBackReleased();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyTyped(char character) {
        return false;
    }

}
