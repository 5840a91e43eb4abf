/*
 * Copies the world position and/or horizontal world scale of a Spine slot's bone onto an entity
 * each time apply runs. Each constructor builds a binder lambda that loops over integer codes and
 * calls applyIndex for each one. apply checks for a missing slot first, reports it and returns
 * before the lambda runs.
 */
package com.obmebex.gdx.entity.anchor;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Slot;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;

import app.function.EntityOperation;

/**
 * 将实体绑定到Spine骨骼插槽(slot),仅绑定到位置和缩放。
 */
public class SpineSlotBinder implements Anchor {

    /**
     * Built once in the constructor. The varargs form captures its own array, so later calls to
     * withIndices or setIndices do not change what that binder applies.
     */
    private EntityOperation<Slot, Entity> binder;

    protected Slot slot;

    @Deprecated
    protected int[] indices;

    public static final int X_CODE = 202;
    public static final int Y_CODE = 206;
    public static final int XY_CODE = 232;
    public static final int SCALE_CODE = 400;

    @Deprecated
    public int[] getIndices() {
        return this.indices;
    }

    @Deprecated
    public SpineSlotBinder withIndices(int... indices) {
        this.indices = indices;
        return this;
    }

    public SpineSlotBinder(Slot slot, int... indices) {
        this.slot = slot;

        this.binder = (Spine, entity) -> {
            for (int index : indices) {
                this.applyIndex(entity, index);
            }
        };
    }

    @Deprecated
    public SpineSlotBinder(Slot slot) {
        this.slot = slot;

        this.binder = (Spine, entity) -> {
            // Null or empty codes fall back to XY_CODE. The fallback is stored in the field, so
            // later calls reuse it.
            if (this.indices == null || this.indices.length == 0) this.indices = new int[]{XY_CODE};

            for (int index : this.indices) {
                this.applyIndex(entity, index);
            }
        };
    }

    public Slot getSlot() {
        return this.slot;
    }

    @Deprecated
    public void setIndices(int... indices) {
        this.indices = indices;
    }

    @Override
    public void apply(Entity entity) {
        if (this.slot == null) {
            ExceptionHandler.reportError(new AppRuntimeException("Slot is null"));
            return;
        }

        this.binder.accept(this.slot, entity);
    }

    private void applyIndex(Entity entity, int index) {
        // The slot's position and scale are those of its bone in the world (spine 3.5).
        if (index == X_CODE) {
            // Codes are compared by equality. Any value other than the four constants falls
            // through every branch and changes nothing.
            entity.setX(this.slot.getBone().getWorldX());
        } else if (index == Y_CODE) {
            entity.setY(this.slot.getBone().getWorldY());
        } else if (index == XY_CODE) {
            Vector2 position = new Vector2(this.slot.getBone().getWorldX(), this.slot.getBone().getWorldY());
            entity.setX(position.x);
            entity.setY(position.y);
        } else if (index == SCALE_CODE) {
            // Only the X world scale is used, so an unevenly scaled bone gives the entity its
            // horizontal factor alone.
            entity.setScale(this.slot.getBone().getWorldScaleX());
        }
    }
}
