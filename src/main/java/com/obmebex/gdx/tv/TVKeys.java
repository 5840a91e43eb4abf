package com.obmebex.gdx.tv;

import com.badlogic.gdx.Input;

/**
 * The remote's keys as the TV focus managers see them: 100 enter, 101 left, 102 right, 103 up,
 * 104 down (y grows downward, so up points to 270 degrees).
 */
public final class TVKeys {

    public static final int ENTER = 100;
    public static final int LEFT = 101;
    public static final int RIGHT = 102;
    public static final int UP = 103;
    public static final int DOWN = 104;

    private TVKeys() {
    }

    /** A TV code back to the libGDX key code it stands for; other values pass unchanged. */
    public static int toKeyCode(int direction) {
        switch (direction) {
            case ENTER: return Input.Keys.ENTER;
            case LEFT: return Input.Keys.DPAD_LEFT;
            case RIGHT: return Input.Keys.DPAD_RIGHT;
            case UP: return Input.Keys.DPAD_UP;
            case DOWN: return Input.Keys.DPAD_DOWN;
            default: return direction;
        }
    }

    /** A libGDX key code to its TV code, or -1 for a key the remote navigation does not use. */
    public static int fromKeyCode(int keyCode) {
        switch (keyCode) {
            case Input.Keys.ENTER:
            case Input.Keys.DPAD_CENTER: return ENTER;
            case Input.Keys.DPAD_LEFT: return LEFT;
            case Input.Keys.DPAD_RIGHT: return RIGHT;
            case Input.Keys.DPAD_UP: return UP;
            case Input.Keys.DPAD_DOWN: return DOWN;
            default: return -1;
        }
    }

    /** The direction's angle in degrees (MathUtil's unit). */
    public static float toDirectionAngle(int direction) {
        switch (direction) {
            case LEFT: return 180f;
            case UP: return 270f;
            case DOWN: return 90f;
            default: return 0f;
        }
    }
}
