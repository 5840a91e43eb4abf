/*
 * Indexes a game's assets by name on top of the GameAsset loader and serves typed lookups for
 * texture regions, spines, frame animations, fonts, audio, shaders, data tables, documents, files
 * and string values. getAssetInfos builds the asset list by merging voice, effect, factory-created
 * and extra infos for the game's current arguments, and caches it per arguments array. initialize,
 * loadAll or loadAsync then pass each info through loadAsset or loadAssetAsync; loadAsset
 * registers the result under the info's Name, and update must be called repeatedly to drive queued
 * loading and notify the callback and listeners. Audio names resolve against an ordered list of
 * search directories, and voice formats with bracketed parts are assembled into playlists.
 */
package com.obmebex.gdx.jade;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.FrameAnimation;
import com.obmebex.gdx.animation.LightSpineAnimation;
import com.obmebex.gdx.animation.spine.SpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import app.config.GameConfig;
import com.obmebex.gdx.data.DataTable;
import com.obmebex.gdx.entity.ContainerEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameAsset;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.game.listener.LoadListener;
import app.callback2.Callback;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.media.ManagedMusic;
import com.obmebex.gdx.media.ManagedSound;
import com.obmebex.gdx.media.Playback;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.media.Playlist;
import com.obmebex.gdx.proguard.Keepable;
import com.obmebex.gdx.text.BitmapFontFactory;
import com.obmebex.gdx.text.TextAttributes;
import com.obmebex.gdx.util.FrameProfiler;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;
import com.obmebex.gdx.util.StringUtils;
import com.obmebex.gdx.widget.ButtonEntity;

import app.loader.PreloadCallback;
import app.file2.FileHelper;
import app.core.lib.language.ChineseConverter;
import app.core.lib.language.LocaleSettings;
import app.core.lib.language.TextNormalizer;
import app.download2.GameContext;
import app.core.lib.runtime.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

/**
 * 资源管理类。
 * <p>
 * 提供资源获取辅助方法。
 */
public class JadeAsset extends GameAsset implements Keepable {

    /** 日志 TAG */
    static final String LOG_TAG = "JadeAsset";

    /**
     * Marker text looked for in an asset info's first attribute; loadAll and loadAsync skip infos
     * that carry it, while initialize still loads them. The field is static and not final, so
     * reassigning it changes what every instance treats as lazy.
     */
    public static String LAZY_LOADING = "lazy_loading";

    //
    // token
    //=====================================

    public final static String ANIMATION = "ANIMATION";
    public final static String ATLAS = "ATLAS";
    public final static String BITMAP = "BITMAP";
    public final static String BUTTON = "BUTTON";
    public final static String DOCUMENT = "DOCUMENT";
    public final static String FILE = "FILE";
    public final static String FONT = "FONT";
    public final static String IMAGE = "IMAGE";
    public final static String LIST = "LIST";
    public final static String MUSIC = "MUSIC";
    public final static String PARTICLE = "PARTICLE";
    public final static String POSITION = "POSITION";
    public final static String SHADER = "SHADER";
    public final static String SOUND = "SOUND";
    public final static String SPINE = "SPINE";
    public final static String TABLE = "TABLE";
    public final static String TEXT = "TEXT";
    public final static String VALUE = "VALUE";

    //
    // ACTION
    //=====================================

    public final static int ACTION_LOAD = 0;
    public final static int ACTION_REFRESH = 1;

    //
    // path
    //=====================================

    public final String rootPath;
    /**
     * Game-specific folders sit under the package name returned by getGameRootPath, or directly
     * under the relative root when that name is empty: a package "demo" gives "demo/sfx", an empty
     * one gives "sfx". The shared and core folders never carry the package prefix.
     */
    public final String spinePath;
    public final String sfxPath;
    public final String effectPath;
    public final String voicePath;
    public final String uiBasePath;
    public final String sharedImagePath;
    public final String sharedSpinePath;
    public final String sharedFontPath;
    public final String sharedEffectPath;
    public final String sharedVoicePath;
    public final String sharedUiBasePath;
    public final String coreUiBasePath;

    /**
     * Every path rule here reads from this game (package name, path, name, variant, current
     * arguments, start time), so it is assigned before anything else in the constructor.
     */
    protected JadeGame<?, ?> game;

    /**
     * Each map below is filled only by loadAsset and keyed by the Name of the asset info that
     * produced the object; a second info with the same Name replaces the first.
     */
    private HashMap<String, TextureRegion> textureRegions = new HashMap<String, TextureRegion>();
    private HashMap<String, TextureAtlas> textureAtlases = new HashMap<String, TextureAtlas>();
    private HashMap<String, LightSpineAnimation> spines = new HashMap<String, LightSpineAnimation>();
    private HashMap<String, FrameAnimation> animations = new HashMap<String, FrameAnimation>();
    private HashMap<String, ParticleEffect> particleEffects = new HashMap<String, ParticleEffect>();
    private HashMap<String, ShaderProgram> shaders = new HashMap<String, ShaderProgram>();
    /**
     * Besides FONT infos keyed by Name, TEXT infos add entries here keyed by the font named in
     * their JSON attributes.
     */
    private HashMap<String, BitmapFontFactory> freeTypeFonts = new HashMap<String, BitmapFontFactory>();
    private HashMap<String, BitmapFont> bitmapFonts = new HashMap<String, BitmapFont>();
    private HashMap<String, ManagedMusic> musics = new HashMap<String, ManagedMusic>();
    private HashMap<String, ManagedSound> sounds = new HashMap<String, ManagedSound>();
    /**
     * createNullRegion does not clear documents, data tables, shaders or files, so entries from an
     * earlier load survive until an info with the same Name overwrites them.
     */
    private HashMap<String, String> documents = new HashMap<String, String>();
    /**
     * Raw strings from VALUE infos; getValue, getColor, getFloat, getInteger, getBoolean and
     * getPosition all parse from this one map.
     */
    private HashMap<String, String> values = new HashMap<String, String>();
    private HashMap<String, DataTable> dataTables = new HashMap<String, DataTable>();
    private HashMap<String, FileHandle> files = new HashMap<String, FileHandle>();
    /**
     * Built lazily on first use by getVoiceInfoMap and getEffectInfoMap and never rebuilt or
     * cleared afterwards.
     */
    private Map<String, JadeVoiceInfo> voiceInfoMap;
    private Map<String, JadeEffectInfo> effectInfoMap;
    /**
     * Callback of the latest loadAsync or setOnLoaded call; update reports progress to it and
     * drops it after its single onSuccess, and while it is set hasPendingLoads stays true.
     */
    private Callback loadCallback;
    /**
     * Maps an asset info's Name to the path produced by createImage; loadAsset writes it before
     * loading is tried, so failed loads are recorded too.
     */
    protected HashMap<String, String> resolvedPaths = new HashMap<String, String>();
    /**
     * Ordered directories tried by findPath for audio names; seeded in the constructor with the
     * base path, effect path and sfx path, and handed out live by getSearchDirs.
     */
    private List<String> searchDirs = new ArrayList<String>();
    /**
     * assetInfoCache is valid only for the exact argument array object kept in lastSourceKeys; see
     * getAssetInfos.
     */
    private List<JadeAssetInfo> assetInfoCache;
    private String[] lastSourceKeys;

    public JadeAsset(JadeGame<?, ?> game) {
        this(game, Files.FileType.Local);
    }

