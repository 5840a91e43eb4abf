package touch;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.utils.TimeUtils;
import com.obmebex.gdx.jade.JadeWorld;

/**
 * The app's input processor (GameContext.inputController). libGDX's touches come in as float screen points; while the
 * launcher holds the lock (a game switch) they are dropped. The current world's gesture listener sees each touch first
 * and, when the finger leaves the screen, the speed it was moving at (a fling).
 */
public abstract class InputDispatcher extends InputAdapter {

	/** The world's whole-screen listener. */
	public interface GestureListener {

		/** A touch down or drag at screen x, y; true takes it, so the entities don't get it. */
		boolean handleTouch(float screenX, float screenY, int pointer);

		/** The pointer left the screen moving at the given speed, in screen pixels per second. */
		boolean onFling(float velocityX, float velocityY, int pointer);
	}

	public interface TouchListener extends GestureListener {
	}

	/** Takes nothing; subclasses override the calls they want. */
	public static class TouchListenerBase implements TouchListener {

		@Override
		public boolean handleTouch(float screenX, float screenY, int pointer) {
			return false;
		}

		@Override
		public boolean onFling(float velocityX, float velocityY, int pointer) {
			return false;
		}
	}

	private static final int POINTERS = 10;

	private boolean locked;

	/** Per pointer: the last point, its time (ns), and the speed measured over the last move. */
	private final float[] lastX = new float[POINTERS], lastY = new float[POINTERS];
	private final long[] lastTime = new long[POINTERS];
	private final float[] velocityX = new float[POINTERS], velocityY = new float[POINTERS];

	public abstract void setWorld(JadeWorld world);

	public abstract JadeWorld getWorld();

	public abstract void enable();

	public abstract void disable();

	public abstract boolean isEnabled();

	/** The listener of the world that takes the input now, or null. */
	public abstract GestureListener getGesture();

	public abstract boolean scrolled(int amount);

	/** Stops input during a switch; unlock gives it back. */
	public void lock() {
		locked = true;
		disable();
	}

	public void unlock() {
		locked = false;
		enable();
	}

	public boolean isLocked() {
		return locked;
	}

	/** Forgets the world and every pointer (all games are gone). */
	public void reset() {
		disable();
		setWorld(null);
	}

	/** Forgets the touches now held: later moves and the lifting of those pointers reach no entity. */
	public void cancelTouch() {
		resetStates();
	}

	/** Every pointer back to not pressed, holding no entity. */
	public abstract void resetStates();

	/** A key pressed outside libGDX's input (the Android back button). */
	public boolean pressKey(int keycode) {
		return !locked && keyDown(keycode);
	}

	public boolean releaseKey(int keycode) {
		return !locked && keyUp(keycode);
	}

	public boolean touchDown(float screenX, float screenY, int pointer, int button) {
		if (pointer < POINTERS) {
			track(screenX, screenY, pointer, false);
			velocityX[pointer] = velocityY[pointer] = 0;
		}
		GestureListener gesture = getGesture();
		return gesture != null && gesture.handleTouch(screenX, screenY, pointer);
	}

	public boolean touchDragged(float screenX, float screenY, int pointer) {
		if (pointer < POINTERS) {
			track(screenX, screenY, pointer, true);
		}
		GestureListener gesture = getGesture();
		return gesture != null && gesture.handleTouch(screenX, screenY, pointer);
	}

	public boolean touchUp(float screenX, float screenY, int pointer, int button) {
		GestureListener gesture = getGesture();
		if (gesture == null || pointer >= POINTERS) {
			return false;
		}
		track(screenX, screenY, pointer, true);
		return gesture.onFling(velocityX[pointer], velocityY[pointer], pointer);
	}

	private void track(float x, float y, int pointer, boolean measure) {
		long now = TimeUtils.nanoTime();
		if (measure) {
			float seconds = (now - lastTime[pointer]) / 1e9f;
			if (seconds > 0 && (x != lastX[pointer] || y != lastY[pointer])) {
				velocityX[pointer] = (x - lastX[pointer]) / seconds;
				velocityY[pointer] = (y - lastY[pointer]) / seconds;
			}
		}
		lastX[pointer] = x;
		lastY[pointer] = y;
		lastTime[pointer] = now;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return locked || touchDown((float) screenX, (float) screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return locked || touchDragged((float) screenX, (float) screenY, pointer);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return locked || touchUp((float) screenX, (float) screenY, pointer, button);
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return scrolled((int) amountY);
	}
}
