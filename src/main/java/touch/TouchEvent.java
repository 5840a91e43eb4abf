package touch;

/**
 * One touch as TouchManager saw it: its type (TouchManager.TOUCH_DOWN, TOUCH_DRAG, TOUCH_UP), the screen point, the
 * pointer, the button, the key code (-1 for touches) and the time in milliseconds.
 */
public class TouchEvent {

	public final int type;
	public final int x;
	public final int y;
	public final int pointer;
	public final int button;
	public final int keycode;
	public final long time;

	public TouchEvent(int type, int x, int y, int pointer, int button, int keycode, long time) {
		this.type = type;
		this.x = x;
		this.y = y;
		this.pointer = pointer;
		this.button = button;
		this.keycode = keycode;
		this.time = time;
	}
}
