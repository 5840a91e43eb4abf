/*
 * Models one mini game and drives its life cycle. create() builds the asset, item, world and
 * screen, registers the game and runs the onCreate and prepareGame hooks. Loading is staged:
 * preload sets loaded, preloadMedia sets ready, and prepareGame(Runnable) loads assets off the
 * main thread before sizing, loading and asynchronously initialising the world. pause2, resume2,
 * suspend and unsuspend set flags, pause or resume media and repeat on every game held by a
 * GameEntity in the world. restart and reload rebuild world and screen in place, and dispose
 * releases everything and unregisters the game.
 */
package com.obmebex.gdx.jade;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxRuntimeException;
import app.config.GameConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.EntityFilter;
import com.obmebex.gdx.game.GameEntity;
import com.obmebex.gdx.game.GameListener;
import com.obmebex.gdx.game.GameScreenRunner;
import app.callback2.Callback;
import com.obmebex.gdx.game.data.DataSource;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.media.ManagedMusic;
import com.obmebex.gdx.media.ManagedSound;
import com.obmebex.gdx.proguard.Keepable;
import com.obmebex.gdx.util.FrameProfiler;
import com.obmebex.gdx.util.StringUtils;

import app.action.ActionContext;
import app.download2.GameContext;
import engine.game.core.platform.ContextPlugin;
import app.loader.PreloadCallback;

import java.util.HashMap;
import java.util.List;

/**
 * 代表一个小游戏模型，控制游戏生命周期
 * <p>
 * 游戏生命周期：
 * <ul>
 * <li> 创建游戏 - {@link #create()} 创建游戏资源、物品、场景和画面
 * <li> 准备游戏 - {@link #prepareGame(Runnable)} 准备游戏功能
 * <li> 结束游戏 - {@link #end()}
 * <li> 销毁资源 - {@link #dispose()}
 * </ul>
 * <p>
 * 具体的游戏必须填写两个泛型变量：JadeWorld 和 JadeAsset
 *
 */
public abstract class JadeGame<W extends JadeWorld, A extends JadeAsset> implements Keepable {

	private static final String TAG = "JadeGame";

	/** 游戏地图 */
	protected W world;

	/** 游戏资源，负责管理资源文件，如图片，声音 */
	protected A asset;

	/** 游戏画面 */
	protected GameScreenRunner screen;

	/** 视窗宽度 */
	protected int width;

	/** 视窗高度 */
	protected int height;

	/************** 以下内容为启动相关信息 *******************/

	/** 主要参数 */
	protected String[] arguments = new String[0];

	/** 额外的参数 */
	protected HashMap<String, String> properties = new HashMap<String, String>();

	/** 游戏物品信息 */
	protected JadeItem item;

	/** 启动时间，用作随机数的种子 */
	protected long startTime;

	/** 游戏的编号 */
	protected int index;

	/********************** 以下内容为控制生命周期的flag **************/

	/** 标识游戏资源是否创建完毕 */
	private boolean created = false;

	/** 标识游戏资源是否加载完毕（存在异步调用） */
	private boolean loaded = false;

	/** 标识游戏资源是否准备完毕（存在异步调用） */
	private boolean ready = false;

	/** 标识游戏资源是否初始化完毕（存在异步调用） */
	private boolean initialized = false;

	/** 标识游戏是被暂停 */
	private boolean paused = false;

	/** 标识游戏是被挂起 */
	private boolean suspended = false;

	/** 标识游戏已经结束 */
	private boolean ended = false;

	/** 标识游戏结束回调已经触发（一次性） */
	private boolean finished = false;

	/***************** 以下是游戏回调事件 *****************/

	/** 游戏结束回调的目标 */
	private GameListener listener;

	/** 游戏数据源 */
	private DataSource dataSource;

	/** 获得游戏名 */
	public abstract String getName();

	/** 获得包名 */
	public abstract String getPackageName();

	/**
	 * Joins package and name with a dot; for example, package "p" and name "a.b" give "p.a.b".
	 * toString prints this value.
	 */
	public String getIdentity() {
		return this.getPackageName() + "." + this.getName();
	}

