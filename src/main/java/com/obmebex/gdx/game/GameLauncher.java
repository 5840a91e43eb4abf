/*
 * Owns every game of the app as a libGDX ApplicationListener: a stack of main games, popups drawn
 * above the top one, embedded games held by entities, and an optional transition game shown while
 * switching. Each render caps the frame delta, updates the current game, the popups and the
 * transition, then spends a millisecond budget on either the head of the pending task queue or one
 * asset-loading step. A switch runs startGame, changeGame, the transition or the world's own
 * switch, then prepareGame, loadGame, showGame, startGameWorld and finishLaunch. prepareGame
 * queues the metadata load, then creates the game, preloads it and starts its async load. While
 * inTransition or pendingPopupGame is set, most entry points refuse. Input is locked when a switch
 * or load starts and unlocked when the game is activated or dropped; failures thrown by games are
 * wrapped in GameRuntimeException and by default remove the failed game.
 */
package com.obmebex.gdx.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.assets.AssetManager;
import com.esotericsoftware.spine.Slot;
import com.obmebex.ai.chinese.android.BuildConfig;
import com.obmebex.gdx.config.DisplayConfig;
import app.config.GameConfig;
import com.obmebex.gdx.config.GameStateConfig;
import com.obmebex.gdx.config.LogConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.audio.AudioManager2;
import app.callback2.Callback;
import com.obmebex.gdx.game.listener.ErrorListener;
import com.obmebex.gdx.game.type.TransitionGame;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.LogParam;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.log.GameRuntimeException;
import com.obmebex.gdx.media.AbstractAudioClip;
import com.obmebex.gdx.media.ManagedMusic;
import com.obmebex.gdx.tween.target.FloatObject;
import com.obmebex.gdx.tween.target.FloatTweenTarget;
import com.obmebex.gdx.util.FrameProfiler;

import aurelienribon.tweenengine.Tween;

import engine.framework.core.physics.ActorState;
import app.jade.engine.monitor.FpsMonitor;
import app.download2.EventTracker;
import app.download2.GameContext;
import app.download2.PaymentRegistry;
import app.task.GameTask;
import app.action.conditional.ConditionalAction;
import app.tween.accessors.ActorAccessor;
import app.jade.engine.tween.accessor.CameraAccessor;
import app.tween.accessors.EntityAccessor;
import app.jade.engine.tween.accessor.Matrix4Accessor;
import app.tween.accessors.ProgressAccessor;
import app.jade.engine.tween.accessor.RunnableAccessor;
import app.jade.engine.tween.accessor.SkeletonAccessor;
import app.tween.accessors.SpineBoneAccessor;
import app.jade.engine.tween.accessor.SpriteAccessor;
import app.jade.engine.tween.accessor.Vector2Accessor;
import app.jade.engine.tween.accessor.Vector3Accessor;
import app.tween.accessors.VolumeAccessor;
import app.jade.engine.tween.manager.TweenManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 游戏加载器，负责游戏的加载、切换及弹窗管理
 */
public class GameLauncher extends AudioManager2 implements ApplicationListener {

	/**
	 * Tag that handleError uses when it raises or logs a game's error.
	 */
	private static final String LOG_TAG = "GameLauncher";

	public static final int MAX_POPUP_COUNT = 2;

	/**
	 * Used as the upper bound of frameBudget, in milliseconds, not as a frame count;
	 * adjustFrameBudget sets twice this value (32 ms) while a transition game is set but not
	 * running.
	 */
	public static final int MAX_FRAME_RATE = 16;

	public static final String FPS_KEY = "fps";

	public static final float MIN_FRAME_DELTA = 0.016f;

	/**
	 * 一帧最大的时间变化
	 */
	public static final float MAX_FRAME_DELTA = 0.041666668f;

	public static final float LOW_FPS_THRESHOLD = 1.5f;

	public static final float FRAME_DELTA_CAP = 3f;

	public static final String ASYNC_LOAD_TAG = "async_load";

	public static final String LOAD_GAME_TAG = "load_game";

	/**
	 * 切入游戏的计时器
	 */
	public static final String LAUNCH_GAME_TAG = "launch_game";

	public static final int MODE_NONE = 0;

	/**
	 * Bit tested against a game's getIndex() in findPreviousVisibleGame; games that have it set
	 * are skipped when going back.
	 */
	public static final int MODE_ACTIVE = 1;

	/** 启动时间 */
	private long startTime;

	/** 文件解析器 */
	private GameAssetManager fileResolver;

	/** 错误监听 */
	private ErrorListener gameListener;

	/** 游戏带入的数据 */
	private Object userData;

	/** 正在准备的游戏 */
	private List<JadeGame> preparingGames;

	/** 已加载的游戏 */
	private List<JadeGame> loadedGames;

	/** 游戏叠层 */
	private Stack<JadeGame> gameStack = new Stack<JadeGame>();

	/** 弹窗游戏 */
	private List<JadeGame> popupGames;

	/** 嵌入游戏 */
	private List<JadeGame> embeddedGames;

	/** 游戏里面切换用的过度页 */
	TransitionGame transitionGame;

	/** 所有进入休眠状态的游戏 */
	private List<JadeGame> awakeGames;

	/** 正在异步加载的游戏 */
	private List<JadeGame> asyncLoadingGames;

	/** 已经显示过的游戏名 */
	private List<String> shownGameNames;

	/** 一帧的时间预算 */
	private float frameBudget;

	/** 等待执行的任务 */
	private Queue<GameTask> pendingTasks;

	/** 参数 */
	private HashMap<String, String> params;

	/** 最后一个按下back建所处于的时间 */
	private float lastBackPressTime;

	/** 启动器累计运行的游戏时间（各帧 delta 之和），单位：秒 */
	private float elapsedTime;

	/** 上一帧的时间戳 */
	private long lastFrameTimestamp;

	/** 正在加载中、即将显示的游戏 */
	private JadeGame pendingPopupGame;

	/** 正在切游戏 */
	private boolean inTransition;

	/** 是否已经初始化 */
	private boolean initialized;

	/** 是否是第一次进行渲染 */
	private boolean firstRender;

	/** 游戏是否已经被放进后台 */
	private boolean paused;

	/** 游戏世界是否冻结 */
	boolean frozen;

	/** 是否已经被释放了 */
	private boolean disposed;

	/** 调试用的帧率日志 */
	private FPSLogger frameTimer;

	/**
	 * GameLauncher Constructor
	 */
	public GameLauncher() {
		// Takes the current wall-clock milliseconds as the start, so getElapsedSeconds counts from
		// construction.
		this(System.currentTimeMillis());
	}

	/**
	 * GameLauncher Constructor
	 * 
	 * @param startTime 初始时间，用来计算程序运行的时间
	 */
	public GameLauncher(long startTime) {
		// The base of getElapsedSeconds, so the 1.5 s back-key guard in handleBackPress also
		// counts from here.
		this.startTime = startTime;

		this.preparingGames = new ArrayList<JadeGame>();
		this.loadedGames = new ArrayList<JadeGame>();
		// Copy-on-write lists let closeAllPopups and the other loops over popups keep iterating
		// while removePopup removes from the same list; the loop sees a snapshot instead of
		// throwing ConcurrentModificationException.
		this.popupGames = new CopyOnWriteArrayList<JadeGame>();
		this.embeddedGames = new CopyOnWriteArrayList<JadeGame>();
		this.awakeGames = new ArrayList<JadeGame>();
		this.asyncLoadingGames = new ArrayList<JadeGame>();
		this.shownGameNames = new ArrayList<String>();
		this.params = new HashMap<String, String>();

		// Starting budget of 8 ms per frame for tasks or asset loading; adjustFrameBudget rescales
		// it every frame into the range 1 to 16.
		this.frameBudget = 8.0f;
		this.pendingTasks = new LinkedList<GameTask>();

		this.inTransition = false;
		this.initialized = false;
		this.firstRender = false;
		this.paused = false;
		this.frozen = false;
		this.disposed = false;

		// Logs only when GameConfig.frameTimerEnabled is set (see render).
		this.frameTimer = new FPSLogger();
	}

	/**
	 * 设置过渡游戏，切换过程中无法设置
	 */
	public synchronized void setTransition(TransitionGame transition) {
		// The transition game is read throughout a switch and disposed at its end, so it cannot be
		// replaced while one runs.
		if (this.isTransitioning()) {
			ExceptionHandler.logQuietly(new AppRuntimeException("Failed to change transition"
					+ ", error:game launcher is still in transition, transition game:" + transition + ", pending game:" + pendingPopupGame));
			return;
		}
		// Null is accepted; changeGame then falls back to GameStateConfig.transitionGame when it
		// starts a switch.
		this.transitionGame = transition;
	}

	/**
	 * 设置参数
	 */
	public void putParam(String key, String value) {
		// A plain HashMap with no locking; getParams hands out this same live map.
		this.params.put(key, value);
	}

	/**
	 * 返回参数
	 */
	public String getParam(String key) {
		return this.params.get(key);
	}

	/**
	 * 返回所有参数
	 */
	public Map<String, String> getParams() {
		return this.params;
	}

	/**
	 * 解除冻结，需要时恢复当前游戏、弹窗游戏以及计时器
	 */
	/** Sets the paused flag alone, without pausing or resuming any game. */
	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * Clears frozen whatever the argument; the argument only chooses whether the top game and all
	 * popups are unsuspended and listening is restored.
	 */
	public void setFrozen(boolean resumeGames) {
		this.frozen = false;
		if (resumeGames) {
			if (!this.gameStack.isEmpty()) {
				gameStack.peek().unsuspend();
			}

			for (JadeGame popup : popupGames) {
				popup.unsuspend();
			}

			// Works only because frozen was cleared above; restoreTimers also requires that the
			// app is not paused.
			restoreTimers();
		}
	}

