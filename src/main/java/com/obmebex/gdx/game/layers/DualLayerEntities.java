/*
 * Holds a content layer and an overlay layer for a GameWorld and forwards update, draw, pause,
 * resume and dispose to both, content first. Adding, removing and replacing act on content only,
 * and EntityGroup arguments are expanded recursively so their members are handled along with the
 * group. Searches look at the overlay before content, so overlay results come first or win. Hit
 * testing reprojects the point into the overlay's camera space and tests content only while the
 * game is enabled.
 */
package com.obmebex.gdx.game.layers;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityGroup;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.game.layout.LayoutUtils;
import com.obmebex.gdx.widget.Layer;

import engine.framework.core.coordinate.CoordinateHelper;
import engine.framework.core.function.Predicate;

import java.util.ArrayList;
import java.util.List;

public class DualLayerEntities implements EntityLayers {

    /**
     * The layers are not final: setContent and setOverlay can swap them, and only dispose, pause,
     * resume and getEntitiesAt check them for null.
     */
    private GameWorld game;
    private Layer content;
    private Layer overlay;

    public DualLayerEntities(GameWorld game, int width, int height, int zoom) {
        this.game = game;
        content = new Layer(width, height, zoom);
        content.setName("content");
        content.setGame(game);

        // The overlay takes its size from a copy of the content layout rather than from the
        // constructor arguments.
        overlay = new Layer(LayoutUtils.copy(content.getLayout()));
        overlay.setName("overlay");
        overlay.setGame(game);
    }

    @Override
    public EntityList<Entity> getAllEntities() {
        EntityList<Entity> entities = new EntityList<Entity>();
        // Overlay entities are placed ahead of content entities in the combined list.
        entities.addAll(overlay.getAllEntities());
        entities.addAll(content.getAllEntities());
        return entities;
    }

    @Override
    public Layer getOverlay() {
        return overlay;
    }

    @Override
    public void update(float delta) {
        content.update(delta);
        overlay.update(delta);
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        // Content is drawn with whatever projection the batch already has; only the overlay
        // switches camera.
        content.draw(batch);

        // overlay使用图层相机绘制，之后恢复世界相机
        batch.setProjectionMatrix(game.getLayerCamera().combined);
        overlay.draw(batch);
        batch.setProjectionMatrix(game.getWorldCamera().combined);
    }

    @Override
    public boolean removeEntity(Entity entity) {
        // Members of a group are removed before the group; removal only reaches content, and the
        // returned flag reports just the entity passed in.
        if (entity instanceof EntityGroup) {
            removeEntities(((EntityGroup) entity).getEntities());
        }
        return content.removeChild(entity);
    }

    @Override
    public void removeEntities(Entity... entities) {
        for (Entity entity : entities) {
            removeEntity(entity);
        }
    }

    @Override
    public <T extends Entity> void removeEntityList(List<T> entities) {
        for (T entity : entities) {
            removeEntity(entity);
        }
    }

    @Override
    public <T extends Entity> T findEntityByName(String name) {
        // A null name returns null without searching; when both layers hold the tag, the overlay's
        // entity is returned.
        if (name != null) {
            T entity = overlay.findByTag(name);
            return entity == null ? content.findByTag(name) : entity;
        }

        return null;
    }

    @Override
    public <T extends Entity> T findEntity(Predicate<? super Entity> predicate) {
        if (predicate != null) {
            T entity = overlay.findEntity(predicate);
            return entity == null ? content.findEntity(predicate) : entity;
        }

        return null;
    }

    @Override
    public boolean containsEntity(Entity entity) {
        // Only content's children are checked, so an entity held by the overlay yields false.
        return content.getChildren().contains(entity);
    }

    @Override
    public <T extends Entity> EntityList<T> findEntities(Predicate<? super Entity> predicate) {
        EntityList<T> result = new EntityList<T>();
        if (predicate != null) {
            result.addAll(overlay.filterEntities(predicate));
            result.addAll(content.filterEntities(predicate));
        }

        return result;
    }

    @Override
    public void dispose() {
        if (content != null) {
            content.dispose();
        }

        if (overlay != null) {
            overlay.dispose();
        }
    }

    @Override
    public Layer getContent() {
        return content;
    }

    @Override
    public void pause() {
        if (content != null) {
            content.pause();
        }
        if (overlay != null) {
            overlay.pause();
        }
    }

    @Override
    public void resume() {
        if (content != null) {
            content.resume();
        }
        if (overlay != null) {
            overlay.resume();
        }
    }

    @Override
    public void addEntities(Entity... entities) {
        for (Entity entity : entities) {
            addEntity(entity);
        }
    }

    @Override
    public void addEntity(Entity entity) {
        // Members go in before the group: a group G of a and b adds a, b, then G to content, and
        // nested groups recurse the same way.
        if (entity instanceof EntityGroup) {
            addEntities(((EntityGroup) entity).getEntities());
        }

        content.addChild(entity);
    }

    @Override
    public <T extends Entity> void addEntityList(List<T> entities) {
        for (T entity : entities) {
            addEntity(entity);
        }
    }

    @Override
    public void replaceEntity(Entity toReplace, Entity replacement) {
        // Unlike add and remove, groups are not expanded here, and only content is touched.
        content.replaceChild(toReplace, replacement);
    }

    @Override
    public List<Entity> getEntitiesAt(float worldX, float worldY) {
        List<Entity> entities = new ArrayList<>();

        // overlay一直启用
        if (overlay != null) {
            // Overlay hits are tested in layer-camera world space: the content point is projected
            // to the screen and read back through the layer camera.
            Vector2 layerScreenXY = CoordinateHelper.toLayerScreen(game, new Vector2(worldX, worldY));

            Vector2 overlayWorldXY = CoordinateHelper.toWorld(game.getLayerCamera(), layerScreenXY);

            // Overlay hits are listed before content hits.
            entities.addAll(overlay.findEntitiesAt(overlayWorldXY.x, overlayWorldXY.y));
        }

        // content仅在游戏启用时检测
        if (game.isEnabled() && content != null) {
            // Content takes the point as it is.
            entities.addAll(content.findEntitiesAt(worldX, worldY));
        }

        return entities;
    }

    /**
     * 设置上层（显示层）
     */
    @Override
    public void setOverlay(Layer overlay) {
        // Unlike the constructor, the setter sets neither name nor game; the layer is used as
        // given.
        this.overlay = overlay;
    }

    /**
     * 设置底层（内容层）
     */
    @Override
    public void setContent(Layer content) {
        // As with setOverlay, the new layer is used as given.
        this.content = content;
    }
}