    public JadeAsset(JadeGame<?, ?> game, Files.FileType type) {
        // On WebGL the requested file type is replaced by Internal, so the Local default of the
        // one-argument constructor applies only on other platforms.
        super(Gdx.app.getType() == Application.ApplicationType.WebGL ? Files.FileType.Internal : type);

        this.game = game;
        // game must already be assigned here because getGameRootPath reads game.getPackageName().
        if (!this.getGameRootPath().equals("")) {
            this.rootPath = this.getGameRootPath();
            this.spinePath = this.getGameRootPath() + "/spine";
            this.sfxPath = this.getGameRootPath() + "/sfx";
            this.effectPath = this.getGameRootPath() + "/effect";
            this.voicePath = this.getGameRootPath() + "/voice";
            this.uiBasePath = this.getGameRootPath() + "/ui/base";
        } else {
            this.rootPath = "";
            this.spinePath = "spine";
            this.sfxPath = "sfx";
            this.effectPath = "effect";
            this.voicePath = "voice";
            this.uiBasePath = "ui/base";
        }
        this.sharedImagePath = "shared/image";
        this.sharedSpinePath = "shared/spine";
        this.sharedFontPath = "shared/font";
        this.sharedEffectPath = "shared/effect";
        this.sharedVoicePath = "shared/voice";
        this.sharedUiBasePath = "shared/ui/base";
        this.coreUiBasePath = "core/ui/base";

        // Runs after the path fields are assigned because it adds effectPath and sfxPath to the
        // search list; called earlier it would add null entries.
        this.createNullTexture();
    }

    /**
     * 添加一个搜索路径。
     * 
     * @param path 搜索路径
     */
    public void addSearchDir(String path) {
        // Duplicates are ignored, so a directory keeps its first position; newly added directories
        // are tried after the default ones by findPath.
        if (!searchDirs.contains(path)) {
            searchDirs.add(path);
        }
    }

    /**
     * 销毁所有资源。
     */
    @Override
    public void dispose() {
        // Only the name indexes are cleared before the base class disposes; documents, data
        // tables, shaders, files and the cached info maps are not reset here.
        this.createNullRegion();
        super.dispose();
    }

    /**
     * 获取当前语言下的声音。
     * 
     * @param name 名称
     * @return 声音
     */
    public ManagedMusic getDefaultSound(String name) {
        // The locale is read from LocaleSettings at call time, so a language switch takes effect
        // on the next call.
        return getLocalizedSound(name, LocaleSettings.getLocale());
    }

    /**
     * 获取所有需要的资源实体，不在游戏根目录下的路径会补上根目录。
     * 
     * @return 资源实体
     */
    @Override
    public final List<AssetEntry> getEntities() {
        // Entries from every asset info are deduplicated once inside loadMediaList; the extra
        // assets are then appended and the combined list is deduplicated again.
        List<AssetEntry> entities = loadMediaList(getAssetInfos());
        entities.addAll(getExtraAssets());

        List<AssetEntry> deduplicated = AssetResolver.removeDuplicateFiles(entities);
        for (AssetEntry entity : deduplicated) {
            // Paths outside the game root are rewritten in place with getBasePath() and a slash in
            // front, e.g. "shared/font/a.ttf" with base "games/demo" becomes
            // "games/demo/shared/font/a.ttf"; the AssetEntry objects themselves are changed.
            if (!AssetPaths.isUnderRoot(this.getGameRootPath(), entity.path)) {
                entity.path = this.getBasePath() + "/" + entity.path;
            }
        }
        return deduplicated;
    }

    /**
     * 获取指定间隔时长的停顿音效。
     * 
     * @param gap 间隔时长
     * @return 音效
     */
    public ManagedMusic getGapSound(float gap) {
        String effectPrefix = "effect/";
        // The prefix follows the game currently running in GameLauncher, which need not be this
        // asset's game; with no current game it stays the bare "effect/".
        if (GameLauncher.getInstance().getCurrentGame() != null) {
            effectPrefix = GameLauncher.getInstance().getCurrentGame().getPackageName() + "/" + effectPrefix;
        }
        // The thresholds pick the shortest clip at least as long as the gap: 0.3 gives gap_0.5,
        // 0.8 gives gap_1.0 and 2.0 gives gap_1.5; zero and negative gaps fall into this first
        // branch.
        if (gap <= 0.2f) {
            // The 0.2 clip is optional: its local file is checked for readability first, and when
            // it cannot be read the 0.5 clip is used instead.
            FileHandle fileHandle = Gdx.files.local(effectPrefix + "gap_0.2.mp3");
            return FileHelper.isReadable(fileHandle) ? getMusic(effectPrefix + "gap_0.2.mp3")
                    : getMusic(effectPrefix + "gap_0.5.mp3");
        } else if (gap <= 0.5f) {
            return getMusic(effectPrefix + "gap_0.5.mp3");
        } else if (gap <= 1f) {
            return getMusic(effectPrefix + "gap_1.0.mp3");
        } else {
            return getMusic(effectPrefix + "gap_1.5.mp3");
        }
    }

    /**
     * 在指定目录中查找音乐。
     * 
     * @param name 名称
     * @param folders 搜索目录
     * @return 音乐
     */
    public ManagedMusic getSoundByFolders(String name, String... folders) {
        // The indexed music map is still checked by name before the given folders are searched, so
        // the folders only matter for names not already indexed.
        return findMusic(name, Arrays.asList(folders));
    }

    /**
     * 获取指定语言的语音。
     * 
     * @param name 名称
     * @param locale 本地化环境
     * @return 语音
     */
    public ManagedMusic getLocalizedSound(String name, Locale locale) {
        // Names are normalized and lowercased only when locale is the Locale.ENGLISH or
        // Locale.CHINESE constant itself, the Chinese case running ChineseConverter first; for any
        // other locale the name is used unchanged.
        if (locale == Locale.ENGLISH) {
            name = TextNormalizer.normalize(name).toLowerCase();
        } else if (locale == Locale.CHINESE) {
            name = TextNormalizer.normalize(ChineseConverter.convert(name)).toLowerCase();
        }

        // The locale's toString names the folder, so Locale.CHINESE looks under voicePath +
        // "/zh/", and ".ogg" is always appended to the name.
        return getMusic(voicePath + "/" + locale + "/" + name + ".ogg");
    }

    /**
     * 获取游戏。
     * 
     * @return 游戏
     */
    public final JadeGame<?, ?> getGame() {
        return game;
    }

    public final JadeGame<?, ?> getOwnerGame() {
        return game;
    }

    /**
     * 获取游戏路径。
     * 
     * @return 游戏路径
     */
    public final String getGameRootPath() {
        // The package name doubles as the game root folder used by the path fields and
        // getEntities; it differs from getBasePath, which returns game.getPath().
        return game.getPackageName();
    }

    /**
     * 获取所有骨骼动画资源。
     * 
     * @return 骨骼动画资源。
     */
    public Collection<LightSpineAnimation> getSpines() {
        // Map.values() is a live view, so the returned collection changes as assets are loaded or
        // the indexes are cleared.
        return spines.values();
    }

    /**
     * 获取所有贴图资源。
     * 
     * @return 贴图资源
     */
    public Collection<TextureRegion> getTextureRegions() {
        return textureRegions.values();
    }

    /**
     * 获取所有已载入的音乐。
     */
    public Collection<ManagedMusic> getMusics() {
        return musics.values();
    }

    /**
     * 是否还有资源未载入完毕。
     * 
     * @return 是否还有资源未载入完毕。
     */
    public boolean hasPendingLoads() {
        // Pending means assets still queued in the manager, listeners still waiting in
        // pendingCallbacks, or an async callback not yet given onSuccess; update empties the last
        // two once the queue is empty.
        return getQueuedAssetCount() > 0 || pendingCallbacks.size() > 0 || loadCallback != null;
    }

    /**
     * 获取着色器资源。
     * 
     * @param name 着色器名字
     * @return 着色器资源
     */
    public ShaderProgram getShader(String name) {
        // Like the other typed getters, this returns only what loadAsset registered; a miss is
        // logged in debug builds and yields null without any attempt to load.
        if (shaders.containsKey(name)) {
            return shaders.get(name);
        }

        if (GameConfig.DEBUG) {
            Gdx.app.error(LOG_TAG, "shader " + name + " doesn't exist");
        }
        return null;
    }

