/*
 * Runs a series of content pages in one world. Each page is a BaseContentPane built by reflection
 * from its scene name, and the row of game.argumentTable at pageIndex names that page's assets.
 * Script operation ids are parsed into actions (spine, drag, tween, sound, branch, composite,
 * entity creation, layout, touch and binding setup), which are either queued on actionQueue or run
 * at once. Components registered with LifeCycleBinding add further actions and assets through
 * annotated methods. init builds the first pane, markStarted starts it and preloads the next row,
 * and goNext or restart switch pages once the pageReady flag shows loading has finished.
 * Listeners, variables and stored panes persist across pages.
 */
package com.obmebex.ai.chinese.gdx.context.pane;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.ai.chinese.content.check.SceneBookUtil;
import com.obmebex.ai.chinese.gdx.context.base.BaseWorld;
import com.obmebex.ai.chinese.gdx.view.annotation.ActionBinding;
import com.obmebex.ai.chinese.gdx.view.annotation.ActionMethod;
import com.obmebex.ai.chinese.gdx.view.annotation.AssetBinding;
import com.obmebex.ai.chinese.gdx.view.annotation.ContextBinding;
import com.obmebex.ai.chinese.gdx.view.annotation.GdxContextType;
import com.obmebex.ai.chinese.gdx.view.annotation.LifeCycleBinding;
import com.obmebex.ai.chinese.gdx.view.annotation.ValueMethod;
import com.obmebex.ai.chinese.gdx.view.annotation.ValueParameter;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseClickableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BezierTraceEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.animation.LightSpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.spine.SpineAnimation;
import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.game.GameLoader;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.media.ManagedSound;
import com.obmebex.gdx.media.MusicSet;
import com.obmebex.gdx.media.Playback;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.media.Playlist;
import com.obmebex.gdx.shape.bezier.BezierSegment;
import com.obmebex.gdx.shape.bezier.SvgBezierParser;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.lib.gdx.core.Fonts;

import ext.core.app.base.flags.debug.DebugFlags;
import ext.core.app.base.game.runtime.action.group.ActionQueue;
import ext.core.app.base.game.runtime.action.group.IdleListener;
import engine.framework.app.base.game.logic.action.impl.ParallelGroup;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import ext.core.app.base.game.runtime.action.impl.AudioActions;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import app.action.group.DelayAction;
import ext.core.app.base.game.runtime.action.impl.EmptyAction;
import com.obmebex.gdx.action.audio.Audio;
import app.action.group.ParallelAction;
import e.f.c.a.wrap.RunnableAction;
import app.action.group.SequenceAction;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import ext.core.app.base.game.runtime.action.listener.EventListener;
import ext.lib.app.core.game.pane.extension.VoiceKeys;
import app.animation.behavior.BlinkBehavior;
import app.animation.behavior.SpineBoneAttachment;
import app.command.CommandQueue;
import app.action.timed.RepeatAction;
import app.pane.switcher.InstantPaneSwitch;
import app.pane.switcher.PaneSwitch;
import app.pane.switcher.SlideAllPanes;
import app.pane.switcher.SlideLastPane;
import app.tween.accessors.EntityAccessor;
import ext.core.app.base.game.script.event.EventValue;
import ext.core.app.base.game.script.op.OperationParser;
import ext.core.app.base.game.script.op.action.AttachmentOperation;
import ext.core.app.base.game.script.op.action.BranchOperation;
import ext.core.app.base.game.script.op.action.CompositeOperation;
import ext.core.app.base.game.script.op.action.DragOperation;
import ext.core.app.base.game.script.op.action.EntityConfigOperation;
import ext.core.app.base.game.script.op.action.SpineOperation;
import ext.core.app.base.game.script.op.base.Op;
import ext.core.app.base.game.script.op.condition.ConditionOperation;
import ext.core.app.base.game.script.op.condition.EvalOperation;
import ext.core.app.base.game.script.op.entity.BindOperation;
import ext.core.app.base.game.script.op.entity.CreateAttachmentOperation;
import ext.core.app.base.game.script.op.entity.CreateEntitySetOperation;
import ext.core.app.base.game.script.op.entity.EntityLayoutOperation;
import ext.core.app.base.game.script.op.entity.TouchConfigOperation;
import app.gameinfo.value.GameInfoValue;
import ext.core.app.base.game.script.op.pane.PaneInfo;
import ext.core.app.base.game.script.record.ActionRecorder;
import ext.core.app.base.game.script.sound.touch.TouchSoundResolver;
import touch.tap.TapHandler;
import app.effect.motion.BaseTouchHandler;
import engine.framework.util.text.format.StringFormatter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * The queueing methods route work two ways. enqueue(AudioSequenceAction), draw and queueActions
 * put actions on actionQueue. dequeue and enqueue(String...) create and run actions at once.
 * enqueue(Runnable) waits for the queue to go idle.
 */
public class BasePaneWorld extends BaseWorld implements CommandQueue {

    /**
     * 页面信息文件名
     */
    public static final String GAME_INFO = "game_info";
    private static final String TAG2 = "BasePaneWorld";
    /**
     * Row of game.argumentTable that the current page uses. init and restart set it to
     * game.argumentIndex, and goNext adds one before switching.
     */
    private int pageIndex;
    private TextEntity debugText;
    /**
     * Holds actions added by enqueue(AudioSequenceAction); switchPane clears it as the first step
     * of a switch.
     */
    private ActionQueue actionQueue;
    /**
     * Earlier panes kept alongside currentPane. switchPane appends the outgoing pane, removes and
     * destroys the ones its PaneInfo lists, and numbers the z-order of the rest by list position.
     * update and findPane walk this list as well.
     */
    private List<BaseContentPane> panes;

    /**
     * The pane being played. getEntity and the audio lookups resolve names through it, and the
     * touch handlers trigger events on it at call time. checkCondition, findPanesContaining and
     * the branch action need it to be set.
     */
    private BaseContentPane currentPane;
    /**
     * Maps an event name to its listeners in the order they were added. An event keeps its entry
     * even when removeListener empties its list.
     */
    private HashMap<String, List<EventListener>> listeners;
    /**
     * Values shared by key across panes. It survives pane switches and is emptied as a whole only
     * by clearVariables.
     */
    private HashMap<String, Object> variables;
    /**
     * One transition entry per page, filled by loadPaneInfos after the first pane exists;
     * switchPane reads it on every switch.
     */
    private List<PaneInfo> paneInfos;
    // 是否可以跳转资源
    private boolean pageReady;
    /**
     * Field initializers run after super(asset) returns, so getGame() and getAsset() must already
     * be usable once the base constructor has finished.
     */
    private BasePaneGame game = (BasePaneGame) getGame();
    private BasePaneAsset asset = getAsset();
    /**
     * Set by startAutoTest and not reset anywhere in this class. While it is set, switchPane
     * starts auto-play on every new pane and isAutoPlay reports true.
     */
    private boolean autoTesting;
    /**
     * Components keyed by their LifeCycleBinding value, null until the first registerComponent.
     * createAnnotatedAction and collectComponentAssets allow null, but the tv_component checks and
     * the '*' path of createActionForPath read it directly.
     */
    private HashMap<String, Object> components;

    public BasePaneWorld(BasePaneAsset asset) {
        super(asset);
    }

    /**
     * Handles ids whose type is GameInfoValue by applying them to the current pane's game info
     * value.
     */
    private void runGameInfoEvent(String id) {
        OperationParser.apply(currentPane.getGameInfoValue(), id);
    }

    /**
     * Computes a value for checkCondition's 'statement' case. 'entity_collision' gives the
     * collidesWith result for the two named entities, and 'entity_data' gives the result of
     * resetPlaybackSettings on a BaseTouchEntity. Any other type gives null, which checkCondition
     * counts as false.
     */
    private Object evaluateOperation(String id) {
        Class<?> cls = OperationParser.getType(id);
        if (cls != EvalOperation.class) {
            OperationParser.report("wrong_input_operation_type");
        }
        EvalOperation operation = (EvalOperation) OperationParser.parse(id);
        String commandType = operation.getType();
        String[] params = operation.getParams();
        Object value = null;
        Entity entity;
        if (commandType.equals("entity_collision")) {
            // Both names go through getEntity, so pane-prefixed entities are found first. The
            // first name must resolve, since its result is dereferenced.
            value = getEntity(params[0]).collidesWith(getEntity(params[1]));
        } else if (commandType.equals("entity_data")) {
            entity = getEntity(params[0]);
            if (entity != null && entity instanceof BaseTouchEntity) {
                value = ((BaseTouchEntity) entity).resetPlaybackSettings();
            } else {
                OperationParser.report("wrong_input_value");
            }
        }
        return value;
    }

    /**
     * A null previous pane means there are no shared entities to hand over.
     */
    private void createInitialPane() {
        replacePane(null);
    }

    /**
     * True when argumentTable exists and pageIndex is before its last row. With 3 rows, pageIndex
     * 0 and 1 give true and 2 gives false. goNext uses this to choose between advancing and
     * resetting.
     */
    private boolean hasPrevPane() {
        String[][] pageRes = game.argumentTable;
        boolean hasPrev = false;
        if (pageRes != null) {
            if (pageIndex < pageRes.length - 1) {
                hasPrev = true;
            }
        }
        return hasPrev;
    }

    /**
     * True when a row exists at pageIndex + 1, so loadNextPane never indexes past the table. With
     * 3 rows, pageIndex 2 gives false and nothing is preloaded.
     */
    private boolean hasNextPane() {
        String[][] pageRes = this.game.argumentTable;
        boolean hasNext = false;
        if (pageRes != null) {
            if (pageIndex + 1 < pageRes.length) {
                hasNext = true;
            }
        }
        return hasNext;
    }

    /**
     * Stops playback when run. For an EntitySet every SpineAnimationEntity child is stopped and
     * other children are passed over; any other target is cast to SpineAnimationEntity.
     * createAction checks that the target is one of these two types first.
     */
    private RunnableAction createStopAction(final Entity target) {
        return new RunnableAction(new Runnable() {
            @Override
            public void run() {
                if (target instanceof EntitySet) {
                    EntitySet entities = (EntitySet) target;
                    for (Entity entity : entities.getChildren()) {
                        if (entity instanceof SpineAnimationEntity) {
                            SpineAnimationEntity spineEntity = (SpineAnimationEntity) entity;
                            spineEntity.stop();
                        }
                    }
                } else {
                    SpineAnimationEntity spineEntity = (SpineAnimationEntity) target;
                    spineEntity.stop();
                }
            }
        });
    }

