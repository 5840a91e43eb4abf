/*
 * Runs one page of content inside a pane world. It reads the page's asset-table rows into string
 * values, audio players and a merged parameter table, takes over the world entities named by those
 * rows, and turns scripted events into commands and actions for the world's queue. create fills
 * the maps that onStart, triggerEvent, the parameter getters and the entity lookups read, so it
 * has to run first. finish passes getFinishData to world.goNext. destroy unregisters, unmaps and
 * unloads what only this page used. Entities are keyed in the world's entity map as the page name
 * followed by their own name. Extension controllers (additions) are built by reflection in create
 * and handed out through takeAddition or pollAddition.
 */
package com.obmebex.ai.chinese.gdx.view.pane.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.obmebex.ai.chinese.game.ai.chinese.content.animation.VoiceListenerTalk;
import com.obmebex.ai.chinese.gdx.context.info.GdxContextInfo;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneGame;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.data.info.UserActionInfo;
import com.obmebex.ai.chinese.gdx.log.enumeration.GdxLogTag;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.AssetPathResolver;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.media.Playback;
import com.obmebex.gdx.proguard.Keepable;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.RandomUtil;
import com.obmebex.gdx.util.StringUtils;

import app.config.GameConfig;
import ext.core.app.base.game.script.op.OperationParser;
import ext.core.app.base.game.script.op.action.AttachmentOperation;
import app.gameinfo.value.GameInfoValue;
import ext.shared.app.base.game.data.parse.value.ParameterValue;
import ext.shared.app.base.game.data.record.UserActionManager;
import ext.shared.app.base.game.log.LogSettings;
import app.function.ActionCallback;
import app.action.group.ActionGroup;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import engine.framework.app.core.game.logic.action.impl.NoOpAction;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import ext.shared.app.base.game.logic.addition.Addition;
import app.animation.behavior.DelayedAction;
import app.animation.behavior.Updatable;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import ext.shared.common.describe.ObjectDescriber;
import app.action.Action;
import ext.shared.common.voice.PendingVoices;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

/**
 * 页面内容
 */
public class BaseContentPane extends EntitySet implements PaneLifecycle, Keepable {

    /**
     * Each pane's entity z-orders are shifted by its pane index times this value, so an entity's
     * own z-order has to stay below it to keep panes from interleaving. For example, the third
     * pane adds 20000.
     */
    public final static int Z_ORDER_INTERVAL_BETWEEN_PANES = 10000;

    /**
     * Key in audioMap whose player onStart passes to the world as background music.
     */
    public static final String BACKGROUND_MUSIC = "audio_bgm"; // 背景音乐

    protected static final int FIRST_ROUND_NUMBER = 1; // 首个轮数
    /**
     * Keys in reservedAssetMap that start with this prefix come from addDisposable. destroy
     * disposes only those entries.
     */
    private static final String DISPOSABLE_ASSET_PREFIX = "disposable_asset"; // 需养存的可销毁资源前缀
    /**
     * The world string with exactly this key is parsed as the base parameter set. Value rows whose
     * names start or end with it are merged on top of that set.
     */
    private static final String PARAMETER = "parameter"; // 默认参数对象前缀
    private static final String TAG = BaseContentPane.class.getSimpleName();
    /**
     * Value rows whose names start with this prefix are parsed into audio players in create.
     */
    private static final String AUDIO_IN_ASSET_DATA = "audio"; // 表单数据资源中的音频前缀

    /**
     * A value row with this name is renamed to INSTRUCTION_VALUE_NAME in create, and its audio is
     * stored under that new key.
     */
    private static final String INSTRUCTION_VALUE_IN_ASSET_DATA = "start_0"; // 指引命令对应的key（资源表单里找到的值）
    private static final String INSTRUCTION_VALUE_NAME = "instruction_in_content_pane"; // 指引命令

    /**
     * Parameter whose entries are the ids of the additions that create builds.
     */
    private static final String PARAMETER_KEY_WORD_ADDITION = "addition"; // 扩展控制器的关键词
    /**
     * An addition id with this prefix takes its class name from the game name instead of the first
     * game argument.
     */
    private static final String FLAG_COMMON_ADDITION = "FLAG_COMMON_ADDITION"; // 公用扩展文件前缀

    public BasePaneWorld world; // 对应的世界
    /**
     * The rows passed to the constructor, followed by getExtraAssets. create can rename a row in
     * place, which is how the instruction row gets its new name.
     */
    private JadeAssetInfo[] assetData; // 页面资源信息
    public String[] gameArguments; // 游戏参数
    protected Queue<Addition> additions; // 扩展控制器队列

    /**
     * Filled only from VALUE rows in create, plus the renamed instruction value. getValue,
     * getAssetValue and groupAssetValues read it.
     */
    private HashMap<String, String> valueMap = new HashMap<String, String>(); // 从资源表中收集的键值对
    private HashMap<String, Playback> audioMap = new HashMap<String, Playback>(); // 从资源表中收集的音频类型的资源

    /**
     * Stays 0 only when no record exists, and the constructor then replaces 0 with a fresh seed,
     * so the stored seed is never 0.
     */
    private long seed; // 随机数种子
    private ParameterValue parameterValue; // 页面参数

    /**
     * Created lazily. It holds reserved textures, atlases, spines and animations under their asset
     * ids, and disposables under generated keys.
     */
    private HashMap<String, Object> reservedAssetMap; // 因依赖需要保存的对象引用（纹理，atlas等）

    private boolean isFinished; // 内容表结束
    private boolean isContentPaneEnabled = true; // 内容表是否启用（默认启用）

    private String paneUniqueID; // 页唯一识别编码
    /**
     * Set in create. It defaults to FIRST_ROUND_NUMBER and is taken from a numeric suffix on the
     * pane ID when there is one.
     */
    private int roundNumber; // 当前轮数
    private int paneZOrder; // 层叠积顺序

    /**
     * Set only in create. The isFirstStep, isIntermediateStep and isLastStep checks dereference
     * it, so they must not be called before create.
     */
    private String stepID; // 页所属的步骤编号

    /**
     * Null until the first addUpdateHandler call. update walks the handlers in the order they were
     * added.
     */
    private List<Updatable> onUpdateHandlers; // 更新执行方法列表

    private List<Entity> sharedEntities;// 共用元素列表

    private GameInfoValue gameInfoValue; // 游戏信息

