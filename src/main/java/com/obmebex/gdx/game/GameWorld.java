/*
 * Runs one game scene: a pair of entity layers (content and overlay), an optional physics world, a
 * tween manager, per-entity states, attributes, components and an entity mover, with most entity,
 * layout and camera calls forwarded to these. Each update stores the delta, then runs the
 * superclass update, the tweens, the physics step, the layers and finally every registered
 * updater; draw paints the background, the layers, then physics debug shapes. initWorld and
 * initAsync reset the lifecycle flags, call onBeforeInit then init, and set initialized last;
 * restart and restartAsync dispose first, register with ContextRegistry again, then mark the world
 * started and its entities ready. Entities taken from another world by attachEntity are recorded
 * and handed back when this world quits or stops.
 */
package com.obmebex.gdx.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import app.action.ActionContext;
import app.action.conditional.ConditionalAction;
import app.action.timed.RepeatAction;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.DisplayConfig;
import app.config.GameConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.Updatable;
import com.obmebex.gdx.entity.ValueApplier;
import com.obmebex.gdx.entity.component.ComponentContainer;
import com.obmebex.gdx.entity.component.ComponentMap;
import com.obmebex.gdx.entity.component.Component;
import com.obmebex.gdx.entity.store.DataStore;
import com.obmebex.gdx.entity.store.MapDataStore;
import com.obmebex.gdx.game.audio.AudioManager2;
import com.obmebex.gdx.game.layers.DualLayerEntities;
import com.obmebex.gdx.game.layers.EntityLayers;
import com.obmebex.gdx.game.viewport.ScalingExtendViewport;
import com.obmebex.gdx.game.world.EntityMover;
import com.obmebex.gdx.game.layer.LayerHost;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.media.ManagedMusic;
import com.obmebex.gdx.shape.CircleEntity;
import com.obmebex.gdx.util.FrameProfiler;
import com.obmebex.gdx.widget.FrameLayout;
import com.obmebex.gdx.widget.Layer;