    /**
     * 获取一个声音(.ogg, .mp3, wav)资源。
     * 
     * @param name 声音名字
     * @return 声音资源
     */
    public ManagedSound getSound(String name) {
        // Unlike most getters, a miss falls back to findPath, which returns only paths the manager
        // already reports loaded, and then loadSound; the result is not added to the sounds map.
        if (sounds.containsKey(name)) {
            return sounds.get(name);
        }

        String path = findPath(name, searchDirs);
        if (path != null) {
            return loadSound(path);
        }

        if (GameConfig.DEBUG) {
            Gdx.app.error(LOG_TAG, "sound " + name + " doesn't exist");
        }
        return null;
    }

    /**
     * 获取一个骨架动画。
     * 
     * @param name 骨架动画名字
     * @return 骨架动画
     */
    public LightSpineAnimation getSpine(String name) {
        if (spines.containsKey(name)) {
            return spines.get(name);
        }

        if (GameConfig.DEBUG) {
            Gdx.app.error(LOG_TAG, "spine " + name + " doesn't exist");
        }
        return null;
    }

    /**
     * 获取贴图切割集。
     * 
     * @param name 切割集名字
     * @return 贴图切割集
     */
    public TextureAtlas getTextureAtlas(String name) {
        if (textureAtlases.containsKey(name)) {
            return textureAtlases.get(name);
        }

        if (GameConfig.DEBUG) {
            Gdx.app.error(LOG_TAG, "texture atlas " + name + " doesn't exist");
        }
        return null;
    }

    /**
     * 获取贴图切割集中的一帧。
     * 
     * @param name 帧名字
     * @return 贴图切割集中的一帧
     */
    public TextureRegion getRegion(String name) {
        return getTextureRegion(name);
    }

    public TextureRegion getTextureRegion(String name) {
        if (textureRegions.containsKey(name)) {
            return textureRegions.get(name);
        }

        if (GameConfig.DEBUG) {
            Gdx.app.error(LOG_TAG, "texture region " + name + " doesn't exist");
        }
        return null;
    }

    /**
     * 获取一个游戏常量。
     * 
     * @param name 名称
     * @return 数值
     */
    public String getValue(String name) {
        if (values.containsKey(name)) {
            return values.get(name);
        }

        if (GameConfig.DEBUG) {
            Gdx.app.error(LOG_TAG, "value " + name + " doesn't exist");
        }
        return null;
    }

    /**
     * 获取一个声音信息。
     * 
     * @param name 名称
     * @return 声音信息
     */
    public JadeVoiceInfo getVoiceInfo(String name) {
        // getVoiceInfoMap builds the map on first use; an unknown name returns null without
        // logging.
        return getVoiceInfoMap().get(name);
    }

    /**
     * 是否有一个声音或音乐。
     * 
     * @param name 名字
     * @return 是否有一个声音或音乐。
     */
    public boolean hasMedia(String name) {
        // This goes through getMedia, so a positive answer may also load the music it found.
        return this.getMedia(name) != null;
    }

    /**
     * 是否有一个位图字体。
     * 
     * @param name 名字
     * @return 是否有一个位图字体。
     */
    public boolean hasBitmapFont(String name) {
        return bitmapFonts.containsKey(name);
    }

    /**
     * 是否有一个数据列表。
     * 
     * @param name 名字
     * @return 是否有一个数据列表。
     */
    public boolean hasDataTable(String name) {
        return dataTables.containsKey(name);
    }

    /**
     * 是否有一个文档资源。
     * 
     * @param name 名字
     * @return 是否有一个文档资源。
     */
    public boolean hasDocument(String name) {
        return documents.containsKey(name);
    }

    /**
     * 是否有一个效果信息。
     * 
     * @param name 名字
     * @return 是否有一个效果信息。
     */
    public boolean hasEffectInfo(String name) {
        return getEffectInfoMap().containsKey(name);
    }

    /**
     * 是否有一个动画资源。
     * 
     * @param name 名字
     * @return 是否有一个动画资源。
     */
    public boolean hasAnimation(String name) {
        return animations.containsKey(name);
    }

    /**
     * 是否有一个自由字体。
     * 
     * @param name 名字
     * @return 是否有一个自由字体。
     */
    public boolean hasFreeTypeFont(String name) {
        return freeTypeFonts.containsKey(name);
    }

    /**
     * 是否有一个粒子效果。
     * 
     * @param name 名字
     * @return 是否有一个粒子效果。
     */
    public boolean hasParticleEffect(String name) {
        return this.particleEffects.containsKey(name);
    }

    /**
     * 是否有一个骨架动画。
     * 
     * @param name 名字
     * @return 是否有一个骨架动画。
     */
    public boolean hasSpine(String name) {
        return spines.containsKey(name);
    }

    /**
     * 是否有一个贴图切割集。
     * 
     * @param name 名字
     * @return 是否有一个贴图切割集。
     */
    public boolean hasTextureAtlas(String name) {
        return textureAtlases.containsKey(name);
    }

    /**
     * 获取符合参数过滤条件的声音资源信息。
     * 
     * @param arguments 游戏参数
     * @return 资源信息
     */
    public List<JadeAssetInfo> getVoiceAssetInfos(String[] arguments) {
        List<JadeAssetInfo> assetInfos = new ArrayList<JadeAssetInfo>();
        for (JadeVoiceInfo voiceInfo : getVoiceInfoMap().values()) {
            // A matching voice info contributes every asset info from its toAssetInfos;
            // matchesVoiceFilter decides the match.
            if (matchesVoiceFilter(voiceInfo, arguments)) {
                List<JadeAssetInfo> infos = voiceInfo.toAssetInfos();
                assetInfos.addAll(infos);
            }
        }

        return assetInfos;
    }

    /**
     * @return 是否有一个贴图
     */
    public boolean hasTextureRegion(String name) {
        return textureRegions.containsKey(name);
    }

    /**
     * 是否有一个声音信息。
     * 
     * @param name 名字
     * @return 是否有一个声音信息。
     */
    public boolean hasVoiceInfo(String name) {
        return getVoiceInfoMap().containsKey(name);
    }

    /**
     * 移除一个搜索路径。
     * 
     * @param path 搜索路径
     */
    public void removeSearchDir(String path) {
        // List.remove(Object) removes only the first occurrence of the path.
        if (searchDirs.contains(path)) {
            searchDirs.remove(path);
        }
    }

    /**
     * 是否已经载入所有资源。
     */
    @Override
    public boolean isReady() {
        // An instance with no assets at all reports not ready, even though nothing is queued.
        return this.getAssetCount() > 0 && this.getQueuedAssetCount() == 0;
    }

    /**
     * 获取一个资源文件，不存在时改在游戏根目录下查找。
     * 
     * @param path 资源路径
     * @return 文件句柄
     */
    @Override
    public FileHandle getFileHandle(String path) {
        // The path is tried as given first; only when that file is missing is the base-path
        // variant tried, and if that is missing too the first handle is returned.
        FileHandle fileHandle = super.getFileHandle(path);
        if (!fileHandle.exists()) {
            FileHandle baseFileHandle = super.getFileHandle(getBasePath() + "/" + path);
            if (baseFileHandle.exists()) {
                return baseFileHandle;
            }
        }
        return fileHandle;
    }

    /**
     * 获取资源列表文件路径。
     * 
     * @return 资源列表文件路径
     */
    public String createTransparentTexture() {
        // Returns the variant-specific asset list path, the same as buildAssetListPath(false).
        return buildAssetListPath(false);
    }

    /**
     * 清空已载入资源的索引。
     */
    protected void createNullRegion() {
        // Called by dispose, initialize and loadAll before a full reload so names from a previous
        // argument set do not linger in these indexes.
        this.resolvedPaths.clear();
        this.textureRegions.clear();
        this.spines.clear();
        this.animations.clear();
        this.particleEffects.clear();
        this.textureAtlases.clear();
        this.musics.clear();
        this.sounds.clear();
        this.freeTypeFonts.clear();
        this.bitmapFonts.clear();
        this.values.clear();
    }

