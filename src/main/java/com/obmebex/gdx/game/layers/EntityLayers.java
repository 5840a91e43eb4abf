/*
 * Contract for a container of entities spread over an overlay layer and a content layer, covering
 * lifecycle calls, adding, removing and replacing, and searches by tag, predicate and point.
 */
package com.obmebex.gdx.game.layers;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.widget.Layer;

import engine.framework.core.function.Predicate;

import java.util.List;

/**
 * 提供多层对象容器
 */
public interface EntityLayers {

    /**
     * @return 获取所有层中的对象
     */
    public <T extends Entity> EntityList<T> getAllEntities();

    /**
     * A returned layer can be outdated once setOverlay or setContent is called.
     */
    public Layer getOverlay();

    public void update(float delta);

    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch);

    /**
     * Reports whether the entity was removed; in DualLayerEntities the flag covers only the entity
     * passed, not a group's members.
     */
    public boolean removeEntity(Entity entity);

    public void removeEntities(Entity... entities);

    public <T extends Entity> void removeEntityList(List<T> entities);

    /**
     * 通过名称获取顶层对象
     */
    public <T extends Entity> T findEntityByName(String name);

    /**
     * 通过判断器获取第一个匹配的对象，先查找上层
     *
     * @param predicate 筛选规则
     */
    public <T extends Entity> T findEntity(Predicate<? super Entity> predicate);

    /**
     * DualLayerEntities answers this from the content layer alone.
     */
    public boolean containsEntity(Entity entity);

    /**
     * 通过判断器筛选所有层中的对象
     *
     * @param predicate 筛选规则
     */
    public <T extends Entity> EntityList<T> findEntities(Predicate<? super Entity> predicate);

    /**
     * 清除所有对象
     */
    public void dispose();

    public Layer getContent();

    /**
     * 暂停所有对象
     */
    public void pause();

    /**
     * 重启所有对象
     */
    public void resume();

    public void addEntities(Entity... entities);

    public void addEntity(Entity entity);

    public <T extends Entity> void addEntityList(List<T> entities);

    /**
     * DualLayerEntities replaces only in content and does not expand groups here.
     */
    public void replaceEntity(Entity toReplace, Entity replacement);

    /**
     * Takes a point of the content's world; hits from every layer are gathered into one list.
     */
    public List<Entity> getEntitiesAt(float worldX, float worldY);

    public void setOverlay(Layer maskLayer);

    public void setContent(Layer newLayer);
}