    /**
     * Each pane seeds the static RandomUtil generator when it is constructed, so every later
     * random draw follows this pane's seed.
     */
    public BaseContentPane(String[] gameArguments, JadeAssetInfo[] assets, BasePaneWorld world) {
        this.gameArguments = gameArguments;
        this.world = world;

        // In full-screen mode with the tutorial skipped, a fresh seed is drawn. Otherwise the seed
        // recorded for the same app, game name and arguments is reused, so random choices repeat
        // exactly.
        if (DisplayConfig.fullScreen && GameConfig.skipTutorial) {
            this.seed = RandomUtil.nextSeed(Integer.MAX_VALUE);
        } else {
            this.seed = loadSeedFromRecord();
        }
        // loadSeedFromRecord returns 0 when it finds no record, so 0 means there is no usable
        // seed.
        if (this.seed == 0) {
            this.seed = RandomUtil.nextSeed(Integer.MAX_VALUE);
        }
        RandomUtil.setSeed(seed);

        // getExtraAssets is called during construction, before a subclass's field initializers
        // run. An override must not rely on its own class's fields.
        this.assetData = ArrayUtils.concat(new JadeAssetInfo[][]{assets, getExtraAssets()});
    }

    public JadeAssetInfo[] getAssetData() {
        return assetData;
    }

    public String[] getGameArguments() {
        return gameArguments;
    }

    public GameInfoValue getGameInfoValue() {
        return gameInfoValue;
    }

    /** The game whose world shows this pane. */
    public com.obmebex.gdx.jade.JadeGame<?, ?> getOwnerGame() {
        return world.getGame();
    }

    public List<Updatable> getUpdateHandlers() {
        return onUpdateHandlers;
    }

    /** The first update handler of that type, or null. */
    public <T> T getUpdateHandler(Class<T> type) {
        // Matches with isInstance, so a subclass of type counts here. getHandlers and
        // removeHandlers match only the exact class.
        if (onUpdateHandlers != null) {
            for (Updatable update : onUpdateHandlers) {
                if (type.isInstance(update)) {
                    return type.cast(update);
                }
            }
        }
        return null;
    }

    public String getPaneUniqueID() {
        return paneUniqueID;
    }

    public int getPaneZOrder() {
        return paneZOrder;
    }

    public int getRoundNumber() {
        return roundNumber;
    }

    public List<Entity> getSharedEntities() {
        return sharedEntities;
    }

    public boolean hasSharedEntities() {
        return sharedEntities != null && !sharedEntities.isEmpty();
    }

    public boolean isContentPaneEnabled() {
        return isContentPaneEnabled;
    }

    public boolean isFinished() {
        return isFinished;
    }

    /**
     * 是否是页中的第一步
     */
    public boolean isFirstStep() {
        // When create found no step_id parameter, stepID is "step_only_one", and this check and
        // the two below all return false.
        return stepID.equals("step_first");
    }

    /**
     * 是否是页中的中间步骤
     */
    public boolean isIntermediateStep() {
        return stepID.equals("step_intermediate");
    }

    /**
     * 是否是页中的最后一步
     */
    public boolean isLastStep() {
        return stepID.equals("step_last");
    }

    public void setGameInfoValue(GameInfoValue gameInfoValue) {
        this.gameInfoValue = gameInfoValue;
    }

    /**
     * 将非共用元素从所属世界中注销
     */
    @Override
    public void unregisterChildren() {
        // Shared entities stay registered so they can outlive this page. For an EntitySet, its own
        // children are unregistered before the set itself.
        for (int i = 0; i < getEntities().size(); i++) {
            Entity entity = getEntities().get(i);
            if (!isSharedEntity(entity)) {
                if (entity instanceof EntitySet) {
                    ((EntitySet) entity).unregisterChildren();
                    entity.getWorld().unregisterEntity(entity);
                } else {
                    entity.getWorld().unregisterEntity(entity);
                }
            }
        }
    }

    /**
     * 销毁内容表，释放页内资源
     */
    @Override
    public void destroy() {
        // Teardown order matters: entities leave the world first, then the name map, then running
        // tasks are stopped, then files are unloaded, and the local maps are cleared last.
        if (LogSettings.enabled) {
            Gdx.app.log(GdxLogTag.content_pane_dispose.tag(), describeContext());
        }

        unregisterChildren();

        // Shared entities keep their map entries. Other entities lose theirs only when the name is
        // still present in the map.
        for (Entity entity : getEntities()) {
            if (isSharedEntity(entity) || !world.getEntityMap().containsKey(entity.getName())) {
                continue;
            }
            world.getEntityMap().remove(entity.getName());
        }

        // 停止以本页编号命名的任务
        for (Action task : world.getActionManager().getStartedActions()) {
            try {
                if (task.toString().startsWith(getName())) {
                    task.stop(world.getActionManager());
                }
            } catch (Exception e) {
            }
        }

        // 卸载其他地方不再使用的资源
        for (JadeAssetInfo info : assetData) {
            // VALUE and POSITION rows have no loaded file. Other rows are resolved the same way
            // the world resolves its own assets, and are unloaded only when no world asset
            // resolves to the same path and the row is not a shared entity.
            if (!info.Type.equals("VALUE") && !info.Type.equals("POSITION")) {
                String path = AssetPathResolver.resolveForInfo(info, gameArguments, world.getGame().getPackageName(), world.getGame().getName());
                if (!isAssetPathInUse(path) && !isSharedAsset(info)) {
                    // A path containing ".txt/" names a region inside an atlas file, so it is cut
                    // back to the atlas file. For example, "ui/pack.txt/button" has ".txt/" at
                    // index 7, and substring(0, 11) gives "ui/pack.txt".
                    if (info.Type.equals("IMAGE") && path.contains(".txt/")) {
                        path = path.substring(0, path.indexOf(".txt/") + 4);
                    }
                    world.getAssets().getAssetManager().unload(path);
                }
            }
        }

        // Only entries added through addDisposable are disposed here. Reserved textures and
        // atlases are not disposed; their files are handled by the unload loop above.
        if (reservedAssetMap != null && !reservedAssetMap.isEmpty()) {
            for (Map.Entry<String, Object> entry : reservedAssetMap.entrySet()) {
                if (entry.getKey().startsWith(DISPOSABLE_ASSET_PREFIX)) {
                    Object value = entry.getValue();
                    if (value instanceof Disposable) {
                        ((Disposable) value).dispose();
                    }
                }
            }
        }

        if (audioMap != null) {
            audioMap.clear();
        }
        if (reservedAssetMap != null) {
            reservedAssetMap.clear();
        }
        if (onUpdateHandlers != null) {
            onUpdateHandlers.clear();
        }
        if (additions != null) {
            additions.clear();
        }
    }

