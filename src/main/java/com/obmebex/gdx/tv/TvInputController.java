package com.obmebex.gdx.tv;

import com.obmebex.gdx.tv.manager.FocusTarget;

import touch.TouchManager;

/**
 * The input of a TV launch: touches as on a phone, and the remote's arrow and Enter keys go to the focus target that has
 * started last (the world's FocusTarget component), as TV codes (see TVKeys); other keys (back) go to the world.
 */
public class TvInputController extends TouchManager {

    private static volatile FocusTarget target;

    /** Makes the target the one that takes the remote's keys. */
    public static void focus(FocusTarget focusTarget) {
        target = focusTarget;
    }

    /** Stops sending keys to the target, if it is the current one. */
    public static void release(FocusTarget focusTarget) {
        if (target == focusTarget) {
            target = null;
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        FocusTarget t = target;
        int code = TVKeys.fromKeyCode(keycode);
        if (t == null || code < 0 || !t.isStarted() || t.isPaused()) {
            return super.keyDown(keycode);
        }
        return t.onKeyDown(code);
    }

    @Override
    public boolean keyUp(int keycode) {
        FocusTarget t = target;
        int code = TVKeys.fromKeyCode(keycode);
        if (t == null || code < 0 || !t.isStarted() || t.isPaused()) {
            return super.keyUp(keycode);
        }
        return t.onKeyUp(code);
    }
}
