/*
 * Groups entities so they can be moved, scaled, rotated, faded, shown or hidden together, with
 * alignment offsets measured from the union of the members' bounds. Each added member gets a
 * bounds listener that only marks the cached boundary dirty. getBoundsRect, getWidth and getHeight
 * then recompute the union lazily from the visible, non-null members. Setting x or y shifts every
 * member by the same delta before the group's own coordinate changes, so relative positions are
 * kept. Width and height cannot be set directly and throw.
 */
package com.obmebex.gdx.entity;

import com.badlogic.gdx.math.Rectangle;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.shape.ShapeUtils;

import app.widget.Align;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体对象的聚合，变换以组中实体对象的总体边界作为参考
 */
public class EntityGroup extends Entity {

    // 实体对象
    private List<Entity> entities;

    // 整体边界，只是属性位置和大小的集合（与实体对象位置和大小直接挂钩）
    private Rectangle boundary;

    // 边界变化监听器
    private BoundsApplier<Entity> boundaryListener;

    // 整体边界是否需要重新计算
    private boolean isBoundDirty;

    public EntityGroup(Entity... entities) {
        this.entities = new ArrayList<Entity>();
        this.boundary = new Rectangle();
        // The listener ignores the reported values and only flags the boundary. It is kept in a
        // field so removeEntity can unregister this same instance.
        this.boundaryListener = (thisEntity, x, y, width, height) -> isBoundDirty = true;

        // With no entities, isBoundDirty stays false and the boundary stays the zero rectangle it
        // was created as.
        addAll(entities);
    }

    private void updateBoundary() {
        if (!isBoundDirty) {
            return;
        }
        // The flag is cleared before recomputing. If every member is null or hidden, the loop sets
        // nothing and the boundary keeps its previous value.
        isBoundDirty = false;

        boolean first = true;
        for (int i = 0; i < entities.size(); i++) {
            Entity entity = entities.get(i);
            if (entity == null || !entity.isVisible()) {
                continue;
            }
            Rectangle rect = entity.getBounds();
            if (first) {
                // The first visible member seeds the boundary so the previous union is not carried
                // over; later members are merged into it through ShapeUtils.union.
                boundary.set(rect);
                first = false;
            } else {
                boundary.set(ShapeUtils.union(boundary, rect));
            }
        }
    }

    /**
     * 清空
     */
    public EntityGroup clear() {
        // Marks the boundary dirty, but with no members left the recompute finds nothing and keeps
        // the old rectangle.
        entities.clear();
        isBoundDirty = true;
        return this;
    }

    /**
     * 获取实体组件
     */
    public Entity[] getEntities() {
        // toArray returns a new array, so callers such as ContainerEntity.addGroup cannot change
        // the member list through it.
        return entities.toArray(new Entity[0]);
    }

    @Override
    public Rectangle getBoundsRect() {
        updateBoundary();
        return boundary;
    }

    @Override
    public final void setY(float y) {
        // deltaY is taken before super.setY changes getY(). For example, moving the group from y
        // 10 to 25 shifts each member down by 15.
        final float deltaY = y - getY();
        for (Entity entity : entities) {
            if (entity == null) {
                continue;
            }
            entity.setY(entity.getY() + deltaY);
        }

        super.setY(y);
    }

    @Override
    public final void setX(float x) {
        // As in setY, the delta comes from the old x before it is overwritten, and null members
        // are skipped.
        final float deltaX = x - getX();
        for (Entity entity : entities) {
            if (entity == null) {
                continue;
            }
            entity.setX(entity.getX() + deltaX);
        }

        super.setX(x);
    }

    /**
     * 获取给定对齐方式的实体横坐标偏移量，默认为 0
     * 
     * @param align
     *            对齐方式
     * @return 实体横坐标偏移量
     * 
     * @see Entity#getOffsetX(int)
     */
    @Override
    public final float getOffsetX(int align) {
        // Offsets run from the group's own x to a point on the union boundary. For example, a
        // boundary at x 20 with width 40 and a group x of 10, centered, gives 20 + 20 - 10 = 30.
        // Any other horizontal value gives 0.
        final Rectangle boundary = getBoundsRect();
        switch (Align.getHorizontal(align)) {
            case 3: // 起始边
                return boundary.x - getX();
            case 1: // 居中
                return (boundary.x + boundary.getWidth() / 2) - getX();
            case 5: // 末端边
                return (boundary.x + boundary.getWidth()) - getX();
        }

        return 0;
    }