    @Override
    public void finish() {
        // Repeated calls return here, so finish events and world.goNext run once per pane.
        if (isFinished) {
            return;
        }

        if (LogSettings.enabled) {
            Gdx.app.log(GdxLogTag.content_pane_finish.tag(), describeContext());
        }

        this.isFinished = true;

        // In full-screen mode with the tutorial skipped, the recorded user actions are flushed and
        // then cleared when the page ends.
        if (DisplayConfig.fullScreen && GameConfig.skipTutorial) {
            UserActionManager.getInstance().flush();
            UserActionManager.getInstance().clear();
        }

        // removeHandlers compares exact classes, so handlers whose class is a subclass of
        // DelayedAction keep running.
        this.removeHandlers(DelayedAction.class); // 停止所有的计时执行方法

        this.triggerEvent("finish");

        AudioSequenceAction finishAction = this.world.createActionForPath("*/finish");
        if (finishAction != null) {
            finishAction.execute();
        }

        // 清空可能没执行完的语音播放
        List<String> pendingVoices = new ArrayList<String>(PendingVoices.paths);
        for (String path : pendingVoices) {
            if (path != null && path.contains("aichinese/voice_zh")) {
                this.world.getAssets().unload(path);
            }
        }

        // Called last so that all finish work is done before the world moves on. The argument is
        // whatever a subclass returns from getFinishData.
        this.world.goNext(this.getFinishData());
    }

    /**
     * 从图集中寻找到某个区域（图片）
     */
    public TextureRegion getAtlasRegion(String key, String name) {
        // Works only for an atlas stored under key by reserveAsset. Each call makes a new Sprite,
        // and the result is always flipped on Y: it is returned as-is when already flipped, and
        // flipped otherwise. Returns null when the key or the region name is missing.
        if (reservedAssetMap != null && reservedAssetMap.containsKey(key)) {
            TextureAtlas atlas = getReservedAsset(key, TextureAtlas.class);
            Sprite region = atlas.createSprite(name);
            if (region != null) {
                if (region.isFlipY()) {
                    return region;
                } else {
                    region.flip(false, true);
                    return region;
                }
            }
        }
        return null;
    }

    public AudioSequenceAction getExtendedAction(String event, String... parameters) {
        String path = buildActionUrl("*", "extend", event, parameters);

        AudioSequenceAction audioSequenceAction = this.world.createActionForPath(path);
        if (audioSequenceAction != null) {
            return audioSequenceAction;
        }
        return this.getAction(event, parameters);
    }

    /**
     * Subclass hook for extra asset rows, called from the constructor. Its rows are appended after
     * the given assets.
     */
    protected JadeAssetInfo[] getExtraAssets() {
        return new JadeAssetInfo[0];
    }

    /**
     * Subclass hook. finish passes the result to world.goNext.
     */
    protected Object getFinishData() {
        return null;
    }

    /**
     * create requires gameArguments to be non-empty and setGameInfoValue to have been called,
     * since both are dereferenced below.
     */
    @Override
    public void create() {
        if (LogSettings.enabled) {
            Gdx.app.log(GdxLogTag.content_pane_create.tag(), this.describeContext());
        }

        // Default page ID. A pane_id parameter replaces it further down.
        this.paneUniqueID = gameArguments[0];

        for (JadeAssetInfo info : assetData) {
            if (info.Type.equals("VALUE")) {
                // 资源表单中的数据加载到value里
                String value = world.getAssets().getStringValue(info.Name);
                if (value == null) {
                    // 填充路径中的占位符
                    value = AssetPathResolver.fillPlaceholders(info.Path, gameArguments);
                }
                valueMap.put(info.Name, value);

                if (info.Name.startsWith(AUDIO_IN_ASSET_DATA) || info.Type.equals("SOUND")) {
                    // 加载声音
                    audioMap.put(info.Name, loadAudioPlayer(value));
                } else if (info.Name.equals(INSTRUCTION_VALUE_IN_ASSET_DATA)) {
                    // 加载界面指引音频
                    audioMap.put(INSTRUCTION_VALUE_NAME, loadAudioPlayer(world.getAssets().getStringValue(info.Name)));

                    //引用对应变化
                    valueMap.remove(info.Name);
                    valueMap.put(INSTRUCTION_VALUE_NAME, world.getAssets().getStringValue(info.Name));
                    info.Name = INSTRUCTION_VALUE_NAME;
                }
            }
        }

        // Second pass. MUSIC and SOUND rows load through the world's asset getters and overwrite
        // any same-named player from the first pass.
        for (JadeAssetInfo info : assetData) {
            if (info.Type.equals("MUSIC")) {
                // 加载音乐
                audioMap.put(info.Name, world.getAssets().getMusic(info.Name));
            } else if (info.Type.equals("SOUND")) {
                // 加载音效
                audioMap.put(info.Name, world.getAssets().getSound(info.Name));
            }
        }

        if (world.getAssets().getStringValue(PARAMETER) != null) {
            parameterValue = (ParameterValue) OperationParser.parse(world.getAssets().getStringValue(PARAMETER));
        }

        // Merges value rows such as "parameter_extra" or "level_parameter" into the base set,
        // creating an empty set when there is no base. valueMap is a HashMap, so the merge order
        // is not fixed.
        for (String key : valueMap.keySet()) {
            if ((key.startsWith(PARAMETER) || key.endsWith(PARAMETER)) && !key.equals(PARAMETER)) {
                // 统一收集默认参数
                String content = valueMap.get(key);
                if (content == null) {
                    continue;
                }

                ParameterValue value = (ParameterValue) OperationParser.parse(content);
                if (value != null) {
                    if (parameterValue == null) {
                        parameterValue = new ParameterValue();
                        parameterValue.setParameters(new HashMap<String, String[]>());
                    }
                    parameterValue.addAll(value.getParameters());
                }

            }

        }

        // Fires before the rows' entities are renamed with the page prefix and added to this set.
        this.triggerEvent("create");

        // 将对象加入到世界中
        for (JadeAssetInfo info : assetData) {
            Entity entity = this.world.findEntityByName(info.Name);
            if (entity != null) {
                entity.setName(prefixEntityId(entity.getName()));
                this.world.addToMiddleLayer(entity);
                if (entity instanceof BaseTouchEntity) {
                    ((BaseTouchEntity) entity).recordOriginState();
                }
                if (this.world.getEntityMap().containsKey(info.Name)) {
                    this.world.getEntityMap().remove(info.Name);
                    this.world.getEntityMap().put(entity.getName(), entity);
                }
                super.addEntity(entity);
            }
        }

        // shared_entity lists unprefixed names, because getEntityByName adds the prefix itself.
        if (hasParameter("shared_entity")) {
            for (String entityName : getParameterArray("shared_entity")) {
                if (getEntityByName(entityName) != null) {
                    addSharedEntity(getEntityByName(entityName));
                }
            }
        }

        // The first entry of the instruction parameter names a world string. Its audio replaces
        // the instruction player only when that string exists.
        if (this.hasParameter("instruction")) {
            String[] instructions = this.getParameterArray("instruction");
            if (instructions != null && instructions.length > 0 && this.world.getAssets().getStringValue(instructions[0]) != null) {
                String instruction = instructions[0];

                audioMap.put(INSTRUCTION_VALUE_NAME, loadAudioPlayer(world.getAssets().getStringValue(instruction)));
            }
        }

        if (hasParameter("reserved_asset")) { // 常驻页内资源
            String[] reservedAssets = this.getParameterArray("reserved_asset");
            if (reservedAssets != null && reservedAssets.length > 0) {
                for (String asset : reservedAssets) {
                    reserveAsset(asset);
                }
            }
        }

        // Every parameter key that contains "attached_entity_group" forms one group. Names with no
        // matching entity become null entries, and linkTouchEntity skips them.
        if (this.parameterValue != null && this.parameterValue.getParameters() != null) {
            // 链接多个元素
            for (String key : this.parameterValue.getParameters().keySet()) {
                if (key.contains("attached_entity_group")) {
                    String[] entityNames = this.parameterValue.getParameters().get(key);
                    List<Entity> entityList = new ArrayList<Entity>();
                    for (String entityName : entityNames) {
                        entityList.add(getEntityByName(entityName));
                    }
                    linkEntityGroup(entityList);
                }
            }
        }

        if (this.hasParameter("voice_listener")) { // 常规语音识别
            this.addUpdateHandler(new VoiceListenerTalk(this));
        }

        if (hasParameter("pane_id")) {
            paneUniqueID = getParameterArray("pane_id")[0];
        }
        if (hasParameter("step_id")) {
            stepID = getParameterArray("step_id")[0];
        } else {
            stepID = "step_only_one";
        }

        // A pane ID made of the game name followed by digits sets the round number: game "match"
        // with ID "match3" gives round 3, and ID "match" stays at round 1. The game name is used
        // as a regular expression.
        roundNumber = FIRST_ROUND_NUMBER;
        if (!paneUniqueID.equals(gameInfoValue.getGameName()) && paneUniqueID.matches(gameInfoValue.getGameName() + "[0-9]+")) {
            roundNumber = Integer.valueOf(paneUniqueID.substring(gameInfoValue.getGameName().length()));
        }

        // 按已有页面数量偏移元素的层叠顺序
        this.paneZOrder = this.world.getPanes().size() * Z_ORDER_INTERVAL_BETWEEN_PANES;
        for (int i = 0; i < this.getEntities().size(); i++) {
            getEntities().get(i).setZOrder(this.paneZOrder + this.getEntities().get(i).getZOrder());
        }

        AudioSequenceAction audioSequenceAction = world.createActionForPath("*/create");
        if (audioSequenceAction != null) {
            audioSequenceAction.execute();
        }

        // An explicit addition parameter takes priority over the updateChildrenY hook. Ids whose
        // class cannot be built return null and are left out of the queue.
        if (hasParameter(PARAMETER_KEY_WORD_ADDITION)) {
            String[] additionIds = getParameterArray(PARAMETER_KEY_WORD_ADDITION);
            if (additions == null) {
                this.additions = new LinkedList<Addition>();
            }

            for (String id : additionIds) {
                Addition addition = createAddition(id);
                if (addition != null) {
                    additions.add(addition);
                }
            }
        } else if (this.updateChildrenY() != null) {
            // 如果界面有用于提前生成的扩展控制类id，实例化它/它们并加入到additions里（array）
            String[] ids = this.updateChildrenY();
            if (additions == null) {
                this.additions = new LinkedList<Addition>();
            }
            for (String id : ids) {
                Addition addition = createAddition(id); // 实例化扩展控制类，并加入到additions中
                if (addition != null) {
                    additions.add(addition);
                }
            }
        }
    }

