/*
 * Turns raw pointer and key input into touch events for the entities of a JadeWorld. A touch down
 * converts the screen point to world coordinates and keeps the hit entities that have handlers,
 * stopping at the first one that is not touch-through. It stores them in the pointer's TouchState
 * and calls every handler on them. Drags and the matching up go to that same stored list, so a
 * finger keeps acting on what it first pressed. Key input goes to the active IME input first and
 * otherwise to the world.
 */
package touch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;
import com.obmebex.gdx.config.DisplayConfig;
import app.config.GameConfig;
import com.obmebex.gdx.config.LogConfig;
import com.obmebex.gdx.config.RuntimeConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.ime.ImeManager;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.util.RandomUtil;
import app.download2.GameContext;
import app.util.CoordinateUtil;
import app.touch.TouchHandler;

import java.util.ArrayList;
import java.util.List;

public class TouchManager extends InputDispatcher {

	/**
	 * Event codes passed to TouchHandler.handle; dispatch in this class sends only DOWN, DRAG and
	 * UP.
	 */
	public static final int TOUCH_DOWN = 1;
	public static final int TOUCH_DRAG = 2;
	public static final int TOUCH_UP = 3;
	public static final int TOUCH_ENTER = 11;
	public static final int TOUCH_EXIT = 12;

	/**
	 * 支持10指, 用以统计当前存在多少手指是在屏幕保持 <b>按下</b> 状态.
	 */
	public static final int MAX_POINTERS = 10;

	/**
	 * 上一个点击事件 (包含任意屏幕按键)
	 */
	private TouchEvent lastEvent;

	/**
	 * 上一个 <b>点中实体</b> 的事件 (仅当事件有点中实体的时候返回, 否则为空)
	 */
	private TouchEvent lastHitEvent;

	/**
	 * Starts false, so no touch or key input reaches entities or the world until enable() is
	 * called.
	 */
	private boolean enabled;
	protected JadeWorld world;
	/**
	 * One state per pointer index; input whose pointer is MAX_POINTERS or more is dropped before
	 * indexing.
	 */
	private TouchManager.TouchState[] states = new TouchManager.TouchState[MAX_POINTERS];

	public TouchManager() {

		init();
	}

	private void init() {

		resetStates();
	}

	/**
	 * True when any other pointer is active, meaning its down reached an entity with handlers;
	 * used to refuse input when concurrent touch is off.
	 */
	private boolean isOtherPointerDown(int pointer) {

		for (int i = 0; i < MAX_POINTERS; i++) {
			if (i == pointer) {
				continue;
			}

			if (states[i].active) {
				return true;
			}
		}

		return false;
	}

	public synchronized void enable() {

		// Fresh states keep touches begun before enabling from completing against stale entity
		// lists.
		resetStates();
		enabled = true;
	}