	/** 获得游戏路径 */
	public String getPath() {
		// Dots in the name become slashes, and the package is prefixed only when non-empty.
		// Package "p" with name "a.b" gives "p/a/b"; an empty package gives "a/b".
		String path = this.getName().replace('.', '/');
		if (!this.getPackageName().isEmpty()) {
			path = this.getPackageName() + "/" + path;
		}
		return path;
	}

	/** 获得游戏参数 */
	public String[] getArguments() {
		return this.arguments;
	}

	/** 获得主要参数 */
	public String getPrimaryArgument() {
		return this.getFirstArgument();
	}

	/** 游戏变体: the first argument when it can name an asset file, else "" */
	public String getVariant() {
		// The check over the arguments is left to AssetInfoLoader.validVariant, and a null answer
		// becomes an empty string, so this method never returns null.
		String variant = AssetInfoLoader.validVariant(this.getArguments());
		return variant == null ? "" : variant;
	}

	/** 获得第一个参数，如果没有则返回 null */
	public String getFirstArgument() {
		// A null or empty first argument counts as absent, so callers get null instead of an empty
		// string.
		if (this.getArguments().length > 0 && this.getArguments()[0] != null && !this.getArguments()[0].isEmpty()) {
			return this.getArguments()[0];
		}
		return null;
	}

	/** 替换游戏参数 */
	public void setArguments(String... arguments) {
		// Stores the given array itself. JadeItem's caches compare the argument array by
		// reference, so they refresh only after a different array is set here.
		this.arguments = arguments;
	}

	/** 获得额外的参数 */
	public HashMap<String, String> getProperties() {
		return this.properties;
	}

	/** 替换额外的参数 */
	public void setProperties(HashMap<String, String> properties) {
		// 拷贝内容而不是直接引用传入的 HashMap
		this.properties.clear();
		// Passing null makes putAll throw a NullPointerException after the old entries have
		// already been cleared.
		this.properties.putAll(properties);
	}

	/** 放入额外的参数 */
	public void putProperty(String key, String value) {
		this.properties.put(key, value);
	}

	/** 获取额外的参数 */
	public String getProperty(String key) {
		return this.properties.get(key);
	}

	/** 查询是否存在额外的参数 */
	public boolean hasProperty(String key) {
		return this.properties.containsKey(key);
	}

	/** 获取额外的参数，不存在时返回默认值 */
	public String getPropertyOr(String key, String defaultValue) {
		// Tests containsKey rather than null, so a key stored with a null value returns null and
		// not the default.
		if (this.properties.containsKey(key)) {
			return this.properties.get(key);
		}
		return defaultValue;
	}

	/** 获得游戏依赖资源 */
	public List<AssetEntry> getPreloadList() {
		// When the game is not created, a throwaway asset and item are built, and onCreate and
		// onDispose run around reading the entries. Both fields are then reset to null, so the
		// call leaves the game uncreated. The entries are read before the asset is disposed.
		if (!this.isCreated()) {
			// 未创建的游戏临时创建资源，用完后移除
			this.asset = this.createAsset();
			this.item = this.createItem();
			this.onCreate();

			List<AssetEntry> result = this.asset.getEntities();

			// 移除资源
			this.asset.dispose();
			this.asset = null;
			this.item = null;
			this.onDispose();

			return result;
		} else {
			return this.asset.getEntities();
		}
	}

	/** 获得需要预加载的资源 */
	public AssetEntry[] getPreloadItems() {
		// None by default, which makes preloadAndRun run its runnable at once; subclasses return
		// entries to have them fetched first.
		return new AssetEntry[0];
	}

	/** 查询是否正在运行，包括最顶层的游戏、弹出式游戏以及后台游戏 */
	public boolean isRunning() {
		// Looks for this exact instance in the launcher held in GameContext.game, as the current,
		// a popup or an embedded game. Returns false before Gdx.app or the launcher exists.
		return Gdx.app != null && GameContext.game != null
				&& (GameContext.game.getCurrentGame() == this
						|| GameContext.game.getPopupGames().contains(this)
						|| GameContext.game.getEmbeddedGames().contains(this));
	}