    public void setEnabledFlag(boolean isContentPaneEnabled) {
        this.isContentPaneEnabled = isContentPaneEnabled;
    }

    /**
     * 执行某个行动
     */
    public void runCommand(String command, String... data) {
        // Placeholders in the command are filled from data, and the result goes to world.enqueue
        // as a one-element array. For example, "show ?" with "cat" becomes "show cat". A null
        // command is ignored.
        if (command != null) {
            this.world.enqueue(new String[]{fillPlaceholders(command, data)});
        }
    }

    /**
     * Besides leaving this set, the entity is unregistered from the world, detached from the
     * overlay and removed from the name map. Then the world's "ongoing" event fires.
     */
    @Override
    public EntitySet removeEntity(Entity entity) {
        super.removeEntity(entity);
        this.world.unregisterEntity(entity);
        this.world.getOverlay().detachEntity(entity);
        if (this.world.getEntityMap().containsKey(entity.getName())) {
            this.world.getEntityMap().remove(entity.getName());
        }
        this.world.fireEvent("ongoing");
        return this;
    }

    /**
     * Duplicates are allowed. removeSharedEntity takes out one occurrence at a time.
     */
    public void addSharedEntity(Entity entity) {
        if (sharedEntities == null) {
            sharedEntities = new ArrayList<Entity>();
        }
        sharedEntities.add(entity);
    }

    public void removeSharedEntity(Entity entity) {
        if (sharedEntities != null && sharedEntities.contains(entity)) {
            sharedEntities.remove(entity);
        }
    }

    /**
     * 标识变量的判断
     */
    public boolean isFlagSet(String key) {
        // The value row under key holds a condition string, which the world evaluates. A blank
        // key, or a missing or blank value, gives false.
        if (StringUtils.isBlank(key) || StringUtils.isBlank(getValue(key))) {
            return false;
        }
        return world.checkCondition(getValue(key));
    }

    /**
     * 去除元素id中的前缀（页编号）
     *
     */
    public final String stripPanePrefix(String id) {
        // When the page name occurs anywhere in id, that many characters are cut from the front.
        // With name "p1", "p1ball" becomes "ball".
        return id.contains(this.getName()) ? id.substring(this.getName().length()) : id;
    }

    /**
     * 添加页编号到元素id中，用于将元素一一对应起来
     *
     */
    public final String prefixEntityId(String id) {
        // Inverse of stripPanePrefix. getEntityByName and create both rely on this naming.
        return this.getName() + id;
    }

    /**
     * Returns null when the parameter is missing, so callers that index the result must check
     * hasParameter first.
     */
    public String[] getParameterArray(String key) {
        return hasParameter(key) ? this.parameterValue.getParameters().get(key) : null;
    }

