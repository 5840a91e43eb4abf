/*
 * Groups entities so they can be moved and styled as one: the set's bounds cover its children, and
 * each child's offset from the set's corner is stored so that moving the set moves each child that
 * has an offset. Alpha, scale, rotation, enabled state, visibility and z-order are set on the set
 * and the same value is copied to each child. Bounds and offsets are recomputed by updateBounds,
 * which the add, remove and clear methods call after changing the list. The set draws and updates
 * nothing itself, and takes its scene from the first child that has one.
 */
package com.obmebex.gdx.entity;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.shape.ShapeUtils;

import aurelienribon.tweenengine.BaseTween;
import app.lib.core.motion.simple.Motion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 用于将一组{@link Entity}归纳为一个
 */
public class EntitySet extends Entity {

    // 子元素列表
    private List<Entity> mEntities;

    // 元素相对坐标
    private HashMap<Entity, Vector2> mRelativePositions;

    /**
     * Accepts a single Entity or a List; list items that are not entities are skipped, and any
     * other argument leaves the set empty.
     */
    public EntitySet(Object obj) {
        mEntities = new ArrayList<Entity>();
        mRelativePositions = new HashMap<Entity, Vector2>();

        if (obj instanceof Entity) {
            mEntities.add((Entity)obj);
        } else if (obj instanceof List<?>) {
            for (Object newObj : (List<?>) obj) {
                if (newObj instanceof Entity) {
                    mEntities.add((Entity)newObj);
                }
            }
        }

        updateBounds();
    }

    public EntitySet(Entity... entities) {
        // Goes through the List branch of the Object constructor.
        this(Arrays.asList(entities));
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        // Children follow using the offsets from the last updateBounds call; a child put into the
        // list without updateBounds has no offset and stays where it is.
        updateChildrenX();
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        updateChildrenY();
    }

    private void updateChildrenX() {
        for (int i = 0; i < mEntities.size(); i++) {
            Entity entity = mEntities.get(i);
            if (entity != null && mRelativePositions.containsKey(entity)) {
                Vector2 relativePosition = mRelativePositions.get(entity);
                entity.setX(getX() + relativePosition.x);
            }
        }
    }

    private void updateChildrenY() {
        for (int i = 0; i < mEntities.size(); i++) {
            Entity entity = mEntities.get(i);
            if (entity != null && mRelativePositions.containsKey(entity)) {
                Vector2 relativePosition = mRelativePositions.get(entity);
                entity.setY(getY() + relativePosition.y);
            }
        }
    }

    /**
     * 移动自身及子元素
     */
    @Override
    public void translate(float dx, float dy) {
        // setX and setY place the children at their offsets from the new position.
        super.translate(dx, dy);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // Each child gets the same alpha rather than one combined with its own; scale, rotation,
        // visibility and z-order below work the same way.
        for (int i = 0; i < mEntities.size(); i++) {
            Entity e = mEntities.get(i);
            e.setAlpha(alpha);
        }
    }

    @Override
    public void setScaleX(float scaleX) {
        super.setScaleX(scaleX);
        for (int i = 0; i < mEntities.size(); i++) {
            mEntities.get(i).setScaleX(scaleX);
        }
    }

    @Override
    public void setScaleY(float scaleY) {
        super.setScaleY(scaleY);
        for (int i = 0; i < mEntities.size(); i++) {
            mEntities.get(i).setScaleY(scaleY);
        }
    }

