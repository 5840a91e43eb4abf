/*
 * Loads, caches and hands out game assets by path through one GameAssetManager, and builds
 * placeholder graphics for loads that fail. Synchronous requests go through loadAssetWithLoader,
 * which blocks until the manager finishes loading. Queued requests go through loadAsync, which
 * keeps listener lists per path in pendingCallbacks. Failed texture, region and atlas loads are
 * logged and answered with lazily built placeholders: a 64x64 black texture, an atlas exposing it
 * as region "null", and a 1x1 clear texture. The one exception is full-screen mode without strict
 * mode, where null is returned. Objects built at runtime, such as pixmaps, shaders and solid
 * textures, are registered with the manager so that clear and dispose can release them. Subclasses
 * supply the entry list, preloading, bulk loading and readiness.
 */
package com.obmebex.gdx.game;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.obmebex.gdx.animation.FrameAnimation;
import com.obmebex.gdx.animation.LightSpineAnimation;
import com.obmebex.gdx.config.DisplayConfig;
import app.config.GameConfig;
import com.obmebex.gdx.config.LoadFlags;
import com.obmebex.gdx.data.DataTable;
import app.callback2.Callback;
import com.obmebex.gdx.game.listener.LoadListener;
import com.obmebex.gdx.jade.AssetEntry;
import com.obmebex.gdx.jade.AssetPathResolver;
import com.obmebex.gdx.jade.AssetPaths;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.media.ManagedMusic;
import com.obmebex.gdx.media.ManagedSound;
import com.obmebex.gdx.shader.Shader;
import com.obmebex.gdx.shader.ShaderHolder;
import com.obmebex.gdx.text.BitmapFontFactory;
import com.obmebex.gdx.text.FontConfig;
import com.obmebex.gdx.text.BitmapFontCache;
import com.obmebex.gdx.text.FontStyle;
import com.obmebex.gdx.text.SizedBitmapFont;
import com.obmebex.gdx.text.TextStyle;
import com.obmebex.lib.gdx.core.Fonts;

import app.download2.GameContext;
import engine.framework.core.graphics.PixmapFactory;
import engine.framework.core.graphics.TextureFactory;
import app.loader.PreloadCallback;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 游戏资产基类
 *
 */
public abstract class GameAsset {

    /**
     * Manager id of the black placeholder texture that createNullTexture builds;
     * TRANSPARENT_TEXTURE_ID plays the same role for the 1x1 clear texture.
     */
    public static String NULL_TEXTURE_ID = "virtual:texture/null";
    public static String TRANSPARENT_TEXTURE_ID = "virtual:texture/transparent";

    static final String TAG = "GameAsset";

    /** 异步加载回调 */
    protected Map<String, List<LoadListener>> pendingCallbacks;

    /** 游戏使用的资源管理 */
    protected GameAssetManager assetManager;

    /**
     * FontData by font file path, shared by the fonts of one file.
     */
    private final Map<String, BitmapFontCache> fontDatas = new HashMap<String, BitmapFontCache>();

    /**
     * Placeholders stay null until their get* accessor first needs them, then are cached for the
     * life of this instance.
     */
    private Texture nullTexture;
    private Texture transparentTexture;
    private TextureAtlas nullAtlas;
    private TextureAtlas.AtlasRegion nullRegion;

    public GameAsset() {
        this(FileType.Internal);
    }

    public GameAsset(FileType fileType) {
        // Maps an asset path to the listeners that loadAsync registered for it while the asset was
        // still loading.
        pendingCallbacks = new ConcurrentHashMap<String, List<LoadListener>>();
        // GameContext.game must already be set when this constructor runs, because its file
        // resolver is read here.
        assetManager = new GameAssetManager(GameContext.game.getFileResolver(), FileType.Internal, fileType);
    }

    /**
     * 创建加载失败时使用的替代贴图
     * 
     */
    private Texture createNullTexture() {
        // Built through addSolidTexture, so the manager holds it under NULL_TEXTURE_ID like any
        // other texture.
        return addSolidTexture(NULL_TEXTURE_ID, 64, 64, Color.BLACK);
    }

    /**
     * 创建加载失败时使用的替代区域
     */
    private TextureAtlas.AtlasRegion createNullRegion() {
        // Calling getNullAtlas builds the atlas, and through it the texture, on first use; the
        // name "null" matches the region added in createNullAtlas.
        return getNullAtlas().findRegion("null");
    }