    /**
     * 获取当前游戏参数下的所有资源信息，参数不变时使用缓存。
     * 
     * @return 所有资源信息
     */
    public List<JadeAssetInfo> getAssetInfos() {
        // The cache key is the array object itself: a new array with equal contents still triggers
        // a rebuild, while changing elements inside the same array does not.
        String[] sourceKeys = game.getCurrentArguments();
        if (assetInfoCache == null || lastSourceKeys != sourceKeys) {
            assetInfoCache = collectAssetInfos(game.getCurrentArguments());
            lastSourceKeys = sourceKeys;
        }
        return assetInfoCache;
    }


    /**
     * 添加默认的搜索路径。
     */
    protected void createNullTexture() {
        // Order matters: findPath tries these in sequence, so a name present in several folders
        // resolves under the base path first.
        searchDirs.add(getBasePath());
        searchDirs.add(effectPath);
        searchDirs.add(sfxPath);
    }

    /**
     * @return 获取当前游戏的根目录。
     */
    public final String getBasePath() {
        // Game folder from game.getPath(); getFileHandle and getEntities use it as the fallback
        // prefix.
        return getGame().getPath();
    }

    /**
     * 获取一个颜色值。
     * 
     * @param name 名称
     * @return 颜色
     */
    public Color getColor(String name) {
        if (values.containsKey(name)) {
            try {
                // The value is hex RGBA8888, parsed as a long so that values with the top bit set,
                // such as "ffffffff", survive before the cast to int; "ff0000ff" is opaque red,
                // while six digits "ff0000" become 0x00ff0000, which is green with zero alpha.
                return new Color((int) Long.parseLong(values.get(name), 16));
            } catch (Exception ex) {
                if (GameConfig.DEBUG) {
                    Gdx.app.error(LOG_TAG, "value " + name + " is not a valid color");
                }
                return null;
            }
        }

        if (GameConfig.DEBUG) {
            Gdx.app.error(LOG_TAG, "value " + name + " doesn't exist");
        }
        return null;
    }

    /**
     * 获取额外的资源实体。
     * 
     * @return 额外的资源实体。
     */
    public List<AssetEntry> getExtraAssets() {
        // Overridable hook that returns a new empty list each call; getEntities appends its
        // content to the entries derived from asset infos.
        return new ArrayList<AssetEntry>();
    }

    public List<JadeAssetInfo> getExtraAssetInfos() {
        // Overridable hook; collectAssetInfos calls it while holding the shared random generator's
        // lock after seeding, and merges its result last.
        return new ArrayList<JadeAssetInfo>();
    }

    /**
     * 获取文档。
     * 
     * @param name 文档名字
     * @return 文档
     */
    public String getDocument(String name) {
        if (documents.containsKey(name)) {
            return documents.get(name);
        }

        if (GameConfig.DEBUG) {
            Gdx.app.error(LOG_TAG, "document " + name + " doesn't exist");
        }
        return null;
    }

    /**
     * 获取一个效果资源信息。
     * 
     * @param name 名称
     * @return 效果资源信息
     */
    public JadeEffectInfo getEffectInfo(String name) {
        return getEffectInfoMap().get(name);
    }

    /**
     * 获取额外的效果资源信息。
     * 
     * @return 效果资源信息
     */
    public List<JadeEffectInfo> getEffectInfoList() {
        // Overridable hook; getEffectInfoMap indexes these together with the loaded effect infos,
        // once.
        return new ArrayList<JadeEffectInfo>();
    }

    /**
     * 获取额外的声音信息。
     * 
     * @return 声音信息
     */
    public List<JadeVoiceInfo> getVoiceInfoList() {
        // Overridable hook; getVoiceInfoMap indexes these together with the loaded voice infos,
        // once.
        return new ArrayList<JadeVoiceInfo>();
    }

    /**
     * 获取一个小数。
     * 
     * @param name 名称
     * @return 小数
     */
    public Float getFloat(String name) {
        if (values.containsKey(name)) {
            try {
                // "1.5" gives 1.5f, while text that is not a number yields null after a debug log.
                return Float.parseFloat(values.get(name));
            } catch (Exception ex) {
                if (GameConfig.DEBUG) {
                    Gdx.app.error(LOG_TAG, "value " + name + " is not a valid float");
                }
                return null;
            }
        }

        if (GameConfig.DEBUG) {
            Gdx.app.error(LOG_TAG, "value " + name + " doesn't exist");
        }
        return null;
    }

    /**
     * 获取一个动画。
     * 
     * @param name 动画名字
     * @return 动画
     */
    public FrameAnimation getAnimation(String name) {
        if (animations.containsKey(name)) {
            return animations.get(name);
        }

        if (GameConfig.DEBUG) {
            Gdx.app.error(LOG_TAG, "animation " + name + " doesn't exist");
        }
        return null;
    }

    /**
     * 获取一个自由字体。
     * 
     * @param name 字体名字
     * @return 自由字体
     */
    public BitmapFontFactory getFreeTypeFont(String name) {
        if (freeTypeFonts.containsKey(name)) {
            return freeTypeFonts.get(name);
        }

        if (GameConfig.DEBUG) {
            Gdx.app.error(LOG_TAG, "free type font " + name + " doesn't exist");
        }
        return null;
    }

    /**
     * 获取一个整数。
     * 
     * @param name 名称
     * @return 整数
     */
    public Integer getInteger(String name) {
        if (values.containsKey(name)) {
            try {
                // Only whole decimal numbers parse: "12" gives 12, but "12.5" or "0x10" yields
                // null.
                return Integer.parseInt(values.get(name));
            } catch (Exception ex) {
                if (GameConfig.DEBUG) {
                    Gdx.app.error(LOG_TAG, "value " + name + " is not a valid integer");
                }
                return null;
            }
        }

        if (GameConfig.DEBUG) {
            Gdx.app.error(LOG_TAG, "value " + name + " doesn't exist");
        }
        return null;
    }


    /**
     * 获取音乐。
     * 
     * @param name 音乐名字
     * @return 音乐
     */
    public ManagedMusic getMusic(String name) {
        // Uses the instance search directories; findMusic checks the music index before searching.
        return findMusic(name, searchDirs);
    }

    /**
     * 获取一个声音或音乐。
     * 
     * @param name 名字
     * @return 声音或音乐
     */
    public Playback getMedia(String name) {
        // Checked in order: indexed sounds, indexed music, then the search directories.
        if (sounds.containsKey(name)) {
            return getSound(name);
        }
        if (musics.containsKey(name)) {
            return getMusic(name);
        }

        // getSearchDirs returns the same list object as searchDirs, so this search matches the one
        // done by getMusic.
        String path = findPath(name, getSearchDirs());
        if (path != null) {
            if (isLoaded(path)) {
                return (Playback) getAsset(path);
            } else {
                return loadMusic(path);
            }
        }
        return null;
    }

    /**
     * 获取粒子效果。
     * 
     * @param name 粒子效果名字
     * @return 粒子效果
     */
    public ParticleEffect getParticleEffect(String name) {
        if (particleEffects.containsKey(name)) {
            return particleEffects.get(name);
        }

        if (GameConfig.DEBUG) {
            Gdx.app.error(LOG_TAG, "particle effect " + name + " doesn't exist");
        }
        return null;
    }

    public BitmapFont getBitmapFont(String name) {
        if (bitmapFonts.containsKey(name)) {
            return bitmapFonts.get(name);
        }

        if (GameConfig.DEBUG) {
            Gdx.app.error(LOG_TAG, "bitmap font " + name + " doesn't exist");
        }
        return null;
    }

