package com.obmebex.gdx.tv.manager;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.TVKeys;
import com.obmebex.gdx.util.MathUtil;

/**
 * Moves one entity with the remote: each arrow press drags it a step (distance) that way, as a
 * finger would, while its new place stays inside the bounds.
 */
public class MoveTvim extends FocusManager {

    /** The step at move speed 1. */
    public static final float STEP = 10f;

    /** The entity the arrows move. */
    protected final Entity entity;

    /** The length of one step. */
    protected float distance = STEP;

    public MoveTvim(JadeWorld world, Entity entity) {
        super(world);
        this.entity = entity;
        setFocusable(false);
    }

    public void setMoveSpeed(float moveSpeed) {
        this.distance = STEP * moveSpeed;
    }

    /** The angle, in degrees, of press index 0 left, 1 right, 2 up, 3 down. */
    public float getAngle(int index) {
        return TVKeys.toDirectionAngle(TVKeys.LEFT + index);
    }

    /** Where a press of the index moves the entity. */
    public Vector2 getPosition(Entity focusEntity, int index) {
        return focusEntity.getCenter().add(distance * MathUtil.cos(getAngle(index)), distance * MathUtil.sin(getAngle(index)));
    }

    /** Drags the entity one step in the index's direction, unless that leaves the bounds. */
    public boolean onPress(int index) {
        if (entity == null) {
            return false;
        }
        Vector2 from = entity.getCenter();
        Vector2 to = getPosition(entity, index);
        if (getBounds() == null || getBounds().contains(to)) {
            drag(from, to);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        if (accepts() && keyCode >= TVKeys.LEFT && keyCode <= TVKeys.DOWN) {
            return onPress(keyCode - TVKeys.LEFT);
        }
        return super.onKeyDown(keyCode);
    }
}