    /**
     * 创建包含空区域的图集
     */
    private TextureAtlas createNullAtlas() {
        Texture tx = getNullTexture();
        TextureAtlas atlas = new TextureAtlas();
        // The region spans the whole placeholder texture, 64x64 pixels.
        atlas.addRegion("null", tx, 0, 0, tx.getWidth(), tx.getHeight());
        return atlas;
    }

    /**
     * 创建 1x1 的透明贴图
     * 
     */
    private Texture createTransparentTexture() {
        return addSolidTexture(TRANSPARENT_TEXTURE_ID, 1, 1, Color.CLEAR);
    }

    /**
     * 添加一个异步加载回调
     */
    public abstract void loadAsync(Callback callback);

    /**
     * 清空资源管理器之外分配的资源
     */
    public void clear() {
        // Only the manager's disposeManaged runs here; the manager itself stays open, whereas
        // dispose also shuts it down.
        if (GameConfig.logAssets) {
            Gdx.app.log(TAG,
                    "clear assets allocated outside of asset manager, asset class:" + String.valueOf(getClass()));
        }
        assetManager.disposeManaged();
    }

    /**
     * 创建纯色贴图
     * 
     * @param id
     *            ID
     * @param width
     *            宽度
     * @param height
     *            高度
     * @param color
     *            颜色
     * @return 纯色贴图
     */
    public Texture addSolidTexture(String id, int width, int height, Color color) {
        PixmapFactory factory = new PixmapFactory();
        // The pixmap is only a source for the texture, so it is freed right after addTexture; the
        // texture that is returned stays with the manager under id.
        Pixmap pixmap = factory.create(width, height, Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fill();
        Texture t = addTexture(id, pixmap);
        pixmap.dispose();
        return t;
    }

    /**
     * 添加贴图
     * 
     * @param id
     *            ID
     * @param pixmap
     *            图像
     * @return 贴图
     */
    public Texture addTexture(String id, Pixmap pixmap) {
        return addTextureFiltered(id, pixmap, false);
    }

    /**
     * 添加贴图
     * 
     * @param path
     *            ID
     * @param pixmap
     *            图像
     * @param mipmap
     *            是否使用 mipmap
     * @return 贴图
     */
    public Texture addTextureFiltered(String path, Pixmap pixmap, boolean mipmap) {
        TextureFactory factory = new TextureFactory();
        // With mipmapping, minification uses the MipMap filter and magnification stays Linear;
        // without it, both use Linear.
        Texture texture = factory.create(pixmap, mipmap);
        if (mipmap) {
            texture.setFilter(TextureFilter.MipMap, TextureFilter.Linear);
        } else {
            texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        }
        // The texture is stored with the manager under the given path and type Texture, which is
        // the key used later to find or unload it.
        assetManager.putAsset(path, Texture.class, texture);
        return texture;
    }

    /**
     * 检测文件是否存在
     */
    public boolean fileExists(FileHandle file) {
        return assetManager.fileExists(file);
    }

    /**
     * 检测路径对应的文件是否存在
     */
    public boolean fileExists(String path) {
        return assetManager.fileExists(path);
    }

    /**
     * 释放资产
     */
    public void dispose() {
        if (GameConfig.logAssets) {
            Gdx.app.log(TAG, "dispose, asset:" + this.toString());
        }
        // Managed extras are released first, then the manager itself.
        clear();
        assetManager.dispose();
    }

    /** 读取文本文件的全部内容 */
    public String readText(String path) {
        // The path goes through the manager's own resolver rather than Gdx.files, so the same
        // lookup rules as for other assets apply.
        return assetManager.resolve(path).readString("UTF-8");
    }

    /** 返回资源路径对应的类型 */
    public Class getAssetType(String path) {
        return assetManager.getAssetType(path);
    }

    /** 返回底层资源管理器 */
    public GameAssetManager getAssetManager() {
        return assetManager;
    }

    public abstract List<AssetEntry> getEntities();

    public abstract void preload(PreloadCallback callback);

    public abstract void loadAll(Runnable onLoaded);

    public abstract boolean isReady();

    public abstract void initialize();

    public String[] getAssetPaths() {
        return assetManager.getAssetPaths();
    }

    /**
     * @return 资产数量
     */
    public int getAssetCount() {
        // Counts both finished and pending entries; for example, 3 loaded plus 2 queued gives 5.
        return assetManager.getLoadedAssets() + assetManager.getQueuedAssets();
    }

    public int getLoadedAssetCount() {
        return assetManager.getLoadedAssets();
    }

    public int getQueuedAssetCount() {
        return assetManager.getQueuedAssets();
    }

    /** 资产是否已加载 */
    public boolean isLoaded(String path) {
        return assetManager.isLoaded(path);
    }

    /** 卸载资产 */
    public void unload(String path) {
        assetManager.unload(path);
    }

    /** 获取数据表 */
    public DataTable loadDataTable(String path) {
        return loadAsset(path, DataTable.class);
    }

    /** 获取字符串 */
    public String loadString(String path) {
        return loadAsset(path, String.class);
    }

    /** 加载着色器程序 */
    public ShaderProgram loadShaderProgram(String path) {
        return loadAsset(path, ShaderProgram.class);
    }

    /** 获取像素图数据 */
    public Pixmap loadPixmap(String path) {
        return loadAsset(path, Pixmap.class);
    }

    /** 加载纹理 */
    public Texture loadTexture(String path) {
        Texture texture = loadAsset(path, Texture.class);
        if (texture != null) {
            return texture;
        }
        ExceptionHandler.logErrorFor(this, new AppRuntimeException("Failed to load texture, path:" + path));
        // Returns null only when fullScreen is on and strictMode is off; in every other
        // combination the black placeholder comes back, so callers in full-screen mode must handle
        // null.
        return (!DisplayConfig.fullScreen || LoadFlags.strictMode) ? getNullTexture() : null;
    }

    /** 获取纹理区域 */
    public TextureRegion loadTextureRegion(String path) {
        Texture texture = loadTexture(path);
        if (texture != null) {
            // The region covers the whole texture and is flipped vertically unless it already is,
            // so every region from this class has flipY set.
            TextureRegion region = new TextureRegion(texture, 0, 0, texture.getWidth(), texture.getHeight());
            if (!region.isFlipY()) {
                region.flip(false, true);
            }
            return region;
        }
        ExceptionHandler.logErrorFor(this,
                new AppRuntimeException("Failed to load texture region. Path:" + path));
        return (!DisplayConfig.fullScreen || LoadFlags.strictMode) ? getNullRegion() : null;
    }

    /**
     * 获取图纸内的命名区域
     * 
     * @param path
     *            图纸路径
     * @param name
     *            区域名称
     */
    public TextureRegion getNamedRegion(String path, String name) {
        return getIndexedRegion(path, name, -1);
    }

    /**
     * 获取图纸内的索引区域
     * 
     * @param path
     *            图纸路径
     * @param name
     *            区域名称
     * @param index
     *            区域索引，-1 时从名称的 name_0 后缀解析
     */
    public TextureRegion getIndexedRegion(String path, String name, int index) {
        TextureAtlas atlas = loadTextureAtlas(path);
        // name_0 格式
        if (index == -1 && name.matches(".+_\\d+")) {
            int pos = name.lastIndexOf("_");
            index = Integer.parseInt(name.substring(pos + 1));
            name = name.substring(0, pos);
        }
        // With index still -1, findRegion matches only regions whose atlas index is -1, which is
        // libGDX's value for unindexed regions.
        TextureRegion region = atlas != null ? atlas.findRegion(name, index) : null;
        if (region != null) {
            // The region belongs to the atlas and is flipped in place; later calls see isFlipY and
            // skip the flip, so it is never undone.
            if (!region.isFlipY()) {
                region.flip(false, true);
            }
            return region;
        }
        ExceptionHandler.logErrorFor(this,
                new AppRuntimeException("Failed to load texture region. Path:" + path + ", Name:" + name + ", Index:" + index));
        return (!DisplayConfig.fullScreen || LoadFlags.strictMode) ? getNullRegion() : null;
    }

    /** 获取图纸列表 */
    public TextureAtlas loadTextureAtlas(String path) {
        TextureAtlas atlas = loadAsset(path, TextureAtlas.class);
        if (atlas != null) {
            return atlas;
        }
        // 路径经过编码时，错误信息中同时给出编码后的路径
        String encoded = AssetPaths.resolve(path);
        String msg;
        if (!path.equals(encoded)) {
            msg = "Failed to load texture atlas. Path:" + path + " Encoded:" + encoded;
        } else {
            msg = "Failed to load texture atlas. Path:" + path;
        }
        ExceptionHandler.logErrorFor(this, new AppRuntimeException(msg));
        return (!DisplayConfig.fullScreen || LoadFlags.strictMode) ? getNullAtlas() : null;
    }

    /** 获取帧动画 */
    @SuppressWarnings("rawtypes")
    public FrameAnimation loadFrameAnimation(String path, String prefix) {
        TextureAtlas atlas = loadTextureAtlas(path);
        List<TextureAtlas.AtlasRegion> result = new ArrayList<TextureAtlas.AtlasRegion>();
        if (atlas != null) {
            // A region is kept when its name equals prefix or starts with prefix + "/". With
            // prefix "run", the names "run" and "run/0" are kept but "running" is not.
            for (int i = 0; i < atlas.getRegions().size; i++) {
                TextureAtlas.AtlasRegion region = atlas.getRegions().get(i);
                // 首先检测正斜杠的分割方式(例如, "image/frame_0")
                if (region.name.startsWith(prefix + "/")) {
                    result.add(region);
                } else if (region.name.equals(prefix)) {
                    result.add(region);
                }
            }
        }

        // 未找到区域时，全屏模式下返回 null，否则使用空区域
        if (result.size() == 0) {
            ExceptionHandler.logErrorFor(this,
                    new AppRuntimeException("Failed to load frame animation. Path:" + path + ", Name:" + prefix));
            if (DisplayConfig.fullScreen && !LoadFlags.strictMode) {
                return null;
            }
            result.add(getNullRegion());
        }

        // Frames are ordered by name and then by atlas index. For example, "run" with indices 2,
        // 0, 1 becomes 0, 1, 2, and "run/a" sorts before "run/b" whatever their indices.
        Collections.sort(result, new Comparator<TextureAtlas.AtlasRegion>() {
            @Override public int compare(TextureAtlas.AtlasRegion region1, TextureAtlas.AtlasRegion region2) {
                if (!region1.name.equals(region2.name)) {
                    return region1.name.compareTo(region2.name);
                }
                return region1.index - region2.index;
            }
        });

        // These are the atlas's own region objects, so they are flipped in place only once, as in
        // getIndexedRegion.
        for (int i = 0; i < result.size(); i++) {
            if (!result.get(i).isFlipY()) {
                result.get(i).flip(false, true);
            }
        }

        return new FrameAnimation(0.06F, result);
    }

    /** 获取骨架动画 */
    public LightSpineAnimation loadAnimation(String path) {
        // The manager key is the path after ensureSkelExtension, not necessarily the string the
        // caller passed in.
        return loadAsset(AssetPathResolver.ensureSkelExtension(path), LightSpineAnimation.class);
    }

    /** 获取位图字体 */
    public BitmapFont loadBitmapFont(String path) {
        BitmapFont bitmapFont = loadAsset(path, BitmapFont.class);
        if (bitmapFont != null) {
            return bitmapFont;
        }
        ExceptionHandler.logErrorFor(this, new GdxRuntimeException("Failed to load bitmap font, path:" + path));
        // The fallback checks strictFonts rather than strictMode; new BitmapFont(true) is libGDX's
        // built-in default font, flipped vertically.
        return (!DisplayConfig.fullScreen || LoadFlags.strictFonts) ? new BitmapFont(true) : null;
    }

    /** 获取字体 */
    public BitmapFontFactory loadFreeTypeFont(String path) {
        BitmapFontFactory freeTypeFont = loadAsset(path, BitmapFontFactory.class);
        if (freeTypeFont != null) {
            return freeTypeFont;
        }
        ExceptionHandler.logErrorFor(this, new GdxRuntimeException("Failed to load free type font, path:" + path));
        // 避免替换字体时不必要的循环
        if ((DisplayConfig.fullScreen && !LoadFlags.strictFonts) || path.equals(Fonts.defaultFont.getPath())) {
            return null;
        }
        return loadFreeTypeFontFromConfig(Fonts.defaultFont);
    }

    /** 返回字体配置对应的字体 */
    public BitmapFontFactory loadFreeTypeFontFromConfig(FontConfig fontConfig) {
        return loadFreeTypeFont(fontConfig.getPath());
    }

    /** 返回默认字体配置 */
    public FontConfig getDefaultFontConfig() {
        return Fonts.defaultFont;
    }

    /** 获取音乐 */
    public synchronized ManagedMusic loadMusic(String path) {
        // Synchronized on the same monitor as loadAsset, which is reentrant, so the nested call
        // does not block.
        return loadAsset(path, ManagedMusic.class);
    }

    /** 获取所有音乐 */
    public List<ManagedMusic> getMusicList() {
        return assetManager.getAll(ManagedMusic.class);
    }

    /** 获取音效 */
    public synchronized ManagedSound loadSound(String path) {
        return loadAsset(path, ManagedSound.class);
    }

    /** 获取音效列表 */
    public List<ManagedSound> getSoundList() {
        return assetManager.getAll(ManagedSound.class);
    }

    /** 获取自定义字库 */
    public SizedBitmapFont loadDynamicFont(String path) {
        SizedBitmapFont sizedBitmapFont = loadAsset(path, SizedBitmapFont.class);
        if (sizedBitmapFont != null) {
            return sizedBitmapFont;
        }
        // Unlike the other font loaders, there is no fallback: a failed load always yields null.
        ExceptionHandler.logErrorFor(this, new GdxRuntimeException("Failed to load dynamic font, path:" + path));
        return null;
    }

    /** 获取指定类型的所有游戏资产 */
    public <T> List<T> getAssetsOfType(Class<T> clazz) {
        return assetManager.getAll(clazz);
    }

    /** 返回所有资源路径 */
    public String[] getAllPaths() {
        return assetManager.getAssetPaths();
    }

    /** 获取资产 */
    public synchronized <T> T loadAsset(String path, Class<T> type) {
        return loadAssetWithLoader(path, type, (AssetLoaderParameters<T>) null);
    }
    
    /** 获取文件句柄 */
    public FileHandle getFileHandle(String path) {
        return assetManager.resolve(path);
    }

    /** 使用指定加载参数同步加载资产，已加载时直接返回 */
    public synchronized <T> T loadAssetWithLoader(String path, Class<T> type, AssetLoaderParameters<T> loader) {
        // finishLoading follows load directly, so this call does not return until the manager
        // reports loading done. While a game is running, warnBlockedLoad reports the stall first.
        if (!assetManager.isLoaded(path)) {
            // 游戏运行中的同步加载需要报告
            if (GameContext.game.getCurrentGame() != null) {
                warnBlockedLoad(type, path);
            }
            assetManager.load(path, type, loader);
            assetManager.finishLoading();
        }
        // The false argument lets a miss come back as null, which the branches below turn into a
        // logged error.
        T t = assetManager.get(path, type, false);
        if (t != null) {
            return t;
        }
        // Tells apart a path that is already held under another type, for example loaded as a
        // Texture but asked for as a Pixmap, from a plain load failure.
        if (assetManager.getAssetType(path) != null) {
            ExceptionHandler.logErrorFor(this,
                    new GdxRuntimeException("Failed to load asset due to conflict asset type, path:" + path
                            + ", type:" + type.getSimpleName()
                            + ", conflict type:" + assetManager.getAssetType(path).getSimpleName()));
        } else {
            ExceptionHandler.logErrorFor(this,
                    new GdxRuntimeException("Failed to load asset, path:" + path + ", type:" + type.getSimpleName()));
        }
        return null;
    }

    /**
     * 检测不必要的资源加载
     * 
     * @param type
     *            类型
     * @param path
     *            路径
     */
    private void warnBlockedLoad(Class type, String path) {
        // ManagedMusic and String loads are never reported. Any other type is logged quietly when
        // reportBlockedLoads is set, and otherwise passed to raiseError.
        if (type == ManagedMusic.class) {
            return;
        }
        if (type == String.class) {
            return;
        }
        AppRuntimeException e = new AppRuntimeException("Blocked " + type.getSimpleName() + " loading, path:" + path);
        if (LoadFlags.reportBlockedLoads) {
            ExceptionHandler.logQuietly(e);
        } else {
            ExceptionHandler.raiseError(e);
        }
    }

    /** 异步地将资产添加到加载队列中。加载完成后，应用程序的资产管理器将调用回调函数 */
    public void loadAsync(String path, @SuppressWarnings("rawtypes") Class type, LoadListener... callback) {
        // Not yet loaded: the path is queued, and any listeners are appended to that path's list,
        // so repeated calls collect all of them. Already loaded: nothing is queued, and each
        // listener's onSuccess runs at once on the calling thread.
        if (!assetManager.isLoaded(path)) {
            if (GameConfig.logAssets) {
                Gdx.app.log(TAG, "Async load asset, path:" + path);
            }
            if (callback.length < 1) {
                assetManager.load(path, type);
                return;
            }
            List<LoadListener> list;
            if (pendingCallbacks.containsKey(path)) {
                list = pendingCallbacks.get(path);
            } else {
                list = new ArrayList<LoadListener>();
                pendingCallbacks.put(path, list);
            }
            list.addAll(Arrays.asList(callback));
            assetManager.load(path, type);
        } else {
            if (GameConfig.logAssets) {
                Gdx.app.log(TAG, "Asset is already loaded, path:" + path);
            }
            for (LoadListener handler : callback) {
                handler.onSuccess(path);
            }
        }
    }

    /** 获取已加载的资产 */
    public <T> T getAsset(String path) {
        // Untyped lookup; T is inferred at the call site, so a wrong expected type shows up only
        // as a cast failure in the caller.
        return assetManager.get(path, false);
    }

    /** 获取已加载的指定类型的资产 */
    public <T> T getLoadedAsset(String path, Class<T> type) {
        return assetManager.get(path, type, false);
    }

    public TextureAtlas.TextureAtlasData loadAtlasData(String path) {
        return loadAsset(path, TextureAtlas.TextureAtlasData.class);
    }

    @Deprecated
    public FrameAnimation loadTileAnimation(String path, int rows, int columns, int count) {
        Texture texture = loadTexture(path);

        // Tile size is the texture size divided by the grid. For a 256x128 texture with 2 rows and
        // 4 columns, tiles are 64x64.
        TextureRegion[][] regions = TextureRegion.split(texture, texture.getWidth() / columns, texture.getHeight()
                / rows);

        TextureRegion[] frames = new TextureRegion[count];
        for (int i = 0; i < count; i++) {
            // Frame i is at row i / columns and column i - row * columns; i=5 with 4 columns is
            // row 1, column 1. A count above rows * columns runs past the grid.
            int row = i / columns;
            frames[i] = regions[row][i - row * columns];
            // 垂直翻转
            frames[i].flip(false, true);
        }

        return new FrameAnimation(0.06F, frames);
    }

    /** 获取空区域 */
    public TextureAtlas.AtlasRegion getNullRegion() {
        // Creating the region first builds the atlas and texture it depends on, through
        // createNullRegion.
        return nullRegion == null ? (nullRegion = createNullRegion()) : nullRegion;
    }

    /** 获取空贴图 */
    public Texture getNullTexture() {
        return nullTexture == null ? (nullTexture = createNullTexture()) : nullTexture;
    }

    /** 获取透明区域 */
    public TextureRegion getTransparentRegion() {
        // A fresh region is built on each call, but every one shares the single cached transparent
        // texture.
        return new TextureRegion(getTransparentTexture());
    }

    /** 获取透明贴图 */
    public Texture getTransparentTexture() {
        return transparentTexture == null ? (transparentTexture = createTransparentTexture()) : transparentTexture;
    }

    /** 获取空图纸列表 */
    public TextureAtlas getNullAtlas() {
        return nullAtlas == null ? (nullAtlas = createNullAtlas()) : nullAtlas;
    }

    /** 用第一个可用的构造函数创建动态资产对象，并交给资源管理器管理 */
    public <T extends Disposable> T createDisposable(Class<T> constructor, Object... params) {
        try {
            Disposable t = null;
            // Each public constructor is tried with params, and the first that does not throw
            // wins. Mismatched arguments throw and are skipped. getConstructors returns
            // constructors in no particular order, so when several fit, which one runs is not
            // fixed.
            for (@SuppressWarnings("rawtypes") Constructor c : constructor.getConstructors()) {
                try {
                    t = (Disposable) c.newInstance(params);
                    break;
                } catch (Exception e) {
                    // 尝试下一个构造函数
                }
            }
            if (t != null) {
                assetManager.manage(t);
                return constructor.cast(t);
            }
            // Reached when no constructor accepted params; the error is reported and null is
            // returned.
            ExceptionHandler.reportError(new AppRuntimeException("Failed to create dynamic asset object"));
        } catch (Exception e) {
            ExceptionHandler.reportError(e);
        }
        return null;
    }

    /** 从像素图创建贴图 */
    public Texture createTexture(Pixmap pixmap) {
        // A random UUID serves as the id, so every call adds a separate manager entry, even for
        // the same pixmap.
        return addTexture(UUID.randomUUID().toString(), pixmap);
    }

    /** 从像素图创建贴图 */
    public Texture createTextureFiltered(Pixmap pixmap, boolean mipmap) {
        return addTextureFiltered(UUID.randomUUID().toString(), pixmap, mipmap);
    }

    /** 创建纯色贴图 */
    public Texture createSolidTexture(int width, int height, Color color) {
        return addSolidTexture(UUID.randomUUID().toString(), width, height, color);
    }

    /** 创建空像素图 */
    public Pixmap createPixmap(int width, int height) {
        return createPixmapWithFormat(width, height, Format.RGBA8888);
    }

    /** 创建指定格式的像素图对象 */
    public Pixmap createPixmapWithFormat(int width, int height, Format format) {
        Pixmap pixmap = new PixmapFactory().create(width, height, format);
        // Handed to manage, so the pixmap is tied to the manager's lifetime like the other created
        // objects.
        assetManager.manage(pixmap);
        return pixmap;
    }

    /** 从贴图对象创建像素图 */
    public Pixmap createPixmapFromTexture(Texture texture) {
        Pixmap pixmap = new PixmapFactory().fromTexture(texture);
        assetManager.manage(pixmap);
        return pixmap;
    }

    /** 从纹理对象创建像素图 */
    public Pixmap createPixmapFromRegion(TextureRegion region) {
        Pixmap pixmap = new PixmapFactory().fromRegion(region);
        assetManager.manage(pixmap);
        return pixmap;
    }

    /** 创建着色器程序 */
    public ShaderProgram createShaderProgram(String vertexShaderSource, String fragmentShaderSource) {
        ShaderProgram shader = new ShaderProgram(vertexShaderSource, fragmentShaderSource);
        assetManager.manage(shader);
        return shader;
    }

    /** 创建着色器 */
    @SuppressWarnings("unchecked")
    public <T extends Shader> T createShader(Class<T> shaderType, ShaderHolder<T> holder) {
        try {
            // getConstructor needs a public constructor whose parameter type is exactly holder's
            // runtime class, not a supertype. A missing match or a shaderType that is not a
            // ShaderProgram is caught, reported, and turned into null.
            ShaderProgram shader = (ShaderProgram) shaderType.getConstructor(holder.getClass()).newInstance(holder);
            assetManager.manage(shader);
            return (T) shader;
        } catch (Exception e) {
            ExceptionHandler.reportError(e);
        }
        return null;
    }

    /** 创建字体配置 */
    public TextStyle createTextStyle(int fontSize, Color color) {
        return new TextStyle(new FontStyle(fontSize, color));
    }

    /** 获取指定字库的字库数据 */
    public BitmapFontCache getFontDataFor(BitmapFontFactory font) {
        // Fonts are cached by file path, so every factory for the same file shares one
        // BitmapFontCache. The first factory seen for a path is the one wrapped.
        FileHandle file = font.getFileHandle();
        String path = file.path();
        BitmapFontCache fontData = fontDatas.get(path);
        if (fontData == null) {
            fontData = new BitmapFontCache(font);
            fontDatas.put(path, fontData);
        }
        return fontData;
    }
    
    /** 获取指定字体配置的字体数据 */
    public BitmapFontCache getFontDataForConfig(FontConfig fontConfig) {
        // loadFreeTypeFont may fall back to the default font, so the data returned can belong to
        // the default font's file rather than fontConfig's path.
        BitmapFontFactory font = loadFreeTypeFont(fontConfig.getPath());
        return font != null ? getFontDataFor(font) : null;
    }
    
    /** The font data of a font config, as the worlds' text entities take it. */
    public BitmapFontCache getFont(FontConfig fontConfig) {
        return getFontDataForConfig(fontConfig);
    }

    /** 不再支持，调用时报告错误 */
    @Deprecated
    public Music unsupportedLoadMusic(ManagedMusic music) {
        // If raiseError returns instead of throwing, the caller gets null.
        ExceptionHandler.raiseError(new UnsupportedOperationException());
        return null;
    }
    
    /** 不再支持，调用时报告错误 */
    @Deprecated
    public Sound unsupportedLoadSound(ManagedSound sound) {
        ExceptionHandler.raiseError(new UnsupportedOperationException());
        return null;
    }

}