import app.download2.GameContext;
import com.obmebex.gdx.condition.Condition;
import engine.framework.core.function.Predicate;
import engine.framework.core.input.key.KeyInputListener;
import touch.InputDispatcher.TouchListener;
import touch.TouchManager;
import app.touch.TouchHandler;
import engine.framework.core.coordinate.CoordinateHelper;
import engine.framework.core.lifecycle.Lifecycle;
import app.action.Pausable;
import app.jade.engine.tween.accessor.CameraAccessor;
import app.tween.accessors.EntityAccessor;
import engine.framework.core.physics.FileBody;
import engine.framework.core.physics.PhysicsBootstrap;
import engine.framework.core.physics.PhysicsWorld;
import engine.framework.core.context.ContextRegistry;
import engine.framework.core.render.BatchRenderable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class GameWorld extends AudioManager2 implements EntityLayers, DataStore, ComponentContainer, LayerHost,
        Updatable, BatchRenderable, Pausable, Lifecycle {

    /**
     * Viewport kinds, passed as worldSideBy to the three-argument constructor and on to
     * DualLayerEntities; the shorter constructors pass EXTEND_VIEWPORT_FIT.
     */
    public static final int EXTEND_VIEWPORT_FIT = 0;
    public static final int EXTEND_VIEWPORT_FILLX = 1;
    public static final int EXTEND_VIEWPORT_FILLY = 2;
    public static final int STRETCH_VIEWPORT = 3;
    public static final int FIT_VIEWPORT = 4;
    public static final int FILL_VIEWPORT = 5;
    public static final int SCREEN_VIEWPORT = 6;

    /**
     * Anchor kinds; createDebugCircle compares its anchor argument with TYPE_CENTER.
     */
    public static final int TYPE_TOP = 0;
    public static final int TYPE_CENTER = 1;
    public static final int TYPE_BOTTOM = 2;

    /**
     * Horizontal anchors reuse the vertical values, so LEFT equals TOP (0) and RIGHT equals BOTTOM
     * (2).
     */
    public static final int TYPE_LEFT = TYPE_TOP;
    public static final int TYPE_RIGHT = TYPE_BOTTOM;

    /** 世界图层 */
    private DualLayerEntities worldLayers;

    /** 物理世界 */
    protected PhysicsWorld physicsWorld;

    /** 键盘输入事件监听 */
    protected transient CopyOnWriteArrayList<KeyInputListener> inputListeners;

    /** 游戏主逻辑每轮更新事件监听 */
    protected transient CopyOnWriteArrayList<ValueApplier> updaters;

    /** 世界背景图片 */
    private com.badlogic.gdx.graphics.g2d.TextureRegion background;

    /** 游戏内消息监听 */
    protected transient CopyOnWriteArrayList<GameEventListener> messageListeners;

    /**
     * Backs every DataStore method (getData, putData, hasData, removeData, clearData).
     */
    private MapDataStore attributes;

    /**
     * Backs every ComponentContainer method; stopAll empties it.
     */
    private ComponentMap componentManager;

    /**
     * Receives every moveEntity*, setMover*, detachEntity and two-argument attachEntity call.
     */
    private EntityMover entityMover;

    /**
     * Set true only after init returns in initWorld or initAsync; cleared at the start of both and
     * by dispose.
     */
    private boolean initialized;

    private boolean worldStarted;

    /**
     * Read by isLoaded; set only by markEntitiesReady, which restart and restartAsync call after
     * init.
     */
    private boolean entitiesReady;

    private boolean paused;

    /**
     * Guards quit so its work runs once; cleared when initWorld or initAsync starts.
     */
    private boolean quitRequested;

    /**
     * Set by dispose and cleared on init; returnBorrowed checks the origin world's value before
     * handing an entity back.
     */
    private boolean disposed;

    /**
     * 整个屏幕的触摸事件
     */
    protected transient TouchListener touchListener;

    /** 是否启用输入 */
    private boolean enabled;

    private float startDelay;

    /** Whether pointers other than the first reach entities. */
    private boolean multiPointerEnabled = true;

    /** Whether a pointer reaches entities while another pointer holds one. */
    private boolean concurrentTouchEnabled;

    /** 游戏是否全屏 */
    private boolean fullscreen = false;

    /** 游戏像素缩放 */
    private float worldScale = -1;

    private boolean entityScaling = true;

    /** 世界的补间动画，随世界每帧更新 */
    private final TweenManager tweenManager = new TweenManager();

    /** 本帧的更新间隔 */
    private float updateDelta;

    /**
     * Chains through the two-argument constructor, so the world takes the configured design size
     * and EXTEND_VIEWPORT_FIT.
     */
    public GameWorld() {
        this(DisplayConfig.designWidth, DisplayConfig.designHeight);
    }

    /**
     * 按列表顺序重设内容层中物体的层级
     */
    public void reindexEntities() {
        // Gives each content child its list index as z-order, so children [a, b, c] get 0, 1 and
        // 2; walking backwards does not change the result.
        for (int i = getContent().getChildren().size() - 1; i >= 0; i--) {
            Entity entity = getContent().getChildren().get(i);
            entity.setZOrder(i);
        }
    }

    /**
     * 初始化前调用, 供子类覆盖
     */
    public void onBeforeInit() {
    }

    public void disposeWorldLayers() {
        // worldLayers is set in the constructor, yet stopAll calls this on every dispose, so the
        // null check only matters for a subclass that reaches it before construction ends.
        if (worldLayers != null) {
            worldLayers.dispose();
        }
    }

    /**
     * 世界 - 返回所有 Entity 列表
     *
     * @return 世界所有 Entity 列表
     */
    @Override
    public EntityList<Entity> getAllEntities() {
        // Forwards to the layers, so the list covers whatever DualLayerEntities holds across both
        // layers.
        return worldLayers.getAllEntities();
    }

    /**
     * 清除所有游戏内消息监听
     */
    public void clearMessageListeners() {
        // The listener lists are created lazily by the add methods and set to null by dispose, so
        // each clear method checks for null first.
        if (messageListeners != null) {
            messageListeners.clear();
        }
    }

    /**
     * 清除所有游戏内输入监听
     */
    public void clearInputListeners() {
        if (inputListeners != null) {
            inputListeners.clear();
        }
    }

    /**
     * 清除所有游戏内更新监听
     */
    public void clearUpdaters() {
        if (updaters != null) {
            updaters.clear();
        }
    }

    /**
     * Only flips the flag read by isEnabled; quit and init both call it.
     */
    public void disableInput() {
        enabled = false;
    }

    public void enableInput() {
        enabled = true;
    }

    public void setDefaultGravity() {
        // 创建物理世界
        createPhysicsWorld(new Vector2(0.0F, 9.8F));
    }

    public void quit() {
        // A second quit returns at once, so input is disabled and borrowed entities are handed
        // back only the first time.
        if (isQuitRequested()) {
            // already requested
            return;
        }

        disableInput();
        // Hands back borrowed entities while the layers are still live, before the quit flag is
        // set.
        returnBorrowed();

        quitRequested = true;
        setFullscreen(false);
    }

    /**
     * 返回场景背景图片
     *
     * @return 场景背景图片
     */
    public com.badlogic.gdx.graphics.g2d.TextureRegion getBackground() {
        return background;
    }

    /**
     * Same camera as getWorldCamera.
     */
    public OrthographicCamera getCamera2() {
        return getWorldCamera();
    }

    /**
     * 返回场景相机
     *
     * @return 场景相机
     */
    public OrthographicCamera getWorldCamera() {
        // The content viewport's camera must be an OrthographicCamera, or the cast fails.
        return (OrthographicCamera) getViewport().getCamera();
    }

    @Override
    public Layer getOverlay() {
        return worldLayers.getOverlay();
    }

    /** The layer drawn with the layer camera over the content: buttons and other ui. */
    public Layer getUiLayer() {
        // getUiLayer and getLayer both return the overlay, the same layer as getOverlay.
        return getOverlay();
    }

    public Layer getLayer() {
        return getOverlay();
    }

    public Viewport getViewport() {
        // The content layer's viewport; getWorldCamera, getWorldViewport, getViewBottom and the
        // ScalingExtendViewport checks all read it.
        return getContent().getViewport();
    }

    public List<GameEventListener> getMessageListeners() {
        // Creates the list on first call so the caller always gets a live list it can add to;
        // later addMessageListener calls add to the same list.
        if (this.messageListeners == null) {
            this.messageListeners = new CopyOnWriteArrayList<>();
        }

        return this.messageListeners;
    }

    /** 获取屏幕点击事件 */
    public TouchListener getTouchListener() {
        return touchListener;
    }

    /**
     * 返回前景摄像机
     *
     * @return 前景摄像机
     */
    public OrthographicCamera getLayerCamera() {
        // Like getWorldCamera, the cast requires the overlay viewport's camera to be an
        // OrthographicCamera or a ClassCastException is thrown.
        return (OrthographicCamera) getLayerViewport().getCamera();
    }

    public Viewport getLayerViewport() {
        return getOverlay().getViewport();
    }

    public float getContentOffsetX() {
        return getContent().getOffsetX();
    }

    public float getContentOffsetY() {
        return getContent().getOffsetY();
    }

    // The pane worlds name the content offset the world origin.
    public float getOriginX() {
        return getContentOffsetX();
    }

    public float getOriginY() {
        return getContentOffsetY();
    }

    public PhysicsWorld getPhysicsWorld() {
        return physicsWorld;
    }

    /**
     * The content layer's fit scale; scaleEntityToViewport and adjustEntityToViewport multiply
     * positions and sizes by it.
     */
    public float getContentScaleX() {
        return getContent().getFitScaleX();
    }

    public float getContentScaleY() {
        return getContent().getFitScaleY();
    }

    public int getContentWidth() {
        return getContent().getContentWidth();
    }

    public int getContentHeight() {
        return getContent().getContentHeight();
    }

    public float getWorldScale() {
        return this.worldScale;
    }

    /**
     * 更新 Entity
     * @param deltaTime 两次更新的间隔时间
     */
    @Override
    public synchronized void update(float deltaTime) {
        // Stored first, so the layers and the updaters below read this frame's delta through
        // getUpdateDelta, and so does any later call to it until the next update.
        updateDelta = deltaTime;
        super.update(deltaTime);
        // Tweens advance before the physics step and the layer update, so values a tween sets this
        // frame are in place when the layers update.
        tweenManager.update(deltaTime);

        // Timing logs appear only while GameConfig.renderLogging is on; initAsync turns it off for
        // the duration of init.
        if (GameConfig.renderLogging) {
            Gdx.app.log("RENDER", "update actions, interval:" + FrameProfiler.elapsedSince("RENDER"));
        }

        // 物理世界更新
        if (physicsWorld != null && !physicsWorld.isStopped()) {
            physicsWorld.step(deltaTime);
        }

        if (GameConfig.renderLogging) {
            Gdx.app.log("RENDER", "update physics, interval:" + FrameProfiler.elapsedSince("RENDER"));
        }

        worldLayers.update(getUpdateDelta());

        if (GameConfig.renderLogging) {
            Gdx.app.log("RENDER", "update entities, interval:" + FrameProfiler.elapsedSince("RENDER"));
        }

        // 游戏主逻辑每轮更新
        if (updaters != null && updaters.size() > 0) {
            for (ValueApplier updater : updaters) {
                updater.applyValue(this, getUpdateDelta());
            }
        }
    }

    public TweenManager getTweenManager() {
        return tweenManager;
    }

    /** Each entity's state, as set with Entity.setState and read by Entity.hasState. */
    private final java.util.Map<Entity, Integer> entityStates = new java.util.WeakHashMap<>();

    public boolean hasState(Entity entity, int state) {
        Integer current = entityStates.get(entity);
        // An entity with no state set never matches, not even state 0, while getState reports 0
        // for it: on a fresh entity hasState(e, 0) is false and getState(e) is 0.
        return current != null && current == state;
    }

    public void setState(Entity entity, int state) {
        entityStates.put(entity, state);
    }

    /** The entity's state; 0 while none was set. */
    public int getState(Entity entity) {
        Integer current = entityStates.get(entity);
        return current == null ? 0 : current;
    }

    /**
     * Stops every tween of the world that animates the target.
     */
    public void killTarget(Object target) {
        // Kills the tweens in this world's manager whose target is the object; tweens started on
        // other managers keep running.
        tweenManager.killTarget(target);
    }

    /**
     * The delta of the update that runs now (or ran last).
     */
    public float getUpdateDelta() {
        return updateDelta;
    }

    /**
     * The context the world's actions run in: the world itself.
     */
    public ActionContext getActionManager() {
        // Returning this compiles only because the world is itself an ActionContext through its
        // supertypes.
        return this;
    }

    public RepeatAction runDelayed(Runnable action, float delay) {
        // runDelayed, schedule, runLater and runAfter all end in the inherited scheduleAction;
        // runLater without a delay passes 0.
        return scheduleAction(action, delay);
    }

    /** Runs the action once after delay seconds (runDelayed, under the name the panes call). */
    public RepeatAction schedule(Runnable action, float delay) {
        return scheduleAction(action, delay);
    }

    /**
     * Runs the action on a later update.
     */
    public RepeatAction runLater(Runnable action) {
        return scheduleAction(action, 0f);
    }

    public RepeatAction runLater(Runnable action, float delay) {
        return scheduleAction(action, delay);
    }

    public ConditionalAction runWhen(Condition condition, Runnable action) {
        // Forwards to the inherited addActionWhen; waitThen uses the same path.
        return addActionWhen(condition, action);
    }

    public Viewport getWorldViewport() {
        return getViewport();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public float getWorldWidth() {
        return getContent().getWorldWidth();
    }

    public float getWorldHeight() {
        return getContent().getWorldHeight();
    }

    /** 显示世界的内容层和覆盖层 */
    public void show() {
        // Content and overlay are shown together, so both layers become visible in one call; hide
        // mirrors it.
        getContent().show();
        getOverlay().show();
    }

    /** 隐藏世界的内容层和覆盖层 */
    public void hide() {
        getContent().hide();
        getOverlay().hide();
    }

    /** 世界宽度，同 getWorldWidth */
    public float getWidth() {
        return getWorldWidth();
    }

    /** 世界高度，同 getWorldHeight */
    public float getHeight() {
        return getWorldHeight();
    }

    /** The centre of the world, in world units. */
    public Vector2 getCenterPosition() {
        // A new vector each call; for a world 800 by 480 it is (400, 240).
        return new Vector2(getWidth() / 2, getHeight() / 2);
    }

    /** The visible world's size (the content layer's view), in world units. */
    public float getViewWidth() {
        return getContent().getViewWidth();
    }

    public float getViewHeight() {
        return getContent().getViewHeight();
    }

    /** The lowest y the content view shows, in world units. */
    public float getViewBottom() {
        // The camera position is the view centre, so with camera y 240 and view height 480 the
        // bottom is 0; the value uses the camera's y and getViewHeight without the camera zoom.
        return getContent().getViewport().getCamera().position.y - getViewHeight() / 2;
    }

    /** How far an entity slides to come into or leave the view: the view's height. */
    public float getSlideOffset() {
        return getViewHeight();
    }

    public int getViewHeightPx() {
        // The same layer value as getViewHeight, as an int; getViewHeight widens it to float.
        return getContent().getViewHeight();
    }

    /**
     * 释放
     */
    @Override
    public synchronized void dispose() {
        // stopAll runs first so borrowed entities go back and the layers and physics world are
        // released before the flags and listener lists are cleared; the world then leaves
        // ContextRegistry, which the restart methods undo.
        stopAll();
        initialized = false;
        disposed = true;
        touchListener = null;
        inputListeners = null;
        updaters = null;
        messageListeners = null;
        ContextRegistry.unregister(this);
    }

    /**
     * 世界 - 初始化
     */
    public final void initAsync(Runnable end) {
        // Flags are reset on the calling thread before any task is queued, so isInitialized reads
        // false from here until the posted task finishes init.
        initialized = false;
        worldStarted = false;
        entitiesReady = false;
        quitRequested = false;
        disposed = false;

        // onBeforeInit runs inside the task given to runAsync; the task that one posts is created
        // only after onBeforeInit returns, so init always follows it.
        GameContext.taskPlugin.runAsync(() -> {
            onBeforeInit();
            if (GameConfig.launchLogging) {
                Gdx.app.log("GAME_LAUNCH", "async init game world, game:" + getGame().getName() + ", interval:"
                        + FrameProfiler.elapsedSince("GAME_LAUNCH"));
            }

            GameContext.taskPlugin.post(() -> {
                // 初始化期间关闭渲染日志
                if (GameConfig.renderLogging) {
                    GameConfig.renderLogging = false;
                    init();
                    GameConfig.renderLogging = true;
                } else {
                    init();
                }

                if (GameConfig.renderLogging) {
                    Gdx.app.log("RENDER", "init game, interval:" + FrameProfiler.elapsedSince("RENDER"));
                }

                // 启动日志
                if (GameConfig.launchLogging) {
                    Gdx.app.log("GAME_LAUNCH", "init game world, game:" + getGame().getName() + ", interval:"
                            + FrameProfiler.elapsedSince("GAME_LAUNCH"));
                }

                // Set before end runs, so the callback already sees isInitialized true;
                // restartAsync uses end to mark the world started and ready.
                initialized = true;

                if (end != null) {
                    end.run();
                }
            });
        });
    }

    public int getViewWidthPx() {
        return getContent().getViewWidth();
    }

    /**
     * setContentZOrder and setContentIndex both set the content layer's z-order.
     */
    public void setContentZOrder(int zOrder) {
        getContent().setZOrder(zOrder);
    }

    /**
     * 世界 - 是否加载完成
     *
     * @return 加载完成时为true, 否则为false
     */
    public boolean isLoaded() {
        return entitiesReady;
    }

    public void setContentIndex(int index) {
        getContent().setZOrder(index);
    }

    /** Lays out now the layouts placed straight on the content and overlay layers (a layout lays out its own). */
    public void updateLayout() {
        // Only direct children of the two layers that are FrameLayouts are laid out, content first
        // and then overlay; nested layouts are reached through their parents.
        for (Layer layer : new Layer[] { getContent(), getOverlay() }) {
            for (Entity entity : layer.getChildren()) {
                if (entity instanceof FrameLayout) {
                    ((FrameLayout) entity).layout();
                }
            }
        }
    }

    /** Has those layouts laid out again on the next update. */
    public void invalidateLayout() {
        for (Layer layer : new Layer[] { getContent(), getOverlay() }) {
            for (Entity entity : layer.getChildren()) {
                if (entity instanceof FrameLayout) {
                    ((FrameLayout) entity).invalidate();
                }
            }
        }
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    @Override
    public Layer getContent() {
        return worldLayers.getContent();
    }

    public void addEntityMover(Entity entity) {
        entityMover.addEntityMover(entity);
    }

    public boolean isQuitRequested() {
        return quitRequested;
    }

    /**
     * 创建摄像机回到世界中心的动画
     *
     * @param duration 移动所需的时间
     * @return 视距缩放 = 1, 移动中点至世界中心
     */
    public Timeline createFitTween(float duration) {
        // Targets half the view size in pixels at zoom 1; for a 1280 by 720 view the camera moves
        // to (640, 360), and float division keeps the half of an odd size, 1281 giving 640.5.
        return createCameraTween(getViewWidthPx() / 2.0F, getViewHeightPx() / 2.0F, 1.0F, duration);
    }

    @Override
    public List<Component> getComponents() {
        return this.componentManager.getComponents();
    }

    /**
     * @return 场景是否已经初始化
     */
    public boolean isInitialized() {
        return initialized;
    }

    public void init() {
        // The constructor enables input and init turns it off, so after initWorld or initAsync
        // input stays off until enableInput or setEnabled(true); subclasses override this and must
        // call it to keep that rule.
        disableInput();
        setFullscreen(false);
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    public boolean isEntityMoving(Entity entity) {
        return entityMover.isEntityMoving(entity);
    }

    public boolean isEntityScaling() {
        return this.entityScaling;
    }

    public void setWorldScale(float worldScale) {
        this.worldScale = worldScale;
    }

    /**
     * @return 是否已经开始游戏
     */
    public boolean isWorldStarted() {
        return worldStarted;
    }

    /**
     * 使野生屏幕视口物体调整到原先设计的位置
     *
     * @param entity 更改位置前的物体
     */
    public void fitEntityToViewport(Entity entity) {
        // Applies only under a ScalingExtendViewport: the entity shifts by the content offset, so
        // with offset (40, 0) an entity at x 10 moves to 50, and its rotation is reset to 0.
        if (getViewport() instanceof ScalingExtendViewport) {
            entity.setX(entity.getX() + getContentOffsetX());
            entity.setY(entity.getY() + getContentOffsetY());
            entity.setRotation(0.0F);
        }
    }

    /**
     * 世界 - 初始化
     */
    public final void initWorld() {
        // 重置标志
        initialized = false;
        worldStarted = false;
        entitiesReady = false;
        quitRequested = false;
        disposed = false;

        // The synchronous form of initAsync: onBeforeInit and then init run on the caller's thread
        // before initialized is set.
        onBeforeInit();
        if (GameConfig.launchLogging) {
            Gdx.app.log("GAME_LAUNCH", "async init game world, game:" + getGame().getName() + ", interval:"
                    + FrameProfiler.elapsedSince("GAME_LAUNCH"));
        }

        init();

        // 启动日志
        if (GameConfig.launchLogging) {
            Gdx.app.log("GAME_LAUNCH",
                    "init game world, game:" + getGame().getName() + ", interval:" + FrameProfiler.elapsedSince("GAME_LAUNCH"));
        }

        initialized = true;
    }

    public void stopPhysics() {
        // Without a physics world the failure goes to ExceptionHandler instead of being thrown;
        // startPhysics and loadFileBody do the same.
        if (physicsWorld != null) {
            physicsWorld.stop();
        } else {
            ExceptionHandler.reportError(new AppRuntimeException("Physics world is null"));
        }
    }

    /** 场景 - 单步更新 */
    public void stepWorld() {
        // Runs every stage of update with a delta of 0, so updaters and layers run once while
        // tweens and physics advance by nothing.
        update(0.0F);
    }

    public void centerCamera() {
        // Same target as createFitTween, applied at once without a tween.
        setCameraPosition(getViewWidthPx() / 2.0F, getViewHeightPx() / 2.0F, 1.0F);
    }

    /**
     * 场景 - 暂停
     */
    @Override
    public void pause() {
        // Sets the flag read by isPaused and pauses the layers; resume clears both.
        paused = true;
        worldLayers.pause();
    }

    /**
     * 场景 - 停止
     */
    @Override
    public synchronized void stopAll() {
        // Borrowed entities are returned before the layers are disposed, because handing them back
        // needs removeEntity on live layers; the physics world is disposed and nulled last so
        // update and draw skip it and loadFileBody reports its absence.
        super.stopAll();

        clearComponents();
        returnBorrowed();
        disposeWorldLayers();

        if (physicsWorld != null) {
            physicsWorld.dispose();
            physicsWorld = null;
        }
    }

    /**
     * 重置世界
     */
    public void restartAsync() {
        // 重置世界
        dispose();
        // dispose unregistered the world, so it registers again before init runs.
        ContextRegistry.register(this);

        // 开始重置游戏世界
        initAsync(() -> {
            // 游戏世界已经开始
            markStarted();

            // 游戏物体已经准备完毕
            markEntitiesReady();
        });
    }

    /**
     * 重置世界
     */
    public void restart() {
        // 重置世界
        dispose();
        // Same order as restartAsync, but init runs synchronously, so the world is started and
        // ready when this returns.
        ContextRegistry.register(this);

        // 开始重置游戏世界
        initWorld();

        // 游戏世界已经开始
        markStarted();

        // 游戏物体已经准备完毕
        markEntitiesReady();
    }

    /**
     * 场景 - 继续
     */
    @Override
    public void resume() {
        paused = false;
        worldLayers.resume();
    }

    public void startPhysics() {
        if (physicsWorld != null) {
            physicsWorld.start();
        } else {
            ExceptionHandler.reportError(new AppRuntimeException("Physics world is null"));
        }
    }

    /**
     * Pauses only music that is currently playing and skips null entries; nothing happens when
     * getAsset returns null.
     */
    public synchronized void stop() {
        // 暂停所有正在播放的音乐
        if (getAsset() != null) {
            for (ManagedMusic music : getAsset().getMusics()) {
                if (music != null && music.isPlaying()) {
                    music.pause();
                }
            }
        }
    }

    /**
     * 标记游戏已经开始
     */
    public void markStarted() {
        worldStarted = true;
    }

    @Override
    public void clearData() {
        this.attributes.clearData();
    }

    @Override
    public void clearComponents() {
        this.componentManager.clearComponents();
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    /**
     * 标记游戏就绪
     */
    public void markEntitiesReady() {
        entitiesReady = true;
    }

    public GameWorld(int width, int height) {
        // Uses EXTEND_VIEWPORT_FIT as the viewport kind.
        this(width, height, EXTEND_VIEWPORT_FIT);
    }

    public ShapeRenderer dequeue(com.badlogic.gdx.graphics.g2d.Batch batch) {
        // Casts the batch to GameBatch, so any other Batch fails here with a ClassCastException;
        // getShapeRendererForType has the same requirement.
        return ((GameBatch) batch).getShapeRenderer();
    }

    /**
     * 创建物理世界
     */
    public void createPhysicsWorld(Vector2 gravity) {
        // 准备资源
        PhysicsBootstrap.prepare();

        // 创建物理单元
        physicsWorld = new PhysicsWorld(this, gravity);
    }

    public void moveEntityTo(float x, float y) {
        entityMover.moveEntityTo(x, y);
    }

    public Vector2 getEntityPosition(Entity entity) {
        return entityMover.getEntityPosition(entity);
    }

    /**
     * 缩放和移动物体是基于视口为中心的世界
     *
     * @param entity 目标物体
     */
    public void scaleEntityToViewport(Entity entity) {
        // With fill axis 0 the x and width are multiplied by the content x scale, so at scale 1.5
        // an entity at x 100, 200 wide becomes x 150, 300 wide; with fill axis 1 the same applies
        // to y and height; any other axis value changes neither, while rotation is reset in every
        // case.
        if (getViewport() instanceof ScalingExtendViewport) {
            if (((ScalingExtendViewport) getViewport()).getFillAxis() == 0.0F) {
                entity.setX(entity.getX() * getContentScaleX());
                entity.setWidth(entity.getWidth() * getContentScaleX());
            }
            if (((ScalingExtendViewport) getViewport()).getFillAxis() == 1.0F) {
                entity.setY(entity.getY() * getContentScaleY());
                entity.setHeight(entity.getHeight() * getContentScaleY());
            }

            entity.setRotation(0.0F);
        }
    }

    /**
     * @param designWidth  渲染像素宽
     * @param designHeight 渲染像素高
     * @param worldSideBy  视口类型
     */
    public GameWorld(int designWidth, int designHeight, int worldSideBy) {
        // worldLayers is created first because getContent, getOverlay and the viewport getters all
        // go through it. Registration with ContextRegistry happens last here, and again on restart.
        // dispose unregisters.
        if (GameConfig.launchLogging) {
            Gdx.app.log("GAME_LAUNCH", "config game world viewports, interval:" + FrameProfiler.elapsedSince("GAME_LAUNCH"));
        }

        // 场景图层
        worldLayers = new DualLayerEntities(this, designWidth, designHeight, worldSideBy);

        this.attributes = new MapDataStore();
        this.componentManager = new ComponentMap();
        // The cast makes any subclass that is not a JadeWorld fail with a ClassCastException
        // during construction.
        this.entityMover = new EntityMover((JadeWorld) this);

        // Input starts enabled; init turns it off again.
        enabled = true;

        if (GameConfig.launchLogging) {
            Gdx.app.log("GAME_LAUNCH", "config game world components, interval:" + FrameProfiler.elapsedSince("GAME_LAUNCH"));
        }

        ContextRegistry.register(this);
    }

    @Override
    public void setOverlay(Layer layer) {
        worldLayers.setOverlay(layer);
    }

    public void detachEntity(Entity entity) {
        entityMover.detachEntity(entity);
    }

    /**
     * 世界 - 通过名字返回游戏内物体
     *
     * @param name 游戏内物体名字
     * @return 游戏中物体
     */
    @Override
    public <T extends Entity> T findEntityByName(String name) {
        return worldLayers.findEntityByName(name);
    }

    public void moveEntity(float x, float y) {
        entityMover.moveEntity(x, y);
    }

    /**
     * 世界 - 通过条件返回游戏内物体列表
     *
     * @param condition 筛选条件
     * @return 游戏中物体
     */
    @Override
    public <T extends Entity> EntityList<T> findEntities(Predicate<? super Entity> condition) {
        return worldLayers.findEntities(condition);
    }

    /**
     * 设置世界上的内容数据宽高, 单位是pixel
     */
    public void setContentSize(int width, int height) {
        // Both layers get the same size in pixels, so content and overlay stay matched.
        getContent().setContentSize(width, height);
        getOverlay().setContentSize(width, height);
    }

    public void addEntityAction(Entity entity) {
        entityMover.addEntityAction(entity);
    }

    /**
     * 在游戏世界中增加一个物体
     *
     * @param entity 需要增加的物体
     */
    @Override
    public void addEntity(Entity entity) {
        worldLayers.addEntity(entity);
    }

    @Override
    public void addEntities(Entity... entities) {
        worldLayers.addEntities(entities);
    }

    public void setEntityScaling(boolean entityScaling) {
        this.entityScaling = entityScaling;
    }

    public void adjustEntityToViewport(Entity entity) {
        Viewport viewport = getViewport();
        if (viewport instanceof ScalingExtendViewport) {
            ScalingExtendViewport extendViewport = (ScalingExtendViewport) viewport;
            // On fill axis 0 an entity at least the minimum world width but narrower than the
            // viewport's world width, lying at or left of x 0 (or any Spine animation), is
            // stretched by the content x scale; others only shift. Example: min width 800, world
            // width 1000, entity 900 wide at x 0, scale 1.25 gives x 0 and width 1125, while an
            // entity 100 wide shifts by the content x offset.
            if (extendViewport.getFillAxis() == 0.0F
                    && entity.getWidth() >= extendViewport.getMinWorldWidth()
                    && entity.getWidth() < viewport.getWorldWidth()
                    && (entity.getX() <= 0.0F || entity instanceof SpineAnimationEntity)) {
                // spine 动画不缩放
                entity.setX(entity.getX() * getContentScaleX());

                if (!(entity instanceof SpineAnimationEntity)) {
                    entity.setWidth(entity.getWidth() * getContentScaleX());
                }
            } else {
                // Runs whenever the stretch case fails, including every entity when the fill axis
                // is 1.
                entity.setX(entity.getX() + getContentOffsetX());
            }

            // The vertical rule mirrors the horizontal one on fill axis 1; under fill axis 0 every
            // entity's y shifts by the content y offset.
            if (extendViewport.getFillAxis() == 1.0F
                    && entity.getHeight() >= extendViewport.getMinWorldHeight()
                    && entity.getHeight() < viewport.getWorldHeight()
                    && (entity.getY() <= 0.0F || entity instanceof SpineAnimationEntity)) {

                entity.setY(entity.getY() * getContentScaleY());

                if (!(entity instanceof SpineAnimationEntity)) {
                    entity.setHeight(entity.getHeight() * getContentScaleY());
                }
            } else {
                entity.setY(entity.getY() + getContentOffsetY());
            }

            entity.setRotation(0.0F);
        }
    }

    @Override
    public <T> T getData(Object key) {
        return this.attributes.getData(key);
    }

    /**
     * 创建摄像机动画
     *
     * @return 视距缩放 = zoom, 水平移动中点x坐标至 x, 垂直移动中点y坐标至 y
     */
    public Timeline createCameraTween(float x, float y, float zoom, float duration) {
        // The zoom and position tweens run in parallel for the same duration on the camera read
        // now, and start on this world's manager, so they advance only as update runs.
        return Timeline.createParallel().push(Tween.to(getWorldCamera(), CameraAccessor.ZOOM, duration).target(zoom))
                .push(Tween.to(getWorldCamera(), CameraAccessor.POSITION, duration).target(x, y))
                .start(getTweenManager());
    }

    @Override
    public <T> void putData(Object key, T value) {
        this.attributes.putData(key, value);
    }

    @Override
    public <T extends Component> void removeComponent(Class<T> comp) {
        this.componentManager.removeComponent(comp);
    }

    public void moveEntityAlongPath(Vector2 start, Vector2 end, float duration) {
        entityMover.moveEntityAlongPath(start, end, duration);
    }

    public void moveEntityAlongPathThen(Vector2 start, Vector2 end, float duration, Runnable onEnd) {
        entityMover.moveEntityAlongPathThen(start, end, duration, onEnd);
    }

    /**
     * 添加一系列物体
     * @param entities 物体列表
     */
    @Override
    public <T extends Entity> void addEntityList(List<T> entities) {
        // Adds the list through the layers, like addEntity for each entry.
        worldLayers.addEntityList(entities);
    }

    public void setEntityPosition(Vector2 offset) {
        entityMover.setEntityPosition(offset);
    }

    /** Draws the entities above all others of this world, in the order given; one of another world is brought into this one. */
    public void bringToFront(Entity... entities) {
        // top starts at 0, so negative z-orders are ignored; with existing z-orders 2, 5 and 3 the
        // given entities get 6, 7 and so on in argument order.
        int top = 0;
        for (Entity entity : getAllEntities()) {
            top = Math.max(top, entity.getZOrder());
        }
        for (Entity entity : entities) {
            if (entity.getScene() != this) {
                // An entity from another world is first moved in through attachEntity, so its
                // origin is recorded for return.
                attachEntity(entity);
            }
            // Stops at Integer.MAX_VALUE, so once there every later entity gets that same value
            // instead of overflowing.
            top = top == Integer.MAX_VALUE ? top : top + 1;
            entity.setZOrder(top);
        }
    }

    /** Brings an entity of another world into this one: it leaves its old world's layers and is drawn here. */
    public void attachEntity(Entity entity) {
        if (entity.getScene() != null && entity.getScene() != this) {
            // putIfAbsent keeps the first origin recorded, so an entity that moves on again still
            // goes back to the world it was first taken from; an entity with no scene is added
            // without being recorded.
            borrowed.putIfAbsent(entity, entity.getScene());
            entity.getScene().removeEntity(entity);
        }
        addEntity(entity);
    }

    /** Entities brought in from another world, with the world each came from: they go back there when this world quits or stops. */
    private final java.util.Map<Entity, GameWorld> borrowed = new java.util.LinkedHashMap<>();

    private void returnBorrowed() {
        for (java.util.Map.Entry<Entity, GameWorld> e : borrowed.entrySet()) {
            // An entity goes back only while it is still in this world and its origin is not
            // disposed; all others are dropped, since the map is cleared either way.
            if (e.getKey().getScene() == this && !e.getValue().isDisposed()) {
                removeEntity(e.getKey());
                e.getValue().addEntity(e.getKey());
            }
        }
        borrowed.clear();
    }

    /**
     * This overload goes to the entity mover and has nothing to do with the borrowing above.
     */
    public void attachEntity(Entity entity1, Entity entity2) {
        entityMover.attachEntity(entity1, entity2);
    }

    @Override
    public boolean containsEntity(Entity entity) {
        return worldLayers.containsEntity(entity);
    }

    public void setMoverOffset(float x, float y) {
        entityMover.setMoverOffset(x, y);
    }

    /**
     * 移除单个键盘监听器
     *
     * @param inputListener 输入监听器
     * @return 改变成功
     */
    public boolean removeInputListener(KeyInputListener inputListener) {
        // Returns false when no listener was ever added or the list was dropped by dispose.
        if (this.inputListeners != null) {

            return this.inputListeners.remove(inputListener);
        }

        return false;
    }

    @Override
    public boolean hasData(Object key) {
        return this.attributes.hasData(key);
    }

    public void notifyInputDown(int keycode) {
        if (inputListeners != null) {
            // Every listener gets the key in registration order; the snapshot iteration lets a
            // listener remove itself during the call.
            for (KeyInputListener listener : inputListeners) {
                listener.onKeyDown(keycode);
            }
        }
    }

    /**
     * 世界 - 绘制游戏内容
     *
     * @param batch 渲染器
     */
    @Override
    public synchronized void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        // 背景图片
        if (getBackground() != null) {
            // Blending is off while the background is drawn from (0, 0) at the view's pixel size,
            // so it covers the area opaquely; it is switched back on so the layers blend.
            batch.disableBlending();
            batch.draw(getBackground(), 0.0F, 0.0F, getViewWidthPx(), getViewHeightPx());
            batch.enableBlending();
        }

        // Layers draw over the background, and physics debug shapes last, on top of everything.
        worldLayers.draw(batch);

        // 物理世界Debug多边形
        if (physicsWorld != null) {
            physicsWorld.debugDraw();
        }
    }

    @Override
    public <T extends Component> boolean hasComponent(Class<T> clazz) {
        return this.componentManager.hasComponent(clazz);
    }

    /**
     * 移除单个更新监听器
     *
     * @param applier 更新监听器
     */
    public boolean removeValueApplier(ValueApplier applier) {
        if (this.updaters != null) {

            return this.updaters.remove(applier);
        }
        return false;
    }

    public void setEntityVelocity(Vector2 velocity) {
        entityMover.setEntityVelocity(velocity);
    }

    /**
     * 移除所有键盘监听器, 添加一个新的键盘监听器
     * 无论何时调用,都能保证仅有唯一键盘监听器
     *
     * @param inputListener 键盘监听器
     */
    public void addInputListenerSafe(KeyInputListener inputListener) {
        // Clears first, so afterwards this listener is the only one; addMessageListenerSafe does
        // the same for message listeners.
        clearInputListeners();
        addInputListener(inputListener);
    }

    /**
     * 移除单个消息监听器
     *
     * @param messageListener 消息监听器
     * @return 改变成功
     */
    public boolean removeMessageListener(GameEventListener messageListener) {
        if (this.messageListeners != null) {

            return this.messageListeners.remove(messageListener);
        }
        return false;
    }

    /**
     * 移除所有消息监听器
     * 添加一个新的消息监听器
     * 无论何时调用,都能保证仅有唯一消息监听器
     *
     * @param messageListener 消息监听器
     */
    public void addMessageListenerSafe(GameEventListener messageListener) {
        clearMessageListeners();
        addMessageListener(messageListener);
    }

    public void onResize(int width, int height) {

        // 调整大小 - 世界
        if (GameConfig.resizeLogging) {
            // Logs the view size before and after, so the effect of the resize on both layers
            // shows in the log.
            Gdx.app.log("GameWorld", "resize, old world width:" + getViewWidthPx() + ", old world height:" + getViewHeightPx());
        }

        getContent().resize(width, height);
        getOverlay().resize(width, height);

        if (GameConfig.resizeLogging) {
            Gdx.app.log("GameWorld", "resize, new world width:" + getViewWidthPx() + ", new world height:" + getViewHeightPx());
        }
    }

    public void setMoverPosition(float x, float y) {
        entityMover.setMoverPosition(x, y);
    }

    public void setMoverVector(Vector2 vector) {
        entityMover.setMoverVector(vector);
    }

    public void notifyInputUp(int keycode) {
        if (inputListeners != null) {
            for (KeyInputListener listener : inputListeners) {
                listener.onKeyUp(keycode);
            }
        }
    }

    /**
     * 设置世界上的点击事件触发
     */
    public void setTouchListener(TouchListener worldConfig) {
        this.touchListener = worldConfig;
    }

    public boolean isMultiPointerEnabled() {
        return multiPointerEnabled;
    }

    public boolean isConcurrentTouchEnabled() {
        return concurrentTouchEnabled;
    }

    /**
     * Lets go of an entity a pointer still holds (input is being disabled): its touch handlers get a touch up at its
     * centre.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void releaseEntity(Entity entity) {
        // The touch point is the entity's centre in world units, so an entity at (100, 50) sized
        // 40 by 20 is released at (120, 60); it is also converted to layer screen coordinates and
        // each touch handler gets a TOUCH_UP with both.
        Vector2 point = new Vector2(entity.getX() + entity.getWidth() / 2, entity.getY() + entity.getHeight() / 2);
        Vector2 screen = CoordinateHelper.toLayerScreen(this, point);
        for (TouchHandler handler : entity.getTouchHandlers()) {
            handler.handle(entity, TouchManager.TOUCH_UP, point.x, point.y, screen.x, screen.y);
        }
    }

    public void createDebugCircle(int anchorPoint, Vector2 position) {
        final CircleEntity circle;
        // Anchor TYPE_CENTER gives a red circle of radius 50, anchor 3 a blue one of radius 25,
        // and any other value a green one of radius 25, all at 0.75 alpha.
        if (TYPE_CENTER == anchorPoint) {
            circle = new CircleEntity(position, 50.0F);
            circle.setColor(new com.badlogic.gdx.graphics.Color(1.0F, 0.0F, 0.0F, 0.75F));
        } else if (3 == anchorPoint) {
            circle = new CircleEntity(position, 25.0F);
            circle.setColor(new com.badlogic.gdx.graphics.Color(0.0F, 0.0F, 1.0F, 0.75F));
        } else {
            circle = new CircleEntity(position, 25.0F);
            circle.setColor(new com.badlogic.gdx.graphics.Color(0.0F, 1.0F, 0.0F, 0.75F));
        }

        getOverlay().addChild(circle);

        // The circle shrinks to scale 0 over 5 seconds on this world's tween manager, so it
        // advances only while update runs; the callback, on the tween engine's default completion
        // trigger, then takes it off the overlay.
        Tween.to(circle, EntityAccessor.SCALE, 5.0F).target(0.0F).start(getTweenManager()).setCallback(new TweenCallback() {

            @Override
            public void onEvent(int type, BaseTween<?> tween) {
                getOverlay().removeChild(circle);
            }
        });
    }

    /**
     * 设置为全屏
     *
     * @param fullscreen 是否全屏
     */
    public void setFullscreen(boolean fullscreen) {
        // Only records the flag; quit and init both set it false.
        this.fullscreen = fullscreen;
    }

    /**
     * 世界 - 设置相机位置
     *
     * @param x          相机位置 X 坐标
     * @param y          相机位置 Y 坐标
     * @param zoomFactor 相机缩放比例
     */
    public void setCameraPosition(float x, float y, float zoomFactor) {
        // Sets position and zoom directly; a running camera tween from createCameraTween keeps
        // writing over these values on later updates.
        getWorldCamera().position.x = x;
        getWorldCamera().position.y = y;
        getWorldCamera().zoom = zoomFactor;
    }

    /**
     * 设置场景图片
     *
     * @param background 场景图片
     */
    public void setBackground(com.badlogic.gdx.graphics.g2d.TextureRegion background) {
        this.background = background;
    }

    public ShapeRenderer getShapeRendererForType(com.badlogic.gdx.graphics.g2d.Batch batch, ShapeRenderer.ShapeType type) {
        return ((GameBatch) batch).beginShape(type);
    }

    public synchronized FileBody loadFileBody(FileHandle fileHandle) {
        // Returns null after reporting when no physics world exists, so callers must check the
        // result.
        if (physicsWorld != null) {
            return new FileBody(fileHandle, physicsWorld);
        }
        ExceptionHandler.reportError(new AppRuntimeException("Physics world is null"));
        return null;
    }

    /** Seconds the launcher waits, once this world's game is loaded, before it ends the switch to it. */
    public float getStartDelay() {
        return startDelay;
    }

    public void switchGame(JadeGame currentGame, JadeGame nextGame, Runnable switchCallback) {
        // 切换游戏回调
        if (switchCallback != null) {
            switchCallback.run();
        }
    }

    /**
     * 设置主要内容图层
     *
     * @param entity 内容图层
     */
    @Override
    public void setContent(Layer entity) {
        worldLayers.setContent(entity);
    }

    @Override
    public List<Entity> getEntitiesAt(float x, float y) {
        return worldLayers.getEntitiesAt(x, y);
    }

    /**
     * 世界 - 通过条件返回游戏内物体
     *
     * @param condition 筛选条件
     * @return 游戏中物体
     */
    @Override
    public <T extends Entity> T findEntity(Predicate<? super Entity> condition) {
        return worldLayers.findEntity(condition);
    }

    @Override
    public boolean removeEntity(Entity entity) {
        return worldLayers.removeEntity(entity);
    }

    @Override
    public void removeEntities(Entity... entities) {
        worldLayers.removeEntities(entities);
    }

    @Override
    public <T extends Entity> void removeEntityList(List<T> entities) {
        // 从世界中移除物体
        worldLayers.removeEntityList(entities);
    }

    @Override
    public void replaceEntity(Entity oldEntity, Entity newEntity) {
        worldLayers.replaceEntity(oldEntity, newEntity);
    }

    @Override
    public <T> T getData(Object key, T defaultValue) {
        return this.attributes.getData(key, defaultValue);
    }

    @Override
    public void removeData(Object key) {
        this.attributes.removeData(key);
    }

    @Override
    public <T extends Component> T getComponent(Class<T> clazz) {
        return this.componentManager.getComponent(clazz);
    }

    @Override
    public <T extends Component> void putComponent(Class<T> clazz, T component) {
        this.componentManager.putComponent(clazz, component);
    }

    public void moveEntityVector(Vector2 offset) {
        entityMover.moveEntityVector(offset);
    }

    public void moveEntityBetween(Vector2 start, Vector2 end) {
        entityMover.moveEntityBetween(start, end);
    }

    public void moveEntityBetweenTimed(Vector2 start, Vector2 end, float time) {
        entityMover.moveEntityBetweenTimed(start, end, time);
    }

    public void moveEntityBetweenThen(Vector2 start, Vector2 end, float time, Runnable action) {
        entityMover.moveEntityBetweenThen(start, end, time, action);
    }

    public void moveEntityToEntity(Entity entity1, Entity entity2, float time) {
        entityMover.moveEntityToEntity(entity1, entity2, time);
    }

    public void moveEntityToEntity(Entity entity1, Entity entity2, float time, Runnable action) {
        entityMover.moveEntityToEntity(entity1, entity2, time, action);
    }

    public void moveEntityThen(Entity entity, Runnable action) {
        entityMover.moveEntityThen(entity, action);
    }

    public void moveEntityWhile(Entity entity, Predicate<Entity> condition, Runnable action) {
        entityMover.moveEntityWhile(entity, condition, action);
    }

    /**
     * 添加键盘监听器
     *
     * @param inputListener 键盘监听器
     */
    public void addInputListener(KeyInputListener inputListener) {
        // Created on first use; the list does not check for duplicates, so a listener added twice
        // is called twice.
        if (this.inputListeners == null) {
            this.inputListeners = new CopyOnWriteArrayList<>();
        }
        this.inputListeners.add(inputListener);
    }

    public void notifyKeyTyped(char character) {
        if (inputListeners != null) {
            for (KeyInputListener listener : inputListeners) {
                listener.onKeyTyped(character);
            }
        }
    }

    /**
     * 添加更新监听器
     *
     * @param valueApplier 每轮更新时的委托
     */
    public <T extends GameWorld> void addValueApplier(ValueApplier<T> valueApplier) {
        // Each applier is called in update with this world and the frame delta, after the layers
        // have updated.
        if (this.updaters == null) {
            this.updaters = new CopyOnWriteArrayList<>();
        }
        this.updaters.add(valueApplier);
    }

    /**
     * 添加消息监听器
     *
     * @param messageListener 消息监听器
     */
    public void addMessageListener(GameEventListener messageListener) {
        if (this.messageListeners == null) {
            this.messageListeners = new CopyOnWriteArrayList<>();
        }
        this.messageListeners.add(messageListener);
    }

    public void notifyMessage(String key, Object... values) {
        if (messageListeners != null) {
            // Every listener receives the key and the same values array, in registration order.
            for (GameEventListener messageListener : messageListeners) {
                messageListener.onEvent(key, values);
            }
        }
    }


    /** Runs the action once no voice or music sequence of this world is playing. */
    public ConditionalAction waitThen(Runnable action) {
        // The inherited isIdle serves as the condition, so the action runs through runWhen once it
        // holds.
        return runWhen(this::isIdle, action);
    }

    /** Same as runWhen(condition, action). */
    public ConditionalAction waitThen(Condition condition, Runnable action) {
        return runWhen(condition, action);
    }

    /** Same as runDelayed(action, delay). */
    public RepeatAction runAfter(Runnable action, float delay) {
        // Same as runDelayed, and so also ends in scheduleAction.
        return runDelayed(action, delay);
    }
}