    /**
     * One PaneInfo per id in game.extraFiles, in the same order. switchPane reads entry pageIndex
     * - 1 for the transition into page pageIndex.
     */
    private List<PaneInfo> loadPaneInfos() {
        List<PaneInfo> paneInfos = new ArrayList<>();
        String[] infos = this.game.extraFiles;
        for (int i = 0; i < infos.length; i++) {
            // Every extraFiles id must parse to a PaneInfo, or the cast throws.
            PaneInfo paneInfo = (PaneInfo) OperationParser.parse(infos[i]);
            paneInfos.add(paneInfo);
        }
        return paneInfos;
    }

    /**
     * Starts loading the following row's assets while the current pane plays, so a later switch
     * can go ahead as soon as pageReady turns true.
     */
    private void loadNextPane() {
        if (this.hasNextPane()) {
            this.loadPane(this.game.argumentTable[this.pageIndex + 1]);
        }
    }

    /**
     * Fires 'start' to listeners before the pane's own onStart, and preloads the next row last,
     * once the pane has started.
     */
    private void startCurrentPane() {
        fireEvent("start");
        currentPane.onStart();
        // debugText is created only in full-screen mode, so the same flag guards this. It shows
        // the scene found for the pane's arguments followed by the first argument.
        if (DisplayConfig.fullScreen && currentPane.getGameArguments().length != 0) {
            if (currentPane.getGameArguments()[0] != null) {
                String paneInfo = SceneBookUtil.findBookScene(game, currentPane.getGameArguments());
                debugText.setText((paneInfo + "   ") + currentPane.getGameArguments()[0]);
            }
        }
        loadNextPane();
    }

    /**
     * Switches to the pane for pageIndex once pageReady is true. The callback clears queued
     * actions, stops music, keeps the outgoing pane, builds the new one and runs the transition
     * named in the PaneInfo. When the transition calls its Runnable, a step scheduled 0.2 later
     * removes panes, renumbers z-order and starts the new pane.
     */
    private void switchPane() {
        // Captured before waiting, because replacePane overwrites currentPane inside the callback.
        final BaseContentPane prevPane = this.currentPane;
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                BasePaneWorld.this.actionQueue.clear();
                BasePaneWorld.this.getMusicPlayer().stop();
                // The outgoing pane joins panes before the new one is built, so the transition can
                // move both. The PaneInfo's removed list decides later whether it is destroyed.
                BasePaneWorld.this.panes.add(prevPane);
                BasePaneWorld.this.replacePane(prevPane);
                // goNext increments pageIndex before calling switchPane; a restart on page 0 uses
                // the first entry.
                final PaneInfo paneInfo = BasePaneWorld.this.paneInfos.get(Math.max(BasePaneWorld.this.pageIndex - 1, 0));
                // The PaneInfo's transition name chooses the switcher through createPaneAction,
                // which a subclass can override.
                BasePaneWorld.this.createPaneAction(paneInfo.getTransition()).switchPanes(BasePaneWorld.this.panes, BasePaneWorld.this.currentPane, new Runnable() {
                    @Override
                    public void run() {

                        BasePaneWorld.this.enqueueRunnable(new Runnable() {
                            @Override
                            public void run() {
                                Iterator it = BasePaneWorld.this.panes.iterator();
                                while (it.hasNext()) {
                                    BaseContentPane pane = (BaseContentPane) it.next();
                                    // A removed list whose first entry is 'all' drops every stored
                                    // pane, the outgoing one included; otherwise only panes whose
                                    // unique id is listed go. For example, ['all'] empties panes
                                    // while ['p1'] removes just p1. Removing through the iterator
                                    // lets the list shrink during the loop.
                                    if ((!paneInfo.getRemovedPanes().isEmpty() && paneInfo.getRemovedPanes().get(0).equals("all")) || paneInfo.getRemovedPanes().contains(pane.getPaneUniqueID())) {
                                        it.remove();
                                        pane.destroy();
                                    }
                                }
                                // Kept panes get z-order 0 to n-1 by list position and the new
                                // pane gets n. With two kept panes, the new one is 2.
                                for (int i = 0; i < BasePaneWorld.this.panes.size(); i++) {
                                    BasePaneWorld.this.panes.get(i).setZOrderIndex(i);
                                }
                                BasePaneWorld.this.currentPane.setZOrderIndex(BasePaneWorld.this.panes.size());
                                BasePaneWorld.this.startCurrentPane();
                                // In auto-test mode each new pane restarts auto-play after it has
                                // started. An exception there is printed and the switch is still
                                // complete.
                                if (autoTesting) {
                                    try {
                                        BasePaneWorld.this.startAutoTest();
                                    } catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, 0.2f);
                    }

                });
            }
        });
    }

    /**
     * 'move' gives SlideAllPanes and 'quiz_move' gives SlideLastPane; any other name, unknown ones
     * included, gives an InstantPaneSwitch.
     */
    protected PaneSwitch createPaneAction(String type) {
        if (type.equals("move")) {
            return new SlideAllPanes(this);
        }
        if (type.equals("quiz_move")) {
            return new SlideLastPane(this);
        }
        return new InstantPaneSwitch();
    }

    /**
     * Fires with no data and no continuation, so an event that nobody listens to has no effect.
     */
    public void fireEvent(String event) {
        fireEventWithData(event, null, null);
    }

    public void removeListeners(String type) {
        if (this.listeners.containsKey(type)) {
            this.listeners.remove(type);
        }

    }

    public void clearListeners() {
        this.listeners.clear();
    }

    public void clearVariables() {
        this.variables.clear();
    }

    /**
     * Listeners are cleared before quit; variables and panes are left as they are.
     */
    public void resetAll() {
        clearListeners();
        quit();
    }

