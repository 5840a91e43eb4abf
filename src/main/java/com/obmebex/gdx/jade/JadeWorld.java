/*
 * Game world that ties a JadeGame and its asset set to named entities, a stage flow and a fade
 * overlay. Entities are built from the asset's JadeAssetInfo list by loadAssets in one of three
 * modes (load, refresh, restore) and kept in a name map alongside the world's own entity set; the
 * lookup helpers resolve indexed names against that map. Stage, timer, sequence and condition
 * calls all pass through a LayerDelegate. onBeforeInit loads the entities and then installs a
 * back-key handler, and draw paints a background rectangle whose alpha follows the fade value
 * before the base drawing.
 */
package com.obmebex.gdx.jade;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.FrameAnimationEntity;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.game.layer.LayerDelegate;
import com.obmebex.gdx.game.layer.LayerHost;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.media.ManagedMusic;
import com.obmebex.gdx.media.ManagedSound;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.proguard.Keepable;
import com.obmebex.gdx.tween.target.FloatObject;
import com.obmebex.gdx.util.ListUtils;

import app.action.Action;
import app.action.group.SequenceBuilder;
import app.download2.GameContext;
import app.input.key.BackKeyHandler;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JadeWorld<G extends JadeGame, A extends JadeAsset> extends GameWorld implements LayerHost, Keepable {

    // 默认全部恢复的名字
    public static final String DEFAULT_SNAPSHOT_NAME = "default";

    public static final int INFINITY = -1;

    // 更换属性
    public static final int ALPHA = 400;
    /**
     * Property codes; VALUE is the tween type tweenAlpha uses for the fade value, and CENTER_XY
     * equals POSITION_CENTER_XY (232).
     */
    public static final int ROTATION = 100;
    public static final int POSITION_X = 200;
    public static final int POSITION_Y = 204;
    public static final int POSITION_XY = 210;
    public static final int POSITION_CENTER_X = 202;
    public static final int POSITION_CENTER_Y = 206;
    public static final int POSITION_CENTER_XY = 232;
    public static final int CENTER_XY = 232;
    public static final int SCALE_Y = 301;
    public static final int SCALE_X = 300;
    public static final int SCALE_XY = 302;
    public static final int SCALE = 303;
    public static final int VALUE = 2001;

    public G game;
    public A asset;
    protected JadeItem item;

    /**
     * 实体
     */
    private HashMap<String, Entity> entities;

    /**
     * 代理层
     */
    private LayerDelegate delegate;

    /**
     * 背景颜色
     */
    protected Color background = new Color(0, 0, 0, 1);

    /**
     * 淡入淡出的数值
     */
    protected FloatObject fade = new FloatObject(0);

    /**
     * The asset-based constructors take the game from the asset with an unchecked cast to G.
     */
    public JadeWorld(A asset) {
        this((G) asset.getGame());
    }

    public JadeWorld(A asset, int width, int height) {
        this((G) asset.getGame(), width, height);
    }

    public JadeWorld(A asset, int width, int height, int zAxisSize) {
        this((G) asset.getGame(), width, height, zAxisSize);
    }

    /**
     * Uses the design width and height from DisplayConfig, and the next constructor adds a z-axis
     * size of 0.
     */
    public JadeWorld(G game) {
        this(game, DisplayConfig.designWidth, DisplayConfig.designHeight);
    }

    public JadeWorld(G game, int width, int height) {
        this(game, width, height, 0);
    }

    public JadeWorld(G game, int width, int height, int zAxisSize) {
        super(width, height, zAxisSize);
        this.game = game;
        // The asset and item are read from the game, so the game must already hold them when the
        // world is built; the name map starts empty.
        this.asset = (A) game.getAsset();
        this.item = game.getItem();
        this.entities = new HashMap<String, Entity>();
        delegate = new LayerDelegate(this);
    }

    // 添加重置音频的回调
    private void scheduleReset() {
        // Pressing back runs resetAudio, the back handler that worlds override (the course map, the dialogs); by
        // default it goes to onBackPressed.
        addInputListenerSafe(new BackKeyHandler() {

            @Override
            public void onBack() {
                // 重置音频
                JadeWorld.this.resetAudio();
            }
        });
    }

    /**
     * Reapplies the asset list only to entities whose names are already in the map, adding or
     * removing none; see applyAsset.
     */
    public void restore() {
        this.loadAssets(asset.getAssetInfos(), ACTION_RESTORE);
    }

    /**
     * 初始化、加载相关内容
     */
    @Override
    public void onBeforeInit() {
        // Base initialisation runs first, then the entities are created, and only then is the
        // back-key handler added.
        super.onBeforeInit();

        // 加载资源和实体
        this.load();

        scheduleReset();
    }

    @Override
    public void disposeWorldLayers() {
        super.disposeWorldLayers();
        // Clears the name map with the layers so names do not keep pointing at disposed entities;
        // ACTION_LOAD relies on this to start from scratch.
        this.entities.clear();
    }

    @Override
    public List<JadeStage> getLayers() {
        return delegate.getLayers();
    }

    @Override
    public A getAsset() {
        return this.asset;
    }

    public A getJadeAsset() {
        return getAsset();
    }

    @Override
    public G getGame() {
        return this.game;
    }

    /**
     * 按中心轴随机交换多个元素的位置
     */
    public void alignEntitiesCenter(Entity[] entities) {
        // Center-to-center shuffle on both axes; the array is also reordered in place.
        this.alignEntities(entities, 1, 1);
    }

    /**
     * Tweens fade.value toward alpha on the world's tween manager; draw turns that value into the
     * overlay's alpha.
     */
    public Tween tweenAlpha(float alpha, float duration) {
        return Tween.to(fade, VALUE, duration).target(alpha).start(getTweenManager());
    }

    /**
     * 通过实体名称获取Entity
     */
    @SuppressWarnings("unchecked")
    public <T extends Entity> T getEntity(String name) {
        // Returns null for an unknown name; the cast is unchecked, so asking for the wrong subtype
        // fails with ClassCastException where the result is assigned.
        return (T) this.entities.get(name);
    }

    /** The entity of the given name, under the name the screens call. */
    public <T extends Entity> T findEntity(String name) {
        return getEntity(name);
    }

    public ManagedSound getMedia(String name) {
        return asset.getSound(name);
    }

    /**
     * 给所有实体添加tag
     */
    public void tagAll(String tag) {
        for (Entity entity : getAllEntities()) {
            entity.addTag(tag);
        }
    }

    @Override
    public void clearLayers() {
        delegate.clearLayers();
    }

    /**
     * 给所有实体删除tag
     */
    public void untagAll(String tag) {
        for (Entity entity : getAllEntities()) {
            entity.removeTag(tag);
        }
    }

    @Override
    public <T extends JadeStage> T getRootLayer() {
        return delegate.getRootLayer();
    }

    @Override
    public void markStarted() {
        super.markStarted();
    }

    /**
     * The live map, not a copy: changes made through it affect every name lookup.
     */
    public HashMap<String, Entity> getEntityMap() {
        return entities;
    }

    public JadeItem getItem() {
        return item;
    }

    public boolean isGameActive() {
        return this.game != null && this.game.isRunning();
    }

    /**
     * 加载资源和实体
     */
    public void load() {
        // ACTION_LOAD clears the world layers and the name map via disposeWorldLayers, then
        // creates every entity from the asset list afresh.
        this.loadAssets(asset.getAssetInfos(), ACTION_LOAD);
    }

    /**
     * 重置音频
     */
    public void resetAudio() {
        // The back handler from scheduleReset ends up in onBackPressed through here, so overriding
        // either method changes what back does.
        onBackPressed();
    }

    /** The back key on this world: by default closes the top popup or goes back a game. */
    public void onBackPressed() {
        GameContext.game.goBack();
    }

    /**
     * 刷新资源和实体，已存在的同名实体会被替换
     */
    public void refresh() {
        // ACTION_REFRESH replaces entities whose names already exist and adds the rest, leaving
        // entities not in the list untouched.
        this.loadAssets(asset.getAssetInfos(), ACTION_REFRESH);
    }

    /**
     * The asset list's back, middle and front layers: z orders drawn in that order, all under the entities of no layer
     * (z order 0 and up).
     */
    public void addToBackLayer(Entity entity) {
        entity.setZOrder(-3);
    }

    public void addToMiddleLayer(Entity entity) {
        entity.setZOrder(-2);
    }

    public void addToFrontLayer(Entity entity) {
        entity.setZOrder(-1);
    }

    public ManagedMusic getMediaAt(float index) {
        return asset.getGapSound(index);
    }

    public void addAsset(String name) {
        PlaybackAudio audio = asset.getMusic(name);
        // Plays the named music as a single-item effect list.
        this.playEffects(new PlaybackAudio[]{audio});
    }

    @Override
    public SequenceBuilder createSequence() {
        // Sequence, timer, advance and condition calls are all handled by the LayerDelegate made
        // in the constructor.
        return delegate.createSequence();
    }

    @Override
    public SequenceBuilder createSequence(JadeStage... entities) {
        return delegate.createSequence(entities);
    }

    @Override
    public SequenceBuilder createSequence(List<JadeStage> entities) {
        return delegate.createSequence(entities);
    }

    @Override
    public void addTimer(Action action) {
        delegate.addTimer(action);
    }

    @Override
    public void advance(float delta) {
        delegate.advance(delta);
    }

    public void setAlpha(float alpha) {
        // Sets the fade at once, with no tween.
        fade.value = alpha;
    }

    @Override
    public void addCondition(final Condition condition) {
        delegate.addCondition(condition);
    }

    /**
     * The stages of this world's flow, in order.
     */
    public List<JadeStage> getStages() {
        return delegate.getLayers();
    }

    /**
     * Appends stages to the flow; when no stage runs, the first of them starts.
     */
    public void addStages(JadeStage... stages) {
        delegate.addStages(stages);
    }

    /**
     * Replaces the flow with these stages and starts the first.
     */
    public void setStages(JadeStage... stages) {
        delegate.setStages(stages);
    }

    /**
     * addScenes and setScenes are aliases of addStages and setStages.
     */
    public void addScenes(JadeStage... scenes) {
        delegate.addStages(scenes);
    }

    public void setScenes(JadeStage... scenes) {
        delegate.setStages(scenes);
    }

    /**
     * Finishes the running stage, so the next one starts.
     */
    public void nextStage() {
        delegate.nextStage();
    }

    /**
     * 资源加载的时候就添加实体
     */
    public static final int ACTION_LOAD = 0;

    /**
     * 资源刷新的时候添加实体，如果实体已存在则替换
     */
    public static final int ACTION_REFRESH = 1;

    /**
     * 用新加载的属性恢复已存在的实体
     */
    public static final int ACTION_RESTORE = 2;

    /**
     * Tries four name forms and returns the first present: prefix_letter, prefix+letter,
     * prefix_number, then prefix+number; for prefix "card" and index 2 that is card_c, cardc,
     * card_2, card2. The last form is read without a containsKey check, so null comes back when
     * none exists.
     */
    @SuppressWarnings({"unchecked"})
    public <T extends Entity> T findEntity(String prefix, int index) {
        Entity entity = null;

        if (entities.containsKey(prefix + "_" + (char) (index + 'a'))) {
            entity = getEntity(prefix + "_" + (char) (index + 'a'));
            return (T) entity;
        }

        if (entities.containsKey(prefix + (char) (index + 'a'))) {
            entity = getEntity(prefix + (char) (index + 'a'));
            return (T) entity;
        }

        if (entities.containsKey(prefix + "_" + index)) {
            entity = getEntity(prefix + "_" + index);
            return (T) entity;
        }

        entity = getEntity(prefix + index);

        return (T) entity;
    }

    /**
     * Turns a letter into its index, so 'c' looks up the same names as 2.
     */
    public <T extends Entity> T findEntity(String prefix, char index) {
        return findEntity(prefix, index - 'a');
    }

    /**
     * 查找有后缀下标的实体，有序排列
     *
     * @param prefix 名称前缀
     * @param from   第一个后缀下标
     * @param to     最后一个后缀下标
     * @return 实体顺序列表
     */
    @SuppressWarnings({"unchecked"})
    public <T extends Entity> EntityList<T> findEntities(String prefix, int from, int to) {
        // Only the plain prefix+number form is tried; a missing name adds a null element, and from
        // greater than to gives an empty list.
        EntityList<T> entities = new EntityList<T>();

        for (int i = from; i <= to; i++) {
            entities.add((T) getEntity(prefix + i));
        }

        return entities;
    }

    /**
     * Letters become numbers, so ('a','c') fetches prefix0 to prefix2, not letter-suffixed names.
     */
    public <T extends Entity> EntityList<T> findEntities(String prefix, char from, char to) {
        return findEntities(prefix, from - 'a', to - 'a');
    }

    /**
     * 查找实体，直到找不到为止
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends Entity> EntityList<T> findEntities(String prefix, int start) {
        int n = 0;

        EntityList entities = new EntityList();
        // Uses all four name forms of findEntity and stops at the first gap: with card_0, card_1
        // and card_3 and start 0, only the first two are returned.
        while (true) {

            int index = start + n;
            Entity entity = findEntity(prefix, index);
            if (entity == null) {
                break;
            } else {
                entities.add(entity);
            }

            n++;
        }

        return entities;
    }

    public <T extends Entity> EntityList<T> findEntities(String prefix, char start) {
        return findEntities(prefix, start - 'a');
    }

    /**
     * Same four forms with two indices: prefix "cell", x 1 and y 2 try cell_b_c, cellbc, cell_1_2,
     * then cell12.
     */
    @SuppressWarnings("unchecked")
    public <T extends Entity> T findEntity(String prefix, int x, int y) {
        Entity entity = null;

        if (entities.containsKey(prefix + "_" + (char) (x + 'a') + "_" + (char) (y + 'a'))) {
            entity = getEntity(prefix + "_" + (char) (x + 'a') + "_" + (char) (y + 'a'));
            return (T) entity;
        }

        if (entities.containsKey(prefix + (char) (x + 'a') + (char) (y + 'a'))) {
            entity = getEntity(prefix + (char) (x + 'a') + (char) (y + 'a'));
            return (T) entity;
        }

        if (entities.containsKey(prefix + "_" + x + "_" + y)) {
            entity = getEntity(prefix + "_" + x + "_" + y);
            return (T) entity;
        }

        entity = getEntity(prefix + x + y);

        return (T) entity;
    }

    public <T extends Entity> T findEntity(String prefix, char x, char y) {
        return findEntity(prefix, x - 'a', y - 'a');
    }

    /**
     * 增量刷新实体，包括添加新的实体，或者更新已有实体的图片
     */
    protected void loadAssets(List<JadeAssetInfo> assetInfos, int action) {
        // Only ACTION_LOAD wipes the layers and the name map first; refresh and restore keep
        // existing entities.
        if (action == ACTION_LOAD) {
            this.disposeWorldLayers();
        }

        // Infos are applied in list order, so with ACTION_LOAD a repeated name leaves the later
        // entity in the map while both are added to the world.
        for (int index = 0; index < assetInfos.size(); index++) {
            JadeAssetInfo assetInfo = assetInfos.get(index);
            this.applyAsset(assetInfo, action);
        }
    }

    private void applyAsset(JadeAssetInfo assetInfo, int action) {
        // A fresh entity is built for every info, even in restore mode where it only serves as a
        // template; infos that yield null are skipped.
        Entity entity = assetInfo.createEntity(game);
        if (entity == null) {
            return;
        }

        if (action == ACTION_LOAD) {
            this.entities.put(assetInfo.Name, entity);
            this.addEntity(entity);
            return;
        }

        if (action == ACTION_REFRESH) {
            // The old entity leaves the world before its name is remapped, so refresh does not
            // leave two entities drawn for one name.
            if (this.entities.containsKey(assetInfo.Name)) {
                this.removeEntity(this.entities.get(assetInfo.Name));
            }
            this.entities.put(assetInfo.Name, entity);
            this.addEntity(entity);
            return;
        }

        // Restore only touches names already in the map; other names are ignored and the template
        // entity is not added to the world.
        if (action == ACTION_RESTORE && entities.containsKey(assetInfo.Name)) {
            Entity currentEntity = this.entities.get(assetInfo.Name);
            // The image or animation is copied only when old and new are the same kind, sprite or
            // frame animation; other pairs keep their current visuals.
            if (currentEntity instanceof SpriteEntity && entity instanceof SpriteEntity) {
                ((SpriteEntity) currentEntity).getSprite().setRegion((com.badlogic.gdx.graphics.g2d.TextureRegion) ((SpriteEntity) entity).getSprite());
            } else if (currentEntity instanceof FrameAnimationEntity && entity instanceof FrameAnimationEntity) {
                ((FrameAnimationEntity) currentEntity).setAnimation(((FrameAnimationEntity) entity).getAnimation());
            }

            // Position, size, rotation, scale and origin are copied from the template, and the
            // entity is made visible even if it had been hidden.
            currentEntity.setPosition(entity.getPosition());
            currentEntity.setWidth(entity.getWidth());
            currentEntity.setHeight(entity.getHeight());
            currentEntity.setRotation(entity.getRotation());
            currentEntity.setScaleX(entity.getScaleX());
            currentEntity.setScaleY(entity.getScaleY());
            currentEntity.setOriginXKeepY(entity.getOriginX());
            currentEntity.setOriginYKeepX(entity.getOriginY());
            currentEntity.setVisible(true);

            return;
        }
    }

    /**
     * 按中心轴、x轴、y轴将传入的元素随机放置在原有位置上
     *
     * @param entities 待放置的元素
     * @param x        0: 不对齐，保持元素原有的x轴 1: 按中心轴对齐 其他: 按右边对齐
     * @param y        0: 不对齐，保持元素原有的y轴 1: 按中心轴对齐 其他: 按上边对齐
     */
    public void alignEntities(Entity[] entities, int x, int y) {
        // Slot indices 0..n-1, shuffled below to decide which entity goes to which slot.
        List<Integer> index = new ArrayList<Integer>();
        int i = 0;
        for (i = 0; i < entities.length; i++) {
            index.add(i);
        }

        // 先保存起来
        List<Vector2> positions = new ArrayList<Vector2>();
        // Records each slot's anchor: left, center or right edge for x by the x mode, and bottom,
        // center or top for y by the y mode, with mode 0 or a Spine entity keeping the raw x or y.
        // Example with x mode 1: entities at x 0 width 10 and x 100 width 40 give anchors 5 and
        // 120.
        for (i = 0; i < entities.length; i++) {
            float offsetX = 0;
            float offsetY = 0;

            if (x == 0 || entities[i] instanceof SpineAnimationEntity) {
                offsetX = 0.0f;
                offsetX = entities[i].getX();
            } else if (x == 1) {
                offsetX = entities[i].getWidth() / 2;
                offsetX = entities[i].getX() + offsetX;
            } else {
                offsetX = entities[i].getWidth();
                offsetX = entities[i].getX() + offsetX;
            }

            if (y == 0 || entities[i] instanceof SpineAnimationEntity) {
                offsetY = 0.0f;
                offsetY = entities[i].getY();
            } else if (y == 1) {
                offsetY = entities[i].getHeight() / 2;
                offsetY = entities[i].getY() + offsetY;
            } else {
                offsetY = 0.0f;
                offsetY = entities[i].getY() + entities[i].getHeight();
            }

            Vector2 vector2 = new Vector2(offsetX, offsetY);
            positions.add(vector2);
        }

        ListUtils.shuffle(index);

        // 然后把顺序打乱放置回去
        for (i = 0; i < entities.length; i++) {
            float offsetX = 0;
            float offsetY = 0;

            // Entity index.get(i) is placed so its own anchor lands on slot i's anchor: if the
            // shuffle is [1,0], the width-40 entity goes to x 5-20=-15 and the width-10 one to x
            // 120-5=115.
            int index2 = index.get(i);
            if (x == 0 || entities[i] instanceof SpineAnimationEntity) {
                offsetX = 0.0f;
                offsetX = positions.get(i).x;
            } else if (x == 1) {
                offsetX = entities[index2].getWidth() / 2;
                offsetX = positions.get(i).x - offsetX;
            } else {
                offsetX = entities[index2].getWidth();
                offsetX = positions.get(i).x - offsetX;
            }

            if (y == 0 || entities[i] instanceof SpineAnimationEntity) {
                offsetY = 0.0f;
                offsetY = positions.get(i).y;
            } else if (y == 1) {
                offsetY = entities[index2].getHeight() / 2;
                offsetY = positions.get(i).y - offsetY;
            } else {
                offsetY = 0.0f;
                offsetY = positions.get(i).y - entities[index2].getHeight();
            }

            entities[index2].setX(offsetX);
            entities[index2].setY(offsetY);
        }

        // 最后按新的位置重新排列数组
        Entity[] copy = Arrays.copyOf(entities, entities.length);
        // Reorders the caller's array so entities[i] is the entity now at slot i; in the example
        // it becomes [second, first].
        for (i = 0; i < copy.length; i++) {
            entities[i] = copy[index.get(i)];
        }
    }

    /**
     * After the base replacement, every name mapped to from (compared by identity) is pointed at
     * to, so name lookups find the replacement.
     */
    @Override
    public void replaceEntity(Entity from, Entity to) {
        super.replaceEntity(from, to);
        Iterator<Map.Entry<String, Entity>> entries;

        if (entities.containsValue(from)) {
            entries = entities.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Entity> entry = entries.next();
                if (entry.getValue() == from) {
                    entry.setValue(to);
                }
            }
        }
    }

    /**
     * 动态替换新的实体
     */
    @SuppressWarnings("unchecked")
    public <U extends Entity, V extends U> V createEntityAs(U entity, Class<V> toClass) {
        // Accepts only a public constructor whose parameter types are exactly (entity's runtime
        // class) or (this world's runtime class, entity's runtime class); supertypes do not match,
        // and among matches the first met in getConstructors order is used, an order Java leaves
        // unspecified.
        for (Constructor constructor : toClass.getConstructors()) {
            if (constructor.getParameterTypes().length == 1 && constructor.getParameterTypes()[0] == entity.getClass()
                    || constructor.getParameterTypes().length == 2 && constructor.getParameterTypes()[0] == this.getClass() && constructor.getParameterTypes()[1] == entity.getClass()) {
                try {
                    V object = null;

                    if (constructor.getParameterTypes().length == 1) {
                        object = (V) constructor.newInstance(entity);
                    } else {
                        object = (V) constructor.newInstance(this, entity);
                    }

                    // The new object takes the old entity's place in the world and in the name
                    // map.
                    replaceEntity(entity, object);

                    return object;
                } catch (Exception e) {
                    // A failing constructor is reported and the search stops, so the method
                    // returns null rather than trying other matches.
                    ExceptionHandler.reportError(e);
                    break;
                }
            }
        }

        return null;
    }

    public void loadAsset(String name, Runnable onLoadComplete) {
        playEffectWhen(asset.getMusic(name), onLoadComplete);
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        // With fade at 0 or below no overlay is drawn; otherwise the whole view is filled with the
        // background color at alpha fade.value before the base drawing.
        if (fade.value > 0) {
            ShapeRenderer shape = getShapeRendererForType(batch, ShapeRenderer.ShapeType.Filled);
            // Writes into the Color object itself, so a Color passed to setBackground has its
            // alpha changed by drawing.
            this.background.a = fade.value;
            shape.setColor(background);
            shape.rect(0, 0, this.getViewWidthPx(), this.getViewHeightPx());

            this.dequeue(batch);
        }

        super.draw(batch);
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    /** Adds the entity to this world (a pane's entities live in its set and in the world). */
    public void registerEntity(Entity entity) {
        addEntity(entity);
    }

    public void unregisterEntity(Entity entity) {
        // Removes from the world only; a name that maps to this entity still returns it from
        // getEntity.
        removeEntity(entity);
    }

    /** Same as nextStage(). */
    public void next() {
        nextStage();
    }

    /** Same as nextStage(). */
    public void nextStep() {
        nextStage();
    }
}