    @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);
        for (int i = 0; i < mEntities.size(); i++) {
            mEntities.get(i).setRotation(rotation);
        }
    }

    /**
     * 同时设置自身和所有子元素的启用状态
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);

        for (Entity entity : mEntities) {
            entity.setEnabled(isEnabled);
        }
    }

    public EntitySet addEntity(Entity entity) {
        mEntities.add(entity);

        // 如果自己没有绑定场景而子元素绑定了，则绑定
        if ((getScene() == null) && (entity.getScene() != null)) {
            setScene(entity.getScene());
        }
        updateBounds();
        return this;
    }

    public EntitySet addEntities(Entity... entities) {
        for (int i = 0; i < entities.length; i++) {
            Entity entity = entities[i];

            mEntities.add(entity);

            // 如果自己没有绑定场景而子元素绑定了，则绑定
            if ((getScene() == null) && (entity.getScene() != null)) {
                setScene(entity.getScene());
            }
        }

        // Bounds are recalculated once after all the entities are added rather than once per
        // entity.
        updateBounds();
        return this;
    }

    public <T extends Entity> EntitySet addEntities(List<T> list) {
        // Copies the list into an array so the varargs overload does the work.
        return addEntities(list.toArray(new Entity[0]));
    }

    public EntitySet removeEntity(Entity entity) {
        // List.remove drops the first matching child, and updateBounds recomputes from the
        // children that are left.
        mEntities.remove(entity);
        updateBounds();
        return this;
    }

    public Entity getEntity(int k) {
        return this.getEntities().get(k);
    }

    public boolean containsEntity(Entity entity) {
        return this.getEntities().contains(entity);
    }

    /**
     * Returns the live list: changes made through it skip updateBounds, so bounds and offsets stay
     * as they were until that is called.
     */
    public List<Entity> getEntities() {
        return mEntities;
    }

    public EntitySet clearEntities() {
        mEntities.clear();
        updateBounds();

        return this;
    }

    @Override
    public void setScale(float kx, float ky) {
        super.setScale(kx, ky);

        for (int i = 0; i < mEntities.size(); i++) {
            Entity entity = mEntities.get(i);
            entity.setScale(kx, ky);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        for (int i = 0; i < mEntities.size(); i++) {
            Entity e = mEntities.get(i);
            e.setVisibility(visibility);
        }
    }

    @Override
    public void setZOrder(int zOrder) {
        super.setZOrder(zOrder);
        for (int i = 0; i < mEntities.size(); i++) {
            mEntities.get(i).setZOrder(zOrder);
        }
    }

    /**
     * 重新计算边界和子元素的相对坐标
     */
    public void updateBounds() {
        // With no children the bounds and the stored offsets are left as they were.
        if (mEntities.size() == 0) {
            return;
        }

        Rectangle r = null;

        for (int i = 0; i < mEntities.size(); i++) {
            Entity entity = mEntities.get(i);

            if (entity != null) {
                // Child bounds are merged with ShapeUtils.union, starting from the rectangle of
                // the first non-null child; null children are skipped.
                Rectangle entityRectangle = entity.getBounds();

                if (r == null) {
                    r = entityRectangle;
                } else {
                    r = ShapeUtils.union(r, entityRectangle);
                }
            }
        }

        // The super setters are used so that the old offsets are not applied to the children while
        // the bounds move; calling this.setX here would shift every child.
        super.setX(r.x);
        super.setY(r.y);
        super.setWidth(r.width);
        super.setHeight(r.height);

        mRelativePositions.clear();

        for (int i = 0; i < mEntities.size(); i++) {
            Entity entity = mEntities.get(i);

            if (entity != null) {
                // Offsets are measured from the new corner: if the bounds start at (10, 5), a
                // child at (50, 20) gets (40, 15), and a later setX(100) puts it at x 140.
                Vector2 relativePosition = new Vector2(entity.getX() - getX(), entity.getY() - getY());
                mRelativePositions.put(entity, relativePosition);
            }
        }
    }

    /**
     * 从邻居中脱离
     */
    public void detachChildren() {
        for (int i = 0; i < mEntities.size(); i++) {
            Entity entity = mEntities.get(i);
            // Each child is added to its own scene directly and also stays in this set's list.
            entity.getScene().addEntity(entity);
        }
    }

    @Override
    public <T extends GameWorld> T getScene() {
        // When no scene is bound, the scene of the first child that has one is kept with setScene,
        // so later calls skip the search.
        if (scene == null) {
            // 找第一个有 scene 的
            for (Entity entity : mEntities) {
                if (entity.getScene() != null) {
                    setScene(entity.getScene());
                    break;
                }
            }
        }
        return super.getScene();
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        // 自己不需要渲染
    }

    @Override
    public void update(float dt) {
        // EntitySet 不需要更新
    }

    public List<Entity> getChildren() {
        return getEntities();
    }

    public EntitySet add(Entity entity) {
        return addEntity(entity);
    }

    /** Runs the motion on this set (children follow through setX/setY); the tween is already started. */
    public BaseTween<?> startMotion(Motion motion) {
        return motion.start(this);
    }

    /**
     * Unregisters every child from its world, a nested set's own children first.
     */
    public void unregisterChildren() {
        // Iterates over a copy of the list so the loop is not disturbed if unregistering changes
        // this set's children; a nested set's children are unregistered before the nested set
        // itself.
        for (Entity entity : new ArrayList<>(getEntities())) {
            if (entity instanceof EntitySet) {
                ((EntitySet) entity).unregisterChildren();
            }
            entity.getWorld().unregisterEntity(entity);
        }
    }
}
