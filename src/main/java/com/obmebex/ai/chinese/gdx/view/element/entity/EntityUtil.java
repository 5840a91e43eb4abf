/*
 * Static helpers the panes use on entities. They count consecutively numbered entities or spine
 * slots and read or write position, treating spine entities by position and others by center. They
 * also assign z order in asset order, shift or clip entities for views wider than the 1500-wide
 * world, and filter lists by name, pattern or filter. Filters return new lists and leave their
 * input as it was. The one-line methods at the end forward to these helpers under other names.
 */
package com.obmebex.ai.chinese.gdx.view.element.entity;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.log.ExceptionHandler;

import app.render.step.StencilMask;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import app.core.lesson.chinese.gdx.view.filter.entity.RegexFilter;
import engine.framework.app.core.game.logic.naming.NameBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EntityUtil {

    private static final String TAG = "EntityUtil";
    // 世界的宽度
    final static private float WORLD_WIDTH = 1500;

    /**
     * 统计从0开始按序号命名的实体数量
     */
    public static int countEntitiesWithPrefix(JadeGame game, String prefix) {
        // Counts up from 0 and stops at the first missing name: with names built for 0, 1 and 3
        // the result is 2, because 2 is missing.
        int count = 0;
        while (true) {
            if (game.getWorld().getEntityMap().containsKey(NameBuilder.build(prefix, count))) {
                count += 1;
            } else {
                break;
            }
        }
        return count;
    }

    /**
     * 统计从1开始按序号命名的实体数量
     */
    public static int countEntitiesWithSuffix(JadeGame game, String suffix) {
        // Starts at 1 and returns the last number found, so 0 when the name for 1 is absent, and 3
        // when 1 to 3 exist but 4 does not.
        int count = 1;
        while (true) {
            if (game.getWorld().getEntityMap().containsKey(NameBuilder.numberName(suffix, count))) {
                count += 1;
            } else {
                break;
            }
        }
        return count - 1;
    }

    /**
     * 获取Entity位置拷贝，兼容Entity和SpineAnimationEntity
     */
    public static Vector2 getEntityPositionCopy(Entity e) {
        // Spine entities are read by their position and everything else by its center; returning a
        // copy keeps callers from changing the entity's own vector.
        if (e instanceof SpineAnimationEntity) {
            return e.getPosition().cpy();
        } else {
            return e.getCenterPosition().cpy();
        }
    }

    /**
     * 获取Entity的X，兼容Entity和SpineAnimationEntity
     */
    public static float getEntityX(Entity e) {
        if (e instanceof SpineAnimationEntity) {
            return e.getPosition().x;
        } else {
            return e.getCenterPosition().x;
        }
    }

    /**
     * 获取Entity的Y，兼容Entity和SpineAnimationEntity
     */
    public static float getEntityY(Entity e) {
        if (e instanceof SpineAnimationEntity) {
            return e.getPosition().y;
        } else {
            return e.getCenterPosition().y;
        }
    }

    /**
     * 设置Entity的X，兼容Entity和SpineAnimationEntity
     */
    public static void setEntityX(Entity entity, float x) {
        // Mirrors getEntityX: spine entities use setX, others setCenterX.
        if (entity instanceof SpineAnimationEntity) {
            entity.setX(x);
        } else {
            entity.setCenterX(x);
        }
    }

    /**
     * 设置Entity的Y，兼容Entity和SpineAnimationEntity
     */
    public static void setEntityY(Entity entity, float y) {
        if (entity instanceof SpineAnimationEntity) {
            entity.setY(y);
        } else {
            entity.setCenterY(y);
        }
    }

    /**
     * 设置Entity的位置，兼容Entity和SpineAnimationEntity
     */
    public static void setEntityPosition(Entity entity, Vector2 position) {
        if (entity instanceof SpineAnimationEntity) {
            entity.setPosition(position);
        } else {
            entity.setCenterPosition(position);
        }
    }

    /**
     * 统计按order和从1开始的序号命名的实体数量
     */
    public static int countIndexedEntities(JadeGame game, String amid, int order) {
        // Same scan as countEntitiesWithSuffix with both order and number in the name; order stays
        // fixed while number runs up from 1.
        int number = 1;
        while (true) {
            if (game.getWorld().getEntityMap().containsKey(NameBuilder.orderNumberName(amid, order, number))) {
                number += 1;
            } else {
                break;
            }
        }
        return number - 1;
    }

    /**
     * 统计spine中从0开始按序号命名的部件数量
     */
    public static int countSpineAnimations(SpineAnimationEntity spineAnimationEntity, String name) {
        // Looks up slot names in the spine skeleton rather than world entities, and stops at the
        // first missing index counting from 0.
        int number = 0;
        while (true) {
            if (spineAnimationEntity.getSkeleton().findSlot(NameBuilder.build(name, number)) != null) {
                number += 1;
            } else {
                break;
            }
        }
        return number;
    }

    /**
     * 按asset顺序取出map中存在的Entity
     */
    private static Entity[] collectEntities(HashMap<String, Entity> map, JadeAssetInfo[] assetInfos) {
        // The result follows the asset list's order and skips assets whose name has no entity in
        // the map.
        List<Entity> entityList = new ArrayList<>();
        for (int i = 0; i < assetInfos.length; i++) {
            JadeAssetInfo info = assetInfos[i];
            if (map.containsKey(info.Name)) {
                Entity entity = map.get(info.Name);
                entityList.add(entity);
            }
        }
        return entityList.toArray(new Entity[0]);

    }

    /**
     * 对EntityArray设置zOrder
     * 注意，只是对引用的array进行设置
     */
    public static void layoutEntities(Entity[] entityArray, int startZOrder, int step) {
        // z = startZOrder + step × i, so start 10 and step 2 give 10, 12 and 14 for three
        // entities.
        for (int i = 0; i < entityArray.length; i++) {
            Entity entity = entityArray[i];
            int zOrder = startZOrder + step * i;
            entity.setZOrder(zOrder);
        }
    }

    /**
     * 按asset顺序对世界中的Entity设置zOrder
     */
    public static void layoutWorldEntities(JadeGame game, int startZOrder, int step) {
        HashMap<String, Entity> map = game.getWorld().getEntityMap();
        Entity[] array = collectEntities(map, game.getAsset().getAssetInfos().toArray(new JadeAssetInfo[0]));
        layoutEntities(array, startZOrder, step);
    }

    /**
     * 宽屏时将Entity向右平移多出宽度的一半
     */
    public static void centerEntityRight(Entity entity) {
        // A null entity, or one not yet in a world, is logged and left unchanged.
        if (entity == null) {
            ExceptionHandler.logErrorWithTag(TAG, new IllegalArgumentException("entity is null"));
            return;
        }
        GameWorld world = entity.getWorld();
        if (world == null) {
            ExceptionHandler.logErrorWithTag(TAG, new Throwable("must add entity to world"));
            return;
        }

        // 如果宽屏移动到中间
        if (world.getViewWidthPx() > WORLD_WIDTH) {
            // Shifts by half the extra view width: an 1800-wide view gives (1800 - 1500) / 2 =
            // 150, added to x. Views at most 1500 wide leave x alone.
            float offset = (world.getViewWidthPx() - WORLD_WIDTH) / 2.0f;
            entity.setX(entity.getX() + offset);
        }
    }

    /**
     * 宽屏时将Entity向左平移多出宽度的一半
     */
    public static void centerEntity(Entity entity) {
        if (entity == null) {
            ExceptionHandler.logErrorWithTag(TAG, new IllegalArgumentException("entity is null"));
            return;
        }

        GameWorld world = entity.getWorld();
        if (world == null) {
            ExceptionHandler.logErrorWithTag(TAG, new Throwable("must add entity to world"));
            return;
        }

        if (world.getViewWidthPx() > WORLD_WIDTH) {
            float offset = (world.getViewWidthPx() - WORLD_WIDTH) / 2.0f;
            // Mirror of centerEntityRight: the same offset is subtracted, so 150 for an 1800-wide
            // view.
            entity.setX(entity.getX() - offset);
        }
    }

    /**
     * 剪裁显示区域到指定的 WORLD_WIDTH
     */
    public static void clipEntityToWorld(Entity entity) {
        GameWorld world = entity.getWorld();
        // The mask is added only when the view is wider than 1500. It covers x from the offset
        // across 1500 units at full view height, and each call adds another mask.
        float offset = (world.getViewWidthPx() - WORLD_WIDTH) / 2.0f;
        if (offset > 0) {
            Rectangle rect = new Rectangle(offset, 0, WORLD_WIDTH, world.getViewHeightPx());
            entity.addRenderer(new StencilMask(rect));
        }
    }

    /**
     * 隐藏List<Entity>
     */
    public static void hideEntities(List<Entity> entityList) {
        for (Entity entity : entityList) {
            entity.setVisible(false);
        }
    }

    /**
     * 显示List<Entity>
     */
    public static void showEntities(List<Entity> entityList) {
        for (Entity entity : entityList) {
            entity.setVisible(true);
        }
    }

    /**
     * 隐藏Pane下名称匹配"create"的Entity，并停用Pane
     */
    public static void hidePane(BaseContentPane interactionPane) {
        // Pane entities are picked by NameFilter on "create" and hidden, then the pane's enabled
        // flag is turned off; showPane makes the same selection and reverses both steps.
        List<Entity> entityList = filterEntitiesByName(interactionPane.getEntities(), "create");
        hideEntities(entityList);
        interactionPane.setEnabledFlag(false);
    }

    /**
     * 显示Pane下名称匹配"create"的Entity，并启用Pane
     */
    public static void showPane(BaseContentPane interactionPane) {
        List<Entity> entityList = filterEntitiesByName(interactionPane.getEntities(), "create");
        showEntities(entityList);
        interactionPane.setEnabledFlag(true);
    }

    /**
     * 复制entity的位置，zOrder和缩放
     */
    public static void copyEntityTransform(Entity dest, Entity src) {
        // The destination's type picks the setter: spine uses position and sprite uses center. Any
        // other type keeps its position but still gets z order and scale. The source point comes
        // from getEntityPositionCopy, so it is the source's position or center according to the
        // source's own type.
        if (dest instanceof SpineAnimationEntity) {
            dest.setPosition(getEntityPositionCopy(src));
        } else if (dest instanceof SpriteEntity) {
            dest.setCenterPosition(getEntityPositionCopy(src));
        }
        dest.setZOrder(src.getZOrder());
        dest.setScale(src.getScale());
    }

    /**
     * 通过pane和名称格式对List所有Entity进行过滤
     */
    public static List<Entity> filterEntitiesByPane(BaseContentPane pane, List<Entity> entities, String nameFormat) {
        return filterEntities(entities, new RegexFilter(pane, nameFormat));
    }

    /**
     * 通过name对List所有Entity进行过滤
     */
    public static List<Entity> filterEntitiesByName(List<Entity> entities, String name) {
        return filterEntities(entities, new NameFilter(name));
    }

    /**
     * 通过filter对List所有Entity进行过滤
     */
    public static List<Entity> filterEntities(List<Entity> entities, EntityFilter filter) {
        // Keeps the input order and returns a new list.
        List<Entity> result = new ArrayList<Entity>();
        for (Entity e : entities) {
            if (filter.accept(e)) {
                result.add(e);
            }
        }
        return result;
    }

    /**
     * 通过所有Filters过滤
     */
    public static List<Entity> filterEntitiesByAll(List<Entity> entities, List<EntityFilter> filterList) {
        // Applies the filters one after another, so an entity must pass every filter. With an
        // empty filter list the result is a copy of the input.
        List<Entity>  result = new ArrayList<Entity>(entities);
        for (EntityFilter filter : filterList) {
            result = filterEntities(result, filter);
        }
        return result;
    }

    /**
     * @return 是否所有Entity都通过所有Filters
     */
    public static boolean allMatch(List<Entity> entities, List<EntityFilter> filterList) {
        // True for an empty entity list or an empty filter list; stops at the first entity that
        // fails a filter.
        for (Entity e : entities) {
            if (!matchesAll(e, filterList))
                return false;
        }
        return true;
    }

    /**
     * @return entity是否通过所有Filters
     */
    private static boolean matchesAll(Entity entity, List<EntityFilter> filterList) {
        for (EntityFilter filter : filterList) {
            if (!filter.accept(entity)) return false;
        }
        return true;
    }

    /**
     * 找到最近的Entity
     */
    public static Entity findNearestEntity(List<Entity> entities, Entity entity) {
        // Distance uses getEntityPositionCopy for both sides, so spine entities count by position
        // and others by center. The strict < keeps the first of equally near entities. An empty
        // list returns null, and the entity itself wins at distance 0 if it is in the list.
        float min = Float.MAX_VALUE;
        Entity target = null;
        for (Entity e : entities) {
            float length = getEntityPositionCopy(e).cpy().dst(getEntityPositionCopy(entity));
            if (length < min) {
                min = length;
                target = e;
            }
        }
        return target;
    }

    // Other names the panes call these helpers by.
    public static List<Entity> findByPrefix(List<Entity> entities, String name) { return filterEntitiesByName(entities, name); }
    public static List<Entity> findByName(List<Entity> entities, String name) { return filterEntitiesByName(entities, name); }
    public static List<Entity> filterByName(List<Entity> entities, String name) { return filterEntitiesByName(entities, name); }
    public static List<Entity> findByPattern(BaseContentPane pane, List<Entity> entities, String nameFormat) { return filterEntitiesByPane(pane, entities, nameFormat); }
    public static boolean matchesAll(List<Entity> entities, List<EntityFilter> filterList) { return allMatch(entities, filterList); }
    public static Entity findNearest(List<Entity> entities, Entity entity) { return findNearestEntity(entities, entity); }
    public static Entity findClosest(List<Entity> entities, Entity entity) { return findNearestEntity(entities, entity); }
    /**
     * getBounds and setBounds go straight to the entity, unlike the position aliases, which go
     * through the spine-or-center choice.
     */
    public static Rectangle getBounds(Entity entity) { return entity.getBounds(); }
    public static void setBounds(Entity entity, Rectangle bounds) { entity.setBounds(bounds); }
    public static Vector2 getCenter(Entity e) { return getEntityPositionCopy(e); }
    public static Vector2 getPosition(Entity e) { return getEntityPositionCopy(e); }
    public static float getCenterX(Entity e) { return getEntityX(e); }
    public static float getPositionX(Entity e) { return getEntityX(e); }
    public static float positionX(Entity e) { return getEntityX(e); }
    public static float centerX(Entity e) { return getEntityX(e); }
    public static float getCenterY(Entity e) { return getEntityY(e); }
    public static float getPositionY(Entity e) { return getEntityY(e); }
    public static float positionY(Entity e) { return getEntityY(e); }
    public static float centerY(Entity e) { return getEntityY(e); }
    public static float getY(Entity e) { return getEntityY(e); }
    public static void setX(Entity e, float x) { setEntityX(e, x); }
    public static void setCenterX(Entity e, float x) { setEntityX(e, x); }
    public static void setY(Entity e, float y) { setEntityY(e, y); }
    public static void setCenterY(Entity e, float y) { setEntityY(e, y); }
}