    /**
     * For every component, invokes each of its own declared AssetBinding methods that take no
     * arguments and return JadeAssetInfo[], and gathers the results. If the method also has an
     * ActionMethod, its condition must hold first. An exception skips the rest of that component's
     * methods, but the other components still contribute.
     */
    List<JadeAssetInfo> collectComponentAssets() {
        if (components == null) {
            return new ArrayList<>();
        }
        List<JadeAssetInfo> assetInfos = new ArrayList<>();
        for (Object component : components.values()) {
            // getDeclaredMethods lists only the component class's own methods, so annotated
            // methods inherited from a superclass are not collected.
            Method[] methods = component.getClass().getDeclaredMethods();
            try {
                for (Method clazzMethod : methods) {
                    if (clazzMethod.isAnnotationPresent(AssetBinding.class)
                            && (!clazzMethod.isAnnotationPresent(ActionMethod.class)
                            || checkAnnotationCondition(component, clazzMethod.getAnnotation(ActionMethod.class).value()))) {
                        // Lets private annotated methods be invoked.
                        if (!clazzMethod.isAccessible()) {
                            clazzMethod.setAccessible(true);
                        }
                        // The result must be a JadeAssetInfo[]. A null result makes Arrays.asList
                        // throw, which lands in the catch below.
                        assetInfos.addAll(Arrays.asList((JadeAssetInfo[]) clazzMethod.invoke(component)));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return assetInfos;
    }

    /**
     * After the base dispose, full-screen recording mode flushes the ids that createAction
     * recorded.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (DisplayConfig.fullScreen && DebugFlags.recording) {
            ActionRecorder.getInstance().flush();
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public BaseContentPane getCurrentPane() {
        return currentPane;
    }

    /** The pane asset of this world (the panes read their tables through it). */
    public BasePaneAsset getAssets() {
        return asset;
    }

    // The panes name the pane asset, the tween manager, the origin, the world size and a stored
    // pane in these ways as well.
    public BasePaneAsset getAssetData() { return asset; }
    public BasePaneAsset getConfig() { return asset; }
    public BasePaneAsset getGameInfo() { return asset; }
    public BasePaneAsset getAssetConfig() { return asset; }
    public BasePaneAsset getJadeAsset() { return asset; }
    public BasePaneAsset getContentData() { return asset; }
    public BasePaneAsset getAssetTable() { return asset; }
    public BasePaneAsset getSceneData() { return asset; }
    public BasePaneAsset getAssetManager() { return asset; }
    public BasePaneAsset getAssetLibrary() { return asset; }
    public BasePaneAsset getResources() { return asset; }
    public BasePaneAsset getPaneAssets() { return asset; }
    public BasePaneAsset getAssetStore() { return asset; }
    public BasePaneAsset getDataStore() { return asset; }
    public BasePaneAsset getJadeData() { return asset; }
    public BasePaneAsset getTaskData() { return asset; }
    public BasePaneAsset getPaneConfig() { return asset; }
    public BasePaneAsset getProperties() { return asset; }
    public TweenManager getResolver() { return getTweenManager(); }
    public TweenManager getActionTarget() { return getTweenManager(); }

    public void registerEntities(Entity... entities) {
        for (Entity entity : entities) {
            registerEntity(entity);
        }
    }
    public TweenManager getActionContext() { return getTweenManager(); }
    public TweenManager getActionTweenManager() { return getTweenManager(); }
    public float getOffsetX() { return getOriginX(); }
    public float getOffsetY() { return getOriginY(); }
    public float getViewHeight() { return getWorldHeight(); }
    public float getViewportHeight() { return getWorldHeight(); }
    public float getSceneHeight() { return getWorldHeight(); }
    public float getScreenHeight() { return getWorldHeight(); }
    public float getViewWidth() { return getWorldWidth(); }
    public float getViewportWidth() { return getWorldWidth(); }
    public BaseContentPane getPane(String id) { return findPane(id); }
    // More of the panes' names for the asset table, the scene size, input, the auto-test flag and the world's data.
    public BasePaneAsset getAttributes() { return asset; }
    public BasePaneAsset getVarInput() { return asset; }
    public BasePaneAsset getPaneData() { return asset; }
    public BasePaneAsset getGameData() { return asset; }
    public BasePaneAsset getAssetProvider() { return asset; }
    public BasePaneAsset getData() { return asset; }
    public float getSceneWidth() { return getWorldWidth(); }
    public float getSlideDistanceX() { return getWorldWidth(); }
    public float getSlideDistance() { return getWorldHeight(); }
    public float getBounceOffset() { return getWorldHeight(); }
    public float getPaneX() { return getOffsetX(); }
    public float getPaneY() { return getOffsetY(); }
    public boolean isInputEnabled() { return isEnabled(); }
    public void setInputEnabled(boolean enabled) { setEnabled(enabled); }
    public boolean isAutoArrange() { return isAutoPlay(); }
    public boolean isKeepCorrect() { return isAutoPlay(); }
    public List<BaseContentPane> getContentPanes() { return getPanes(); }
    public <T> T getAttribute(String key) { return getData(key); }
    public void putAttribute(String key, int value) { putData(key, value); }
    public void putVariable(String key, int value) { putData(key, value); }
    public void disableEntities(Entity... entities) { for (Entity entity : entities) entity.setEnabled(false); }

    public List<BaseContentPane> getPanes() {
        return panes;
    }

    /**
     * Compares with 0, not with game.argumentIndex, so a run that begins later in the table is not
     * on its first page.
     */
    public boolean isFirstPage() {
        return pageIndex == 0;
    }

    /**
     * False when argumentTable is null. With 4 rows, only pageIndex 3 is last.
     */
    public boolean isLastPage() {
        String[][] pageRes = game.argumentTable;
        return pageRes != null && pageIndex == pageRes.length - 1;
    }

    /**
     * listeners and the other collections must exist before createInitialPane, because replacePane
     * fires 'create' through fireEvent. paneInfos are loaded after the first pane is built.
     */
    @Override
    public void init() {
        super.init();
        pageIndex = game.argumentIndex;
        actionQueue = new ActionQueue();
        panes = new ArrayList<BaseContentPane>();
        listeners = new HashMap<String, List<EventListener>>();
        variables = new HashMap<String, Object>();
        EntityUtil.layoutWorldEntities(game, 0, 2);
        createInitialPane();
        paneInfos = loadPaneInfos();
        if (DisplayConfig.fullScreen) {
            // A disabled black label at (150, 50) on the UI layer; startCurrentPane writes the
            // scene and first argument into it.
            debugText = new TextEntity("", 32, com.badlogic.gdx.graphics.Color.BLACK, asset.getFont(Fonts.sourceSansProFont));
            getUiLayer().add(debugText);
            debugText.setPosition((float) 150, (float) 50);
            debugText.setEnabled(false);
        }
    }

    /**
     * 判断components队列里是否存在名为“tv_component”的组件
     */
    public boolean isTvComponentAbsent() {
        return !components.containsKey("tv_component");
    }


    /**
     * Tries the name with the current pane's prefix first, so a pane's own entity hides a global
     * one of the same name, then tries the plain name. Returns null when neither exists. For
     * 'ball' it looks up currentPane.prefixEntityId('ball') and then 'ball'.
     */
    @Override
    public Entity getEntity(String name) {
        Entity entity = null;
        if (currentPane != null) {
            entity = super.getEntity(currentPane.prefixEntityId(name));
            if (entity != null) {
                return super.getEntity(currentPane.prefixEntityId(name));
            }
        }
        return super.getEntity(name);
    }


    /**
     * 判断components队列里是否存在名为“tv_component”的组件
     */
    public boolean isTvComponentPresent() {
        return components.containsKey("tv_component");
    }

    /**
     * 判断运行时全局数据variables的key里是否存在对应的key
     */

    public boolean hasVariable(String key) {
        return variables.containsKey(key);
    }

    /**
     * Finishes the current pane, rewinds pageIndex to game.argumentIndex, starts loading that row
     * and fires 'restart' before switching. loadPane has just set pageReady false, so switchPane
     * waits for this load.
     */
    @Override
    public void restart() {
        this.currentPane.finish();
        this.pageIndex = this.game.argumentIndex;
        this.loadPane(this.game.argumentTable[this.pageIndex]);
        fireEvent("restart");
        switchPane();
    }

    /**
     * Checks the current pane first, then the stored panes in list order. Returns null when no
     * unique id matches.
     */
    public BaseContentPane findPane(String id) {
        if (currentPane != null && currentPane.getPaneUniqueID().equals(id)) {
            return currentPane;
        }
        if (!panes.isEmpty()) {
            for (BaseContentPane pane : panes) {
                if (pane.getPaneUniqueID().equals(id)) {
                    return pane;
                }
            }
        }
        return null;
    }

    /**
     * Turns one operation id into an action, after recording the id. The parsed type picks the
     * builder. Most types become RunnableActions, so their work (branching, entity creation,
     * layout, touch setup, binding) happens when the action runs, while the entity lookups for
     * spine and drag happen now. An unknown type gives an EmptyAction. A missing spine or drag
     * entity, or a rejected tween, gives null, which executeAction skips.
     */
    public AudioSequenceAction createAction(final String id) {
        AudioSequenceAction action = new EmptyAction();
        ActionRecorder.getInstance().record(id);
        Class<?> type = OperationParser.getType(id);
        if (type == GameInfoValue.class) {
            action = new RunnableAction(new Runnable() {
                @Override
                public void run() {
                    BasePaneWorld.this.runGameInfoEvent(id);
                }
            });
        } else {
            Op targetOp = OperationParser.parse(id);
            if (type == SpineOperation.class) {
                SpineOperation spineOp = (SpineOperation) targetOp;
                Entity entity = getEntity(spineOp.getEntityName());
                if (entity != null && ((entity instanceof SpineAnimationEntity) || (entity instanceof EntitySet))) {
                    // With flags, the last recognised one wins, since each match replaces action.
                    // 'add_concurrent' and 'remove_concurrent' need a single spine entity, so on
                    // an EntitySet only 'stop' has an effect and the other flags leave an
                    // EmptyAction.
                    if (targetOp.getFlags() != null && targetOp.getFlags().length > 0) {
                        for (String action2 : targetOp.getFlags()) {
                            if (action2.equals("stop")) {
                                action = createStopAction(entity);
                            } else if (action2.equals("add_concurrent") && (entity instanceof SpineAnimationEntity)) {
                                action = createSpinePlayAction((SpineAnimationEntity) entity, spineOp);
                            } else if (action2.equals("remove_concurrent") && (entity instanceof SpineAnimationEntity)) {
                                action = createSpineStopAction((SpineAnimationEntity) entity, spineOp);
                            }
                        }
                    } else {
                        // Without flags the animations are played through ActionFactory.playAnimation, in
                        // parallel on every spine child when the target is a set.
                        action = createSpineActions(entity, targetOp);
                    }
                } else {
                    OperationParser.report("cannot_find_object_by_name", spineOp.getEntityName());
                    return null;
                }

            } else if (type == EntityConfigOperation.class) {
                // Gives a DelayAction built from the operation's duration, interval and repeat
                // count.
                action = createDelayAction((EntityConfigOperation) targetOp);
            } else if (type == DragOperation.class) {
                DragOperation dragOp;

                // Exactly one flag selects 'drag_settle' or 'drag_revert'; zero flags, several
                // flags or an unknown flag leave an EmptyAction. Without flags the operation
                // becomes a tween.
                if (targetOp.getFlags() != null) {
                    if (targetOp.getFlags().length == 1) {
                        String dragType = targetOp.getFlags()[0];
                        dragOp = (DragOperation) targetOp;
                        Entity entity = getEntity(dragOp.getEntityName());
                        if (entity == null || !(entity instanceof BaseDraggableSpineEntity)) {
                            OperationParser.report("cannot_find_object_by_name", dragOp.getEntityName());
                            return null;
                        }
                        float settleDuration = dragOp.getDuration();
                        if (dragType.equals("drag_settle")) {
                            Vector2 targetPosition = new Vector2();
                            // The origin is added into the array returned by getValues. Values
                            // (100, 40) with origin (20, 0) give the target (120, 40).
                            float[] coords = dragOp.getValues();
                            coords[0] = coords[0] + getOriginX();
                            coords[1] = coords[1] + getOriginY();
                            targetPosition.set(coords[0], coords[1]);
                            // The settle and revert actions finish only when their tween callback
                            // calls complete.
                            action = new DragSettleAction(this, entity, targetPosition, settleDuration);
                        } else if (dragType.equals("drag_revert")) {
                            action = new DragRevertAction(this, entity, settleDuration);
                        }
                    }
                } else {
                    action = createTweenAction((DragOperation) targetOp);
                }
            } else if (type == AttachmentOperation.class) {
                // A ManagedSound becomes a sound action, delayed only when the delay is > 0. A
                // PlaybackAudio goes to the music player, is started directly, or is wrapped in a
                // music Audio action. Any other Playback gives an empty action.
                AttachmentOperation attachmentOp = (AttachmentOperation) targetOp;
                Playback sound = createPlayback(attachmentOp);
                // A missing playback gives an EmptyAction rather than null, unlike a missing spine
                // or drag entity; createPlayback has already reported it.
                if (sound == null) {
                    return new EmptyAction();
                }
                if (sound instanceof ManagedSound) {
                    ManagedSound managedSound = (ManagedSound) sound;
                    if (attachmentOp.getDelay() > 0.0f) {
                        action = AudioActions.playSound(managedSound, this, attachmentOp.getDelay());
                    } else {
                        action = Audio.create(managedSound);
                    }
                } else if (!(sound instanceof PlaybackAudio)) {
                    return new EmptyAction();
                } else {
                    PlaybackAudio playbackAudio = (PlaybackAudio) sound;
                    if (attachmentOp.isBackground()) {
                        if (targetOp.isAsync()) {
                            action = new RunnableAction(new Runnable() {
                                @Override
                                public void run() {
                                    BasePaneWorld.this.getMusicPlayer().play(playbackAudio, null);
                                }
                            });
                        } else {
                            action = AudioActions.playMusic(this, playbackAudio);
                        }
                    } else if (targetOp.isAsync()) {
                        action = new RunnableAction(new Runnable() {
                            @Override
                            public void run() {
                                sound.play();
                            }
                        });
                    } else {
                        action = Audio.create(playbackAudio);
                    }
                }
            } else if (type == BranchOperation.class) {
                // Resolved when the action runs. params[0] is looked up in the pane's values to
                // get a condition id, and the result runs params[1] or params[2] as a pane
                // command. With params ['c', 'yes', 'no'], command 'yes' runs when the condition
                // stored under 'c' holds.
                action = new RunnableAction(new Runnable() {
                    @Override
                    public void run() {
                        String[] branchStr = ((BranchOperation) targetOp).getParams();
                        String varname = BasePaneWorld.this.currentPane.getValue(branchStr[0]);

                        if (BasePaneWorld.this.checkCondition(varname)) {
                            BasePaneWorld.this.currentPane.runCommand(branchStr[1]);
                        } else {
                            BasePaneWorld.this.currentPane.runCommand(branchStr[2]);
                        }
                    }
                });
            } else if (type == CompositeOperation.class) {
                // Child ids are first mapped through the current pane's values; without a current
                // pane they stay null. 'sequence' adds the children in order and 'parallel' adds
                // them together, each child built by createAction inside build. Any other mode
                // leaves an EmptyAction.
                final CompositeOperation compositeOp = (CompositeOperation) targetOp;
                String behavior = compositeOp.getMode();
                final String[] rawActionIds = compositeOp.getActionIds();
                final String[] actionIds = new String[rawActionIds.length];
                if (currentPane != null) {
                    for (int i = 0; i < actionIds.length; i++) {
                        actionIds[i] = currentPane.getValue(rawActionIds[i]);
                    }
                }
                if (behavior.equals("sequence")) {
                    action = new SequenceAction() {
                        @Override
                        protected void build(ActionSequence sequence) {
                            for (String actionId : actionIds) {
                                sequence.add(BasePaneWorld.this.createAction(actionId));
                            }
                        }
                    };
                } else if (behavior.equals("parallel")) {
                    action = new ParallelAction() {
                        @Override
                        protected void build(ParallelGroup parallel) {
                            for (String actionId : actionIds) {
                                parallel.add(BasePaneWorld.this.createAction(actionId));
                            }
                        }
                    };
                }
            } else if (type == CreateAttachmentOperation.class) {
                action = new RunnableAction(new Runnable() {
                    @Override
                    public void run() {
                        BasePaneWorld.this.createAttachmentEntity((CreateAttachmentOperation) targetOp);
                    }
                });
            } else if (type == EntityLayoutOperation.class) {
                action = new RunnableAction(new Runnable() {
                    @Override
                    public void run() {
                        BasePaneWorld.this.applyEntityLayout((EntityLayoutOperation) targetOp);
                    }
                });
            } else if (type == TouchConfigOperation.class) {
                action = new RunnableAction(new Runnable() {
                    @Override
                    public void run() {
                        BasePaneWorld.this.applyTouchConfigByName((TouchConfigOperation) targetOp);
                    }
                });
            } else if (type == CreateEntitySetOperation.class) {
                action = new RunnableAction(new Runnable() {
                    @Override
                    public void run() {
                        BasePaneWorld.this.createEntitySet((CreateEntitySetOperation) targetOp);
                    }
                });
            } else if (type == BindOperation.class) {
                action = new RunnableAction(new Runnable() {
                    @Override
                    public void run() {
                        BasePaneWorld.this.applyBinding((BindOperation) targetOp);
                    }
                });
            }
        }
        return action;
    }

    public AudioSequenceAction createActionForPath(String path) {
        int pathSeparatorIndex = path.indexOf("/");
        String head = path.substring(0, pathSeparatorIndex);
        if (head.equals("*")) {
            List<AudioSequenceAction> actions = new ArrayList();
            for (String key : components.keySet()) {
                String tempPath = path.replace("*", key);
                AudioSequenceAction action = createSingleAction(tempPath);
                if (action != null) {
                    actions.add(action);
                }
            }
            if (!actions.isEmpty()) {
                return new ParallelAction() {
                    @Override
                    protected void build(ParallelGroup parallel) {
                        for (AudioSequenceAction childAction : actions) {
                            parallel.add(childAction);
                        }
                    }
                };
            }
            return null;
        }
        return createSingleAction(path);
    }

    /**
     * A name with ":" is resolved through VoiceKeys. Otherwise the current pane's media wins over
     * global assets. If nothing is found, stored panes are searched, and the result is null when
     * the name is found nowhere. Pane media found here must be a PlaybackAudio.
     */
    public PlaybackAudio findMusic(String name) {
        PlaybackAudio audio;
        if (name.contains(":")) {
            audio = asset.getMusic(VoiceKeys.resolve(name));
        } else if (currentPane == null || currentPane.getAudio(name) == null) {
            audio = asset.getMusic(name);
        } else {
            audio = (PlaybackAudio) currentPane.getAudio(name);
        }
        if (audio == null) {
            for (BaseContentPane pane : panes) {
                if (pane != null && pane.getAudio(name) != null) {
                    return (PlaybackAudio) pane.getAudio(name);
                }
            }
            return null;
        }
        return audio;
    }

    /**
     * Same lookup order as findMusic but without the search through stored panes, so a sound held
     * only by an earlier pane gives null. Pane audio found here must be a ManagedSound.
     */
    public ManagedSound findSound(String name) {
        ManagedSound sound;
        if (name.contains(":")) {
            sound = asset.getSound(VoiceKeys.resolve(name));
        } else if (currentPane == null || currentPane.getAudio(name) == null) {
            sound = asset.getSound(name);
        } else {
            sound = (ManagedSound) currentPane.getAudio(name);
        }
        return sound;
    }

    /**
     * Splits 'component/action?k=v&k2=v2' and calls the component's annotated method. '##' in a
     * value becomes '=', because a raw '=' would split the pair: 'tv_component/set-text?text=a##b'
     * passes 'a=b'. A key with no '=', or with more than one, maps to null.
     */
    public AudioSequenceAction createSingleAction(String actionPath) {
        //asset_name/action_name?action_params
        //tv_component/countdown
        //tv_component/set-text?text=0
        //tv_component/set-text?numbers=[1,2,3]
        if (!actionPath.contains("/")) {
            throw new RuntimeException(StringFormatter.format("wrong input: the input path %s must contain \"/\"", new String[]{actionPath}));
        }
        int pathSeparatorIndex = actionPath.indexOf("/");
        String componentName = actionPath.substring(0, pathSeparatorIndex);
        int actionParamsIndex = actionPath.indexOf("?");
        boolean hasParams = actionParamsIndex >= 0;
        String actionName;
        String actionParams = null;
        if (hasParams) {
            actionName = actionPath.substring(pathSeparatorIndex + 1, actionParamsIndex);
            actionParams = actionPath.substring(actionParamsIndex + 1);
        } else {
            actionName = actionPath.substring(pathSeparatorIndex + 1);
        }
        HashMap<String, String> params = null;
        if (actionParams != null) {
            params = new HashMap();
            for (String actionParam : actionParams.split("&")) {
                String[] param = actionParam.split("=");
                if (param.length == 2) {
                    params.put(param[0], param[1].replace("##", "="));
                } else {
                    params.put(param[0], null);
                }
            }
        }
        return createAnnotatedAction(componentName, actionName, params);
    }

    /**
     * Evaluates a ConditionOperation. 'statement' evaluates the EvalOperation named by the pane
     * value params[0] and compares the result with params[1] by its type: Integer 3 against '3' is
     * true, Float 1.5 against '1.50' is true, and a Boolean is returned as is. 'and' and 'or'
     * resolve both params to further condition ids and recurse, stopping early. Any other type, or
     * a null or other result, gives false.
     */
    public boolean checkCondition(String id) {
        Class<?> type = OperationParser.getType(id);
        boolean result = false;
        if (type != ConditionOperation.class) {
            OperationParser.report("wrong_input_operation_type");
        }
        ConditionOperation operation = (ConditionOperation) OperationParser.parse(id);
        String commandType = operation.getType();
        String[] params = operation.getParams();
        if (commandType.equals("statement")) {
            Object value = evaluateOperation(currentPane.getValue(params[0]));
            if (value instanceof String) {
                return value.equals(params[1]);
            } else if (value instanceof Float) {
                return ((Float) value).floatValue() == Float.parseFloat(params[1]);
            } else if (value instanceof Integer) {
                return ((Integer) value).intValue() == Integer.parseInt(params[1]);
            } else if (value instanceof Boolean) {
                return ((Boolean) value).booleanValue();
            }
        } else if (commandType.equals("and")) {
            if (!checkCondition(currentPane.getValue(params[0])) || !checkCondition(currentPane.getValue(params[1]))) {
                return false;
            }
            return true;
        } else if (commandType.equals("or") && (checkCondition(currentPane.getValue(params[0])) || checkCondition(currentPane.getValue(params[1])))) {
            return true;
        }
        return result;
    }

    /**
     * Matches substrings of unique ids, current pane first and then stored panes; a current pane
     * must exist.
     */
    public List<String> findPanesContaining(String condition) {
        List<String> paneIds = new ArrayList();
        if (currentPane.getPaneUniqueID().contains(condition)) {
            paneIds.add(currentPane.getPaneUniqueID());
        }
        for (BaseContentPane pane : panes) {
            if (pane.getPaneUniqueID().contains(condition)) {
                paneIds.add(pane.getPaneUniqueID());
            }
        }
        return paneIds;
    }

    /**
     * Returns null both for a missing key and for a stored null.
     */
    public Object getVariable(String key) {
        if (variables.containsKey(key)) {
            return variables.get(key);
        }
        return null;
    }

    /**
     * The first pane starts here, after the base start and after entities are marked ready. Panes
     * reached by switching start in switchPane's delayed step instead.
     */
    @Override
    public void markStarted() {
        super.markStarted();
        markEntitiesReady();
        startCurrentPane();
    }

    // Other names the panes and actions schedule work by.
    public void enqueueRunnable(Runnable action, float delay) {
        scheduleAction(action, delay);
    }

    public RepeatAction schedule(Runnable action, float firstDelay, float delay, int repeat) {
        return scheduleTimed(action, firstDelay, delay, repeat);
    }

    /** the world's asset is always a pane asset (the asset field casts it so) */
    @Override
    public BasePaneAsset getAsset() {
        return (BasePaneAsset) super.getAsset();
    }

    /**
     * deals the entities' positions out among them again in a random order
     */
    public void shufflePositions(Entity... entities) {
        List<Vector2> positions = new ArrayList<>();
        for (Entity e : entities) {
            // All positions are read before any is set, so each entity receives one of the
            // original positions.
            positions.add(EntityUtil.getEntityPositionCopy(e));
        }
        com.obmebex.gdx.util.RandomUtil.shuffle(positions);
        for (int i = 0; i < entities.length; i++) {
            EntityUtil.setEntityPosition(entities[i], positions.get(i));
        }
    }

    /**
     * ActionFactory.playAnimation receives both the animation list and the single name; which one
     * it plays is decided there.
     */
    private ActionSequence createSpineAction(SpineAnimationEntity entity, SpineOperation operation) {
        return ActionFactory.playAnimation(entity, operation.getAnimations(), operation.getAnimation());
    }

    /**
     * Points the game at the row's assets, queues them and clears pageReady, then posts the load;
     * the GameLoader callback sets pageReady back to true, and until then runWhenReady keeps
     * waiting. pageReady is cleared before posting so no switch sees the previous page's true
     * value.
     */
    private void loadPane(String[] assets) {
        game.setAssets(assets);
        game.refreshAssets();
        game.queueAssets();
        pageReady = false;
        game.post(new Runnable() {
            @Override
            public void run() {
                GameLoader.getInstance().load(BasePaneWorld.this.game, () -> BasePaneWorld.this.pageReady = true);
            }
        });
    }

    /**
     * Waits until pageReady is true, then clears the asset's loaded callback, refreshes the world
     * and lays entities out again before running action. A null action still gets the refresh and
     * layout.
     */
    public void runWhenReady(final Runnable action) {
        runWhen(new Condition() {
            @Override
            public boolean value() {
                return pageReady;
            }
        }, new Runnable() {
            @Override
            public void run() {
                asset.setOnLoaded(null);
                BasePaneWorld.this.refresh();
                EntityUtil.layoutWorldEntities(game, 0, 2);
                if (action != null) {
                    action.run();
                }
            }
        });
    }

    /**
     * Fills the component's own fields marked with ContextBinding: WORLD gets this world, GAME the
     * game and ASSET the pane asset, and other types are left alone. getDeclaredFields skips
     * inherited fields. A failed set is printed and the next field is still tried.
     */
    private void injectContext(Object component) {
        for (Field field : component.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(ContextBinding.class)) {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                GdxContextType contextType = field.getAnnotation(ContextBinding.class).value();
                try {
                    if (contextType.equals(GdxContextType.WORLD)) {
                        field.set(component, this);
                    } else if (contextType.equals(GdxContextType.GAME)) {
                        field.set(component, game);
                    } else if (contextType.equals(GdxContextType.ASSET)) {
                        field.set(component, asset);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * One id is queued on its own. Several ids are built into one ParallelAction, so they start
     * together and take up a single queue entry.
     */
    @Override
    public void queueActions(String... actionIds) {
        if (actionIds.length == 0) {
            return;
        }
        if (actionIds.length == 1) {
            executeAction("queue", actionIds[0]);
        } else {
            executeActions("queue", actionIds);
        }
    }

    /**
     * Advances when a row follows pageIndex, otherwise clears listeners and quits; data is not
     * read. With 3 rows, page 1 goes to page 2 and page 2 calls resetAll.
     */
    public void goNext(Object data) {
        if (hasPrevPane()) {
            pageIndex++;
            switchPane();
        } else {
            resetAll();
        }
    }

    /**
     * Returns null for an index past the end; a negative index reaches get and throws.
     */
    public PaneInfo paneInfo(int index) {
        if (index < paneInfos.size()) {
            return paneInfos.get(index);
        }
        return null;
    }

    /**
     * Removes by the class's LifeCycleBinding key, so another instance registered under the same
     * key is removed too. Classes without the annotation are ignored.
     */
    public void unregisterComponent(Object component) {
        String key;
        if (component.getClass().isAnnotationPresent(LifeCycleBinding.class)) {
            LifeCycleBinding annotation = component.getClass().getAnnotation(LifeCycleBinding.class);
            key = annotation.value();
            if (components.containsKey(key)) {
                components.remove(key);
            }
        }
    }

    /**
     * Keys by the class's LifeCycleBinding value, and a class without it is not registered. A
     * later component whose key is already present is ignored and not injected.
     */
    public void registerComponent(Object component) {
        if (components == null) {
            components = new HashMap();
        }
        String key;
        if (component.getClass().isAnnotationPresent(LifeCycleBinding.class)) {
            LifeCycleBinding annotation = component.getClass().getAnnotation(LifeCycleBinding.class);
            key = annotation.value();
            if (!components.containsKey(key)) {
                components.put(key, component);
                injectContext(component);
            }
        }
    }

    /**
     * Runs the action immediately instead of adding it to actionQueue.
     */
    @Override
    public void dequeue(AudioSequenceAction action) {
        action.execute();
    }

    public void removeListener(String listener, EventListener action) {
        if (listeners.containsKey(listener)) {
            List<EventListener> targetListeners = (List) listeners.get(listener);
            if (targetListeners.contains(action)) {
                targetListeners.remove(action);
            }
        }
    }

    /**
     * Sets autoTesting before running the auto-play action of the 'auto_test_component' component.
     * When that component or action is missing, createSingleAction returns null and the execute
     * call throws.
     */
    @Override
    public void startAutoTest() throws Exception {
        autoTesting = true;
        createSingleAction("auto_test_component/auto-play").execute();
    }

    /** Whether startAutoTest has run: the panes then play themselves. */
    // The content panes' names for the asset table.
    public BasePaneAsset getAssetSet() { return asset; }
    public BasePaneAsset getLoader() { return asset; }
    public BasePaneAsset getAssetGroup() { return asset; }

    /** Runs one update of each entity now, so what follows reads their present positions. */
    public void updateEntities(Entity... entities) {
        for (Entity entity : entities) {
            entity.update(0);
        }
    }

    /** Whether the current pane is shown again with its answer already given (its game info holds an input value). */
    public boolean isReviewMode() {
        return currentPane != null && currentPane.getGameInfoValue() != null && currentPane.getGameInfoValue().getInputValue() != null;
    }

    /** Whether a guide plays in full (both example clips): unless tutorials are skipped. */
    public boolean shouldPlayFullGuide() {
        return !app.config.GameConfig.skipTutorial;
    }

    public boolean isAutoPlay() {
        return autoTesting;
    }


    /**
     * Reads the SVG text, parses it into paths of segments, and moves every start, end and control
     * point in place by the world origin plus the offset. With origin (10, 0) and offset (5, 5), a
     * start at (0, 0) becomes (15, 5).
     */
    private List<List<BezierSegment>> buildBezierPaths(String svgPath, float offsetX, float offsetY) {
        String svg = asset.readText(svgPath);
        List<List<BezierSegment>> bezierPaths = new SvgBezierParser().parseSvg(svg);
        for (List list : bezierPaths) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                BezierSegment point = (BezierSegment) it.next();
                point.start.x = point.start.x + (getOriginX() + offsetX);
                point.start.y = point.start.y + (getOriginY() + offsetY);
                point.end.x = point.end.x + (getOriginX() + offsetX);
                point.end.y = point.end.y + (getOriginY() + offsetY);
                point.control2.x = point.control2.x + (getOriginX() + offsetX);
                point.control2.y = point.control2.y + (getOriginY() + offsetY);
                point.control1.x = point.control1.x + (getOriginX() + offsetX);
                point.control1.y = point.control1.y + (getOriginY() + offsetY);
            }
        }
        return bezierPaths;
    }

    /**
     * After the base world, stored panes update before the current pane, all with the same delta.
     */
    @Override
    public void update(float delta) {
        super.update(delta);
        if (panes != null && !panes.isEmpty()) {
            for (BaseContentPane pane : panes) {
                pane.update(delta);
            }
        }
        if (currentPane != null) {
            currentPane.update(delta);
        }
    }

    /**
     * Fires 'create', builds the pane for the game's current arguments and asset list, hands over
     * the previous pane's shared entities, then calls create on it.
     */
    private void replacePane(BaseContentPane prevPane) {
        fireEvent("create");

        currentPane = createPane(game.getCurrentArguments(), asset.getAssetInfos().toArray(new JadeAssetInfo[0]));
        if (prevPane != null && prevPane.hasSharedEntities()) {
            for (Entity entity : prevPane.getSharedEntities()) {
                currentPane.addSharedEntity(entity);
                // Shared entities are re-keyed under the new pane: the old key is removed, the old
                // pane name inside the entity name is replaced with the new one, and the entity is
                // stored again. With panes named A and B, 'Aball' becomes 'Bball'.
                getEntityMap().remove(entity.getName());
                entity.setName(entity.getName().replace(prevPane.getName(), currentPane.getName()));
                getEntityMap().put(entity.getName(), entity);
            }
        }
        currentPane.create();
    }

    public void setVariable(String id, Object value) {
        variables.put(id, value);
    }

    /**
     * value is ignored; removal is by id alone.
     */
    public void removeVariable(String id, Object value) {
        variables.remove(id);
    }

    /**
     * Removes one animation when run: the first list entry when the list is non-empty, otherwise
     * the single name. With neither, nothing is removed.
     */
    private RunnableAction createSpineStopAction(final SpineAnimationEntity target, final SpineOperation operation) {
        return new RunnableAction(new Runnable() {
            @Override
            public void run() {
                if (operation.getAnimations() == null || operation.getAnimations().length == 0) {
                    if (operation.getAnimation() != null) {
                        target.removeAnimation(operation.getAnimation());
                    }
                } else {
                    target.removeAnimation(operation.getAnimations()[0]);
                }
            }
        });
    }

    /**
     * Builds the pane class from the scene name. With game id "g" and scene "aa_bb_cc_dd" this
     * gives com.obmebex.ai.chinese.game.g.pane.aa.AaBbCcPane: the first segment is the package, and
     * at most three segments are capitalised. A scene name with an empty segment makes
     * substring(0, 1) throw.
     */
    private BaseContentPane createPane(String[] gameArguments, JadeAssetInfo[] infos) {
        // 加载页面配置
        String infoUrl = asset.getProperty(GAME_INFO);
        GameInfoValue gameInfo = null;
        // Without a game_info property, a new GameInfoValue is used.
        if (infoUrl != null) {
            gameInfo = (GameInfoValue) OperationParser.parse(infoUrl);
        } else {
            gameInfo = new GameInfoValue();
        }
        String sceneName = gameInfo.getSceneName();
        String gameName = game.getGameType();
        // 拼接页面类名
        if (sceneName == null) {
            // With no scene name, the game type is used with '.' turned into '_'. Type
            // 'math.count' gives scene 'math_count', package 'math' and class
            // com.obmebex.ai.chinese.game.math.count.pane.math.MathCountPane.
            sceneName = game.getGameType().replace(".", "_");
        }
        String[] scenes = sceneName.split("_");
        String packageName = scenes[0];
        StringBuilder classNameBuilder = new StringBuilder();
        int nameSegmentCount = 3;
        if (scenes.length < 3) {
            nameSegmentCount = scenes.length;
        }
        for (int i = 0; i < nameSegmentCount; i++) {
            classNameBuilder.append(scenes[i].substring(0, 1).toUpperCase()).append(scenes[i].substring(1));
        }
        // 根据类名反射构建页面
        String className = "com.obmebex.ai.chinese.game." + gameName + ".pane." + packageName + "." + classNameBuilder.append("Pane").toString();
        BaseContentPane pane = null;
        try {
            // The class needs a constructor taking (String[], JadeAssetInfo[], BasePaneWorld). A
            // missing class or constructor is printed and null is returned.
            pane = (BaseContentPane) Class.forName(className).getDeclaredConstructor(new Class[]{String[].class, JadeAssetInfo[].class, BasePaneWorld.class}).newInstance(new Object[]{gameArguments, infos, this});
            pane.setGameInfoValue(gameInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (pane != null) {
            // A fresh random UUID names the pane; replacePane replaces this name inside shared
            // entity names.
            pane.setName(UUID.randomUUID().toString());
        }
        return pane;
    }

    /**
     * Adds the action to actionQueue; draw and the 'queue' paths end here.
     */
    public void enqueue(AudioSequenceAction action) {
        actionQueue.add(action);
    }

    /** Puts the action on the queue, as enqueue. */
    @Override
    public void draw(AudioSequenceAction action) {
        enqueue(action);
    }

    /** Creates and runs each id at once, in order. */
    @Override
    public void dequeue(String... actionIds) {
        executeActions("execute", actionIds);
    }

    /**
     * Each id is created and run at once through the 'execute' path, in order; nothing is put on
     * actionQueue.
     */
    @Override
    public void enqueue(String... actionIds) {
        if (actionIds.length == 0) {
            return;
        }
        for (String actionId : actionIds) {
            executeAction("execute", actionId);
        }
    }

    /**
     * Stores action as the queue's idle listener. On idle, the listener clears itself before
     * running action, so the action runs once.
     */
    @Override
    public void enqueue(final Runnable action) {
        actionQueue.setIdleListener(new IdleListener() {
            @Override
            public void onIdle() {
                BasePaneWorld.this.actionQueue.setIdleListener((IdleListener) null);
                if (action != null) {
                    action.run();
                }
            }
        });
    }

    /**
     * Creates the list on first use. Adding the same listener twice makes it run twice per event.
     */
    public void addListener(String event, EventListener action) {
        if (!listeners.containsKey(event)) {
            listeners.put(event, new ArrayList());
        }
        ((List) listeners.get(event)).add(action);
    }

    /**
     * Calls every listener of the event with data and processNext, then returns without running
     * processNext, leaving that to the listeners. processNext runs here only when the event has no
     * entry. An entry emptied by removeListener still counts, so in that case processNext is not
     * run at all.
     */
    public void fireEventWithData(String event, Object data, Runnable processNext) {
        if (listeners.containsKey(event)) {
            for (EventListener listener : listeners.get(event)) {
                listener.onEvent(data, processNext);
            }
            return;
        }
        if (processNext != null) {
            processNext.run();
        }
    }


    /**
     * Returns true unless a declared method whose ValueMethod value equals actionId returns false.
     * Several matches must all return true, no match counts as true, and an exception is printed
     * and also gives true.
     */
    private boolean checkAnnotationCondition(Object component, String actionId) {
        Method[] methods = component.getClass().getDeclaredMethods();
        try {
            for (Method clazzMethod : methods) {
                if (clazzMethod.isAnnotationPresent(ValueMethod.class)) {
                    if (clazzMethod.getAnnotation(ValueMethod.class).value().equals(actionId)) {
                        if (!clazzMethod.isAccessible()) {
                            clazzMethod.setAccessible(true);
                        }
                        if (!((Boolean) clazzMethod.invoke(component, new Object[0])).booleanValue()) {
                            return false;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Invokes the first declared method whose ActionBinding equals actionName and whose
     * ActionMethod condition holds. getDeclaredMethods has no defined order, so two methods with
     * the same action name give no fixed choice. Returns null when no component, method or result
     * is available.
     */
    public AudioSequenceAction createAnnotatedAction(String componentName, String actionName, HashMap<String, String> params) {
        if (this.components == null) {
            return null;
        }
        if (!this.components.containsKey(componentName)) {
            return null;
        }
        Object component = this.components.get(componentName);
        for (Method clazzMethod : component.getClass().getDeclaredMethods()) {
            // A method qualifies when its ActionBinding equals actionName and any ActionMethod
            // condition holds; the condition is checked before the name.
            if (clazzMethod.isAnnotationPresent(ActionBinding.class) && ((!clazzMethod.isAnnotationPresent(ActionMethod.class) || checkAnnotationCondition(component, clazzMethod.getAnnotation(ActionMethod.class).value())) && clazzMethod.getAnnotation(ActionBinding.class).value().equals(actionName))) {
                Object[] actionParams = null;
                Annotation[][] annotations = clazzMethod.getParameterAnnotations();
                Class[] paramTypes = clazzMethod.getParameterTypes();
                // Each parameter must be a String or String[], or this throws. Its value comes
                // from params under its ValueParameter name, and a missing key or an unannotated
                // parameter gets null. For String[], brackets are stripped and commas split, so
                // '[1,2,3]' gives {'1', '2', '3'}. A method without parameters is invoked with a
                // null argument array, which reflection accepts.
                if (!(annotations == null || annotations.length <= 0)) {
                    actionParams = new Object[annotations.length];
                    for (int paramIndex = 0; paramIndex < annotations.length; paramIndex++) {
                        Class<?> type = paramTypes[paramIndex];
                        if (!(type == String.class || type == String[].class)) {
                            throw new RuntimeException("param must be String type or String array type");
                        } else if (annotations[paramIndex] == null) {
                            throw new RuntimeException("parameter annotation cannot be null");
                        } else {
                            ValueParameter paramAnno = findParamAnnotation(annotations[paramIndex]);
                            if (paramAnno != null) {
                                String paramName = paramAnno.value();
                                if (!(params == null || !params.containsKey(paramName))) {
                                    if (type == String.class) {
                                        actionParams[paramIndex] = params.get(paramName);
                                    } else if (type == String[].class) {
                                        actionParams[paramIndex] = params.get(paramName).replace("[", "").replace("]", "").split(",");
                                    }
                                }
                            }
                        }
                    }
                }
                try {
                    if (!clazzMethod.isAccessible()) {
                        clazzMethod.setAccessible(true);
                    }
                    // The result is cast to AudioSequenceAction. A failed call or cast is printed
                    // and gives null.
                    return (AudioSequenceAction) clazzMethod.invoke(component, actionParams);
                } catch (Throwable e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first ValueParameter among one parameter's annotations, or null.
     */
    private ValueParameter findParamAnnotation(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof ValueParameter) {
                return (ValueParameter) annotation;
            }
        }
        return null;
    }

    /**
     * The trace is returned without being added to the world.
     */
    public BezierTraceEntity createBezierTrace(String tracePath, float drawX, float drawY) {
        BezierTraceEntity traceEntity = new BezierTraceEntity(buildBezierPaths(tracePath, drawX, drawY));
        traceEntity.updateChildrenX();
        return traceEntity;
    }

    /**
     * Builds one interactive entity from the operation. The bind type picks the class ('click',
     * 'drag', 'touch' or 'attachment'), then the entity copies the parent's transform, takes its
     * states, attached entities, data, sounds and scale, is added to the world and entity map, and
     * gets input handlers. An unknown resource or bind type is reported and gives null.
     */
    private BaseAttachmentEntity createAttachmentEntity(CreateAttachmentOperation operation) {
        String entityName = operation.getName();
        String bindType = operation.getBindType();
        String spineResName = operation.getResName();
        String parentEntityName = operation.getParentName();
        String[] viewStates = operation.getStates();
        String[] stateResNames = operation.getStateResNames();
        String[] resNames = operation.getTargetNames();
        String soundRes = operation.getSound();
        String voiceRes = operation.getVoice();
        String scale = operation.getScale();
        String data = operation.getData();
        // change_region comes from the flags and changes both the wrapping SpineAnimation and how
        // states are applied.
        boolean changeRegion = operation.getFlags() == null ? false : Arrays.asList(operation.getFlags()).contains("change_region");
        JadeAssetInfo assetInfo = this.asset.findAssetInfo(spineResName, this.asset.getAssetInfos());
        if (assetInfo == null) {
            OperationParser.report("null_input_value");
            return null;
        }
        JadeAssetInfo assetInfo2 = this.asset.findAssetInfo(parentEntityName, this.asset.getAssetInfos());
        // The parent is looked up through its asset info's Name; an unknown parent leaves
        // parentEntity null for copyEntityTransform.
        Entity parentEntity = assetInfo2 == null ? null : getEntity(assetInfo2.Name);
        LightSpineAnimation spine = null;
        // IMAGE resources are shown through the 'bone_drag' spine with the image set as its
        // attachment. SPINE uses the resource's own spine, and other types leave spine null.
        if (assetInfo.Type.equals("IMAGE")) {
            spine = this.asset.getSpine("bone_drag");
        } else if (assetInfo.Type.equals("SPINE")) {
            spine = this.asset.getSpine(assetInfo.Name);
        }
        TextureRegion imageRegion = null;
        if (assetInfo.Type.equals("IMAGE")) {
            imageRegion = this.asset.getTextureRegion(assetInfo.Name);
        }
        BaseAttachmentEntity attachmentEntity = null;
        if (bindType.equals("click")) {
            // With "change_region" the spine is wrapped in a SpineAnimation, and the states
            // become regions instead of attachments.
            if (changeRegion) {
                attachmentEntity = new BaseClickableSpineEntity(new SpineAnimation(spine, true));
            } else {
                attachmentEntity = new BaseClickableSpineEntity(spine);
            }
            if (assetInfo.Type.equals("IMAGE")) {
                attachmentEntity.setAttachment("attachment", "attachment", imageRegion, true);
            }
        } else if (bindType.equals("drag")) {
            // A failure while building the draggable entity is printed and leaves attachmentEntity
            // null, which the check below reports.
            try {
                BaseDraggableSpineEntity draggableSpineEntity;
                if (changeRegion) {
                    draggableSpineEntity = new BaseDraggableSpineEntity(new SpineAnimation(spine, true));
                } else {
                    draggableSpineEntity = new BaseDraggableSpineEntity(spine);
                }
                attachmentEntity = draggableSpineEntity;
                if (assetInfo.Type.equals("IMAGE")) {
                    draggableSpineEntity.setAttachment("attachment", "attachment", imageRegion, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (bindType.equals("touch")) {
            if (changeRegion) {
                attachmentEntity = new BaseTouchEntity(new SpineAnimation(spine, true));
            } else {
                attachmentEntity = new BaseTouchEntity(spine);
            }
            if (assetInfo.Type.equals("IMAGE")) {
                attachmentEntity.setAttachment("attachment", "attachment", imageRegion, true);
            }
        } else if (bindType.equals("attachment")) {
            if (changeRegion) {
                attachmentEntity = new BaseAttachmentEntity(new SpineAnimation(spine, true));
            } else {
                attachmentEntity = new BaseAttachmentEntity(spine);
            }
            if (assetInfo.Type.equals("IMAGE")) {
                attachmentEntity.setAttachment("attachment", "attachment", imageRegion, true);
            }
        }
        if (attachmentEntity == null) {
            OperationParser.report("null_input_value");
            return null;
        }
        EntityUtil.copyEntityTransform(attachmentEntity, parentEntity);
        attachmentEntity.setName(entityName);
        // States pair by index with stateResNames, which must be at least as long. With
        // change_region, a found resource sets that state's texture. Otherwise an IMAGE resource
        // sets an attachment, or an existing spine entity of that name lends its skeleton.
        // Unmatched names are skipped.
        if (viewStates != null) {
            int i;
            JadeAssetInfo info;
            if (changeRegion) {
                for (i = 0; i < viewStates.length; i++) {
                    info = this.asset.findAssetInfo(stateResNames[i], this.asset.getAssetInfos());
                    if (info != null) {
                        attachmentEntity.setAttachmentTexture(viewStates[i], this.asset.getTextureRegion(info.Name), true);
                    }
                }
            } else {
                for (i = 0; i < viewStates.length; i++) {
                    info = this.asset.findAssetInfo(stateResNames[i], this.asset.getAssetInfos());
                    if (info != null && info.Type.equals("IMAGE")) {
                        attachmentEntity.setAttachment(viewStates[i], viewStates[i], this.asset.getTextureRegion(info.Name), true);
                    } else if (!(getEntity(stateResNames[i]) == null || !(getEntity(stateResNames[i]) instanceof SpineAnimationEntity))) {
                        attachmentEntity.setAttachment(viewStates[i], viewStates[i], ((SpineAnimationEntity) getEntity(stateResNames[i])).getSkeleton());
                    }
                }
            }
        }
        // Only touch entities take attached entities. Each name is attached in its own call, and
        // an unknown name passes null.
        if (!(resNames == null || !(attachmentEntity instanceof BaseTouchEntity))) {
            for (String entity : resNames) {
                ((BaseTouchEntity) attachmentEntity).attachEntities(new Entity[]{getEntity(entity)});
            }
        }
        attachmentEntity.setData((Object) data);
        if (attachmentEntity instanceof BaseTouchEntity) {
            // Without an explicit sound, TouchSoundResolver derives one from the resource path and
            // page arguments. A null result or 'none' leaves the entity without a sound.
            if (soundRes == null) {
                soundRes = TouchSoundResolver.resolve(new String[]{assetInfo.Path}, game.getCurrentArguments());
            }
            if (!(soundRes == null || soundRes.equals("none"))) {
                ((BaseTouchEntity) attachmentEntity).setSoundName(soundRes);
            }
        }
        if ((attachmentEntity instanceof BaseTouchEntity) && voiceRes != null) {
            ((BaseTouchEntity) attachmentEntity).setVoiceName(voiceRes);
        }
        if ((attachmentEntity instanceof BaseTouchEntity) && scale != null) {
            ((BaseTouchEntity) attachmentEntity).setScaleRelativeSize(Float.parseFloat(scale));
        }
        addEntity((Entity) attachmentEntity);
        // Stored under the plain operation name, with no pane prefix; getEntity still finds it
        // through its fallback lookup.
        getEntityMap().put(entityName, attachmentEntity);
        attachInputHandlers(attachmentEntity);
        // 'fix_x' and 'fix_y' lock an axis on draggable entities; other flags are ignored here.
        if (operation.getFlags() != null) {
            for (String extra : operation.getFlags()) {
                if (extra.equals("fix_x") && (attachmentEntity instanceof BaseDraggableSpineEntity)) {
                    ((BaseDraggableSpineEntity) attachmentEntity).setFixedXAxis(true);
                } else if (extra.equals("fix_y") && (attachmentEntity instanceof BaseDraggableSpineEntity)) {
                    ((BaseDraggableSpineEntity) attachmentEntity).setFixedYAxis(true);
                }
            }
        }
        return attachmentEntity;
    }

    /**
     * Builds numbered children through createAttachmentEntity, child i using the resources
     * numbered i. Children that fail are left out, and the set takes the z-index of the last child
     * added. The set is registered under its own name.
     */
    private void createEntitySet(CreateEntitySetOperation createEntitySetOp) {
        int entityNum = createEntitySetOp.getCount();
        String entitySetName = createEntitySetOp.getName();
        String dataRes = createEntitySetOp.getBindType();
        String dataRegionName = createEntitySetOp.getParentName();
        String triggerRegionName = createEntitySetOp.getResName();
        String tagRes = createEntitySetOp.getState();
        String soundRes = createEntitySetOp.getStateResName();
        String scale = createEntitySetOp.getScale();
        String viewStates = createEntitySetOp.getData();
        EntitySet entitySet = new EntitySet();
        entitySet.setName(entitySetName);
        // 未指定数量时按资源序号依次查找
        if (entityNum == 0) {
            // A count of 0 means counting the numbered trigger resources from 1 until one is
            // missing: if numbers 1 to 3 resolve and 4 does not, three children are made.
            while (this.asset.findAssetInfo(this.asset.buildIndexedName(triggerRegionName, entityNum + 1), this.asset.getAssetInfos()) != null) {
                entityNum++;
            }
        }
        for (int i = 1; i <= entityNum; i++) {
            String entityName = this.asset.buildIndexedName(entitySetName, i);
            String sourceId = this.asset.buildIndexedName(dataRegionName, i);
            String targetId = this.asset.buildIndexedName(triggerRegionName, i);
            String tagId = this.asset.buildIndexedName(soundRes, i);
            CreateAttachmentOperation createAttachmentOp = new CreateAttachmentOperation();
            createAttachmentOp.setName(entityName);
            createAttachmentOp.setBindType(dataRes);
            createAttachmentOp.setParentName(sourceId);
            createAttachmentOp.setResName(targetId);
            // Every child gets the same single state name, paired with its own numbered state
            // resource.
            createAttachmentOp.setStates(new String[]{tagRes});
            createAttachmentOp.setStateResNames(new String[]{tagId});
            createAttachmentOp.setScale(scale);
            createAttachmentOp.setData(viewStates);
            Entity entitySetChild = createAttachmentEntity(createAttachmentOp);
            if (entitySetChild != null) {
                entitySet.setZIndex(entitySetChild.getZIndex());
                entitySet.add(entitySetChild);
            }
        }
        addEntity((Entity) entitySet);
        getEntityMap().put(entitySet.getName(), entitySet);
    }

    /**
     * Applies optional settings in order: layer, alpha, scale, touchability, rotation, z-index,
     * position, then flags. Layer and z-index both call setZIndex, so when both are given, z-index
     * wins. A missing entity is reported and nothing changes.
     */
    private void applyEntityLayout(EntityLayoutOperation config) {
        final Entity entity = getEntity(config.getEntityName());
        if (entity == null) {
            OperationParser.report("cannot_find_object_by_name", config.getEntityName());
            return;
        }
        if (config.hasLayer()) {
            entity.setZIndex(config.getLayer());
        }
        if (config.hasAlpha()) {
            entity.setAlpha(config.getAlpha());
        }
        if (config.hasScale()) {
            entity.setScale(config.getScale());
        }
        if (config.hasTouchable()) {
            // Touch stays enabled unless the config marks the entity untouchable.
            entity.setEnabled(!config.isUntouchable());
        }
        if (config.hasRotation()) {
            entity.setRotation(config.getRotation());
        }
        if (config.hasZIndex()) {
            entity.setZIndex(config.getZIndex());
        }
        // Besides a plain number, X and Y accept three forms. 'ref,bone' puts the entity at the
        // bone's world position plus the reference entity's position. A number ending in 'c' sets
        // the centre, and one ending in 'b' is handled by entity type. Numbers gain the world
        // origin: with origin X 40, '100c' centres at 140 and '100' sets X to 140.
        if (config.hasX() || config.hasY()) {
            SpineAnimationEntity refEntity;
            if (config.hasX()) {
                if (config.getX().contains(",")) {
                    String[] param = OperationParser.splitParams(config.getX());
                    if (param != null) {
                        // The reference must be a SpineAnimationEntity, or the cast throws.
                        refEntity = (SpineAnimationEntity) getEntity(param[0]);
                        EntityUtil.setEntityX(entity, refEntity.findBone(param[1]).getWorldX() + refEntity.getX());
                    }
                } else if (config.getX().endsWith("c")) {
                    entity.setCenterX(Float.parseFloat(config.getX().substring(0, config.getX().length() - 1)) + getOriginX());
                } else if (config.getX().endsWith("b")) {
                    // For X with 'b', spine entities get the value as X and others get it as
                    // centre X.
                    float left = Float.parseFloat(config.getX().substring(0, config.getX().length() - 1)) + getOriginX();
                    if (entity instanceof SpineAnimationEntity) {
                        entity.setX(left);
                    } else {
                        entity.setCenterX(left);
                    }
                } else {
                    entity.setX(Float.parseFloat(config.getX()) + getOriginX());
                }
            }
            if (config.hasY()) {
                if (config.getY().contains(",")) {
                    String[] param2 = OperationParser.splitParams(config.getY());
                    if (param2 != null) {
                        refEntity = (SpineAnimationEntity) getEntity(param2[0]);
                        EntityUtil.setEntityY(entity, refEntity.findBone(param2[1]).getWorldY() + refEntity.getY());
                    }
                } else if (config.getY().endsWith("c")) {
                    entity.setCenterY(Float.parseFloat(config.getY().substring(0, config.getY().length() - 1)) + getOriginY());
                } else if (config.getY().endsWith("b")) {
                    // For Y with 'b', half the height is subtracted: '200b' with origin Y 0 and
                    // height 60 gives 170. That is used as Y for spine entities and as centre Y
                    // for others.
                    float y = Float.parseFloat(config.getY().substring(0, config.getY().length() - 1)) + getOriginY();
                    if (entity instanceof SpineAnimationEntity) {
                        entity.setY(y - (entity.getHeight() / 2.0f));
                    } else {
                        entity.setCenterY(y - (entity.getHeight() / 2.0f));
                    }
                } else {
                    entity.setY(Float.parseFloat(config.getY()) + getOriginY());
                }
            }
        }
        if (config.getFlags() != null && config.getFlags().length != 0) {
            String[] actions = config.getFlags();
            for (int i = 0; i < actions.length; i++) {
                String action = actions[i];
                // 'update' runs after the layout above, so a touch entity records the newly
                // applied state as its origin.
                if (action.equals("update") && (entity instanceof BaseTouchEntity)) {
                    ((BaseTouchEntity) entity).recordOriginState();
                }
            }
        }
    }

    /**
     * Recurses into nested sets, so leaf entities receive the config.
     */
    private void applyTouchConfig(List<Entity> entities, TouchConfigOperation touchConfig) {
        for (Entity entity : entities) {
            if (entity instanceof EntitySet) {
                applyTouchConfig(((EntitySet) entity).getChildren(), touchConfig);
            } else {
                applyTouchConfig(entity, touchConfig);
            }
        }
    }

    /**
     * Adds a touch handler when down, move or up has an event, a drag listener when drag start or
     * end has one, and a tap handler for click. Handlers read currentPane when they fire, so after
     * a switch they trigger on the new pane. A group with only one event set still fires its other
     * callbacks with their empty values.
     */
    private void applyTouchConfig(Entity entity, TouchConfigOperation touchConfig) {
        final EventValue touchDownEvent = new EventValue(touchConfig.getTouchDownEvent());
        final EventValue touchMoveEvent = new EventValue(touchConfig.getTouchMoveEvent());
        final EventValue touchUpEvent = new EventValue(touchConfig.getTouchUpEvent());
        final EventValue dragStartEvent = new EventValue(touchConfig.getDragStartEvent());
        final EventValue dragEndEvent = new EventValue(touchConfig.getDragEndEvent());
        final EventValue clickEvent = new EventValue(touchConfig.getClickEvent());
        boolean isScale = touchConfig.isScaleEnabled();
        String sound = touchConfig.getSound();
        if (!touchDownEvent.isEmpty() || !touchMoveEvent.isEmpty() || !touchUpEvent.isEmpty()) {
            entity.addTouchListener(new BaseTouchHandler() {
                @Override
                public void onDown(Entity entity, float x, float y) {
                    currentPane.triggerEvent(touchDownEvent.getValue(), new String[0]);
                }

                @Override
                public void onDrag(Entity entity, float x, float y) {
                    currentPane.triggerEvent(touchMoveEvent.getValue(), new String[0]);
                }

                @Override
                public void onUp(Entity entity, float x, float y) {
                    currentPane.triggerEvent(touchUpEvent.getValue(), new String[0]);
                }
            });
        }
        if (!dragStartEvent.isEmpty() || !dragEndEvent.isEmpty()) {
            entity.addTouchListener(new DragListener() {
                @Override
                public void onDragStart(Entity entity, float x, float y, float startX, float startY, float dx, float dy) {
                    currentPane.triggerEvent(dragStartEvent.getValue(), new String[0]);
                }

                @Override
                public void onDragEnd(Entity entity, float x, float y, float startX, float startY, float dx, float dy) {
                    currentPane.triggerEvent(dragEndEvent.getValue(), new String[0]);
                }
            });
        }
        if (!clickEvent.isEmpty()) {
            entity.addTouchListener(new TapHandler() {
                @Override
                public void onTap(Entity entity) {
                    currentPane.triggerEvent(clickEvent.getValue(), new String[0]);
                }
            });
        }
        // Scale effects need a BaseTouchEntity; other entities skip them.
        if (isScale && (entity instanceof BaseTouchEntity)) {
            ((BaseTouchEntity) entity).applyTouchEffects();
        }
        // The sound is kept as entity data, replacing any data set when the entity was created.
        if (sound != null && (entity instanceof BaseAttachmentEntity)) {
            ((BaseAttachmentEntity) entity).setData((Object) sound);
        }
        if (touchConfig.getFlags() != null) {
            for (String action : touchConfig.getFlags()) {
                if (action.equals("remove_scale_listener") && (entity instanceof BaseTouchEntity)) {
                    ((BaseTouchEntity) entity).removeScaleListener();
                }
            }
        }
    }

    /**
     * A set has its children configured rather than itself; a missing name is reported.
     */
    private void applyTouchConfigByName(TouchConfigOperation touchConfig) {
        String entityName = touchConfig.getEntityName();
        Entity entity = getEntity(entityName);
        if (entity == null) {
            OperationParser.report("cannot_find_object_by_name", entityName);
        } else if (entity instanceof EntitySet) {
            applyTouchConfig(((EntitySet) entity).getChildren(), touchConfig);
        } else {
            applyTouchConfig(entity, touchConfig);
        }
    }

    /**
     * Finds the entity named by args 'name'; an unknown name does nothing. 'bone_following'
     * follows a bone of args 'target', with optional 'is_listening_scale' and 'scale_factor', and
     * 'bone_following_bottom' follows with bottom alignment. 'remove_bone_following' removes
     * SpineBoneAttachment handlers, and 'add_blink' adds a BlinkBehavior. All four apply only to a
     * BaseAttachmentEntity.
     */
    private void applyBinding(BindOperation bindConfig) {
        Entity entity = getEntity(bindConfig.getArgs().get("name"));
        if (entity != null) {
            String[] configList = bindConfig.getFlags();
            HashMap<String, String> args = bindConfig.getArgs();
            if (configList != null && configList.length != 0) {
                for (String config : configList) {
                    String bone;
                    Entity target;
                    if (config.equals("bone_following") && (entity instanceof BaseAttachmentEntity)) {
                        target = getEntity(bindConfig.getArgs().get("target"));
                        bone = bindConfig.getArgs().get("bone");
                        SpineBoneAttachment spineBoneAttachment = new SpineBoneAttachment(target, bone);
                        // Scale following stays on unless the arg is present and is not 'true' in
                        // any letter case, so 'no' also turns it off.
                        if (args.containsKey("is_listening_scale") && !Boolean.parseBoolean(args.get("is_listening_scale"))) {
                            spineBoneAttachment.setFollowScale(false);
                        }
                        if (args.containsKey("scale_factor")) {
                            spineBoneAttachment.setScale(Float.parseFloat(args.get("scale_factor")));
                        }
                        ((BaseAttachmentEntity) entity).addUpdateHandler(spineBoneAttachment);
                    }
                    if (config.equals("bone_following_bottom") && (entity instanceof BaseAttachmentEntity)) {
                        target = getEntity(bindConfig.getArgs().get("target"));
                        bone = bindConfig.getArgs().get("bone");
                        ((BaseAttachmentEntity) entity).addUpdateHandler(new SpineBoneAttachment(target, bone).setAlignBottom(true));
                    } else if (config.equals("remove_bone_following") && (entity instanceof BaseAttachmentEntity)) {
                        ((BaseAttachmentEntity) entity).removeHandlersOfType(SpineBoneAttachment.class);
                    } else if (config.equals("add_blink") && (entity instanceof BaseAttachmentEntity)) {
                        ((BaseAttachmentEntity) entity).addUpdateHandler(new BlinkBehavior());
                    }
                }
            }
        }
    }

    /**
     * 'sound' and 'music' look up the first name. 'music_sequence' builds a Playlist and
     * 'music_set' a MusicSet from the names found, skipping missing ones. Looping and volume are
     * set on the result. An unknown type, or a missing single sound or music, is reported and
     * gives null, while a list with no names found is still returned, empty.
     */
    public Playback createPlayback(AttachmentOperation operation) {
        String type = operation.getType();
        String[] names = operation.getNames();
        float volume = operation.getVolume();
        boolean looping = operation.isLooping();
        Playback playback = null;
        if (names == null) {
            OperationParser.report("null_input_value");
            return null;
        }
        if (type.equals("sound")) {
            playback = findSound(names[0]);
        } else if (type.equals("music")) {
            playback = findMusic(names[0]);
        } else if (type.equals("music_sequence")) {
            Playlist playlist = new Playlist();
            playback = playlist;
            for (String name : names) {
                PlaybackAudio music = findMusic(name);
                if (music != null) {
                    playlist.add(music);
                }
            }
        } else if (type.equals("music_set")) {
            MusicSet musicSet = new MusicSet();
            playback = musicSet;
            for (String name : names) {
                PlaybackAudio music = findMusic(name);
                if (music != null) {
                    musicSet.add(music);
                }
            }
        }
        if (playback != null) {
            playback.setLooping(looping);
            playback.setVolume(volume);
        } else {
            OperationParser.report("parsing_wrong_type_value");
        }
        return playback;
    }

    private DelayAction createDelayAction(EntityConfigOperation entityOp) {
        return new DelayAction(game, entityOp.getDuration(), entityOp.getInterval(), entityOp.getRepeat());
    }

    private AudioSequenceAction createSpineActions(Entity entity, final Op op) {
        if (entity instanceof EntitySet) {
            return new ParallelAction() {

                @Override
                protected void build(ParallelGroup parallel) {
                    for (Entity childEntity : ((EntitySet) entity).getChildren()) {
                        if (childEntity instanceof SpineAnimationEntity) {
                            parallel.add(createSpineAction((SpineAnimationEntity) childEntity, (SpineOperation) op));
                        }
                    }
                }
            };
        }
        // A non-set entity is cast to SpineAnimationEntity; createAction has already checked for
        // one of the two types.
        return createSpineAction((SpineAnimationEntity) entity, (SpineOperation) op);
    }

    /**
     * Adds one animation and starts playback if it is stopped. The single name is added with true
     * and a list entry with false as addAnimation's second argument; with neither, only the play
     * check runs.
     */
    private RunnableAction createSpinePlayAction(final SpineAnimationEntity target, final SpineOperation operation) {
        return new RunnableAction(new Runnable() {
            @Override
            public void run() {
                if (operation.getAnimations() == null || operation.getAnimations().length == 0) {
                    if (operation.getAnimation() != null) {
                        target.addAnimation(operation.getAnimation(), true);
                    }
                } else {
                    target.addAnimation(operation.getAnimations()[0], false);
                }
                if (!target.isPlaying()) {
                    target.play();
                }
            }
        });
    }


    /**
     * Builds a tween on the entity: 'to' animates towards the values and 'from' animates from
     * them, both with the operation's ease and delay. For X, Y or POSITION tween types the values
     * gain the world origin in place, so X value 50 with origin X 30 targets 80. A repeat count
     * other than 0 repeats the tween, back and forth with yoyo, reusing the delay between repeats.
     * A missing entity, tween type 0 or duration 0 is reported and gives null.
     */
    private TweenAction createTweenAction(DragOperation dragOp) {

        Entity entity = getEntity(dragOp.getEntityName());
        if (entity == null) {
            OperationParser.report("cannot_find_object_by_name", dragOp.getEntityName());
            return null;
        }
        if (dragOp.getTweenType() == 0 || dragOp.getDuration() == 0.0f) {
            OperationParser.report("null_input_value");
            return null;
        }
        BaseTween<?> tween = null;
        String action = dragOp.getMode();
        float[] targetValues = dragOp.getValues();
        if (dragOp.getTweenType() == EntityAccessor.X) {
            targetValues[0] = targetValues[0] + getOriginX();
        } else if (dragOp.getTweenType() == EntityAccessor.Y) {
            targetValues[0] = targetValues[0] + getOriginY();
        } else if (dragOp.getTweenType() == EntityAccessor.POSITION) {
            targetValues[0] = targetValues[0] + getOriginX();
            targetValues[1] = targetValues[1] + getOriginY();
        }
        if (action.equals("to")) {

            tween = Tween.to(entity, dragOp.getTweenType(), dragOp.getDuration()).target(targetValues).ease(dragOp.getEase()).delay(dragOp.getDelay());


        } else if (action.equals("from")) {
            tween = Tween.from(entity, dragOp.getTweenType(), dragOp.getDuration()).target(targetValues).ease(dragOp.getEase()).delay(dragOp.getDelay());
        }

        if (!(tween == null || dragOp.getRepeatCount() == 0)) {
            if (dragOp.isYoyo()) {
                tween.repeatYoyo(dragOp.getRepeatCount(), dragOp.getDelay());
            } else {
                tween.repeat(dragOp.getRepeatCount(), dragOp.getDelay());
            }
        }
        return new TweenAction(game, tween);
    }

    /**
     * 'queue' adds the action to actionQueue, and any other type runs it at once. A null action is
     * dropped.
     */
    private void executeAction(String type, String actionId) {
        AudioSequenceAction action = createAction(actionId);
        if (action == null) {
            return;
        }
        if (type.equals("queue")) {
            enqueue(action);
        } else {
            dequeue(action);
        }
    }

    /**
     * For 'queue', the ids are built inside one ParallelAction and queued as a single entry.
     * Otherwise each id is created and run in turn, skipping nulls.
     */
    private void executeActions(String type, final String[] actionIds) {
        if (type.equals("queue")) {
            enqueue(new ParallelAction() {
                @Override
                protected void build(ParallelGroup parallel) {
                    for (String id : actionIds) {
                        parallel.add(BasePaneWorld.this.createAction(id));
                    }
                }
            });
            return;
        }
        for (String id : actionIds) {
            AudioSequenceAction action = createAction(id);
            if (action != null) {
                dequeue(action);
            }
        }
    }
}