    /**
     * recordGameStart runs before any audio or start event, so the record begins with the page.
     */
    @Override
    public void onStart() {
        if (LogSettings.enabled) {
            Gdx.app.log(GdxLogTag.content_pane_start.tag(), this.describeContext());
        }
        recordGameStart();
        // 播放背景音乐
        if (audioMap.containsKey(BACKGROUND_MUSIC)) {
            world.setMusic((PlaybackAudio) audioMap.get(BACKGROUND_MUSIC));
            if (world.getMusic() != null) {
                if (!world.getMusic().isPlaying()) {
                    world.getMusic().play();
                }
                world.getMusic().setVolume(1.f);
            }
        }

        this.triggerEvent("start");

        // "instruction_set" needs two entries: the first when getPageIndex returns 0, the second
        // otherwise.
        if (this.hasParameter("instruction_set")) {
            String[] instructions = this.getParameterArray("instruction_set");

            int level = this.world.getPageIndex();

            if (level == 0) {
                this.playInstruction(instructions[0]);
            } else {
                this.playInstruction(instructions[1]);
            }
        } else {
            // When no instruction row exists, buildAction finds only an empty group and a
            // NoOpAction is dequeued.
            this.playInstruction(INSTRUCTION_VALUE_NAME);
        }

        AudioSequenceAction audioSequenceAction = world.createActionForPath("*/start");
        if (audioSequenceAction != null) {
            audioSequenceAction.execute();
        }

    }

    /**
     * 搜索以某个参数为前缀的参数组
     */
    public List<String[]> collectParameterLists(String parameterName) {
        // Collects key_1, key_2 and so on, stopping at the first gap. With choice_1 to choice_3
        // and choice_5, the result holds three arrays.
        List<String[]> data = new ArrayList<String[]>();
        int serial = 1;
        while (true) {
            String target = parameterName + "_" + serial++;
            if (hasParameter(target)) {
                data.add(getParameterArray(target));
            } else {
                return data;
            }
        }
    }

    public String getValue(String key) {
        if (!valueMap.containsKey(key)) {
            return null;
        }
        return valueMap.get(key);
    }

    /**
     * 列出以某个前缀字符串为开始类型的资源列表
     */
    public List<String> getAssetPaths(String prefix) {
        // Any row type counts. Each path has its placeholders filled from this pane's game
        // arguments.
        List<String> paths = new ArrayList<String>();
        for (JadeAssetInfo info : assetData) {
            if (info.Name.startsWith(prefix)) {
                paths.add(AssetPathResolver.fillPlaceholders(info.Path, gameArguments));
            }
        }
        return paths;
    }

    public boolean hasParameter(String key) {
        return this.parameterValue != null && this.parameterValue.getParameters().containsKey(key);
    }

    /**
     * 设置某个参数的值
     */
    public void putParameter(String key, String... values) {
        // A blank key or an empty values array is ignored. A non-blank key replaces any existing
        // array.
        if (parameterValue == null) {
            parameterValue = new ParameterValue();
        }
        if (!StringUtils.isBlank(key) && values != null && values.length > 0) {
            parameterValue.getParameters().put(key, values);
        }
    }

    /**
     * 某个参数中是否包含指定的值
     */
    public boolean hasParameterValue(String key, String value) {
        // Matches an exact entry with equals. A missing parameter gives false.
        if (!hasParameter(key)) {
            return false;
        }
        return Arrays.asList(getParameterArray(key)).contains(value);
    }

    public void setPaneUniqueID(String uniqueId) {
        this.paneUniqueID = uniqueId;

    }

    /**
     * The entity set updates first, then the handlers in the order they were added. A handler must
     * not add or remove handlers during its update, because the list iterator would throw
     * ConcurrentModificationException.
     */
    @Override
    public void update(float delta) {
        super.update(delta);

        if (onUpdateHandlers != null && !onUpdateHandlers.isEmpty()) {
            for (Updatable update : onUpdateHandlers) {
                update.update(this, delta);
            }
        }
    }

    /**
     * The old pane offset is removed before the new one is added. An entity at 20005 with offset
     * 20000 moves to 10005 for index 1.
     */
    public void setZOrderIndex(int index) {
        for (Entity entity : getEntities()) {
            entity.setZOrder(entity.getZOrder() - paneZOrder + index * Z_ORDER_INTERVAL_BETWEEN_PANES);
        }
        this.paneZOrder = index * Z_ORDER_INTERVAL_BETWEEN_PANES;
    }

    /**
     * 增加一个更新执行方法
     */
    public void addUpdateHandler(Updatable update) {
        if (onUpdateHandlers == null) {
            onUpdateHandlers = new ArrayList<Updatable>();
        }

        onUpdateHandlers.add(update);
    }

    public void updateChildrenX() {

    }

    /**
     * 立即执行某个指令
     */
    public void playCommand(String key, String... params) {
        // Like runCommand, but the filled string goes to world.dequeue. A null key is ignored.
        if (key != null) {
            this.world.dequeue(new String[]{fillPlaceholders(key, params)});
        }
    }

    /**
     * 返回需要预先生成的扩展控制类id（默认没有）
     */
    protected String[] updateChildrenY() {
        // Subclass hook that supplies addition ids. create consults it only when there is no
        // addition parameter.
        return null;
    }

    /**
     * The cast is unchecked, so asking for the wrong class throws ClassCastException where the
     * result is used. Returns null when nothing is stored under key.
     */
    public <T> T getReservedAsset(String key, Class<T> cls) {
        if (reservedAssetMap != null && reservedAssetMap.containsKey(key)) {
            return (T) reservedAssetMap.get(key);
        }
        return null;
    }

    /**
     * 将元素加入到内容表中并注册到世界
     */
    public EntitySet addEntity(Entity entity) {
        // An unnamed entity gets the page prefix plus a random UUID. A name that is already given
        // is used as-is, so getEntityByName finds it only if that name carries the prefix.
        if (entity.getName() == null) {
            entity.setName(prefixEntityId(UUID.randomUUID().toString()));
        }
        super.addEntity(entity);

        world.registerEntity(entity);
        // 注册元素
        world.getEntityMap().put(entity.getName(), entity);

        if (entity instanceof BaseTouchEntity) {
            world.attachInputHandlers(entity);
        }

        return this;
    }

    /**
     * 从一组可更新对象中获取已设定类型的第一个对象
     *
     * @param type 类型
     */
    public <T> T getFirstHandler(Class<T> type) {
        // Uses getHandlers, so only exact-class matches count, and the earliest added match wins.
        List<T> handlers = getHandlers(type);
        if (!handlers.isEmpty()) {
            return handlers.get(0);
        }
        return null;
    }

    /**
     * 生成公用扩展文件的标识名
     */
    protected final String toCommonAdditionFlag(String suffix) {
        // For example, "score" gives "FLAG_COMMON_ADDITIONscore", which createAddition recognises
        // as a common addition.
        return FLAG_COMMON_ADDITION + suffix;
    }