    /**
     * 获取一个布尔值。
     * 
     * @param name 名称
     * @return 布尔值
     */
    public Boolean getBoolean(String name) {
        if (values.containsKey(name)) {
            try {
                // parseBoolean gives TRUE only for "true" in any letter case; any other text,
                // including "yes" or "1", gives FALSE.
                return Boolean.parseBoolean(values.get(name));
            } catch (Exception ex) {
                if (GameConfig.DEBUG) {
                    Gdx.app.error(LOG_TAG, "value " + name + " is not a valid boolean");
                }
                return null;
            }
        }

        if (GameConfig.DEBUG) {
            Gdx.app.error(LOG_TAG, "value " + name + " doesn't exist");
        }
        return null;
    }

    /**
     * 获取一个数据列表。
     * 
     * @param name 名字
     * @return 数据列表
     */
    public DataTable getDataTable(String name) {
        if (dataTables.containsKey(name)) {
            return dataTables.get(name);
        }

        if (GameConfig.DEBUG) {
            Gdx.app.error(LOG_TAG, "data table " + name + " doesn't exist");
        }
        return null;
    }

    /**
     * 获取一个语音，格式中的变量部分依次由参数填充。
     * 
     * @param name 语音名字
     * @param variables 变量部分
     * @return 语音
     */
    public PlaybackAudio getVoice(String name, PlaybackAudio... variables) {
        // Variables are consumed front to back from one queue, so they must be passed in the order
        // their bracketed parts appear, including parts of nested voice formats.
        return loadVoice(name, new LinkedList(Arrays.asList(variables)));
    }

    /**
     * 同步载入所有资源。
     */
    @Override
    public final void initialize() {
        // While assets are queued, finishLoading() is called and initialization repeats. The asset
        // infos are loaded only once getQueuedAssets() reports zero.
        if (assetManager.getQueuedAssets() > 0) {
            // Blocks until the manager's queue is drained so that the recursive call reaches the
            // loading branch.
            assetManager.finishLoading();
            if (GameConfig.LOG_GAME_LAUNCH) {
                Gdx.app.log("GAME_LAUNCH", "finish game assets, interval:" + FrameProfiler.getInterval("GAME_LAUNCH"));
            }
            initialize();
        } else {
            // Unlike loadAll, this branch loads every info synchronously through loadAsset,
            // including those marked lazy.
            this.createNullRegion();
            List<JadeAssetInfo> assetInfos = this.getAssetInfos();
            for (JadeAssetInfo assetInfo : assetInfos) {
                this.loadAsset(assetInfo);
            }

            if (GameConfig.LOG_GAME_LAUNCH) {
                Gdx.app.log("GAME_LAUNCH", "load game assets, game:" + getGame().getName() + ", interval:"
                        + FrameProfiler.getInterval("GAME_LAUNCH"));
            }
        }
    }

    /**
     * 载入所有非延迟载入的资源，完成后执行回调。
     * 
     * @param onLoaded 完成回调，可为空
     */
    @Override
    public final void loadAll(Runnable onLoaded) {
        if (assetManager.getQueuedAssets() > 0) {
            // The wait is posted to the task plugin rather than done inline; onLoaded runs only in
            // the recursive call that finds the queue empty.
            GameContext.taskPlugin.post(() -> {
                assetManager.finishLoading();
                if (GameConfig.LOG_GAME_LAUNCH) {
                    Gdx.app.log("GAME_LAUNCH",
                            "finish game assets, interval:" + FrameProfiler.getInterval("GAME_LAUNCH"));
                }
                loadAll(onLoaded);
            });
        } else {
            this.createNullRegion();
            for (JadeAssetInfo assetInfo : this.getAssetInfos()) {
                // Only the first attribute is checked, and any text containing LAZY_LOADING as a
                // substring marks the info lazy.
                if (!StringUtils.isEmpty(assetInfo.Attributes) && assetInfo.Attributes[0].contains(LAZY_LOADING)) {
                    continue;
                }
                this.loadAsset(assetInfo);
            }

            if (GameConfig.LOG_GAME_LAUNCH) {
                Gdx.app.log("GAME_LAUNCH", "load game assets, game:" + getGame().getName() + ", interval:"
                        + FrameProfiler.getInterval("GAME_LAUNCH"));
            }
            // onLoaded may be null; when given it runs once, after every non-lazy info has gone
            // through loadAsset.
            if (onLoaded != null) {
                onLoaded.run();
            }
        }
    }

    /**
     * 预加载所有资源实体。
     * 
     * @param callback 完成回调
     */
    @Override
    public void preload(PreloadCallback callback) {
        // The callback is called directly when the preload queue is disabled or there is nothing
        // to preload; otherwise it is handed to the preload queue with the entries.
        if (GameContext.preloadQueue.isEnabled()) {
            // getEntities has already deduplicated these entries and prefixed paths that lie
            // outside the game root.
            AssetEntry[] entries = getEntities().toArray(new AssetEntry[0]);
            if (entries.length > 0) {
                GameContext.preloadQueue.preload(entries, callback);
            } else {
                callback.onSuccess();
            }
        } else {
            callback.onSuccess();
        }
    }

    /**
     * 异步载入所有非延迟载入的资源。
     * 
     * @param callback 载入回调
     */
    /** Sets (or, with null, drops) the callback the queued loading reports to. */
    public void setOnLoaded(Callback callback) {
        this.loadCallback = callback;
    }

    @Override
    public void loadAsync(Callback callback) {
        // Replaces any earlier callback without notifying it.
        loadCallback = callback;
        for (JadeAssetInfo assetInfo : getAssetInfos()) {
            // POSITION, VALUE and FILE infos and lazily marked infos are not queued; nothing here
            // registers loaded objects in the typed maps, which only loadAsset fills.
            if (!assetInfo.Type.equals(POSITION) && !assetInfo.Type.equals(VALUE) && !assetInfo.Type.equals(FILE)
                    && (StringUtils.isEmpty(assetInfo.Attributes)
                            || !assetInfo.Attributes[0].contains(LAZY_LOADING))) {
                loadAssetAsync(assetInfo, new LoadListener[0]);
            }
        }
    }

    /**
     * 推进异步载入，并通知回调和监听者。
     * 
     * @param millis 本次载入的时长
     * @return 是否已全部载入
     */
    public boolean update(int millis) {
        // While assets are queued, update(millis) advances loading. The callback gets
        // progress until a(millis) returns true, then one onSuccess, after which it is dropped.
        if (assetManager.getQueuedAssets() > 0) {
            // finished is the manager's report for this step; progress below uses the loaded and
            // total asset counts from the base class.
            boolean finished = assetManager.update(millis);
            if (finished) {
                if (loadCallback != null) {
                    loadCallback.onSuccess();
                    loadCallback = null;
                }
            } else {
                if (loadCallback != null) {
                    // With 10 assets of which 4 are loaded, the callback receives onProgress(4,
                    // 10).
                    loadCallback.onProgress(getLoadedAssetCount(), getAssetCount());
                }
            }
            // Keys that have finished loading notify their listeners with onSuccess during
            // loading; keys still queued wait for a later call.
            for (Map.Entry<String, List<LoadListener>> entry : pendingCallbacks.entrySet()) {
                String key = entry.getKey();
                if (assetManager.isLoaded(key)) {
                    for (LoadListener listener : entry.getValue()) {
                        listener.onSuccess(key);
                    }
                    pendingCallbacks.remove(key);
                }
            }
            // Returns the manager's finished flag whenever assets were queued on entry.
            return finished;
        }

        // This point is reached only when getQueuedAssets() is zero. Any callback still set gets success, and
        // every pending listener is told loaded or failed exactly once before the map is cleared.
        // The result is always true.
        if (loadCallback != null) {
            loadCallback.onSuccess();
            loadCallback = null;
        }
        // 队列已空：已载入的通知成功，其余通知失败
        for (String key : pendingCallbacks.keySet()) {
            List<LoadListener> listeners = pendingCallbacks.get(key);
            if (assetManager.isLoaded(key)) {
                for (LoadListener listener : listeners) {
                    listener.onSuccess(key);
                }
                continue;
            }
            for (LoadListener listener : listeners) {
                listener.onFailure(key);
            }
        }
        pendingCallbacks.clear();
        return true;
    }