	/** 查询是否正在运行且尚未结束 */
	public boolean isActive() {
		// Turns false as soon as finishGame has fired, even while the game is still on screen.
		return this.isRunning() && !this.isFinished();
	}

	/** 查询是否正在等待加载 */
	public boolean isCurrent() {
		// True while the launcher holds this instance as its pending game, before it becomes
		// current.
		return Gdx.app != null && GameContext.game != null
				&& GameContext.game.getPendingGame() == this;
	}

	/** 查询游戏是否创建完毕 */
	public synchronized boolean isCreated() {
		return this.created;
	}

	/** 查询游戏资源是否加载完毕 */
	public synchronized boolean isLoaded() {
		return this.loaded;
	}

	/** 查询游戏资源是否准备完毕 */
	public synchronized boolean isReady() {
		return this.ready;
	}

	/** 查询是否被挂起 */
	public synchronized boolean isSuspended() {
		return this.suspended;
	}

	/** 查询游戏是否已经初始化 */
	public synchronized boolean isInitialized() {
		return this.initialized;
	}

	/** 查询游戏是否已创建、加载并准备完毕 */
	public synchronized boolean isPlayable() {
		// Requires all three load stages. The initialized flag, set by prepareGame(Runnable) or
		// setup, is not part of this check.
		return this.isCreated() && this.isLoaded() && this.isReady();
	}

	/** 查询游戏是否已经暂停 */
	public synchronized boolean isPaused() {
		return this.paused;
	}

	/** 查询游戏是否已经结束 */
	public synchronized boolean isEnded() {
		return this.ended;
	}

	/** 查询游戏结束回调是否已经触发 */
	public boolean isFinished() {
		return this.finished;
	}

	/** 获得游戏数据源 */
	public DataSource getDataSource() {
		return this.dataSource;
	}

	/** 获得当前运行场次 */
	public int getIndex() {
		return this.index;
	}

	/** 获得游戏物体 */
	public JadeItem getItem() {
		return this.item;
	}

	/** 获得窗口高度 */
	public int getHeight() {
		// A height of zero or less means unset and falls back to the current Gdx.graphics height;
		// getWidth does the same for the width.
		if (this.height > 0) {
			return this.height;
		}
		return Gdx.graphics.getHeight();
	}

	/** 获得结束回调的目标 */
	public GameListener getListener() {
		return this.listener;
	}

	/** 获得游戏世界 */
	public W getWorld() {
		return this.world;
	}

	/** 获得游戏画面 */
	public GameScreenRunner getScreen() {
		return this.screen;
	}

	/** 获得游戏资源 */
	public A getAsset() {
		return this.asset;
	}

	/** 获得窗口宽度 */
	public int getWidth() {
		if (this.width > 0) {
			return this.width;
		}
		return Gdx.graphics.getWidth();
	}

	/** 获得启动时间 */
	public long getStartTime() {
		return this.startTime;
	}

	/**
	 * JadeItem's constructor uses a nonzero start time as the RandomUtil seed, so set it before
	 * createItem runs to make item picks repeat for the same value.
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/** 设置依赖资源 */
	public void setAsset(A asset) {
		this.asset = asset;
	}

	/** 设置 world */
	public void setWorld(W world) {
		this.world = world;
	}

	/** 设置 item */
	public void setItem(JadeItem item) {
		this.item = item;
	}

	/** 设置游戏场次编号 */
	public void setIndex(int index) {

		this.index = index;
	}

	/** 设置窗口宽度 */
	public void setWidth(int width) {
		this.width = width;
	}

	/** 设置窗口高度 */
	public void setHeight(int height) {
		this.height = height;
	}

	/** 对象构造事件 */
	public void onCreate() {
	}

	/** 对象析构事件 */
	public void onDispose() {
	}

	/** 创建依赖资源 */
	public A createAsset() {
		// Unchecked cast of whatever the factory plugin builds for this game; createWorld casts
		// the same way.
		return (A) GameContext.factoryPlugin.createAsset(this);
	}