	/**
	 * 冻结所有游戏
	 */
	public void freezeGames() {
		// Frozen keeps render from calling this launcher's own update, while updateGames still
		// runs; the games stop because they are suspended here.
		this.frozen = true;
		if (!this.gameStack.isEmpty()) {
			this.gameStack.peek().suspend();
		}
		for (JadeGame popup : this.popupGames) {
			popup.suspend();
		}
		// Pauses the record plugin's listening, as pause() does.
		this.flushCaches();
	}

	/**
	 * 解冻所有游戏
	 */
	public void unfreezeGames() {
		setFrozen(true);
	}

	/**
	 * 清理所有还在加载中的游戏
	 */
	public void disposePreparingGames() {
		disposeAll(this.preparingGames);
	}

	/**
	 * 清理所有已经加载的游戏
	 */
	public void disposeLoadedGames() {
		disposeAll(this.loadedGames);
	}

	/**
	 * 清理所有未使用的游戏
	 */
	public void clearInactiveGames() {
		// A set so that a game held in both lists is disposed once.
		HashSet<JadeGame> inactiveGames = new HashSet<JadeGame>();
		inactiveGames.addAll(this.loadedGames);
		inactiveGames.addAll(this.awakeGames);
		// The game being loaded is spared even if it sits in one of the lists; when
		// pendingPopupGame is null the remove has no effect.
		inactiveGames.remove(this.pendingPopupGame);

		// Taken out of both lists before disposal, so neither list still holds a disposed game.
		this.loadedGames.removeAll(inactiveGames);
		this.awakeGames.removeAll(inactiveGames);

		disposeAll(inactiveGames);
	}

	/**
	 * 获取所有进入休眠状态的游戏
	 */
	public List<JadeGame> getAwakeGames() {
		return this.awakeGames;
	}

	/**
	 * Starts the home game (GameSettings.game).
	 */
	public void goHome() {
		startGame(com.obmebex.lib.gdx.core.GameSettings.game);
	}

	/**
	 * 关闭所有弹窗游戏
	 */
	public void closeAllPopups() {
		// Each removal is dispatched to the main thread if needed, updates input's world and posts
		// the popup's disposal.
		for (JadeGame popupGame : this.popupGames) {
			removePopup(popupGame);
		}
	}

	/**
	 * 所有展示过的游戏名
	 */
	public List<String> getShownGameNames() {
		return this.shownGameNames;
	}

	/**
	 * 获取游戏加载器实例
	 */
	public static GameLauncher getInstance() {
		// Returns the instance held in GameContext.game, not one kept by this class.
		return GameContext.game;
	}

	/**
	 * 获取文件解析器
	 */
	public GameAssetManager getFileResolver() {
		return this.fileResolver;
	}

	/**
	 * 返回当前活动的游戏
	 * 
	 * @return 如果不存在则返回空
	 */
	public JadeGame getCurrentGame() {
		return !this.gameStack.empty() ? this.gameStack.peek() : null;
	}

	/** Whether the entity's world belongs to the game on top, whose entities stay selectable while disabled. */
	public boolean isEntityActive(com.obmebex.gdx.entity.Entity entity) {
		JadeGame top = getTopGame();
		return top != null && entity.getWorld() != null && entity.getWorld().getGame() == top;
	}

	/** The game on top: the last popup shown, else the current game; null when there is none. */
	public synchronized JadeGame getTopGame() {
		return !this.popupGames.isEmpty() ? this.popupGames.get(this.popupGames.size() - 1) : getCurrentGame();
	}

	/**
	 * 返回正在加载的游戏
	 * 
	 * @return 可能为空
	 */
	public JadeGame getPendingGame() {
		return this.pendingPopupGame;
	}

	/**
	 * 返回弹窗游戏
	 */
	public synchronized List<JadeGame> getPopupGames() {
		return this.popupGames;
	}

	/**
	 * 返回所有嵌入的游戏
	 */
	public synchronized List<JadeGame> getEmbeddedGames() {
		return this.embeddedGames;
	}

	/**
	 * 返回已加载的游戏
	 */
	public List<JadeGame> getLoadedGames() {
		return this.loadedGames;
	}

	/**
	 * 返回正在准备的游戏
	 */
	public List<JadeGame> getPreparingGames() {
		return this.preparingGames;
	}

	/**
	 * 获取最后一次展示游戏的名字
	 */
	public String getLastShownGameName() {
		// 至少两个游戏名时才返回
		return this.shownGameNames.size() > 1 ? this.shownGameNames.get(this.shownGameNames.size() - 1) : null;
	}

	/**
	 * 获取当前游戏名
	 */
	public String getCurrentGameName() {
		// String.valueOf yields "null" when no game is current, so tracking and logs never throw
		// here.
		return String.valueOf(this.getCurrentGame());
	}

	/**
	 * 获取正在加载的游戏名
	 */
	public String getPendingGameName() {
		return String.valueOf(this.pendingPopupGame);
	}