    /**
     * 将一个资源加入异步载入队列。
     * 
     * @param assetInfo 资源信息
     * @param listeners 载入监听者
     */
    public void loadAssetAsync(JadeAssetInfo assetInfo, LoadListener... listeners) {
        // Nothing is queued when the info has no asset class.
        Class type = assetInfo.getAssetClass();
        if (type != null) {
            String path = assetInfo.createImage(getGame());
            // For a path inside a text or atlas container (the suffix followed by a slash), only
            // the container file, the first part from splitAssetPath, is queued; the region name
            // is dropped here.
            super.loadAsync(path.contains(AssetPaths.TXT_SUFFIX + "/") || path.contains(AssetPaths.ATLAS_SUFFIX + "/")
                    ? splitAssetPath(path)[0] : path, type, listeners);
        }
    }

    /**
     * 按资源信息同步载入一个资源，并按类型登记。
     * 
     * @param assetInfo 资源信息
     * @return 载入的资源，失败时为空
     */
    public <T> T loadAsset(JadeAssetInfo assetInfo) {
        long startTime = System.currentTimeMillis();
        // createImage turns the info into the concrete path for this game; the TEXT branch and a
        // non-empty SHADER Path use the raw Path instead, and VALUE resolves its Path separately.
        String path = assetInfo.createImage(getGame());
        resolvedPaths.put(assetInfo.Name, path);
        Object asset = null;
        if (assetInfo.Type.equals(IMAGE)) {
            // A plain path loads a whole texture region; a path through a text or atlas container
            // is split into the container path and the region name after it, and at least two
            // slash-separated parts are required.
            if (!path.contains(AssetPaths.TXT_SUFFIX + "/") && !path.contains(AssetPaths.ATLAS_SUFFIX + "/")) {
                asset = loadTextureRegion(path);
            } else if (path.split("/").length >= 2) {
                String[] parts = splitAssetPath(path);
                asset = getNamedRegion(parts[0], parts[1]);
            }
            if (asset != null) {
                textureRegions.put(assetInfo.Name, (TextureRegion) asset);
            } else if (GameConfig.DEBUG) {
                Gdx.app.error(LOG_TAG, "Failed to load image, name:" + assetInfo.Name + ", path:" + assetInfo.Path);
            }
        } else if (assetInfo.Type.equals(SPINE)) {
            asset = loadAnimation(path);
            if (asset != null) {
                spines.put(assetInfo.Name, (LightSpineAnimation) asset);
            } else if (GameConfig.DEBUG) {
                Gdx.app.error(LOG_TAG, "Failed to load spine, name:" + assetInfo.Name + ", path:" + assetInfo.Path);
            }
        } else if (assetInfo.Type.equals(ANIMATION) || assetInfo.Type.equals(LIST)
                || assetInfo.Type.equals(BUTTON)) {
            // Frame animations, lists and buttons all come from a container plus a frame name,
            // e.g. "anim/walk" gives loadFrameAnimation("anim", "walk"); with fewer than two parts
            // nothing loads and the failure is logged.
            if (path.split("/").length >= 2) {
                String[] parts = splitAssetPath(path);
                asset = loadFrameAnimation(parts[0], parts[1]);
            }
            if (asset != null) {
                animations.put(assetInfo.Name, (FrameAnimation) asset);
            } else if (GameConfig.DEBUG) {
                Gdx.app.error(LOG_TAG, "Failed to load frame, name:" + assetInfo.Name + ", path:" + assetInfo.Path);
            }
        } else if (assetInfo.Type.equals(PARTICLE)) {
            asset = loadAsset(path, ParticleEffect.class);
            if (asset != null) {
                particleEffects.put(assetInfo.Name, (ParticleEffect) asset);
            } else if (GameConfig.DEBUG) {
                Gdx.app.error(LOG_TAG, "Failed to load particle, name:" + assetInfo.Name + ", path:" + assetInfo.Path);
            }
        } else if (assetInfo.Type.equals(ATLAS)) {
            asset = loadTextureAtlas(path);
            if (asset != null) {
                textureAtlases.put(assetInfo.Name, (TextureAtlas) asset);
            } else if (GameConfig.DEBUG) {
                Gdx.app.error(LOG_TAG,
                        "Failed to load atlas texture, name:" + assetInfo.Name + ", path:" + assetInfo.Path);
            }
        } else if (assetInfo.Type.equals(MUSIC)) {
            asset = loadMusic(path);
            if (asset != null) {
                musics.put(assetInfo.Name, (ManagedMusic) asset);
            } else if (GameConfig.DEBUG) {
                Gdx.app.error(LOG_TAG, "Failed to load music, name:" + assetInfo.Name + ", path:" + assetInfo.Path);
            }
        } else if (assetInfo.Type.equals(SOUND)) {
            asset = loadSound(path);
            if (asset != null) {
                sounds.put(assetInfo.Name, (ManagedSound) asset);
            } else if (GameConfig.DEBUG) {
                Gdx.app.error(LOG_TAG, "Failed to load sound, name:" + assetInfo.Name + ", path:" + assetInfo.Path);
            }
        } else if (assetInfo.Type.equals(TEXT)) {
            // 文本的路径为 JSON 格式的文本属性，只载入其中用到的字体
            if (assetInfo.Path.startsWith("{") && assetInfo.Path.endsWith("}")) {
                try {
                    // A Path not wrapped in braces does nothing; parse failures and font load
                    // exceptions are only logged in debug builds.
                    TextAttributes attributes = JsonParser.instance.fromJson(TextAttributes.class, assetInfo.Path);
                    // The font file is always taken from sharedFontPath and indexed under its font
                    // name, not the info Name; asset stays null, so this branch returns null even
                    // on success.
                    BitmapFontFactory font = loadFreeTypeFont(sharedFontPath + "/" + attributes.font);
                    freeTypeFonts.put(attributes.font, font);
                } catch (Exception ex) {
                    if (GameConfig.DEBUG) {
                        Gdx.app.error(LOG_TAG,
                                "Failed to load text, name:" + assetInfo.Name + ", path:" + assetInfo.Path);
                    }
                }
            }
        } else if (assetInfo.Type.equals(FONT)) {
            asset = loadFreeTypeFont(path);
            if (asset != null) {
                freeTypeFonts.put(assetInfo.Name, (BitmapFontFactory) asset);
            } else if (GameConfig.DEBUG) {
                Gdx.app.error(LOG_TAG,
                        "Failed to load free type font, name:" + assetInfo.Name + ", path:" + assetInfo.Path);
            }
        } else if (assetInfo.Type.equals(BITMAP)) {
            // A path ending in BITMAP_FONT_SUFFIX is a bitmap font file; any other path is a
            // dynamic font.
            asset = path.endsWith(AssetPaths.BITMAP_FONT_SUFFIX) ? loadBitmapFont(path) : loadDynamicFont(path);
            if (asset != null) {
                bitmapFonts.put(assetInfo.Name, (BitmapFont) asset);
            } else if (GameConfig.DEBUG) {
                Gdx.app.error(LOG_TAG,
                        "Failed to load bitmap font, name:" + assetInfo.Name + ", path:" + assetInfo.Path);
            }
        } else if (assetInfo.Type.equals(SHADER)) {
            // A non-empty Path is used raw, not the resolved path. Otherwise exactly two non-empty
            // attributes are handed to createShaderProgram, and any other count yields no shader.
            if (!assetInfo.Path.equals("")) {
                asset = loadShaderProgram(assetInfo.Path);
            } else {
                String[] attributes = assetInfo.Attributes;
                if (attributes.length == 2 && !StringUtils.isEmpty(attributes[0])
                        && !StringUtils.isEmpty(attributes[1])) {
                    asset = createShaderProgram(attributes[0], attributes[1]);
                }
            }
            if (asset != null) {
                shaders.put(assetInfo.Name, (ShaderProgram) asset);
            } else if (GameConfig.DEBUG) {
                Gdx.app.error(LOG_TAG, "Failed to load shader, name:" + assetInfo.Name + ", path:" + assetInfo.Path);
            }
        } else if (assetInfo.Type.equals(TABLE)) {
            asset = loadDataTable(path);
            if (asset != null) {
                dataTables.put(assetInfo.Name, (DataTable) asset);
            } else if (GameConfig.DEBUG) {
                Gdx.app.error(LOG_TAG,
                        "Failed to load data table, name:" + assetInfo.Name + ", path:" + assetInfo.Path);
            }
        } else if (assetInfo.Type.equals(DOCUMENT)) {
            asset = loadString(path);
            if (asset != null) {
                documents.put(assetInfo.Name, (String) asset);
            } else if (GameConfig.DEBUG) {
                Gdx.app.error(LOG_TAG, "Failed to load document, name:" + assetInfo.Name + ", path:" + assetInfo.Path);
            }
        } else if (assetInfo.Type.equals(VALUE)) {
            // Resolved from the raw Path against the current game arguments, not from the
            // createImage path.
            asset = AssetPathResolver.resolveValue(assetInfo.Path, getGame().getCurrentArguments());
            if (asset != null) {
                values.put(assetInfo.Name, (String) asset);
            } else if (GameConfig.DEBUG) {
                Gdx.app.error(LOG_TAG, "Failed to resolve value, name:" + assetInfo.Name + ", path:" + assetInfo.Path);
            }
        } else if (assetInfo.Type.equals(FILE)) {
            // This class's getFileHandle is used, so a missing path is retried under the base
            // path.
            asset = getFileHandle(path);
            if (asset != null) {
                files.put(assetInfo.Name, (FileHandle) asset);
            } else if (GameConfig.DEBUG) {
                Gdx.app.error(LOG_TAG,
                        "Failed to resolve file handle, name:" + assetInfo.Name + ", path:" + assetInfo.Path);
            }
        }

        // The measured time in milliseconds covers the whole branch, including parsing and file
        // access.
        if (GameConfig.LOG_ASSET_LOADING) {
            long duration = System.currentTimeMillis() - startTime;
            Gdx.app.log(LOG_TAG, "Load asset info, name:" + assetInfo.Name + ", type:" + assetInfo.Type + ", path:"
                    + assetInfo.Path + ", duration:" + duration);
        }
        // Unchecked cast: the caller's T must match the branch taken, or a ClassCastException
        // appears where the result is assigned.
        return (T) asset;
    }