    /**
     * 获取给定对齐方式的实体纵坐标偏移量，默认为 0
     * 
     * @param align
     *            对齐方式
     * @return 实体纵坐标偏移量
     * 
     * @see Entity#getOffsetY(int)
     */
    @Override
    public final float getOffsetY(int align) {
        // Same scheme vertically, using the boundary's y and height against the group's y; values
        // that match no case give 0.
        final Rectangle boundary = getBoundsRect();
        switch (Align.getVertical(align)) {
            case 48: // 起始边
                return boundary.y - getY();
            case 16: // 居中
                return (boundary.y + boundary.getHeight() / 2) - getY();
            case 80: // 末端边
                return (boundary.y + boundary.getHeight()) - getY();
        }

        return 0;
    }

    @Override
    public void setHeight(float height) {
        throw new UnsupportedOperationException("EntityGroup does not support setHeight()");
    }

    /**
     * 删除实体
     */
    public EntityGroup removeEntity(Entity entity) {
        entities.remove(entity);
        // Unregisters the shared listener, so later bound changes of the removed entity no longer
        // flag this group.
        entity.removeBoundsListener(boundaryListener);
        isBoundDirty = true;
        return this;
    }

    /**
     * 添加实体
     */
    public EntityGroup addEntity(Entity entity) {
        entities.add(entity);
        // Duplicates are not checked, so adding the same entity twice lists it twice and registers
        // the listener twice.
        entity.addBoundsListener(boundaryListener);

        // 设置实体所在场景，如果该实体对象本身不具备有效的场景信息
        if (getScene() == null && entity.getScene() != null) {
            setScene(entity.getScene());
        }

        isBoundDirty = true;
        return this;
    }

    @Override
    public float getHeight() {
        updateBoundary();
        return boundary.height;
    }

    @Override
    public float getWidth() {
        updateBoundary();
        return boundary.width;
    }

    /**
     * 设置缩放
     */
    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        for (int i = 0; i < entities.size(); i++) {
            Entity entity = entities.get(i);
            entity.setScale(scaleX, scaleY);
        }
    }

    /**
     * 获取场景，尚未设置时取第一个具有场景的实体的场景
     */
    @Override
    public <T extends GameWorld> T getScene() {
        // Stores the first member scene it finds, so later calls return it without scanning.
        if (scene == null) {
            for (Entity entity : entities) {
                if (entity.getScene() == null) {
                    continue;
                }
                setScene(entity.getScene());
                break;
            }
        }
        return super.getScene();
    }

    /**
     * 批量调整实体的宽度
     */
    @Override
    public void setScaleX(float width) {
        super.setScaleX(width);
        for (int i = 0; i < entities.size(); i++) {
            Entity entity = entities.get(i);
            entity.setScaleX(width);
        }
    }

    /**
     * 批量调整实体的高度。
     */
    @Override
    public void setScaleY(float height) {
        super.setScaleY(height);

        for (int i = 0; i < entities.size(); i++) {
            Entity entity = entities.get(i);
            entity.setScaleY(height);
        }
    }

    @Override
    public void setZOrder(int zOrder) {
        // Members get the same absolute z-order as the group, not an offset from it.
        super.setZOrder(zOrder);
        for (int i = 0; i < entities.size(); i++) {
            entities.get(i).setZOrder(zOrder);
        }
    }

    /**
     * 批量添加实体
     */
    public <T extends Entity> EntityGroup addAll(Entity... entities) {
        for (Entity entity : entities) {
            // Both addAll variants go through addEntity, so each member gets the listener and the
            // dirty flag is set.
            addEntity(entity);
        }
        return this;
    }

    /**
     * 批量添加实体
     */
    public <T extends Entity> EntityGroup addAll(List<T> entities) {
        for (T entity : entities) {
            addEntity(entity);
        }
        return this;
    }

    /**
     * 无法通过组设置宽度。应该直接对实体对象进行宽度调整
     */
    @Override
    public void setWidth(float width) {
        throw new UnsupportedOperationException("EntityGroup does not support setWidth()");
    }

    /**
     * 设置旋转
     */
    @Override
    public void setRotation(float rotation) {
        // Members receive the same absolute angle. Unlike ContainerEntity.setRotation, their
        // positions are not moved around a common origin.
        super.setRotation(rotation);
        for (int i = 0; i < entities.size(); i++) {
            entities.get(i).setRotation(rotation);
        }
    }

    /**
     * 整体平移
     */
    @Override
    public void translate(float x, float y) {
        // setX and setY move the members by the same offset, keeping their relative layout.
        super.translate(x, y);
    }

    /**
     * 设置是否可见
     */
    @Override
    public void setVisible(boolean visible) {
        // Hidden members are skipped when the boundary is next recomputed.
        super.setVisible(visible);
        for (final Entity entity : entities) {
            entity.setVisible(visible);
        }
    }

    /**
     * 设置透明度
     */
    @Override
    public void setAlpha(float alpha) {
        // Every member gets the same alpha value as the group.
        super.setAlpha(alpha);
        for (int i = 0; i < entities.size(); i++) {
            entities.get(i).setAlpha(alpha);
        }
    }



}
