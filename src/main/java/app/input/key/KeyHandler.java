/*
 * Routes key codes into three groups for subclasses, on both press and release: ESCAPE, BACKSPACE
 * and BACK go to the back hooks, DPAD_CENTER and ENTER to the confirm hooks, and the four arrow
 * keys to the direction hooks. Typed characters are never consumed.
 */
package app.input.key;

import com.badlogic.gdx.Input;

/**
 * 监听 ESC 键、返回键、方向键和确认键
 */
public abstract class KeyHandler implements KeyListener {

    public boolean onBack() {
        return false;
    }

    public boolean onBackReleased() {
        return false;
    }

    public abstract boolean onDpad(int keycode);

    /**
     * 确定键（Enter 或 方向中心键）
     */
    public abstract boolean onConfirm(int keycode);

    public boolean onDpadReleased(int keycode) {
        return false;
    }

    public boolean onConfirmReleased(int keycode) {
        return false;
    }


    @Override
    public boolean onKeyDown(int keycode) {
        // The back hooks' boolean results are ignored, so back keys always count as handled;
        // confirm and direction keys return whatever their hook returns.
        if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACKSPACE || keycode == Input.Keys.BACK) {
            onBack();
            return true;
        }
        if (keycode == Input.Keys.DPAD_CENTER || keycode == Input.Keys.ENTER) {
            return onConfirm(keycode);
        }
        if (keycode == Input.Keys.LEFT || keycode == Input.Keys.RIGHT
                || keycode == Input.Keys.UP || keycode == Input.Keys.DOWN) {
            return onDpad(keycode);
        }
        // Keys outside the three groups fall through unhandled, so another listener can still see
        // them.
        return false;
    }

    @Override
    public boolean onKeyUp(int keycode) {
        if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACKSPACE || keycode == Input.Keys.BACK) {
            onBackReleased();
            return true;
        }
        if (keycode == Input.Keys.DPAD_CENTER || keycode == Input.Keys.ENTER) {
            return onConfirmReleased(keycode);
        }
        if (keycode == Input.Keys.LEFT || keycode == Input.Keys.RIGHT
                || keycode == Input.Keys.UP || keycode == Input.Keys.DOWN) {
            return onDpadReleased(keycode);
        }
        return false;
    }

    @Override
    public boolean onKeyTyped(char character) {
        return false;
    }



}