    /**
     * 将数组中的音频或动画部分转为行动
     */
    private AudioSequenceAction buildAction(String event, String... parameters) {
        // A row named exactly event gives one action. Otherwise grouped rows give one
        // ActionCallback per group, and the callbacks are combined in an ActionGroup. With no rows
        // at all, the initial NoOpAction is returned.
        AudioSequenceAction audioSequenceAction = new NoOpAction();

        if (getAssetValue(event) != null) {
            // 单个事件的执行
            audioSequenceAction = this.world.createAction(fillPlaceholders(getAssetValue(event), parameters));
        } else {
            List<String[]> contents = groupAssetValues(event);

            if (contents.isEmpty() || contents.get(0).length == 0) {
                return audioSequenceAction;
            }

            List<String[]> actionContents = fillArgumentPlaceholders(contents, parameters);

            ActionCallback[] actionCallbacks = new ActionCallback[actionContents.size()];
            for (int i = 0; i < actionContents.size(); i++) {
                // 为每个分组创建行动
                AudioSequenceAction[] actions = new AudioSequenceAction[actionContents.get(i).length];
                for (int j = 0; j < actionContents.get(i).length; j++) {
                    actions[j] = this.world.createAction(actionContents.get(i)[j]);
                }
                actionCallbacks[i] = new ActionCallback(actions) {
                    @Override
                    protected void onAction(ActionList actionList) {
                    }
                };
            }

            // 组合多个分组的行动
            audioSequenceAction = new ActionGroup(actionCallbacks) {

                @Override
                protected void onAction(ActionSequence actionSequence) {
                }
            };
        }

        return audioSequenceAction;
    }

    /**
     * 提取资源表中以同前缀开始的值，并按名字中的分组编号整理后返回
     */
    private List<String[]> groupAssetValues(String prefix) {
        // The group id is the second "_" part of a row name. Rows that share an id and sit next to
        // each other form one group. Rows "start_1_a", "start_1_b" and "start_2_a" give [[a, b],
        // [a2]]. The result always holds at least one array, which may be empty.
        List<String> subGroup = new ArrayList<String>();

        List<String[]> parametersList = new ArrayList<String[]>();
        String id = null;
        for (JadeAssetInfo info : assetData) {
            if (info.Name.startsWith(prefix) && valueMap.containsKey(info.Name)) {
                // 从资源中搜索相关内容
                String gid = info.Name.split("_")[1];

                if (id != null) {
                    if (!id.equals(gid)) {
                        parametersList.add(subGroup.toArray(new String[0]));
                        subGroup.clear();
                        id = gid;
                    }
                } else {
                    id = gid;
                }
                subGroup.add(valueMap.get(info.Name));
            }

        }
        parametersList.add(subGroup.toArray(new String[0]));
        return parametersList;

    }

    /**
     * value must parse to an AttachmentOperation, otherwise the cast throws ClassCastException.
     */
    private Playback loadAudioPlayer(String value) {
        AttachmentOperation audioInfo = (AttachmentOperation) OperationParser.parse(value);
        return this.world.createPlayback(audioInfo);
    }

    /**
     * The name must be both an asset row and in valueMap, which in practice means a VALUE row or
     * the renamed instruction row.
     */
    private String getAssetValue(String id) {
        for (JadeAssetInfo info : assetData) {
            if (info.Name.equals(id) && valueMap.containsKey(info.Name)) {
                return valueMap.get(info.Name);
            }
        }
        return null;
    }