    /**
     * 按实体的资源名为实体及其子实体设置资源。
     * 
     * @param entity 实体
     */
    public void bindAssets(Entity entity) {
        // Containers are never bound themselves; only their descendants are, recursively.
        if (entity instanceof ContainerEntity) {
            for (Entity child : ((ContainerEntity) entity).getChildren()) {
                bindAssets(child);
            }
        } else if (entity.getName() != null) {
            // Nameless leaf entities are skipped. Buttons take frames 0 and 1 of the animation
            // named like the entity as normal and pressed images; an animation with fewer than two
            // frames leaves the button unchanged.
            if (entity instanceof ButtonEntity) {
                if (getAnimation(entity.getName()) != null) {
                    TextureRegion[] frames = getAnimation(entity.getName()).getFrames();
                    if (frames.length >= 2) {
                        ButtonEntity button = (ButtonEntity) entity;
                        button.setNormalRegion(frames[0]);
                        button.setPressedRegion(frames[1]);
                    }
                }
            } else if (entity instanceof SpriteEntity) {
                // Each sprite entity gets a new Sprite built from the shared region, so per-entity
                // changes to that sprite do not alter the cached region.
                TextureRegion region = getTextureRegion(entity.getName());
                if (region != null) {
                    ((SpriteEntity) entity).setRegion((TextureRegion) new Sprite(region));
                }
            } else if (entity instanceof SpineAnimationEntity) {
                // Each entity gets its own SpineAnimation built from the shared loaded spine.
                LightSpineAnimation spine = getSpine(entity.getName());
                if (spine != null) {
                    ((SpineAnimationEntity) entity).setDrawable(new SpineAnimation(spine));
                }
            }
        }
    }

    /**
     * 获取资源列表文件路径。
     * 
     * @param useDefault 是否忽略游戏变体，使用默认列表
     * @return 资源列表文件路径
     */
    public String buildAssetListPath(boolean useDefault) {
        JadeGame<?, ?> currentGame = getGame();
        // Package "demo", game name "level.one" and variant "hard" give
        // "demo/level/one/assets_hard.txt"; with useDefault true or an empty variant the file is
        // "assets.txt".
        String fileName = !useDefault && currentGame.getVariant().length() > 0
                ? "assets_" + currentGame.getVariant() + ".txt" : "assets.txt";
        return currentGame.getPackageName() + "/" + currentGame.getName().replace(".", "/") + "/" + fileName;
    }

    /**
     * 根据资源信息解析路径并交给资源管理器。
     * 
     * @param assetInfo 资源信息
     */
    public void queueAsset(JadeAssetInfo assetInfo) {
        // Only an unload of the resolved path reaches the manager; nothing is loaded, and the
        // typed maps keep any entry already indexed under the info's Name.
        String assetPath = AssetPathResolver.resolveForInfo(assetInfo, getGame().getCurrentArguments(), getGameRootPath(),
                getGame().getName());
        // The path is resolved with the game arguments, package name and game name before it is
        // handed to assetManager.unload().
        assetManager.unload(assetPath);
    }

    public List<String> getSearchDirs() {
        // The live list is returned, so callers that add or remove entries change what later audio
        // lookups search.
        return searchDirs;
    }

    protected List<AssetEntry> loadMediaList(List<JadeAssetInfo> assetInfos) {
        List<AssetEntry> entities = new ArrayList<AssetEntry>();
        for (JadeAssetInfo assetInfo : assetInfos) {
            // Each info may yield several entries for this game; duplicates across infos are
            // removed at the end.
            entities.addAll(assetInfo.getItems(game));
        }
        return AssetResolver.removeDuplicateFiles(entities);
    }

    protected PlaybackAudio loadVoiceIfExists(String name, Queue<PlaybackAudio> variables) {
        // Returns null when no voice info has this name, which lets loadVoice fill the part from
        // the caller's variables instead.
        return hasVoiceInfo(name) ? loadVoice(name, variables) : null;
    }

    /**
     * 获取一个位置。
     * <p>
     * 位置的值为：xxx,yyy 类似格式。
     * 
     * @param name 名称
     * @return 点
     */
    public Vector2 getPosition(String name) {
        if (values.containsKey(name)) {
            try {
                // Expects "x,y": "120,45.5" gives (120, 45.5); parts after the second are ignored,
                // and a value with no comma or a non-numeric part yields null through the catch.
                String[] pos = values.get(name).split(",");
                float x = Float.parseFloat(pos[0]);
                float y = Float.parseFloat(pos[1]);
                return new Vector2(x, y);
            } catch (Exception ex) {
                if (GameConfig.DEBUG) {
                    Gdx.app.error(LOG_TAG, "value " + name + " is not a valid position");
                }
                return null;
            }
        }

        if (GameConfig.DEBUG) {
            Gdx.app.error(LOG_TAG, "value " + name + " doesn't exist");
        }
        return null;
    }