	/** 创建游戏物品信息 */
	public JadeItem createItem() {
		return GameContext.factoryPlugin.createItem(this);
	}

	/**
	 * 创建游戏世界
	 */
	public W createWorld() {
		return (W) GameContext.factoryPlugin.createWorld(this);
	}

	/**
	 * 创建游戏画面
	 */
	public GameScreenRunner createScreen() {
		// The screen is bound to whatever the world field holds at call time, so createWorld must
		// run first, as it does in create, restart and reload.
		return new GameScreenRunner(this, this.world);
	}

	/**
	 * 准备游戏功能
	 */
	public synchronized void prepareGame(final Runnable runnable) {
		// Scheduling chain: loadAll runs through taskPlugin.runAsync, and its completion is posted
		// back through taskPlugin.post. That step sizes the world, loads the screen and starts
		// world.initAsync. Only when initAsync finishes is initialized copied from the world and
		// the runnable run. asset, world and screen must already exist, and the method's lock
		// covers only the scheduling, not these later callbacks.
		GameContext.taskPlugin.runAsync(() -> JadeGame.this.asset.loadAll(() -> GameContext.taskPlugin.post(() -> {
			JadeGame.this.world.setContentSize(JadeGame.this.getWidth(), JadeGame.this.getHeight());

			JadeGame.this.screen.loadScreen();

			JadeGame.this.world.initAsync(() -> {
				initialized = JadeGame.this.world.isInitialized();
				if (runnable != null) {
					runnable.run();
				}
			});
		})));
	}

	/**
	 * 通知回调目标，当前游戏已经结束，不带结果数据
	 */
	public void finish() {
		this.finishGame(null);
	}

	/**
	 * The finished flag makes this one-shot: later calls, with or without results, reach no
	 * listener until resetFlags clears the flag. With a null listener the game is still marked
	 * finished.
	 */
	public void finishGame(Object results) {
		if (!this.finished) {
			this.finished = true;

			if (this.listener != null) {
				this.listener.onFinish(this, results);
			}
		}
	}

	/** 设置回调 listener */
	public void setListener(GameListener listener) {
		this.listener = listener;
	}

	/** 设置数据源 */
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/** 加载游戏依赖资源 */
	public void preload(final PreloadCallback callback) {
		// Creates the asset on demand, so preload also works before create. Only success sets
		// loaded; progress and failure are just forwarded to the caller's callback when it is
		// non-null.
		if (this.asset == null) {
			this.asset = this.createAsset();
		}
		if (GameConfig.logPreload) {
			Gdx.app.log(TAG, "preload game, type:" + getName());
		}
		this.asset.preload(new PreloadCallback() {
			@Override
			public void onProgress(float progress) {
				if (callback != null) {
					callback.onProgress(progress);
				}
			}

			@Override
			public void onFailure(String path, Throwable throwable) {
				if (callback != null) {
					callback.onFailure(path, throwable);
				}
			}

			@Override
			public void onSuccess() {
				loaded = true;

				if (callback != null) {
					callback.onSuccess();
				}
			}
		});
	}