    /**
     * 检查世界资源中是否有同路径的资源
     */
    private boolean isAssetPathInUse(String path) {
        // World assets are resolved with the game's arguments, not this pane's, so a shared file
        // matches only when both resolve to the same string.
        for (JadeAssetInfo info : world.getAssets().getAssetInfos()) {
            if (AssetPathResolver.resolveForInfo(info, world.getGame().getArguments(), world.getGame().getPackageName(), world.getGame().getName()).equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 资源是否属于共用元素
     */
    private boolean isSharedAsset(JadeAssetInfo info) {
        // Compares the row name with the shared_entity names. Because the names are unprefixed,
        // this equals the asset row's name.
        if (hasParameter("shared_entity")) {
            for (String entityName : getParameterArray("shared_entity")) {
                if (entityName != null && entityName.equals(info.Name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An unknown id, or a type other than IMAGE, SPINE, ATLAS, LIST or BUTTON, stores nothing. The
     * map is created once the row is found.
     */
    private void reserveAsset(String id) {
        JadeAssetInfo assetInfo = findAssetInfo(id);
        if (assetInfo == null) {
            return;
        }

        if (reservedAssetMap == null) {
            reservedAssetMap = new HashMap<String, Object>();
        }

        if (assetInfo.Type.equals("IMAGE")) {
            reservedAssetMap.put(id, world.getAssets().getTextureRegion(id));
        } else if (assetInfo.Type.equals("SPINE")) {
            reservedAssetMap.put(id, world.getAssets().getSpine(id));
        } else if (assetInfo.Type.equals("ATLAS")) {
            reservedAssetMap.put(id, world.getAssets().getTextureAtlas(id));
        } else if (assetInfo.Type.equals("LIST") || assetInfo.Type.equals("BUTTON")) {
            reservedAssetMap.put(id, world.getAssets().getAnimation(id));
        }

    }

    /**
     * 保存可销毁资源，在内容表销毁时一并释放
     */
    public void addDisposable(Disposable disposable) {
        // Each disposable gets a random key, so repeated calls never overwrite each other.
        if (reservedAssetMap == null) {
            reservedAssetMap = new HashMap<String, Object>();
        }
        reservedAssetMap.put(DISPOSABLE_ASSET_PREFIX + "_" + UUID.randomUUID().toString(), disposable);
    }

    /**
     * 记录游戏开始及对应的属性
     */
    private void recordGameStart() {
        // Skipped only in full-screen mode when the tutorial is not skipped. The seed is recorded
        // so a later run can replay the same random choices.
        if (DisplayConfig.fullScreen && !GameConfig.skipTutorial) {
            return;
        }

        Vector2 resolution = new Vector2(world.getWorldWidth(), world.getWorldHeight());
        UserActionManager.getInstance().startRecord(world.getGame().getName(), gameInfoValue.getGameName(), gameArguments, seed, resolution);
    }

    private GdxContextInfo buildContextInfo() {
        GdxContextInfo contextInfo = new GdxContextInfo();
        contextInfo.setAppId(world.getGame().getName());
        // The world's game must be a BasePaneGame, otherwise the cast throws.
        contextInfo.setStartArguments(((BasePaneGame) world.getGame()).getArguments());
        contextInfo.setGameName(gameInfoValue.getGameName());
        contextInfo.setArguments(gameArguments);
        return contextInfo;
    }

    /**
     * 输出游戏的描述，用于日志
     */
    private String describeContext() {
        return ObjectDescriber.instance.describe(this.buildContextInfo());
    }

    /**
     * 从记录中获取种子
     */
    private long loadSeedFromRecord() {
        // Returns 0 for "no record", which the constructor turns into a fresh seed. The lookup key
        // is the app name, the game name parsed from "game_info", and the game arguments.
        if (DisplayConfig.fullScreen && GameConfig.skipTutorial) {
            return 0;
        }

        GameInfoValue gameInfo = (GameInfoValue) OperationParser.parse(world.getAssets().getStringValue("game_info"));
        String gameName = gameInfo.getGameName();
        UserActionInfo dataInfo = UserActionManager.getInstance().findAction(world.getGame().getName(), gameName, gameArguments);
        if (dataInfo == null) {
            return 0;
        }
        return dataInfo.getSeed();
    }

    /**
     * 执行对应事件的执行列表
     */
    private void playValueSequence(String event, String... parameters) {
        // Each filled group is enqueued as one array, in the order it appears in the asset data.
        List<String[]> parametersList = groupAssetValues(event);

        // 加入到操作流中执行
        for (String[] sequences : fillArgumentPlaceholders(parametersList, parameters)) {
            world.enqueue(sequences);
        }
    }

    /**
     * 根据名字寻找对应的资源信息
     */
    private JadeAssetInfo findAssetInfo(String id) {
        for (JadeAssetInfo info : assetData) {
            if (info.Name.equals(id)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Counts the '?' characters. "play ? at ?" gives 2.
     */
    private int countPlaceholders(String template) {
        int offset = 0;
        int count = 0;
        while (true) {
            offset = template.indexOf("?", offset);
            if (offset == -1) {
                return count;
            } else if (offset >= template.length()) {
                return count;
            }
            offset++;
            count++;
        }
    }

    /**
     * 依据参数个数从参数数组中分组后，依次替换占位符返回之。
     *
     * @param parametersList 参数分组列表
     * @param parameters 参数数组
     * @return 替换后的字符串数组
     */
    private List<String[]> fillArgumentPlaceholders(List<String[]> parametersList, String... parameters) {
        // Parameters are used in sequence across all strings and groups. Groups [["a ?", "b ? ?"],
        // ["c ?"]] with 1, 2, 3, 4 give "a 1", "b 2 3", "c 4". With no parameters the strings are
        // left unchanged, and empty groups are dropped.
        List<String[]> data = new ArrayList<String[]>();

        if (parametersList.isEmpty()) {
            return data;
        }

        int position = 0;

        for (String[] resources : parametersList) {
            if (resources == null || resources.length <= 0) {
                continue;
            }

            String[] filledResource = new String[resources.length];
            for (int i = 0; i < filledResource.length; i++) {
                if (parameters == null || parameters.length == 0) {
                    filledResource[i] = resources[i];
                    continue;
                }
                int len = countPlaceholders(resources[i]);
                String[] resourceData = new String[len];
                // Needs at least as many remaining parameters as placeholders, otherwise
                // System.arraycopy throws IndexOutOfBoundsException.
                System.arraycopy(parameters, position, resourceData, 0, len);
                filledResource[i] = fillPlaceholders(resources[i], resourceData);

                position += len;
            }
            data.add(filledResource);
        }

        return data;
    }

    /**
     * '=' in the event and arguments becomes "##" so it cannot be read as a key/value separator.
     * Null arguments are skipped.
     */
    private String buildActionUrl(String parent, String identifier, String event, String... parameters) {
        StringBuilder sb = new StringBuilder();
        sb.append(parent);
        sb.append("/");
        sb.append(identifier);
        sb.append("?");
        sb.append("input_string=");
        sb.append(event.replace("=", "##"));

        if (parameters != null && parameters.length != 0) {
            sb.append("&");
            sb.append("args=");
            sb.append("[");
            for (int i = 0; i < parameters.length; i++) {
                if (parameters[i] != null) {
                    sb.append(parameters[i].replace("=", "##"));
                    if (i != parameters.length - 1) {
                        sb.append(",");
                    }
                }
            }
            sb.append("]");
        }

        return sb.toString();
    }

    /**
     * 从可使用句柄中寻找对应的对象列表
     */
    public <T> List<T> getHandlers(Class<T> type) {
        // Matches the exact runtime class only, so subclasses of type are not returned. Returns an
        // empty list when no handlers exist.
        List<T> handlers = new ArrayList<T>();
        if (onUpdateHandlers == null) {
            return handlers;
        }

        for (Updatable update : onUpdateHandlers) {
            if (update.getClass() == type) {
                handlers.add((T) update);
            }
        }
        return handlers;
    }

    public Entity getEntity(String from, int id) {
        return getEntityByName(NameBuilder.build(from, id));
    }

    // The panes name their entities, entity lookup and script actions in these ways as well.
    public List<Entity> getPaneEntities() { return getEntities(); }
    public List<Entity> getAllEntities() { return getEntities(); }
    public List<Entity> getRuntimeEntities() { return getEntities(); }
    public List<Entity> getContentEntities() { return getEntities(); }
    public List<Entity> getEntityList() { return getEntities(); }
    public List<Entity> getBaseEntity() { return getEntities(); }
    public Entity findEntity(String entityName) { return getEntityByName(entityName); }
    public Entity getSpineEntity(String entityName) { return getEntityByName(entityName); }
    public Playback getSound(String key) { return getAudio(key); }
    public Playback getMusic(String key) { return getAudio(key); }
    public <T> T getAsset(String key, Class<T> cls) { return getReservedAsset(key, cls); }
    public <T> T getResource(String key, Class<T> cls) { return getReservedAsset(key, cls); }
    public Entity getPaneEntity(String paneUniqueID, String entityName) { return getEntityFromPane(paneUniqueID, entityName); }
    public AudioSequenceAction createAction(String command, String... parameters) { return getExtendedAction(command, parameters); }
    public AudioSequenceAction createCommandAction(String command, String... parameters) { return getExtendedAction(command, parameters); }
    public AudioSequenceAction parseCommand(String command, String... parameters) { return getExtendedAction(command, parameters); }

    /**
     * Takes an unprefixed name and adds this page's prefix before the map lookup.
     */
    public Entity getEntityByName(String entityName) {
        return (Entity) world.getEntityMap().get(prefixEntityId(entityName));
    }

    /**
     * Looks in another pane by its unique ID, using that pane's prefix. Returns null when the
     * world finds no such pane.
     */
    public Entity getEntityFromPane(String paneUniqueID, String entityName) {
        BaseContentPane pane = world.findPane(paneUniqueID);
        if (pane != null) {
            return pane.getEntityByName(entityName);
        }
        return null;
    }

    /**
     * 是否为共用元素
     *
     * @param entity 元素
     */
    public boolean isSharedEntity(Entity entity) {
        // Uses the list's contains, so membership follows the entity's equals.
        return sharedEntities != null && !sharedEntities.isEmpty() && sharedEntities.contains(entity);
    }

    /**
     * 从更新执行方法列表中删除指定类型的所有对象
     */
    public void removeHandlers(Class type) {
        // Removal goes through the iterator so the list can shrink during the walk. Only the exact
        // class is removed.
        if (onUpdateHandlers != null && !onUpdateHandlers.isEmpty()) {
            Iterator<Updatable> iterator = onUpdateHandlers.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getClass() == type) {
                    iterator.remove();
                }
            }
        }
    }

    public Playback getAudio(String key) {
        if (audioMap.containsKey(key)) {
            return audioMap.get(key);
        }
        return null;
    }

    /**
     * 将元素标记为要跟随的元素
     *
     * @param touchEntity 触碰元素
     * @param entities    要跟随的元素
     */
    private void linkTouchEntity(BaseTouchEntity touchEntity, List<Entity> entities) {
        // Null entries and the touch entity itself are skipped. Touch effects are applied once,
        // after all entities are attached.
        for (Entity entity : entities) {
            if (entity == null) {
                continue;
            }
            if (entity == touchEntity) {
                continue;
            }
            touchEntity.attachEntities(entity);
        }
        touchEntity.applyTouchEffects();
    }

    /**
     * 将组中的触碰元素与组内其他元素关联
     *
     * @param entities 组中所有的元素
     */
    private void linkEntityGroup(List<Entity> entities) {
        // Every touch entity in the group is linked to all the others, so two touch entities in
        // one group end up attached to each other.
        for (Entity entity : entities) {
            if (entity instanceof BaseTouchEntity) {
                BaseTouchEntity touchEntity = (BaseTouchEntity) entity;
                linkTouchEntity(touchEntity, entities);
            }
        }
    }

    /**
     * 触发某个事件
     */
    public void triggerEvent(String event, String... parameters) {
        // A row named exactly event runs as one command through runCommand and world.enqueue.
        // Otherwise every grouped row with that prefix is enqueued by playValueSequence.
        if (getAssetValue(event) != null) {
            // 唯一事件的执行(运行指令)
            this.runCommand(getAssetValue(event), parameters);
        } else {
            playValueSequence(event, parameters);
        }
    }

    /**
     * 用参数依次填补占位符
     *
     * @param template 模板
     * @param parameters 要填补的参数
     */
    protected String fillPlaceholders(String template, String[] parameters) {
        // Each '?' in the template takes the next parameter: "move ? to ?" with a and b gives
        // "move a to b". More '?' than parameters throws ArrayIndexOutOfBoundsException, and extra
        // parameters are ignored. The scan runs over the template only, so a '?' inside a
        // parameter is left in place.
        if (parameters == null || parameters.length == 0 || !template.contains("?")) {
            return template;
        }
        StringBuilder sb = new StringBuilder();
        int offset = 0;
        int position = 0;
        int index = 0;
        while (true) {
            offset = template.indexOf("?", offset);
            if (offset == -1) {
                sb.append(template.substring(position));
                break;
            } else if (offset >= template.length()) {
                break;
            }
            sb.append(template.substring(position, offset));
            sb.append(parameters[index]);
            index++;
            position = offset + 1;
            offset++;
        }
        return sb.toString();
    }

    /**
     * 用参数填补命令后生成行动
     */
    public AudioSequenceAction getAction(String command, String... parameters) {
        // Fills the command's placeholders and asks the world to build an action from it, without
        // the extend lookup that getExtendedAction tries first.
        return this.world.createAction(fillPlaceholders(command, parameters));
    }
    
    public void removeUpdateHandler(Updatable update){
        // The list exists only after addUpdateHandler has been called at least once.
        onUpdateHandlers.remove(update);
    }

    /**
     * 通过id的形式获取addition
     */
    public AudioSequenceAction takeAddition(String id) {
        // The last addition with a matching id is taken and removed from the queue. The queue must
        // already exist, and a NoOpAction stands in when nothing matches.
        Addition addition = null;
        for (Addition ad : additions) {
            if (ad.getId().equals(id)) {
                addition = ad;
            }
        }
        if (addition == null) {
            return new NoOpAction();
        }
        additions.remove(addition);
        return addition;
    }

    /**
     * Hands out additions in the order create queued them. Arguments are applied before the
     * addition is returned.
     */
    public AudioSequenceAction pollAddition(Object... objs) {
        if (additions == null || additions.isEmpty()) {
            return new NoOpAction();
        }
        Addition addition = additions.poll();
        if (addition != null && objs != null) {
            addition.applyArguments(objs);
        }
        return addition;
    }

    /**
     * The class name is the first game argument (or the game name, for a common id) in camel case,
     * followed by "Addition" and the capitalised id. With pane class "game.pane.MatchPane",
     * argument "fruit_match" and id "intro", the target is
     * "game.addition.FruitMatchAdditionIntro".
     */
    private Addition createAddition(String id) {
        String pkg = this.getClass().getName();
        String simpleName = this.getClass().getSimpleName();

        boolean isCommon = id.startsWith(FLAG_COMMON_ADDITION);
        id = id.replace(FLAG_COMMON_ADDITION, "");

        StringBuilder sb = new StringBuilder();
        if (isCommon) {
            for (String str : gameInfoValue.getGameName().split("_")) {
                sb.append(str.substring(0, 1).toUpperCase());
                sb.append(str.substring(1));
            }
        } else {
            for (String str : getGameArguments()[0].split("_")) {
                sb.append(str.substring(0, 1).toUpperCase());
                sb.append(str.substring(1));
            }
        }
        String additionName = sb.append("Addition").append(id.substring(0, 1).toUpperCase()).append(id.substring(1)).toString();
        String target = pkg.replace("pane", "addition").replace(simpleName, additionName);

        try {
            Class<?> clzz = Class.forName(target);
            // The addition class must declare a constructor that takes exactly this pane's runtime
            // class.
            Constructor<?> ctor = clzz.getDeclaredConstructor(this.getClass());
            Addition addition = (Addition) ctor.newInstance(this);
            // The suffix is the id without the common prefix.
            addition.setSuffix(id);
            return addition;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Any reflection failure is printed and null is returned. The caller leaves a null result
        // out of the queue.
        return null;
    }

    /**
     * A row named exactly event is filled and sent straight to world.dequeue. Otherwise the
     * grouped rows are built into a single action by buildAction and dequeued.
     */
    public void playInstruction(String event, String... parameters) {
        if (getAssetValue(event) != null) {
            // 唯一事件的执行
            this.playCommand(getAssetValue(event), parameters);
        } else {
            world.dequeue(buildAction(event, parameters));
        }
    }
}