	/**
	 * 获取弹窗游戏的名字
	 */
	public String getPopupGamesText() {
		// Joins the popups' toString values bottom to top, e.g. two popups A and B give "[A,B]",
		// and none gives "[]".
		if (this.popupGames.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < this.popupGames.size(); i++) {
				if (i == 0) {
					sb.append("[");
				}

				sb.append(this.popupGames.get(i).toString());

				if (i == this.popupGames.size() - 1) {
					sb.append("]");
				} else {
					sb.append(",");
				}
			}

			return sb.toString();
		}
		return "[]";
	}

	/**
	 * 获取游戏栈
	 */
	public Stack<JadeGame> getGameStack() {
		return this.gameStack;
	}

	/**
	 * 加载器运行的时间
	 */
	/**
	 * 返回启动器累计运行的游戏时间，单位：秒
	 */
	public float getElapsedTime() {
		// Sum of the clamped, speed-scaled deltas from render, so after a stall it lags
		// getElapsedSeconds.
		return this.elapsedTime;
	}

	/**
	 * Same value as getElapsedTime; used for the "app_time_passed" tracking field.
	 */
	public float getAppTime() {
		return this.getElapsedTime();
	}

	/**
	 * 获取当前游戏世界的运行时间
	 */
	public float getGameTime() {
		// 0 when there is no current game or it has no world.
		return this.getCurrentGame() != null && this.getCurrentGame().getWorld() != null ? this.getCurrentGame().getWorld().getTime() : 0;
	}

	/**
	 * 返回自从程序启动到目前为止所过去的时间，单位：秒
	 */
	public float getElapsedSeconds() {
		// Wall-clock seconds since startTime, e.g. 2500 ms after start gives 2.5.
		return ((float) (System.currentTimeMillis() - this.startTime)) / 1000f;
	}

	/**
	 * 设置游戏创立时带入的数据
	 */
	public void setUserData(Object userData) {
		this.userData = userData;
	}

	/**
	 * 获取游戏创立时带入的数据
	 */
	public Object getUserData() {
		return this.userData;
	}

	/**
	 * 返回上一级：有弹窗时关闭最上层的弹窗，否则按返回键处理
	 */
	public synchronized void goBack() {
		// A press with popups open closes only the topmost, the last in the list; earlier popups
		// need further calls.
		if (this.isTransitioning()) {
			ExceptionHandler.logQuietly(new AppRuntimeException("Failed to go back" + ", error:game launcher is still in transition"));
			return;
		}
		if (this.popupGames.size() > 0) {
			JadeGame currPopup = this.popupGames.get(this.popupGames.size() - 1);
			removePopup(currPopup);
		} else {
			handleBackPress(); // 尝试回退，否则就退出程序
		}
	}

	/**
	 * 当用户按下back 键或等效按键时执行
	 */
	public synchronized void handleBackPress() {
		// Off the main thread the call is reposted to it and returns, so the rest always runs on
		// the main thread.
		if (!GameContext.taskPlugin.isMainThread()) {
			GameContext.taskPlugin.post(() -> handleBackPress());
			return;
		}
		if (this.isTransitioning()) {
			ExceptionHandler.reportError(new AppRuntimeException("fail to go back" + ", error:game launcher is still in transition"));
			return;
		}
		// Input stays locked through a switch to the previous game until activateGame unlocks it;
		// the other branch unlocks it straight away.
		GameContext.inputController.lock();
		// Popups close before the switch so none stays above the game being left.
		this.closeAllPopups();

		// 统计返回按键事件
		JadeGame current = this.getCurrentGame();
		JadeGame previous = this.findPreviousVisibleGame();
		if (current != null && current.getWorld() != null) {
			PaymentRegistry.logManager.track(
					DisplayConfig.channelName, "game-exit-main",
					new LogParam("main_game", current.toString()),
					new LogParam("next_game", String.valueOf(previous)),
					new LogParam("time_passed", String.valueOf(current.getWorld().getTime())));
		}
		if (previous != null) {
			PaymentRegistry.logManager.track(
					DisplayConfig.channelName, "game-start-main",
					new LogParam("main_game", previous.toString()),
					new LogParam("previous_game", String.valueOf(current)));
		}

		// 优先尝试返回上一个不是 popup 的游戏
		if (previous != null) {
			// Goes back by running a normal switch, so the game already in the stack is found by
			// updateGameStack and the games above it are popped.
			this.changeGame(current, previous);
		} else {
			GameContext.inputController.unlock();
			// Within 1.5 s of construction a back press with nothing to go back to does nothing,
			// e.g. a press at 1.2 s is ignored.
			if (this.getElapsedSeconds() < 1.5f) { // 启动 1.5 秒内按返回键无效
				return;
			}
			if (Gdx.app.getType() == Application.ApplicationType.Android) {
				// On Android a second press within 3 s of the first exits; e.g. first at 10.0 s
				// and second at 12.5 s exits, while a second at 13.5 s only shows the toast again
				// and records 13.5.
				if (this.lastBackPressTime > 0
						&& this.getElapsedSeconds() - this.lastBackPressTime < 3) {
					this.exitApp();
				} else {
					GameContext.contextPlugin.showToast("再按一次返回键退出应用程序");
					this.lastBackPressTime = this.getElapsedSeconds();
				}
				return;
			} else {
				// On any platform other than Android the app exits on the first press.
				this.exitApp();
			}
		}
	}

	/**
	 * 从栈顶往下查找第一个非弹窗的游戏（不含栈顶）
	 */
	public JadeGame findPreviousVisibleGame() {
		JadeGame result = null;
		// Starts at size - 2 to skip the top game; with fewer than two games the loop does not run
		// and null is returned.
		for (int i = this.gameStack.size() - 2; i >= 0; i--) {
			// Returns the nearest game below the top whose getIndex() lacks the MODE_ACTIVE bit;
			// e.g. for a stack A, B, C where B has the bit, A is returned.
			if (((this.gameStack.get(i).getIndex() & MODE_ACTIVE) != MODE_ACTIVE)) {
				result = this.gameStack.get(i);
				break;
			}
		}
		return result;
	}

	/**
	 * 退出程序
	 */
	private void exitApp() {
		// With LogConfig.simpleExit all games are stopped and disposed but the app keeps running;
		// otherwise the app exits, except on iOS where the launcher disposes itself directly.
		if (LogConfig.simpleExit) {
			this.stopAll();
		} else if (Gdx.app.getType() != Application.ApplicationType.iOS) {
			Gdx.app.exit();
		} else {
			dispose();
		}
	}

	/**
	 * 释放加载器以及所有游戏
	 */
	@Override
	public synchronized void dispose() {
		// Repeated calls do nothing, since both exitApp on iOS and the libGDX lifecycle can reach
		// this.
		if (this.disposed) { // 已经被释放了
			return;
		}
		this.disposed = true;

		// 统计退出游戏事件
		PaymentRegistry.logManager.track(
				DisplayConfig.channelName, "app-exit",
				new LogParam("main_game", this.getCurrentGameName()),
				new LogParam("popup_games", this.getPopupGamesText()),
				new LogParam("app_time_passed", this.getAppTime()),
				new LogParam("time_passed", this.getGameTime()));

		// Games are stopped and disposed before the file resolver and plugins they may still use.
		this.stopAll();

		// 释放其他资源
		if (this.fileResolver != null) {
			this.fileResolver.dispose();
			// Nulled so dispatchKey and a later dispose skip the released resolver.
			this.fileResolver = null;
		}
		if (GameContext.recordPlugin != null) {
			GameContext.recordPlugin.dispose();
		}
		if (GameContext.screenshotPlugin != null) {
			GameContext.screenshotPlugin.dispose();
		}
	}

	/**
	 * 游戏正在切换的时候需要等待
	 */
	public boolean isTransitioning() {
		return this.inTransition;
	}

	/**
	 * A key pressed (TV remote) for the game on top: the last popup, else the current game.
	 */
	public void notifyInputDown(int keycode) {
		// Same choice as getTopGame, without taking the launcher's lock.
		JadeGame top = !this.popupGames.isEmpty() ? this.popupGames.get(this.popupGames.size() - 1) : this.getCurrentGame();
		if (top != null && top.getWorld() != null) {
			top.getWorld().notifyInputDown(keycode);
		}
	}

	/**
	 * Key release goes to the same top game as notifyInputDown.
	 */
	public void notifyInputUp(int keycode) {
		JadeGame top = !this.popupGames.isEmpty() ? this.popupGames.get(this.popupGames.size() - 1) : this.getCurrentGame();
		if (top != null && top.getWorld() != null) {
			top.getWorld().notifyInputUp(keycode);
		}
	}

	/**
	 * The back key leaves the app when no game is open or loading: there is nothing to go back to.
	 */
	public boolean exitOnBack() {
		return this.gameStack.isEmpty() && !this.inTransition;
	}

	/**
	 * 是否存在正在加载的游戏
	 */
	public boolean hasPendingGame() {
		return this.pendingPopupGame != null;
	}

	/**
	 * 是否已经释放了
	 */
	public boolean isDisposed() {
		return disposed;
	}

	/**
	 * 游戏程序是否已经配置好了
	 */
	public boolean isInitialized() {
		return this.initialized;
	}

	/**
	 * GameLauncher life cycle - create()
	 */
	@Override
	public void create() {
		if (GameConfig.appLaunchLog) {
			Gdx.app.log("APP_LAUNCH", "create game launcher, system time:" + this.getElapsedSeconds());
		}
		// Registers this thread so isMainThread checks in startGame, addPopupGame and others pass
		// here; render registers it again every frame.
		GameContext.taskPlugin.setMainThread(Thread.currentThread());

		// 游戏模式状态的初始化
		this.firstRender = true;
		this.paused = false;
		this.frozen = false;
		this.disposed = false;

		// 换游戏状态的初始化
		this.inTransition = false;
		this.transitionGame = null;
		this.pendingPopupGame = null;
		// Drops any tasks queued before creation so they never run.
		this.pendingTasks.clear();
	}

	/**
	 * GameLauncher life cycle - init()
	 * 游戏程序初始化，创建文件解析器
	 */
	public void init() {
		// Init comes after create: it registers tween accessors and input handling, builds the
		// file resolver and only then marks the launcher initialized.
		if (GameConfig.appLaunchLog) {
			Gdx.app.log("APP_LAUNCH", "init game launcher, system time:" + this.getElapsedSeconds());
		}

		// 统计开始游戏事件
		PaymentRegistry.logManager.track(DisplayConfig.channelName, "app-start");

		// register Tween accessors
		this.registerTweenAccessors();

		// app input
		this.setupInput();

		// 创建文件解析器
		this.createFileResolver();

		this.initialized = true;
	}

	/**
	 * 注册补间动画的 accessor
	 */
	private void registerTweenAccessors() {
		// The tween engine keeps these accessors in a static registry, so each target type is
		// tweened through the accessor registered here.
		Tween.registerAccessor(Entity.class, new EntityAccessor());
		Tween.registerAccessor(OrthographicCamera.class, new CameraAccessor());
		Tween.registerAccessor(com.esotericsoftware.spine.Bone.class, new SpineBoneAccessor());
		Tween.registerAccessor(Slot.class, new SkeletonAccessor());
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		Tween.registerAccessor(AbstractAudioClip.class, new VolumeAccessor());
		Tween.registerAccessor(Vector2.class, new Vector2Accessor());
		Tween.registerAccessor(Vector3.class, new Vector3Accessor());
		Tween.registerAccessor(Matrix4.class, new Matrix4Accessor());
		Tween.registerAccessor(FloatTweenTarget.class, new ProgressAccessor());
		// FloatObject shares the accessor class used for FloatTweenTarget.
		Tween.registerAccessor(FloatObject.class, new ProgressAccessor());
		Tween.registerAccessor(ActorState.class, new ActorAccessor());
		Tween.registerAccessor(Runnable.class, new RunnableAccessor());
	}

	/**
	 * 设置输入处理
	 */
	private void setupInput() {
		// All input goes to GameContext.inputController, which activateGame and removePopup point
		// at the world on top.
		Gdx.input.setInputProcessor(GameContext.inputController);
		// The back key is caught so it reaches GameContext.inputController instead of closing the
		// app.
		Gdx.input.setCatchBackKey(true);
	}

	/**
	 * 创建文件解析器
	 */
	private void createFileResolver() {
		// WebGL gets a resolver for internal files only; other platforms also read local files.
		if (Gdx.app.getType() == Application.ApplicationType.WebGL) {
			this.fileResolver = new GameAssetManager(null, Files.FileType.Internal);
		} else {
			this.fileResolver = new GameAssetManager(null, Files.FileType.Internal, Files.FileType.Local);
		}
	}

	/**
	 * 程序进入后台
	 */
	@Override
	public void pause() {
		// With both fullScreen and skipPause set, pausing does nothing at all, and games keep
		// running.
		if (DisplayConfig.fullScreen && LogConfig.skipPause)
			return;

		// 安卓下进入后台前先渲染一帧
		if (Gdx.app.getType() == Application.ApplicationType.Android && Gdx.gl != null) {
			// On Android one more frame is rendered before pausing, as long as a GL context is
			// present.
			this.render();
		}

		// Set before the games are paused; while paused, disposeGame disposes at once instead of
		// posting the work.
		this.paused = true;

		// 暂停当前游戏和弹窗游戏
		if (!this.gameStack.isEmpty()) {
			this.gameStack.peek().pause2();
		}
		for (JadeGame popup : this.popupGames) {
			popup.pause2();
		}

		// Pauses the record plugin's listening until resume or unfreeze.
		this.flushCaches();

		// 统计退回后台事件
		EventTracker eventTracker = PaymentRegistry.logManager;
		if (eventTracker != null) {
			eventTracker.track(
					DisplayConfig.channelName, "app-pause",
					new LogParam("main_game", this.getCurrentGameName()),
					new LogParam("popup_games", this.getPopupGamesText()),
					new LogParam("app_time_passed", this.getAppTime()),
					new LogParam("time_passed", this.getGameTime()));
		}
	}

	/**
	 * 暂停 asr 服务
	 */
	private void flushCaches() {
		if (GameContext.recordPlugin != null) {
			GameContext.recordPlugin.pauseListening();
		}
	}

	/**
	 * 停止并清理所有游戏
	 */
	@Override
	public void stopAll() {
		// Runs the inherited stopAll first, then drops every game, queued task, tween and input
		// state.
		super.stopAll();

		this.clearAllGames();
		this.pendingTasks.clear();
		TweenManager.get().clear();
		GameContext.inputController.reset();
		// Cleared so a new startGame is accepted after a stop made during a switch.
		this.inTransition = false;
	}

	/**
	 * 清理所有在队列或者还没倍弹出屏幕的游戏
	 */
	public void clearAllGames() {
		// 清理已有的游戏
		HashSet<JadeGame> games = new HashSet<JadeGame>();
		// The set holds each game once even if several lists or fields refer to it; a null
		// pendingPopupGame or transitionGame is ignored by disposeGame.
		games.addAll(this.gameStack);
		games.addAll(this.popupGames);
		games.addAll(this.embeddedGames);
		games.addAll(this.preparingGames);
		games.addAll(this.asyncLoadingGames);
		games.addAll(this.loadedGames);
		games.addAll(this.awakeGames);
		games.add(this.pendingPopupGame);
		games.add(this.transitionGame);

		// Lists and fields are emptied before disposal, so code run while disposing finds no game
		// left in them.
		this.gameStack.clear();
		this.popupGames.clear();
		this.embeddedGames.clear();
		this.preparingGames.clear();
		this.asyncLoadingGames.clear();
		this.loadedGames.clear();
		this.awakeGames.clear();

		this.pendingPopupGame = null;
		this.transitionGame = null;

		this.disposeAll(games);
	}

	/**
	 * 程序回到前台
	 */
	@Override
	public void resume() {
		// Cleared first so restoreTimers below can resume listening.
		this.paused = false;

		// 恢复当前游戏和弹窗游戏
		if (!this.gameStack.isEmpty()) {
			gameStack.peek().resume2();
		}
		for (JadeGame popup : popupGames) {
			popup.resume2();
		}

		// Listening resumes only if the launcher is also not frozen.
		this.restoreTimers();

		// 统计唤醒后台事件
		EventTracker eventTracker = PaymentRegistry.logManager;
		if (eventTracker != null) {
			eventTracker.track(
					DisplayConfig.channelName, "app-resume",
					new LogParam("main_game", this.getCurrentGameName()),
					new LogParam("popup_games", this.getPopupGamesText()));
		}
	}

	/**
	 * 未暂停且未冻结时恢复 asr 服务
	 */
	private void restoreTimers() {
		// Needs both flags clear, e.g. resuming the app while frozen leaves listening off until
		// setFrozen(true) is called.
		if (GameContext.recordPlugin != null && !this.paused && !this.frozen) {
			GameContext.recordPlugin.resumeListening();
		}
	}

	/**
	 * GameLauncher life cycle - resize()
	 */
	@Override
	public void resize(int width, int height) {
		// Only the current game and popups get the new size; games deeper in the stack, embedded
		// games and the transition game do not.
		JadeGame currentGame = this.getCurrentGame();
		if (currentGame != null && currentGame.getScreen() != null) {
			currentGame.getScreen().resize(width, height);
		}

		for (JadeGame popupGame : this.popupGames) {
			if (popupGame != null && popupGame.getScreen() != null) {
				popupGame.getScreen().resize(width, height);
			}
		}
	}

	/**
	 * 游戏程序渲染
	 */
	@Override
	public synchronized void render() {
		if (GameConfig.renderLog && Gdx.app.getType() == Application.ApplicationType.Android) {
			Gdx.app.log("RENDER", "execute runnables, interval:" + FrameProfiler.interval("RENDER"));
		}
		if (GameConfig.appLaunchLog) {
			if (Gdx.graphics.getFrameId() == 0) {
				Gdx.app.log("APP_LAUNCH", "first launcher render, system time:" + this.getElapsedSeconds()
						+ ", launcher time:" + GameContext.game.getElapsedTime());
			}
		}

		// Re-registered every frame so the thread that renders is the one isMainThread accepts.
		GameContext.taskPlugin.setMainThread(Thread.currentThread());

		// 调整每帧的任务时间预算
		this.adjustFrameBudget();

		// 输出帧率日志
		if (GameConfig.frameTimerEnabled) {
			this.frameTimer.log();
		}

		try {
			// The raw delta is capped, e.g. a 0.1 s stall advances games by only 0.041666668 s.
			float delta = Gdx.graphics.getRawDeltaTime();
			if (delta > GameLauncher.MAX_FRAME_DELTA) {
				delta = GameLauncher.MAX_FRAME_DELTA;
			}

			// 调试用
			if (DisplayConfig.fullScreen && LogConfig.gameSpeed != 1.0f) {
				delta *= LogConfig.gameSpeed;
			}

			// Only logs once, on the first frame that has a current game.
			if (this.firstRender && this.getCurrentGame() != null) {
				if (GameConfig.appLaunchLog) {
					Gdx.app.log("APP_LAUNCH", "first game render, system time:"
							+ this.getElapsedSeconds()
							+ ", launcher time:" + GameContext.game.getElapsedTime());
				}
				this.firstRender = false;
			}

			this.elapsedTime += delta;

			// 游戏更新
			this.updateGames(delta);

			// 加载器自身更新
			if (!this.paused && !this.frozen) {
				this.update(delta);
			}

			// While a ready transition game runs during a switch, the frame ends after updates, so
			// no task or asset work is done.
			if (this.inTransition && this.transitionGame != null && this.transitionGame.isRunning()
					&& this.transitionGame.isReady()) {
				return; // 过渡游戏运行中时不处理任务和资源
			}

			// 执行等待中的任务，否则处理资源加载
			if (this.pendingTasks.size() > 0) {
				// The float budget is truncated to whole milliseconds, e.g. 7.9 becomes 7.
				this.runPendingTasks((int) this.frameBudget);
				if (GameConfig.renderLog) {
					Gdx.app.log("RENDER", "process tasks, interval:" + FrameProfiler.interval("RENDER"));
				}
			} else {
				this.dispatchKey((int) this.frameBudget);
				if (GameConfig.renderLog) {
					Gdx.app.log("RENDER", "process assets, interval:" + FrameProfiler.interval("RENDER"));
				}
			}
		} catch (GameRuntimeException e) {
			this.handleError(e);
		}
	}

	/**
	 * 在这一帧的预算内推进一个游戏的资源加载
	 * 
	 * @param budget 这一帧剩余的预算，单位：毫秒
	 * @return 是否有资源被处理
	 */
	private boolean dispatchKey(int budget) {
		// Gives the whole budget to one loader per frame, chosen in a fixed priority order.
		JadeGame currentGame = this.getCurrentGame();
		// While a game is pending only the transition game, then the pending game, may load; the
		// file resolver and other games wait, and false is returned if neither has loads left.
		if (this.pendingPopupGame != null) {
			if (this.transitionGame != null && this.transitionGame.getAsset() != null && transitionGame.getAsset().hasPendingLoads()) {
				this.transitionGame.getAsset().update(budget);
				return true;
			} else if (this.pendingPopupGame.getAsset() != null && this.pendingPopupGame.getAsset().hasPendingLoads()) {
				this.pendingPopupGame.getAsset().update(budget);
				return true;
			}
			return false;
		}
		// fileResolver gets the frame whenever getQueuedAssets() reports work for it.
		if (this.fileResolver != null && this.fileResolver.getQueuedAssets() > 0) {
			this.fileResolver.update(budget);
			return true;
		}

		// 当前游戏
		if (currentGame != null && currentGame.getAsset() != null && currentGame.getAsset().hasPendingLoads()) {
			currentGame.getAsset().update(budget);
			return true;
		}

		// 过渡游戏
		if (this.transitionGame != null && this.transitionGame.getAsset() != null && this.transitionGame.getAsset().hasPendingLoads()) {
			this.transitionGame.getAsset().update(budget);
			return true;
		}

		if (this.pendingPopupGame != null && this.pendingPopupGame.getAsset() != null && this.pendingPopupGame.getAsset().hasPendingLoads()) {
			this.pendingPopupGame.getAsset().update(budget);
			return true;
		}

		// 异步加载中的游戏
		if (this.asyncLoadingGames.size() > 0) {
			// Entries that are null, have no asset or have no pending loads are removed first.
			Iterator<JadeGame> asyncLoadingGameIter = this.asyncLoadingGames.iterator();
			while (asyncLoadingGameIter.hasNext()) {
				JadeGame loadingGame = asyncLoadingGameIter.next();
				if (loadingGame == null || loadingGame.getAsset() == null || !loadingGame.getAsset().hasPendingLoads()) {
					asyncLoadingGameIter.remove();
				}
			}

			if (this.asyncLoadingGames.size() > 0) {
				// Only the oldest remaining entry loads this frame; entries are in the order
				// startAsyncLoad added them.
				JadeGame loadingGame = this.asyncLoadingGames.get(0);
				loadingGame.getAsset().update(budget);
				return true;
			}
		}

		return false;
	}

	/**
	 * 更新游戏逻辑
	 */
	private void updateGames(float delta) {
		// 没有游戏时清屏
		JadeGame currentGame = this.getCurrentGame();
		// With no current game the screen is cleared and popups and the transition are not
		// updated.
		if (currentGame == null) {
			GL20 gl = Gdx.gl;
			if (gl != null) {
				gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			}
			return;
		}

		// 正常运行中的游戏
		try {
			// Any failure is wrapped with the game that threw it so handleError can remove that
			// game; the first failure ends this frame's updates.
			currentGame.update(delta);
		} catch (Throwable e) {
			throw new GameRuntimeException(currentGame, e);
		}

		// 弹窗游戏
		for (JadeGame popupGame : this.popupGames) {
			try {
				popupGame.update(delta);
			} catch (Throwable e) {
				throw new GameRuntimeException(popupGame, e);
			}
		}

		// 正在切换中的游戏
		if (this.inTransition && this.transitionGame != null && this.transitionGame.isInitialized()) {
			try {
				this.transitionGame.update(delta);
			} catch (Throwable e) {
				throw new GameRuntimeException(this.transitionGame, e);
			}
		}
	}

	/**
	 * 根据上一帧的耗时调整这一帧的时间预算
	 */
	private void adjustFrameBudget() {
		// On the first frame the timestamp is 0, so the budget stays at 8 ms and only the
		// timestamp is recorded.
		if (this.lastFrameTimestamp > 0) {
			// Rescaling happens when there is no transition game or it is running; a transition
			// game set but not running gets 32 ms instead.
			if (this.transitionGame == null || this.transitionGame.isRunning()) {
				long timerCost = System.currentTimeMillis() - this.lastFrameTimestamp;
				// Scales by 18.4 over the last frame's milliseconds, e.g. budget 8 and a 23 ms
				// frame give 6.4; a 9.2 ms frame gives 16. A 0 ms frame makes the factor infinite,
				// which the cap below turns into 16.
				this.frameBudget *= (18.4f / (float) timerCost);

				if (this.frameBudget > GameLauncher.MAX_FRAME_RATE) {
					this.frameBudget = GameLauncher.MAX_FRAME_RATE;
				} else if (this.frameBudget < 1) {
					this.frameBudget = 1;
				}
			} else {
				this.frameBudget = GameLauncher.MAX_FRAME_RATE * 2;
			}
		}

		this.lastFrameTimestamp = System.currentTimeMillis();
	}

	/**
	 * 执行队列中等待的任务<br/>
	 * 任务返回真则说明已经完成，从队列中移除
	 * 
	 * @param budget 这一帧剩余的预算，单位：毫秒
	 */
	private void runPendingTasks(int budget) {
		// Local start time, shadowing the field of the same name.
		long startTime = System.currentTimeMillis();

		if (!this.pendingTasks.isEmpty()) {
			GameTask pendingTask = this.pendingTasks.peek();
			try {
				// A task returning false stays at the head and is tried again on a later frame;
				// nothing behind it runs meanwhile.
				if (pendingTask.handleInput(budget)) {
					this.pendingTasks.poll();

					// Counted as at least 1 ms so the budget always shrinks and the recursion
					// ends; e.g. budget 8 and a task taking 3 ms leave 5 for the next task.
					int timerElapsed = (int) (System.currentTimeMillis() - startTime);
					if (timerElapsed == 0) {
						timerElapsed = 1;
					}

					budget = budget - timerElapsed;

					// 如果还有时间允许的话，执行下一个任务
					if (budget > 0 && this.pendingTasks.size() > 0) {
						// Each recursive call measures its own elapsed time against the reduced
						// budget.
						this.runPendingTasks(budget);
					}
				}
			} catch (GameRuntimeException e) {
				// Already wrapped by the recursive call with the game of the task that failed.
				throw e;
			} catch (Throwable e) {
				// Wrapped with the task's game so handleError can remove that game and its queued
				// tasks.
				throw new GameRuntimeException(pendingTask.getGame(), e);
			}
		}
	}

	/**
	 * 检测指定的游戏是否处于活动状态
	 */
	public boolean isActiveGame(JadeGame game) {
		// A game counts as active if it is pending, anywhere in the stack, a popup or embedded;
		// null never is.
		return game != null && (this.pendingPopupGame == game || this.gameStack.contains(game) || this.popupGames.contains(game) || this.embeddedGames.contains(game));
	}

	/**
	 * 把游戏任务加到队列中，任务会在<code>runPendingTasks</code>中执行
	 */
	private void addTimer(GameTask task) {
		// Queue order is FIFO; runPendingTasks only ever runs the head.
		this.pendingTasks.add(task);
	}

	/**
	 * 把一系列游戏任务加到队列中。
	 */
	private void addTasks(GameTask[] tasks) {
		this.pendingTasks.addAll(Arrays.asList(tasks));
	}

	/**
	 * Runs a step of a game on the next frame as a task of that game: a step that throws goes to handleError, and
	 * removeGame drops the game with its tasks.
	 */
	private void postTask(JadeGame game, Runnable step) {
		this.addTimer(new GameTask(game) {
			@Override
			public boolean handleInput(int budget) {
				// Ignores the budget and returns true, so the step runs once and is then dequeued.
				step.run();
				return true;
			}
		});
	}

	/**
	 * 开始一个新游戏，替换当前游戏
	 * 
	 * @param game 新游戏
	 * @param runnables 游戏启动之后执行的任务，可以没有
	 */
	public synchronized void startGame(JadeGame game, Runnable... runnables) {
		// Off the main thread the call is reposted to it with the same arguments.
		if (!GameContext.taskPlugin.isMainThread()) {
			GameContext.taskPlugin.post(() -> this.startGame(game, runnables));
			return;
		}
		if (game == null) {
			ExceptionHandler.reportError(new AppRuntimeException("fail to start new game, error:game is null"));
			return;
		}
		if (this.isTransitioning()) {
			ExceptionHandler.reportError(new AppRuntimeException("fail to start new game, error:game launcher is still in transition, new game:"
					+ game + ", pending game:" + this.pendingPopupGame));
			return;
		}
		// Locked before the checks below; activateGame at the end of the switch, or removeGame on
		// failure, unlocks it.
		GameContext.inputController.lock();
		JadeGame current = this.getCurrentGame();
		// Starting the game that is already current just unlocks input and returns.
		if (game == current) {
			if (GameConfig.errorLog) {
				Gdx.app.error("GameLauncher",
						"fail to start game, game:" + game + ", error:new game is the same as current game");
			}
			GameContext.inputController.unlock();
			return;
		}
		if (GameConfig.timingLog) {
			Gdx.app.log("GameLauncher", "start game, game:" + game);
		}
		if (current != null && current.getWorld() != null) {
			PaymentRegistry.logManager.track(
					DisplayConfig.channelName, "game-exit-main",
					new LogParam("main_game", current.toString()),
					new LogParam("next_game", String.valueOf(game)),
					new LogParam("time_passed", String.valueOf(current.getWorld().getTime())));
		}
		PaymentRegistry.logManager.track(
				DisplayConfig.channelName, "game-start-main",
				new LogParam("main_game", game.toString()),
				new LogParam("previous_game", String.valueOf(current)));
		this.changeGame(current, game, runnables);
	}

	/**
	 * 加载弹出窗口类游戏，等加载完成后展示游戏，位于<b>当前位置上方</b>
	 * 
	 * @param popup
	 * @param runnables 游戏第一次被显示之后执行的任务，可以没有
	 */
	public synchronized void addPopupGame(JadeGame popup, Runnable... runnables) {
		if (!GameContext.taskPlugin.isMainThread()) {
			GameContext.taskPlugin.post(() -> this.addPopupGame(popup, runnables));
			return;
		}
		if (popup == null) {
			ExceptionHandler.reportError(new AppRuntimeException("fail to add popup game, error: game is null"));
			return;
		}
		if (this.isTransitioning()) {
			ExceptionHandler.reportError(new AppRuntimeException("fail to add popup game, game:" + popup + ", error:game launcher is still in transition"));
			return;
		}

		// 确认这不是一个重复的游戏
		if (this.pendingPopupGame == popup) {
			ExceptionHandler.reportError(new AppRuntimeException("fail to add popup game, game:" + popup + ", error: game is already pending"));
			return;
		}
		if (this.popupGames.contains(popup)) {
			ExceptionHandler.reportError(new AppRuntimeException("fail to add popup game, game:" + popup + ", error: game is already added"));
			return;
		}

		// Unlocked when enterGame activates the popup, or in the discard branch below.
		GameContext.inputController.lock();
		// As pending, the popup gets dispatchKey's asset budget and blocks other popups or
		// embedded games until activated.
		this.pendingPopupGame = popup;
		this.prepareGame(popup, () -> this.loadGame(popup, () -> {
			try {
				// If a switch began while the popup loaded, the popup is disposed instead of
				// shown.
				if (!this.inTransition) {
					PaymentRegistry.logManager.track(DisplayConfig.channelName, "game-add-popup",
							new LogParam("popup_game", popup.toString()), new LogParam("main_game", String.valueOf(this.getCurrentGame())));

					this.addPopupToStack(popup);
					this.enterGame(popup, runnables);
				} else {
					this.disposeGame(popup);
					GameContext.inputController.unlock();
				}
			} catch (Throwable e) {
				// A failure here is reported against the popup, so handleError removes the popup
				// rather than the current game.
				this.handleError(new GameRuntimeException(popup, e));
			}
		}));
	}

	/**
	 * 进入加载好了的游戏
	 * 
	 * @param game 加载好了的游戏
	 * @param runnables 进入游戏后执行的任务
	 */
	private void enterGame(JadeGame game, Runnable... runnables) {
		// A game that has not ended gets a fresh world; an ended one is revived with its old
		// world, and activateGame then does not start it again.
		boolean ended = game.isEnded();
		if (!ended) {
			game.resetWorld();
		} else {
			this.awakeGame(game);
		}

		// 恢复暂停的音乐
		for (ManagedMusic music : game.getAsset().getMusics()) {
			if (music != null && music.isPaused()) {
				music.resume();
			}
		}

		// loaded is false, so showing a popup never ends a switch in progress.
		this.activateGame(game, false, false, ended, runnables);

		// tracking
		if (GameContext.analytics != null) {
			GameContext.analytics.track(game.getIdentity());
		}
	}

	/**
	 * 移除嵌入游戏
	 */
	public synchronized void removeEmbeddedGame(JadeGame embeddedGame, GameEntity container) {
		// Off the main thread the call is reposted to it.
		if (!GameContext.taskPlugin.isMainThread()) {
			GameContext.taskPlugin.post(() -> this.removeEmbeddedGame(embeddedGame, container));
			return;
		}

		// Tracking runs before the null check and only for a game that has a world.
		if (embeddedGame != null && embeddedGame.getWorld() != null) {
			PaymentRegistry.logManager.track(
					DisplayConfig.channelName, "game-remove-embedded",
					new LogParam("embedded_game", embeddedGame.toString()),
					new LogParam("main_game", String.valueOf(this.getCurrentGame())),
					new LogParam("time_passed", String.valueOf(embeddedGame.getWorld().getTime())));
		}
		if (embeddedGame == null) {
			return;
		}
		if (container != null) {
			container.detachGame(); // 解除内嵌内容
		}
		// Disposal waits for a later frame via postRunnable, while the game leaves embeddedGames
		// at once.
		Gdx.app.postRunnable(() -> disposeGame(embeddedGame));
		this.embeddedGames.remove(embeddedGame);
	}

	/**
	 * 添加嵌入游戏，指定的 GameEntity 会被作为嵌入游戏的容器。<br/>
	 * 如果 autoStart 为 true，那么这个游戏世界会直接被启动。
	 * 
	 * @param popup 要加载的游戏
	 * @param container 放置游戏的实体
	 * @param autoStart 游戏是否应该自动启动
	 * @param runnables 加载完成之后执行的任务，可以没有
	 */
	public synchronized void addEmbeddedGame(JadeGame popup, GameEntity container, boolean autoStart, Runnable... runnables) {
		if (!GameContext.taskPlugin.isMainThread()) {
			GameContext.taskPlugin.post(() -> this.addEmbeddedGame(popup, container, autoStart, runnables));
			return;
		}
		if (popup == null) {
			ExceptionHandler.reportError(new AppRuntimeException("fail to add embedded game, error: game is null"));
			return;
		}
		if (this.isTransitioning()) {
			ExceptionHandler.reportError(new AppRuntimeException("fail to add embedded game, game:" + popup + ", error:game launcher is still in transition"));
			return;
		}

		// 确认这不是一个重复的游戏
		if (this.pendingPopupGame == popup) {
			ExceptionHandler.reportError(new AppRuntimeException("fail to add embedded game, game:" + popup + ", error: game is already pending"));
			return;
		}
		// Only embeddedGames is checked for duplicates, not popups or the stack.
		if (this.embeddedGames.contains(popup)) {
			ExceptionHandler.reportError(
					new AppRuntimeException("fail to add embedded game, game:" + popup + ", error: game is already added"));
			return;
		}

		GameContext.inputController.lock();
		// Pending while it loads, so it gets dispatchKey's asset budget like a popup.
		this.pendingPopupGame = popup;
		this.prepareGame(popup, () -> this.loadGame(popup, () -> {
			if (!this.inTransition) {
				PaymentRegistry.logManager.track(DisplayConfig.channelName, "game-add-embedded",
						new LogParam("embedded_game", popup.toString()), new LogParam("main_game", String.valueOf(this.getCurrentGame())));

				container.attachGame(popup);
				// Only an auto-started game is activated, which also unlocks input; otherwise the
				// pending mark is cleared and input is unlocked here.
				if (autoStart) {
					popup.resetWorld();
					// embedded is true, so input keeps its current world; activateGame also clears
					// the pending mark and unlocks input.
					this.activateGame(popup, false, true, false, new Runnable[0]);
				} else {
					this.pendingPopupGame = null;
					GameContext.inputController.unlock();
				}
				// Listed as embedded whether or not it was started.
				this.embeddedGames.add(popup);
			} else {
				this.disposeGame(popup);
				GameContext.inputController.unlock();
			}
			// The callbacks run in both branches, also after the game was discarded because a
			// switch began.
			for (Runnable runnable : runnables) {
				if (runnable != null) {
					runnable.run();
				}
			}
		}));
	}

	/**
	 * 加载游戏
	 * 
	 * @param game 要加载的游戏
	 * @param callback 完成之后的回调
	 */
	public void loadGame(JadeGame game, Runnable callback) {
		// Loads a game and runs the callback once it is ready.
		if (GameConfig.lifeCycleLog) {
			Gdx.app.log("GAME_LIFE_CYCLE", "[" + game.getName() + "] load game");
		}
		// A game in use leaves loadedGames, so disposeLoadedGames and clearInactiveGames no longer
		// dispose it.
		this.loadedGames.remove(game);
		// An initialized game runs the callback synchronously; otherwise the callback runs when
		// prepareGame finishes.
		if (game.isInitialized()) {
			if (callback != null) {
				callback.run();
			}
		} else {
			// The game's own prepareGame, not the launcher's; it runs the callback when done.
			game.prepareGame(callback);
		}
	}

	/**
	 * 停止某个游戏世界
	 */
	final void stopGame(JadeGame toBeStoppedGame) {
		// Null is ignored.
		if (toBeStoppedGame != null) {
			if (GameConfig.timingLog) {
				Gdx.app.log("GameLauncher",
						"stop game, game:" + toBeStoppedGame + ", timestamp:" + FrameProfiler.elapsed(LAUNCH_GAME_TAG));
			}
			toBeStoppedGame.stop();
		}
	}

	public void suspendGame(JadeGame toBeSuspendedGame) {
		if (toBeSuspendedGame != null) {
			toBeSuspendedGame.suspend();
		}
	}

	/**
	 * Same effect as stopGame, without the timing log.
	 */
	public void deactivateGame(JadeGame game) {
		if (game != null) {
			game.stop();
		}
	}

	public void unsuspendGame(JadeGame game) {
		if (game != null) {
			game.unsuspend();
		}
	}

	/**
	 * 激活游戏
	 * 
	 * @param game 要激活的游戏
	 * @param loaded 是否结束切换状态
	 * @param embedded 是否是嵌入游戏
	 * @param ended 游戏世界是否已经结束
	 * @param runnables 激活之后执行的任务
	 */
	public void activateGame(JadeGame game, boolean loaded, boolean embedded, boolean ended, Runnable... runnables) {
		if (GameConfig.lifeCycleLog) {
			Gdx.app.log("GAME_LIFE_CYCLE", "[" + game.getName() + "] activate game");
		}

		// Activation ends the pending state in every case.
		this.pendingPopupGame = null;
		// Only a full switch (loaded true) leaves the transition state; popups and embedded games
		// pass false.
		if (loaded) { // 游戏载入后，转场才算结束
			this.inTransition = false;
		}
		// Embedded games leave input's world unchanged, so the surrounding game keeps receiving
		// input.
		if (!embedded) { // 嵌入游戏不设置输入的世界
			GameContext.inputController.setWorld(game.getWorld());
		}
		// Balances the lock taken by startGame, handleBackPress, addPopupGame or addEmbeddedGame.
		GameContext.inputController.unlock();

		if (GameConfig.launchLog) {
			Gdx.app.log("GAME_LAUNCH",
					"attach game world, game:" + game.getName() + ", interval:"
							+ FrameProfiler.interval("GAME_LAUNCH"));
		}
		// 如果世界没有结束的话，那么开始游戏世界
		if (!ended) {
			game.startWorld();
		}

		if (GameConfig.renderLog) {
			Gdx.app.log("RENDER", "activate game, interval:" + FrameProfiler.interval("RENDER"));
		}
		if (GameConfig.launchLog) {
			Gdx.app.log("GAME_LAUNCH",
					"activate game world, game:" + game.getName() + ", interval:"
							+ FrameProfiler.interval("GAME_LAUNCH"));
		}

		// 执行回调任务
		for (Runnable runnable : runnables) {
			if (runnable != null) {
				runnable.run();
			}
		}
	}

	/**
	 * 把一列游戏从内存中移除
	 */
	private void disposeAll(Collection<JadeGame> games) {
		// Copies then empties the passed collection before disposing, so the caller's collection
		// ends empty and disposal cannot change the loop.
		List<JadeGame> copy = new ArrayList<JadeGame>(games);
		games.clear();
		for (JadeGame game : copy) {
			this.disposeGame(game);
		}
	}

	/**
	 * 唤醒休眠的游戏
	 */
	public void awakeGame(JadeGame game) {
		if (GameConfig.lifeCycleLog) {
			Gdx.app.log("GAME_LIFE_CYCLE", "[" + game.getName() + "] awake game");
		}
		// Revives the game and drops it from awakeGames; enterGame and startGameWorld call this
		// for ended games.
		game.revive();
		this.awakeGames.remove(game);
	}

	/**
	 * 让游戏进入休眠
	 */
	public void sleepGame(JadeGame game) {
		// Ends the game and records it in awakeGames once, however often it is called.
		game.end();
		if (!this.awakeGames.contains(game)) {
			this.awakeGames.add(game);
		}
	}

	/**
	 * 准备游戏：加载配置、创建、预加载并开始异步加载
	 * 
	 * @param game 需要准备的游戏
	 * @param callback 游戏准备好之后需要执行的任务
	 */
	public synchronized void prepareGame(JadeGame game, Runnable callback) {
		if (GameConfig.lifeCycleLog) {
			Gdx.app.log("GAME_LIFE_CYCLE", "[" + game.getName() + "] prepare game");
		}
		// A playable game runs the callback at once, synchronously, and nothing is queued.
		if (game.isPlayable()) {
			if (GameConfig.launchLog) {
				Gdx.app.log("GAME_LAUNCH",
						"game already prepared, game:" + game.getName() + ", interval:"
								+ FrameProfiler.interval("GAME_LAUNCH"));
			}
			if (callback != null) {
				callback.run();
			}
			return;
		}
		// A game already being prepared is not prepared twice; the callback is instead registered
		// to run when JadeGameCondition holds for it.
		if (this.preparingGames.contains(game)) {
			if (GameConfig.launchLog) {
				Gdx.app.log("GAME_LAUNCH",
						"game already preparing, game:" + game.getName() + ", interval:"
								+ FrameProfiler.interval("GAME_LAUNCH"));
			}
			if (callback != null) {
				if (this.frozen) {
					ExceptionHandler.logQuietly(new AppRuntimeException("Add trigger to frozen game launcher"));
				}
				this.addActionWhen(new JadeGameCondition(game), callback);
			}
			return;
		}
		// Listed before the work starts, so a second call while it runs takes the branch above.
		this.preparingGames.add(game);

		// Metadata loading starts as a queued task of this game, so a failure goes to handleError
		// and removeGame can drop the queued work.
		this.postTask(game, () -> this.loadMetadata(game, () -> {
			if (GameConfig.launchLog) {
				Gdx.app.log("GAME_LAUNCH",
						"preload game metadata, game:" + game.getName() + ", interval:"
								+ FrameProfiler.interval("GAME_LAUNCH"));
			}

			this.createGame(game);
			this.preloadGame(game, () -> {
				if (GameConfig.launchLog) {
					Gdx.app.log("GAME_LAUNCH",
							"preload game, game:" + game.getName() + ", interval:"
									+ FrameProfiler.interval("GAME_LAUNCH"));
				}

				// Async loading finishes through CompletionCallback, which receives the caller's
				// callback.
				this.startAsyncLoad(game, new CompletionCallback(this, game, callback));
			});
		}));
	}

	/**
	 * 加载游戏外部配置
	 */
	private void loadMetadata(JadeGame game, Runnable metadataLoaded) {
		// Runs the game's preloadAndRun, then the callback if given.
		game.preloadAndRun(() -> {
			if (metadataLoaded != null) {
				metadataLoaded.run();
			}
		});
	}

	/**
	 * 预加载游戏
	 */
	private void preloadGame(JadeGame game, Runnable callback) {
		if (GameConfig.lifeCycleLog) {
			Gdx.app.log("GAME_LIFE_CYCLE", "[" + game.getName() + "] preload game");
		}
		game.loadAndRun(() -> {
			if (callback != null) {
				callback.run();
			}
		});
	}

	/**
	 * 创建游戏实例
	 */
	private void createGame(JadeGame game) {
		if (GameConfig.lifeCycleLog) {
			Gdx.app.log("GAME_LIFE_CYCLE", "[" + game.getName() + "] create game");
		}
		// Creation happens at most once; startAsyncLoad repeats the same check.
		if (!game.isCreated()) {
			game.create();
		}
	}

	/**
	 * 开始异步加载游戏
	 */
	private void startAsyncLoad(JadeGame game, Callback callback) {
		if (GameConfig.lifeCycleLog) {
			Gdx.app.log("GAME_LIFE_CYCLE", "[" + game.getName() + "] async load game");
		}

		// 异步载入数据
		if (!game.isCreated()) {
			game.create();
		}
		// Media preloading is handed the completion callback before the game joins the async list.
		game.preloadMedia(callback);

		// 放进加载队列
		this.asyncLoadingGames.add(game);
		if (GameConfig.renderLog) {
			Gdx.app.log("RENDER", "async load game, interval:" + FrameProfiler.interval("RENDER"));
		}
	}

	/**
	 * 把游戏加到弹窗列表的最上面
	 */
	private void addPopupToStack(JadeGame popup) {
		if (popup == null) {
			return;
		}
		// Index equal to the size, so the popup is appended on top.
		int popupIndex = this.popupGames.size();
		// Marked skip-clear, as the transition screen is in finishTransitionStart.
		popup.getScreen().setSkipClear(true);

		this.popupGames.add(popupIndex, popup);
	}

	/**
	 * 切换当前游戏
	 */
	private void changeGame(JadeGame currentGame, JadeGame nextGame, Runnable... runnables) {
		if (GameConfig.launchLog) {
			Gdx.app.log("GAME_LAUNCH", "change game, old game:" + currentGame + ", new game:" + nextGame);
			FrameProfiler.begin("GAME_LAUNCH");
		}
		if (GameConfig.lifeCycleLog) {
			Gdx.app.log("GAME_LIFE_CYCLE", "[" + nextGame.getName() + "] launch game");
		}

		// From here until activateGame(loaded true), removeGame or stopAll, startGame,
		// addPopupGame, addEmbeddedGame, goBack and setTransition all refuse.
		this.pendingPopupGame = nextGame;
		this.inTransition = true;

		// Shows a progress dialog if the next game is not created, suspends the current game,
		// loads the next, then shows and starts it on a later frame.
		Runnable onGameLoaded = () -> {
			// 游戏还未创建时显示进度框
			if (!nextGame.isCreated()) {
				GameContext.contextPlugin.showProgressDialog(null);
			}
			this.suspendGame(currentGame);
			this.loadGame(nextGame, () -> {
				// postRunnable defers showing to the next frame, and any failure there is reported
				// against the next game.
				Gdx.app.postRunnable(() -> {
					try {
						this.showGame(nextGame);

						this.startGameWorld(currentGame, nextGame, runnables);
						if (GameContext.contextPlugin.isProgressDialogShowing()) {
							GameContext.contextPlugin.dismissProgressDialog();
						}

						if (GameConfig.timingLog) {
							this.logTransitionFinish();
						}
					} catch (Throwable e) {
						this.handleError(new GameRuntimeException(nextGame, e));
					}
				});
			});
		};

		// With a current game, all tweens are dropped and the switch goes through a transition
		// game if one is set or configured, else through the current world's switchGame.
		if (currentGame != null) {
			// 清空 app 内所有的 tween
			TweenManager.get().clear();

			// 没有指定过渡游戏时使用默认配置的过渡游戏
			if (this.transitionGame == null && GameStateConfig.transitionGame != null) {
				this.transitionGame = GameStateConfig.transitionGame;
			}

			if (this.transitionGame != null) {
				this.finishTransitionStart(new TransitionLoadRunnable(this, currentGame, nextGame, onGameLoaded));
			} else { // 游戏自带切换
				// switchGame is handed GamePrepareRunnable, which prepares the next game, stops
				// the current one and then runs onGameLoaded.
				currentGame.getWorld().switchGame(currentGame, nextGame, new GamePrepareRunnable(this, nextGame, currentGame, onGameLoaded));
			}
		} else { // 新游戏直接加载
			// With no current game, as on the first start, the next game is just prepared and then
			// loaded.
			this.prepareGame(nextGame, new Runnable() {

				@Override
				public void run() {
					onGameLoaded.run();
				}

			});
		}
	}

	/**
	 * 准备并加载过渡游戏，然后执行回调
	 * 
	 * @param afterTransitionStart 过渡游戏加载好之后执行的回调
	 */
	public synchronized void finishTransitionStart(Runnable afterTransitionStart) {
		// Prepares and loads the transition game, marks its screen skip-clear, then runs the
		// callback.
		this.prepareGame(this.transitionGame, () -> this.loadGame(this.transitionGame, () -> {
			if (this.transitionGame.getScreen() != null) {
				this.transitionGame.getScreen().setSkipClear(true);
			}
			if (afterTransitionStart != null) {
				afterTransitionStart.run();
			}
		}));
	}

	/**
	 * 启动新游戏的世界，需要时先播放退场过渡
	 */
	private void startGameWorld(JadeGame currentGame, JadeGame nextGame, Runnable... runnables) {
		if (GameConfig.lifeCycleLog) {
			Gdx.app.log("GAME_LIFE_CYCLE", "[" + nextGame.getName() + "] start game");
		}
		// Same revive-or-reset rule as enterGame; ended is passed on so activateGame does not
		// restart a revived world.
		boolean ended = nextGame.isEnded();
		if (!ended) {
			nextGame.resetWorld();
		} else {
			this.awakeGame(nextGame);
		}
		if (GameConfig.launchLog) {
			Gdx.app.log("GAME_LAUNCH",
					"start game world, game:" + nextGame.getName() + ", interval:" + FrameProfiler.interval("GAME_LAUNCH"));
		}
		for (ManagedMusic music : nextGame.getAsset().getMusics()) {
			if (music != null && music.isPaused()) {
				music.resume();
			}
		}
		// During a switch the launch finishes only after the transition game's exit, or after the
		// world's start delay or its switchGame; otherwise at once.
		if (this.inTransition) {
			if (this.transitionGame != null) {
				if (GameConfig.lifeCycleLog) {
					Gdx.app.log("GAME_LIFE_CYCLE", "[" + this.transitionGame.getName() + "] start transition out");
				}
				this.transitionGame.transitionOut(currentGame, nextGame, new Runnable() {
					@Override
					public void run() {
						if (GameConfig.launchLog) {
							Gdx.app.log("GAME_LAUNCH",
									"finish transition out, interval:" + FrameProfiler.interval("GAME_LAUNCH"));
						}
						// The transition game is disposed and cleared once its exit ends, so the
						// next switch picks it up again through setTransition or the configured
						// default.
						GameLauncher.this.disposeGame(GameLauncher.this.transitionGame);
						GameLauncher.this.transitionGame = null;
						GameLauncher.this.finishLaunch(currentGame, nextGame, ended, runnables);
					}
				});
			} else {
				Runnable onTransitionEnd = new Runnable() {
					@Override
					public void run() {
						GameLauncher.this.finishLaunch(currentGame, nextGame, ended, runnables);
					}
				};
				if (nextGame.getWorld().getStartDelay() > 0.0f) {
					nextGame.getWorld().runDelayed(onTransitionEnd, nextGame.getWorld().getStartDelay());
				} else {
					nextGame.getWorld().switchGame(currentGame, nextGame, onTransitionEnd);
				}
			}
		} else {
			this.finishLaunch(currentGame, nextGame, ended, runnables);
		}
		if (GameConfig.timingLog) {
			Gdx.app.log("GameLauncher", "send analytics, timestamp:" + FrameProfiler.elapsed(LAUNCH_GAME_TAG));
		}
		// Analytics are sent as soon as the world starts, before a transition exit has finished.
		if (GameContext.analytics != null) {
			GameContext.analytics.track(nextGame.getIdentity());
		}
	}

	/**
	 * 输出换游戏耗时
	 */
	private void logTransitionFinish() {
		// Logs the duration and lowest and average FPS of the switch.
		FpsMonitor.reset();
		Gdx.app.log("GameLauncher", "change game finish, duration:"
				+ FrameProfiler.elapsed(LAUNCH_GAME_TAG) + ", lowest FPS:"
				+ FpsMonitor.lowest(LogConfig.fpsThreshold) + ", average FPS:"
				+ FpsMonitor.average());
		FpsMonitor.stop();
	}

	/**
	 * 完成游戏切换：激活新游戏并释放旧游戏
	 * 
	 * @param currentGame
	 * @param nextGame
	 * @param ended
	 */
	private void finishLaunch(JadeGame currentGame, JadeGame nextGame, boolean ended, Runnable... runnables) {
		// Activates the new game first, which ends the transition and unlocks input, then disposes
		// the old one; a null old game is ignored.
		this.activateGame(nextGame, true, false, ended, runnables);

		this.disposeGame(currentGame); // 释放旧的游戏

		if (GameConfig.launchLog) {
			Gdx.app.log("GAME_LAUNCH", "finish game launch, old game:"
					+ (currentGame != null ? currentGame.getName() : "")
					+ ", new game:" + nextGame.getName()
					+ ", duration:" + FrameProfiler.finish("GAME_LAUNCH"));
		}
	}

	/**
	 * 把游戏从准备列表移入已加载列表
	 * 
	 * @param game
	 */
	public void loadGameAsync(JadeGame game, Runnable onComplete) {
		// Moves a game from the preparing list to the loaded list, then runs onComplete.
		if (GameConfig.launchLog) {
			Gdx.app.log("GAME_LAUNCH", "async load game"
					+ ", game:" + game.getName()
					+ ", interval:" + FrameProfiler.interval("GAME_LAUNCH"));
		}

		// Moved from preparing to loaded, added only once.
		this.preparingGames.remove(game);
		if (!this.loadedGames.contains(game)) {
			this.loadedGames.add(game);
		}
		if (onComplete != null) {
			onComplete.run();
		}
	}

	/**
	 * 把某个游戏世界显示出来
	 * 
	 * @param toBeShownGame
	 */
	private void showGame(JadeGame toBeShownGame) {
		if (GameConfig.lifeCycleLog) {
			Gdx.app.log("GAME_LIFE_CYCLE", "[" + toBeShownGame.getName() + "] show game");
		}
		// The game leaves the async list, takes the top of the stack and has its name recorded,
		// repeats included; all popups then close.
		this.removeFromPending(toBeShownGame);
		this.updateGameStack(toBeShownGame);

		// add name of the shown game to list
		this.shownGameNames.add(toBeShownGame.getName());
		this.closeAllPopups();

		if (GameConfig.launchLog) {
			Gdx.app.log("GAME_LAUNCH", "show game"
					+ ", game:" + toBeShownGame.getName()
					+ ", interval:" + FrameProfiler.interval("GAME_LAUNCH"));
		}
	}

	/**
	 * 更新游戏栈：已在栈中则弹出到该游戏，否则压入
	 * 
	 * @param toBeShownGame
	 */
	private void updateGameStack(JadeGame toBeShownGame) {
		if (GameConfig.timingLog) {
			String debugText = "";
			for (int i = 0; i < this.gameStack.size(); i++) {
				debugText += this.gameStack.get(i).getName();
				if (i != this.gameStack.size() - 1) {
					debugText += "->";
				}
			}
			Gdx.app.log("GameLauncher", "game stack, stack:" + (debugText.length() > 0 ? debugText : "(empty)"));
		}

		// A game already in the stack brings the stack back down to it, e.g. showing A on A, B, C
		// pops C and B; a new game is pushed, e.g. A, B, C, D.
		if (this.gameStack.contains(toBeShownGame)) {
			while (this.gameStack.peek() != toBeShownGame && !this.gameStack.isEmpty()) {
				this.gameStack.pop();
			}
		} else {
			this.gameStack.push(toBeShownGame);
		}
	}

	/**
	 * 把某个游戏从异步加载列表中移除
	 * 
	 * @param game
	 */
	private void removeFromPending(JadeGame game) {
		this.asyncLoadingGames.remove(game);
	}

	/**
	 * 移除出错的游戏及其相关任务
	 * 
	 * @param newGame 要移除的游戏
	 */
	public void removeGame(JadeGame newGame) {
		// 移除游戏相关的所有任务
		Iterator<GameTask> tasksIterator = this.pendingTasks.iterator();
		// Queued tasks of the failed game are dropped so none of its steps run again.
		while (tasksIterator.hasNext()) {
			if (tasksIterator.next().getGame() == newGame) {
				tasksIterator.remove();
			}
		}
		// A game dropped while preparing leaves the preparing list, so a later start of it loads it again.
		this.preparingGames.remove(newGame);

		// 游戏不再处于换游戏状态之中
		this.inTransition = false;
		this.transitionGame = null;
		// The switch's wait for its game (TransitionInRunnable) ends with it; left, it would also run when that game is
		// next ready, beside the next switch's own wait.
		for (ConditionalAction wait : this.getActions(ConditionalAction.class)) {
			if (wait.getCondition() instanceof ConditionAdapter) {
				this.detach(wait);
			}
		}

		// A current game is left as on a back press, a popup is closed, and a pending game is
		// disposed outright.
		if (this.getCurrentGame() == newGame) {
			// 当前游戏：按返回键处理
			this.handleBackPress();
		} else if (this.getPopupGames().contains(newGame)) {
			// 弹窗游戏：关闭弹窗
			this.removePopup(newGame);
		} else if (this.pendingPopupGame == newGame) {
			// 正在加载的游戏：直接释放
			this.disposeGame(newGame);
			this.pendingPopupGame = null;
			// The lock that startGame or addPopupGame took for it goes, as when addPopupGame discards a popup.
			GameContext.inputController.unlock();
		}
	}

	/**
	 * 移除弹窗游戏
	 * 
	 * @param popup 要移除的弹窗游戏
	 */
	public synchronized void removePopup(JadeGame popup) {
		if (!GameContext.taskPlugin.isMainThread()) {
			GameContext.taskPlugin.post(() -> this.removePopup(popup));
			return;
		}
		// Locked while the input world is moved, and unlocked on every path below.
		GameContext.inputController.lock();

		if (popup == null) {
			ExceptionHandler.reportError(new AppRuntimeException("fail to remove popup game, error: game is null"));
			GameContext.inputController.unlock();
			return;
		}

		if (popup.getWorld() != null) {
			PaymentRegistry.logManager.track(
					DisplayConfig.channelName, "game-remove-popup",
					new LogParam("popup_game", popup.toString()),
					new LogParam("main_game", String.valueOf(this.getCurrentGame())),
					new LogParam("time_passed", String.valueOf(popup.getWorld().getTime())));
		}

		// Input moves to the popup now on top, or to the top of the stack when no popup remains.
		this.popupGames.remove(popup);
		if (this.popupGames.size() > 0) {
			GameContext.inputController.setWorld(this.popupGames.get(this.popupGames.size() - 1).getWorld());
		} else if (!this.gameStack.isEmpty()) {
			GameContext.inputController.setWorld(this.gameStack.peek().getWorld());
		}
		GameContext.inputController.unlock();

		// 释放弹窗游戏
		Gdx.app.postRunnable(() -> this.disposeGame(popup));
	}

	/**
	 * 释放游戏占用的内存
	 * 
	 * @param game
	 */
	public void disposeGame(JadeGame game) {
		// Null is ignored.
		if (game != null) {
			if (GameConfig.lifeCycleLog) {
				Gdx.app.log("GAME_LIFE_CYCLE", "[" + game.getName() + "] dispose game");
			}
			// Suspended before disposal unless it already is.
			if (!game.isSuspended()) {
				game.suspend();
			}

			// 移除其中的嵌入游戏
			if (game.getWorld() != null) {
				// Games embedded in this game's world are removed first, through
				// removeEmbeddedGame.
				for (GameEntity ge : game.getWorld().<GameEntity>findEntities(EntityFilter.INSTANCE)) {
					if (ge.getGame() != null) {
						this.removeEmbeddedGame(ge.getGame(), ge);
					}
				}
			}

			// While running, disposal is posted via taskPlugin; while paused, the game is disposed
			// immediately.
			if (!this.paused) {
				GameContext.taskPlugin.post(() -> {
					game.dispose();
					if (GameConfig.renderLog) {
						Gdx.app.log("RENDER", "dispose game, interval:" + FrameProfiler.interval("RENDER"));
					}
					if (GameConfig.launchLog) {
						Gdx.app.log("GAME_LAUNCH",
								"dispose game, game:" + game.getName() + ", interval:" + FrameProfiler.interval("GAME_LAUNCH"));
					}
				});
			} else {
				game.dispose();
			}
		}
	}

	/**
	 * 设置错误监听
	 * 
	 * @param listener
	 */
	public void setListener(ErrorListener listener) {
		// With a listener set, handleError passes errors to it and no longer removes the failed
		// game.
		this.gameListener = listener;
	}

	/**
	 * 获取错误监听
	 */
	public ErrorListener getListener() {
		return this.gameListener;
	}

	/**
	 * 清理监听
	 */
	public void clearListener() {
		this.gameListener = null;
	}

	/**
	 * 处理游戏运行时的错误
	 * 
	 * @param ge
	 */
	private void handleError(GameRuntimeException ge) {
		// The game named by the exception, not necessarily the current one.
		JadeGame currentGame = ge.getGame();
		Throwable e = ge.getCause(); // 取出被包装的异常

		// With fullScreen set and reporting off, the error is raised with the tag and nothing else
		// happens.
		if (DisplayConfig.fullScreen && !BuildConfig.reportEnabled) {
			ExceptionHandler.raiseWithTag(LOG_TAG, e);
			return;
		} else {
			ExceptionHandler.logErrorWithTag(LOG_TAG, e);
		}

		// The game's data source, if any, hears of the error before the listener or removal.
		if (currentGame.getDataSource() != null) {
			currentGame.getDataSource().onError(currentGame, e);
		}
		if (this.gameListener != null) {
			this.gameListener.onError(currentGame, e);
		} else {
			// Without a listener the failed game is removed through removeGame.
			this.removeGame(currentGame);
		}
	}

	/**
	 * Time is up in the current game: the voice its world is speaking stops.
	 */
	public void onTimeUp() {
		// Does nothing when there is no current game or it has no world.
		JadeGame game = getCurrentGame();
		if (game != null && game.getWorld() != null) {
			game.getWorld().stopVoice();
		}
	}
}