	/**
	 * 返回一个可用的 Pointer.
	 * 
	 * @return Pointer ID. 如果所有 pointer 都被占用, 则返回 {@code -1}.
	 */
	public int findFreePointer() {
		// Returns the lowest inactive index; a pressed pointer that hit no entity with handlers
		// still counts as free.
		for (int i = 0; i < states.length; i++) {
			if (!states[i].active) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 返回当前处理事件的 {@link JadeWorld}.
	 */
	public JadeWorld getWorld() {
		return world;
	}

	/**
	 * 返回上一个 <b>点中实体</b> 的事件 (仅当事件有点中实体的时候返回, 否则为空)
	 */
	public TouchEvent getLastHitEvent() {
		return lastHitEvent;
	}

	/**
	 * 上一个点击事件 (包含任意屏幕按键)
	 */
	public TouchEvent getLastEvent() {
		return lastEvent;
	}

	/**
	 * 释放所有处于按下状态的指针所点中的实体
	 */
	public void releaseEntities() {
		// Only while the game is active, each entity still held by an active pointer is released
		// in the world.
		if (this.world != null && this.world.isGameActive()) {
			for (TouchManager.TouchState state : this.states) {
				if (state != null && state.active) {
					for (Entity current : state.entities) {
						this.world.releaseEntity(current);
					}
				}
			}
		}
	}

	public void setWorld(JadeWorld world) {
		this.world = world;
	}

	@Override
	public synchronized boolean touchUp(float screenX, float screenY, int pointer, int button) {

		// Recorded before any filtering, so lastEvent reflects even releases that are then
		// ignored.
		lastEvent = new TouchEvent(TOUCH_UP, (int) screenX, (int) screenY, pointer, button, -1, TimeUtils.millis());

		if (GameConfig.logTouch) {
			System.out.println("[TOUCH] touch up, x: " + screenX + ", y: " + screenY + ", pointer: " + pointer);
		}

		if (pointer >= MAX_POINTERS) {
			return true;
		}

		// Cleared before the enabled and world checks, so a lifted finger never stays active even
		// when the rest of the release is ignored.
		states[pointer].active = false;

		if (Gdx.app == null) {
			return true;
		}

		if (!isEnabled()) {
			return true;
		}

		if (world == null || world.getScene() == null) {
			return true;
		}

		if (pointer > 0 && !world.isMultiPointerEnabled()) {
			return true;
		}

		// Only a pointer whose down passed every check gets its up dispatched, so an up without a
		// matching down never reaches handlers.
		if (!states[pointer].pressed) {
			return true;
		}

		// The gesture listener sees the release, but unlike in touchDown its result does not stop
		// dispatch.
		if (getGesture() != null) {
			super.touchUp(screenX, screenY, pointer, button);
		}

		if (!world.isConcurrentTouchEnabled()) {
			if (isOtherPointerDown(pointer)) {
				return true;
			}
		}

		Vector2 worldTouchPoint = CoordinateUtil.screenToWorld(world, new Vector2(screenX, screenY));

		boolean consumed = dispatchTouch(pointer, TOUCH_UP, worldTouchPoint.x, worldTouchPoint.y, screenX, screenY);

		// Cleared after dispatch, once handlers have used the list, so the pointer starts empty on
		// its next press.
		states[pointer].pressed = false;
		states[pointer].entities = null;

		if (consumed) {
			lastHitEvent = lastEvent;
		}

		if (DisplayConfig.fullScreen && LogConfig.showTouch) {
			world.createDebugCircle(TOUCH_UP, worldTouchPoint);
		}

		return true;
	}

	@Override
	public InputDispatcher.GestureListener getGesture() {

		// Reads through world, so the touch methods call it only after their null checks on world.
		return world.getTouchListener();
	}

	@Override
	public boolean keyUp(int keycode) {

		if (Gdx.app == null) {
			return true;
		}

		if (!isEnabled()) {
			return true;
		}

		if (world == null || world.getScene() == null) {
			return true;
		}

		// An active text input gets the key first and can consume it; otherwise the world is
		// notified.
		if (ImeManager.getInstance().getActiveInput() != null) {
			if (ImeManager.getInstance().getActiveInput().onKeyUp(keycode)) {
				return true;
			}
		}

		world.notifyInputUp(keycode);
		return true;
	}

	@Override
	public boolean keyDown(int keycode) {
		// 返回键且启动器允许时退出应用
		if (keycode == Input.Keys.BACK && GameContext.game != null && GameContext.game.exitOnBack()) {
			// Runs before the enabled and world checks, so BACK can exit even while input is
			// disabled.
			if (Gdx.app != null) {
				Gdx.app.exit();
			}
		}

		if (Gdx.app == null) {
			return true;
		}

		if (!isEnabled()) {
			return true;
		}

		if (world == null || world.getScene() == null) {
			return true;
		}

		if (ImeManager.getInstance().getActiveInput() != null) {
			if (ImeManager.getInstance().getActiveInput().onKeyDown(keycode)) {
				return true;
			}
		}

		world.notifyInputDown(keycode);
		return true;
	}

	public synchronized boolean isEnabled() {
		return enabled;
	}

	public void dispose() {

		disable();
		world = null;
	}

	public void resetStates() {

		for (int i = 0; i < states.length; i++) {
			states[i] = new TouchManager.TouchState();
		}
	}

	public synchronized void disable() {

		if (this.world != null && this.world.isGameActive()) {
			this.releaseEntities();
		}

		// States are reset even when entities were not released, dropping any touch in progress.
		resetStates();
		enabled = false;
	}

	/**
	 * Per-pointer record: pressed means the down passed every check, active means it reached at
	 * least one entity with handlers, and entities are those the down targeted.
	 */
	public class TouchState {
		boolean pressed;

		/**
		 * 指示当前指针处于下面其中一个状态:
		 * <ol>
		 * <li>按下屏幕, 并有点中实现</li>
		 * <li>保持按键, 不离开屏幕</li>
		 * </ol>
		 * <p>
		 * 该字段可用来控制, 同一时刻是否允许多指同时操控.
		 */
		boolean active;
		List<Entity> entities;
	}

	/**
	 * Searches the lists stored by presses; an entity stays listed from its down until the up or a
	 * reset clears it.
	 */
	public boolean isTouchingEntity(Entity entity) {

		for (TouchManager.TouchState state : states) {
			if (state.entities != null && state.entities.contains(entity)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public synchronized boolean touchDown(float screenX, float screenY, int pointer, int button) {

		lastEvent = new TouchEvent(TOUCH_DOWN, (int) screenX, (int) screenY, pointer, button, -1, TimeUtils.millis());

		if (GameConfig.logTouch) {
			System.out.println("[TOUCH] touch down, x: " + screenX + ", y: " + screenY + ", pointer: " + pointer);
		}

		if (pointer >= MAX_POINTERS) {
			return true;
		}

		if (Gdx.app == null) {
			if (GameConfig.logTouch) {
				System.out.println("[TOUCH] touch down is ignored because gdx context is null");
			}

			return true;
		}

		if (!isEnabled()) {
			if (GameConfig.logTouch) {
				Gdx.app.log("TOUCH", "touch down is ignored because touch handler is disabled");
			}

			return true;
		}

		if (world == null || world.getScene() == null) {
			if (GameConfig.logTouch) {
				Gdx.app.log("TOUCH", "touch down is ignored because game world is not ready");
			}

			return true;
		}

		if (getGesture() != null) {
			// A gesture that claims the down stops it here, so pressed stays false and the later
			// up is skipped.
			if (super.touchDown(screenX, screenY, pointer, button)) {
				if (GameConfig.logTouch) {
					Gdx.app.log("TOUCH", "touch down is ignored because gesture is detected");
				}

				return true;
			}
		}

		// With multi-pointer off, only pointer 0 reaches entities.
		if (pointer > 0 && !world.isMultiPointerEnabled()) {
			return true;
		}

		if (!world.isConcurrentTouchEnabled()) {
			if (isOtherPointerDown(pointer)) {
				return true;
			}
		}

		Vector2 worldTouchPoint = CoordinateUtil.screenToWorld(world, new Vector2(screenX, screenY));
		states[pointer].pressed = true;

		if (GameConfig.logTouch && GameConfig.logTouchPosition) {
			Gdx.app.log("TOUCH", "touch down: screen x:" + screenX + ", screen y:" + screenY);
			Gdx.app.log("TOUCH", "touch down: world x:" + worldTouchPoint.x + ", world y:" + worldTouchPoint.y);
		}

		List<Entity> hitEntities = world.getEntitiesAt(worldTouchPoint.x, worldTouchPoint.y);

		// Stored before dispatch because dispatchTouch reads the list from the state, not from a
		// parameter.
		states[pointer].entities = filterEntities(hitEntities);

		// The pointer becomes active only when some entity had handlers; touching empty space
		// leaves it inactive, so it never blocks other pointers.
		if (dispatchTouch(pointer, TOUCH_DOWN, worldTouchPoint.x, worldTouchPoint.y, screenX, screenY)) {
			states[pointer].active = true;
			lastHitEvent = lastEvent;
		}

		if (DisplayConfig.fullScreen && LogConfig.showTouch) {
			world.createDebugCircle(TOUCH_DOWN, worldTouchPoint);
		}

		return true;
	}

	@Override
	public synchronized boolean touchDragged(float screenX, float screenY, int pointer) {

		lastEvent = new TouchEvent(TOUCH_DRAG, (int) screenX, (int) screenY, pointer, -1, -1, TimeUtils.millis());

		if (GameConfig.logTouch) {
			System.out.println("[TOUCH] touch move, x: " + screenX + ", y: " + screenY + ", pointer: " + pointer);
		}

		if (pointer >= MAX_POINTERS) {
			return true;
		}

		if (Gdx.app == null) {
			return true;
		}

		if (!isEnabled()) {
			return true;
		}

		if (world == null || world.getScene() == null) {
			return true;
		}

		// 按配置的比例随机丢弃拖动事件
		if (DisplayConfig.fullScreen && RuntimeConfig.scaleFactor > 0f && RandomUtil.random(0f, 1f) < RuntimeConfig.scaleFactor) {
			return true;
		}

		if (pointer > 0 && !world.isMultiPointerEnabled()) {
			return true;
		}

		if (getGesture() != null) {
			// A gesture that claims the drag keeps it from entities.
			if (super.touchDragged(screenX, screenY, pointer)) {
				return true;
			}
		}

		if (!world.isConcurrentTouchEnabled()) {
			if (isOtherPointerDown(pointer)) {
				return true;
			}
		}

		Vector2 worldTouchPoint = CoordinateUtil.screenToWorld(world, new Vector2(screenX, screenY));

		if (GameConfig.logTouch && GameConfig.logTouchPosition) {
			Gdx.app.log("TOUCH", "touch dragged: screen x:" + screenX + ", screen y:" + screenY);
			Gdx.app.log("TOUCH", "touch dragged: world x:" + worldTouchPoint.x + ", world y:" + worldTouchPoint.y);
		}

		// Drags go to the entities stored at the down, even after the finger has moved off them;
		// with no stored list nothing runs.
		if (dispatchTouch(pointer, TOUCH_DRAG, worldTouchPoint.x, worldTouchPoint.y, screenX, screenY)) {
			lastHitEvent = lastEvent;
		}

		if (DisplayConfig.fullScreen && LogConfig.showTouch) {
			world.createDebugCircle(TOUCH_DRAG, worldTouchPoint);
		}

		return true;
	}

	/**
	 * Keeps entities in the order getEntitiesAt returns them, skipping nulls and those without
	 * handlers, and stops after the first kept one that is not touch-through. Example: [A through,
	 * B without handlers, C opaque, D] gives [A, C].
	 */
	private List<Entity> filterEntities(List<Entity> entities) {

		List<Entity> result = new ArrayList<Entity>();
		for (Entity entity : entities) {
			if (entity == null) {
				continue;
			}

			if (entity.getTouchHandlers().size() <= 0) {
				continue;
			}

			result.add(entity);

			// 事件不穿透
			if (!entity.isTouchThrough()) {
				break;
			}
		}

		return result;
	}

	private boolean dispatchTouch(int pointer, int event, float worldX, float worldY, float screenX, float screenY) {

		boolean result = false;
		List<Entity> entities = states[pointer].entities;

		// Every handler of each stored entity runs; the result is true when at least one entity
		// had handlers.
		if (entities != null && states[pointer].entities.size() > 0) {
			for (Entity entity : states[pointer].entities) {

				if (entity.getTouchHandlers().size() > 0) {
					for (TouchHandler touchHandler : entity.getTouchHandlers()) {
						touchHandler.handle(entity, event, worldX, worldY, screenX, screenY);
					}

					result = true;
				}
			}
		}

		return result;
	}

	@Override
	public boolean keyTyped(char character) {

		if (Gdx.app == null) {
			return true;
		}

		if (!isEnabled()) {
			return true;
		}

		if (world == null || world.getScene() == null) {
			return true;
		}

		if (ImeManager.getInstance().getActiveInput() != null) {
			if (ImeManager.getInstance().getActiveInput().onKeyTyped(character)) {
				return true;
			}
		}

		world.notifyKeyTyped(character);
		return true;
	}

	@Override
	public boolean scrolled(int keycode) {
		// Scroll and mouse movement are not handled here and return false.
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	public void onEnabled() {

	}
}
