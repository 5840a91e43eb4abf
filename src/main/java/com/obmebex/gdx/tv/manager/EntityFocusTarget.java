package com.obmebex.gdx.tv.manager;

import com.obmebex.gdx.entity.Entity;

/**
 * The remote focus of one entity's handle (a path's pointer): the arrows drag the handle a step
 * at a time, as MoveTvim does, in the world of the entity that holds it.
 */
public class EntityFocusTarget extends MoveTvim {

    public EntityFocusTarget(Entity parent, Entity handle) {
        super(parent.getWorld(), handle);
        setEntities(handle);
        setDefaultEntity(handle);
    }
}