    /**
     * 获取所有声音信息。
     * 
     * @return 声音信息
     */
    private Map<String, JadeVoiceInfo> getVoiceInfoMap() {
        // Built once and then reused; the loaded voice infos and getVoiceInfoList are indexed
        // together by Name, where a later entry with the same Name overwrites an earlier one.
        if (voiceInfoMap != null) {
            return voiceInfoMap;
        }
        List<JadeVoiceInfo> voiceInfos = ListUtils.concat(new List[]{
                Arrays.asList(AssetInfoLoader.loadVoiceInfos(game, null)), this.getVoiceInfoList()});

        voiceInfoMap = new HashMap<String, JadeVoiceInfo>();
        for (JadeVoiceInfo voiceInfo : voiceInfos) {
            voiceInfoMap.put(voiceInfo.Name, voiceInfo);
        }
        return voiceInfoMap;
    }

    private Map<String, JadeEffectInfo> getEffectInfoMap() {
        // Same one-time construction as getVoiceInfoMap, for effect infos.
        if (effectInfoMap != null) {
            return effectInfoMap;
        }
        List<JadeEffectInfo> effectInfos = ListUtils.concat(new List[]{
                Arrays.asList(AssetInfoLoader.loadEffectInfos(game, null)), this.getEffectInfoList()});

        effectInfoMap = new HashMap<String, JadeEffectInfo>();
        for (JadeEffectInfo effectInfo : effectInfos) {
            effectInfoMap.put(effectInfo.Name, effectInfo);
        }
        return effectInfoMap;
    }

    private List<JadeAssetInfo> collectAssetInfos(String[] arguments) {
        List<JadeAssetInfo> assetInfos;
        // The shared random generator is locked and reseeded with the game's start time so
        // getExtraAssetInfos runs with that seed while other code synchronizing on the generator
        // waits; a start time of 0 leaves the seed as it is.
        synchronized (RandomUtil.getRandom()) {
            if (game.getStartTime() != 0L) {
                RandomUtil.setSeed(game.getStartTime());
            }
            assetInfos = getExtraAssetInfos();
        }
        // Merge order: voice infos with factory-created infos, then effect infos, then the extra
        // infos; mergeAssetInfoLists decides how entries with the same name combine.
        List<JadeAssetInfo> managedAssetInfos = Arrays.asList(GameContext.factoryPlugin.createAssetInfos(game, arguments));
        List<JadeAssetInfo> voiceAssetInfos = this.getVoiceAssetInfos(arguments);
        List<JadeAssetInfo> effectAssetInfos = this.getEffectAssetInfos(arguments);
        List<JadeAssetInfo> merged = AssetInfoLoader.mergeAssetInfoLists(voiceAssetInfos, managedAssetInfos);
        merged = AssetInfoLoader.mergeAssetInfoLists(merged, effectAssetInfos);
        return AssetInfoLoader.mergeAssetInfoLists(merged, assetInfos);
    }

    public List<JadeAssetInfo> getEffectAssetInfos(String[] arguments) {
        List<JadeAssetInfo> assetInfos = new ArrayList<JadeAssetInfo>();
        // Each effect info that passes matchesEffectFilter contributes exactly one asset info.
        for (JadeEffectInfo effectInfo : getEffectInfoMap().values()) {
            if (matchesEffectFilter(effectInfo, arguments)) {
                assetInfos.add(effectInfo.toAssetInfo());
            }
        }
        return assetInfos;
    }

    private boolean matchesEffectFilter(JadeEffectInfo effectInfo, String[] arguments) {
        // No arguments or no filter means a match. Otherwise one trimmed comma token equal to any
        // argument suffices: filter "easy, hard" matches arguments {"hard"} but not {"Hard"}, and
        // arguments themselves are compared untrimmed.
        if (arguments.length == 0 || StringUtils.isEmpty(effectInfo.Filter)) {
            return true;
        }

        for (String token : effectInfo.Filter.split(",")) {
            for (String argument : arguments) {
                if (token.trim().equals(argument)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean matchesVoiceFilter(JadeVoiceInfo voiceInfo, String[] arguments) {
        // Same matching rule as matchesEffectFilter, applied to voice infos.
        if (arguments.length == 0 || StringUtils.isEmpty(voiceInfo.Filter)) {
            return true;
        }

        for (String token : voiceInfo.Filter.split(",")) {
            for (String argument : arguments) {
                if (token.trim().equals(argument)) {
                    return true;
                }
            }
        }
        return false;
    }

    private ManagedMusic findMusic(String name, List<String> searchDirs) {
        // A found path is loaded through loadMusic but not stored in musics, so later calls repeat
        // the search.
        if (musics.containsKey(name)) {
            return musics.get(name);
        }

        String path = findPath(name, searchDirs);
        if (path != null) {
            return loadMusic(path);
        }

        return null;
    }

    private PlaybackAudio loadVoice(String name, Queue<PlaybackAudio> variables) {
        JadeVoiceInfo voiceInfo = getVoiceInfo(name);
        // A format without "[" is a single clip, fetched as music under the voice info's own Name.
        if (!voiceInfo.Format.contains("[")) {
            return getMusic(voiceInfo.Name);
        }

        // 拆分为普通片段和 [变量] 片段
        String[] formatParts = StringUtils.findAll(voiceInfo.Format, "[^(\\[\\])]+|\\[[^(\\[\\])]+\\]");

        // Format "score[num]pts" splits into "score", "[num]" and "pts"; the plain parts become
        // music named Name_score and Name_pts, while [num] is resolved below, and the playlist
        // keeps the format's order.
        Playlist result = new Playlist();
        for (String part : formatParts) {
            if (!part.startsWith("[")) {
                result.add(getMusic(voiceInfo.Name + "_" + part));
                continue;
            }

            // A bracketed name that is itself a voice info is built recursively with the same
            // queue, so nested formats consume the caller's variables too.
            PlaybackAudio variablePart = loadVoiceIfExists(part.replace("[", "").replace("]", ""), variables);
            if (variablePart != null) {
                result.add(variablePart);
                continue;
            }

            // Otherwise the next caller variable fills the part; when none are left the error is
            // reported and the part is left out, making the playlist shorter.
            if (!variables.isEmpty()) {
                result.add(variables.poll());
            } else {
                ExceptionHandler
                        .reportError(new AppRuntimeException("Fail to get dynamic voice part, name:" + voiceInfo.Name
                                + ", part:" + part));
            }
        }

        return result;
    }

    private String findPath(String name, List<String> searchDirs) {
        name = AssetPathResolver.ensureAudioExtension(name);

        // Only paths the manager already reports loaded are returned: the name as given first,
        // then each search directory in order, so with the default list a clip present under both
        // effectPath and sfxPath resolves to the effectPath copy.
        if (this.isLoaded(name)) {
            return name;
        }
        for (String searchDir : searchDirs) {
            String path = searchDir + "/" + name;
            if (this.isLoaded(path)) {
                return path;
            }
        }
        return null;
    }

    /**
     * 将图集中的资源路径拆分为图集路径和区域名。
     */
    private String[] splitAssetPath(String path) {
        int pos;
        // The text suffix is checked before the atlas suffix and its first occurrence is used; pos
        // lands on the slash after the suffix, so "<dir>/sheet<suffix>/run" splits into
        // "<dir>/sheet<suffix>" and "run".
        if (path.contains(AssetPaths.TXT_SUFFIX + "/")) {
            pos = path.indexOf(AssetPaths.TXT_SUFFIX + "/") + AssetPaths.TXT_SUFFIX.length();
        } else if (path.contains(AssetPaths.ATLAS_SUFFIX + "/")) {
            pos = path.indexOf(AssetPaths.ATLAS_SUFFIX + "/") + AssetPaths.ATLAS_SUFFIX.length();
        } else {
            // Plain paths split at the last slash: "anim/hero/walk" gives "anim/hero" and "walk";
            // the callers check for a slash first, since with none pos would be -1 and substring
            // would throw.
            pos = path.lastIndexOf("/");
        }

        return new String[] {path.substring(0, pos), path.substring(pos + 1)};
    }

}