	/** 加载媒体资源 */
	public void preloadMedia(final Callback callback) {
		// Needs an existing asset. Success sets ready, which together with created and loaded
		// makes isPlayable true.
		this.asset.loadAsync(new Callback() {
			@Override
			public void onProgress(int current, int total) {
				if (callback != null) {
					callback.onProgress(current, total);
				}
			}

			@Override
			public void onSuccess() {
				ready = true;

				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onFailure(Throwable t) {
				if (callback != null) {
					callback.onFailure(t);
				}
			}
		});
	}

	/** 加载并运行游戏 */
	public void loadAndRun(Runnable runnable) {
		// Failures go to LaunchCallback, whose retry dialog calls loadAndRun again; on success the
		// runnable is posted to the render thread.
		this.preload(new LaunchCallback(this, runnable));
	}

	/** 预加载并运行游戏 */
	public void preloadAndRun(Runnable runnable) {
		// Unlike loadAndRun, this fetches only the subclass's getPreloadItems through the shared
		// preloadQueue and sets no load flags.
		AssetEntry[] assets = this.getPreloadItems();
		if (assets.length > 0) {
			this.preloadList(assets, runnable);
		} else {
			// 没有资源，直接运行
			if (runnable != null) {
				runnable.run();
			}
		}
	}

	/**
	 * 预加载资源，失败时弹出重试对话框
	 * 
	 * @param assets
	 */
	private void preloadList(final AssetEntry[] assets, final Runnable runnable) {
		// Each failure logs the path and shows the retry dialog, and both buttons restart the
		// whole list. The runnable therefore runs only after a pass that ends in onSuccess.
		GameContext.preloadQueue.preload(assets, new PreloadCallback() {
			@Override
			public void onProgress(float progress) {
			}

			@Override
			public void onFailure(String path, Throwable throwable) {
				ExceptionHandler.logErrorWithTag("JadeGame",
						new GdxRuntimeException("Fail to preload, path:" + path));

				GameContext.contextPlugin.showConfirmDialog("游戏素材加载失败", "请检查网络连接后重试", "重试",
						null, new ContextPlugin.ConfirmListener() {
							@Override
							public void onConfirm() {
								preloadList(assets, runnable);
							}

							@Override
							public void onCancel() {
								// Cancel retries as well, so dismissing the dialog still loads
								// again.
								preloadList(assets, runnable);
							}
						});
			}

			@Override
			public void onSuccess() {
				if (runnable != null) {
					runnable.run();
				}
			}
		});
	}

	/**
	 * Rebuilds only the world and screen, keeps asset and item, and runs setup synchronously, so
	 * the assets must already be loaded. resetFlags clears every flag, including finished, and
	 * created, loaded and ready are then set again because the assets stay valid.
	 */
	public void restart() {
		// 重置控制变量
		this.resetFlags();

		// 恢复控制变量
		this.created = true;
		this.loaded = true;
		this.ready = true;

		// 停止音效播放
		this.stopMedia();

		// 释放已存在的 World 和画面
		if (this.world != null) {
			this.world.dispose();
		}
		if (this.screen != null) {
			this.screen.dispose();
		}

		// 创建新的
		this.world = this.createWorld();
		this.screen = createScreen();

		// setup sizes and initialises the new world before it is marked started and its entities
		// are made ready.
		this.setup();
		this.world.markStarted();
		this.world.markEntitiesReady();

		// Until this line the input controller still refers to the disposed world.
		GameContext.inputController.setWorld(this.world);

	}

	/**
	 * Same rebuild as restart, but posted through taskPlugin and finished asynchronously:
	 * prepareGame(Runnable) reruns loadAll before the world is marked started. Nothing happens
	 * while Gdx.app is null.
	 */
	public void reload() {
		if (Gdx.app != null) {
			GameContext.taskPlugin.post(new Runnable() {
				@Override
				public void run() {
					// 重置控制变量
					resetFlags();

					// 恢复控制变量
					created = true;
					loaded = true;
					ready = true;

					boolean enabled = GameContext.inputController.isEnabled();
					// Input that was enabled is disabled during the rebuild. It is enabled again only
					// inside the prepareGame callback, after the new world is ready.
					if(enabled){
						GameContext.inputController.disable();
					}
					
					// 停止音效播放
					stopMedia();

					// 释放已存在的 World 和画面
					if (world != null) {
						// its embedded games leave the launcher first, as when the launcher disposes a game
						for (GameEntity ge : world.<GameEntity>findEntities(EntityFilter.INSTANCE)) {
							GameContext.game.removeEmbeddedGame(ge.getGame(), ge);
						}
						world.dispose();
					}
					if (screen != null) {
						screen.dispose();
					}

					// 创建新的
					world = createWorld();
					screen = createScreen();

					// 重新准备游戏
					JadeGame.this.prepareGame();
					// Runs after world.initAsync completes; enabled is the input state captured
					// before the rebuild.
					JadeGame.this.prepareGame(() -> {
						world.markStarted();
						world.markEntitiesReady();
						
						GameContext.inputController.setWorld(world);
						if(enabled){
							GameContext.inputController.enable();
						}
					});

				}
			});
		}

	}

	/**
	 * 初始化控制变量
	 */
	private void resetFlags() {
		// Every flag is cleared, finished included, so a reset game can notify its listener again.
		// resetState lets subclasses clear their own state at the same moment.
		this.created = false;
		this.loaded = false;
		this.ready = false;
		this.initialized = false;
		this.paused = false;
		this.suspended = false;
		this.ended = false;
		this.finished = false;
		this.resetState();
	}

	/**
	 * 创建游戏，包括初始化 Asset 和 World，但暂时还不可用
	 */
	public final synchronized void create() {
		// Order matters: the item follows the asset, and the world comes before the screen because
		// createScreen reads the world field. Afterwards the flags are reset, created is set, the
		// game is registered with ActionContext and the event bus, and onCreate and prepareGame
		// run. loaded and ready stay false until preload and preloadMedia succeed.
		this.asset = this.createAsset();
		if (GameConfig.logLaunch) {
			Gdx.app.log("GAME_LAUNCH", "create game asset, game:" + this.getName() + ", interval:"
					+ FrameProfiler.interval("GAME_LAUNCH"));
		}

		this.item = this.createItem();
		if (GameConfig.logLaunch) {
			Gdx.app.log("GAME_LAUNCH", "create game item, game:" + this.getName() + ", interval:"
					+ FrameProfiler.interval("GAME_LAUNCH"));
		}

		this.world = this.createWorld();
		if (GameConfig.logLaunch) {
			Gdx.app.log("GAME_LAUNCH", "create game world, game:" + this.getName() + ", interval:"
					+ FrameProfiler.interval("GAME_LAUNCH"));
		}
		// A screen failure is reported and creation goes on with a null screen. update and dispose
		// check the screen for null; setup and prepareGame(Runnable) call it directly.
		try {
			this.screen = this.createScreen();
			if (GameConfig.logLaunch) {
				Gdx.app.log("GAME_LAUNCH", "create screen, game:" + this.getName() + ", interval:"
						+ FrameProfiler.interval("GAME_LAUNCH"));
			}
		} catch (RuntimeException e) {
			ExceptionHandler.reportError(e);
		}

		// 初始化变量
		this.resetFlags();

		// 加载完毕资源
		this.created = true;

		// 将 Action 注册到公用类中
		ActionContext.register(this);

		// 将游戏注册到 registry
		GameContext.eventBus.register(this);

		// 通知子类创建完毕
		this.onCreate();

		// 准备游戏数据（在资源加载之前）
		this.prepareGame();
	}

	/**
	 * Subclasses prepare their own data here, after create and again before a reload prepares the
	 * new world, so before the assets are loaded.
	 */
	public void prepareGame() {
	}

	/**
	 * Subclasses reset their own state here; it runs whenever the control flags are reset.
	 */
	public void resetState() {
	}

	/** The arguments in effect now (setArguments replaces them). */
	public String[] getCurrentArguments() {
		// Returns the same array as getArguments.
		return this.arguments;
	}

	/**
	 * 设置游戏，必须在 create 之后执行
	 */
	public synchronized void setup() {
		// Synchronous counterpart of prepareGame(Runnable): it initialises the asset in place
		// instead of loading it, then sizes the world, loads the screen and initialises the world.
		// asset, world and screen must all be set.
		this.asset.initialize();
		this.world.setContentSize(this.getWidth(), this.getHeight());
		this.screen.loadScreen();
		this.world.initWorld();
		this.initialized = this.world.isInitialized();
	}

	/**
	 * 启动游戏世界
	 */
	public synchronized void startWorld() {
		this.world.markEntitiesReady();
	}

	/**
	 * 取消挂起游戏
	 */
	public synchronized void unsuspend() {
		// The flag is cleared before resumeMedia, which resumes nothing while the game is
		// suspended or paused. The same step then repeats on every game embedded through a
		// GameEntity.
		this.suspended = false;
		this.resumeMedia();

		if (this.getWorld() != null) {
			for (Entity each : this.getWorld().getAllEntities()) {
				if (each instanceof GameEntity && ((GameEntity) each).getGame() != null) {
					((GameEntity) each).getGame().unsuspend();
				}
			}
		}
	}

	/**
	 * 挂起游戏
	 */
	public synchronized void suspend() {
		// Sets the flag and pauses media, then suspends each embedded game. Unlike pause2, it
		// leaves the world and screen running; update still renders them, with zero delta.
		this.suspended = true;
		this.pauseMedia();

		if (this.getWorld() != null) {
			for (Entity each : this.getWorld().getAllEntities()) {
				if (each instanceof GameEntity && ((GameEntity) each).getGame() != null) {
					((GameEntity) each).getGame().suspend();
				}
			}
		}
	}

	/**
	 * 暂停游戏
	 */
	public synchronized void pause2() {
		// Order: own flag and media first, then the embedded games, then the world and screen.
		// resume2 follows the same order.
		if (GameConfig.logLifeCycle) {
			Gdx.app.log("GAME_LIFE_CYCLE", "[" + this.getName() + "] pause game");
		}

		this.paused = true;
		this.pauseMedia();

		if (this.getWorld() != null) {
			for (Entity each : this.getWorld().getAllEntities()) {
				if (each instanceof GameEntity && ((GameEntity) each).getGame() != null) {
					((GameEntity) each).getGame().pause2();
				}
			}
		}

		if (this.getWorld() != null) {
			this.getWorld().pause();
		}
		if (this.getScreen() != null) {
			this.getScreen().pause();
		}
	}

	/** 暂停背景音乐和音效 */
	public void pauseMedia() {
		// Skips null entries and media that are already paused or not playing, so resumeMedia's
		// isPaused check later finds what was playing at this moment.
		if (this.getAsset() != null) {
			for (ManagedMusic each : this.getAsset().getMusicList()) {
				if (each != null && !each.isPaused() && each.isPlaying()) {
					each.pause();
				}
			}
			for (ManagedSound each : this.getAsset().getSoundList()) {
				if (each != null && !each.isPaused() && each.isPlaying()) {
					each.pause();
				}
			}
		}
	}

	/**
	 * 继续游戏
	 */
	public synchronized void resume2() {
		if (GameConfig.logLifeCycle) {
			Gdx.app.log("GAME_LIFE_CYCLE", "[" + this.getName() + "] resume game");
		}

		this.paused = false;
		this.resumeMedia();

		if (this.getWorld() != null) {
			for (Entity each : this.getWorld().getAllEntities()) {
				if (each instanceof GameEntity && ((GameEntity) each).getGame() != null) {
					((GameEntity) each).getGame().resume2();
				}
			}
		}

		if (this.getWorld() != null) {
			this.getWorld().resume();
		}
		if (this.getScreen() != null) {
			this.getScreen().resume();
		}
	}

	/** 继续背景音乐和音效 */
	public void resumeMedia() {
		// Resumes only when the game is neither paused nor suspended, so resuming a suspended game
		// keeps its sound silent until unsuspend.
		if (!this.paused && !this.suspended) {
			if (this.getAsset() != null) {
				for (ManagedMusic each : this.getAsset().getMusicList()) {
					if (each != null && each.isPaused()) {
						each.resume();
					}
				}
				for (ManagedSound each : this.getAsset().getSoundList()) {
					if (each != null && each.isPaused()) {
						each.resume();
					}
				}
			}
		}
	}

	/**
	 * 更新游戏，暂停或挂起时不推进时间
	 */
	public synchronized void update(float delta) {

		// The screen still renders while time stands still; for example, a 0.016 s frame while
		// paused renders with 0.
		if (this.suspended || this.paused)
			delta = 0;

		if (this.screen != null) {
			this.screen.render(delta);
		}
	}

	/**
	 * 重置游戏世界的启动标记
	 */
	public synchronized void resetWorld() {
		this.world.markStarted();
	}

	/**
	 * 停止游戏世界
	 */
	public void stop() {
		if (this.world != null) {
			this.world.stop();
		}
	}

	/**
	 * 结束游戏，让音乐休眠并卸载音效
	 */
	public void end() {
		// Unlike pauseMedia, there are no null checks, so the asset and every music and sound
		// entry must be non-null. revive reverses these steps.
		this.ended = true;

		// 将所有音乐取消激活
		for (ManagedMusic each : this.getAsset().getMusicList()) {
			each.sleep();
		}

		for (ManagedSound each : this.getAsset().getSoundList()) {
			each.unload();
		}
	}

	/**
	 * 重新激活已结束的游戏
	 */
	public void revive() {
		// Clears suspended as well but leaves paused untouched; music is awakened and sounds are
		// loaded again.
		this.ended = false;
		if (this.suspended) {
			this.suspended = false;
		}

		// 重新激活所有音乐
		for (ManagedMusic each : this.getAsset().getMusicList()) {
			each.awake();
		}

		for (ManagedSound each : this.getAsset().getSoundList()) {
			each.ensureLoaded();
		}
	}

	/**
	 * 停止背景音乐和音效
	 */
	public void stopMedia() {
		if (this.getAsset() != null) {
			for (ManagedMusic each : this.getAsset().getMusicList()) {
				if (each != null && each.isPlaying()) {
					each.stop();
				}
			}
			for (ManagedSound each : this.getAsset().getSoundList()) {
				if (each != null && each.isPlaying()) {
					each.stop();
				}
			}
		}
	}

	/**
	 * 清除加载标记
	 */
	public void clearLoadFlags() {
		// created stays true, so only preload, preloadMedia and the prepare step need to run
		// again.
		this.loaded = false;
		this.ready = false;
		this.initialized = false;
	}

	/**
	 * 销毁游戏
	 */
	public synchronized void dispose() {
		// The screen is hidden and disposed before the world it renders, then the asset is
		// disposed. Fields are set to null, so a second dispose skips them.
		if (this.screen != null) {
			this.screen.hide();
			this.screen.dispose();
			this.screen = null;
		}

		if (this.world != null) {
			this.world.dispose();
			this.world = null;
		}
		if (this.asset != null) {
			this.asset.dispose();
			this.asset = null;
		}
		this.item = null;

		// 清空所有状态标记
		this.resetFlags();

		// 将 Action 从公用类中删除
		ActionContext.unregister(this);

		// 将游戏从 registry 删除
		GameContext.eventBus.unregister(this);

		boolean logDispose = GameConfig.logDispose;

		// The subclass hook runs last, after every field is null and the game has been
		// unregistered.
		this.onDispose();
	}

	@Override
	public String toString() {
		String result = "identity:" + this.getIdentity();
		result += ", arguments:[" + StringUtils.join(this.getArguments(), ",") + "]";
		return "{" + result + "}";
	}

	/**
	 * 判断两个游戏是否相等
	 */
	@Override
	public boolean equals(Object object) {
		// Equality uses only the name and the arguments, not the package. A null name equals
		// nothing, not even the same instance.
		if (!(object instanceof JadeGame<?, ?>)) {
			return false;
		}

		JadeGame<?, ?> another = (JadeGame<?, ?>) object;

		boolean areNamesEqual = this.getName() != null && this.getName().equals(another.getName());
		if (!areNamesEqual) {
			return false;
		}

		// Arguments are compared element by element with null-aware equals; for example, ["a",
		// null] equals ["a", null], but ["a"] does not equal ["a", "b"]. The loop stops at the
		// first mismatch.
		boolean areArgumentsEqual = this.getArguments().length == another.getArguments().length;
		for (int i = 0; areArgumentsEqual && i < this.getArguments().length; i += 1) {
			areArgumentsEqual = areArgumentsEqual && (this.getArguments()[i] == null
					? another.getArguments()[i] == null
					: this.getArguments()[i].equals(another.getArguments()[i]));
		}

		return areArgumentsEqual;
	}
}
