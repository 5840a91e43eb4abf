/*
 * Position backed by an entity: its coordinates are read through EntityUtil on every getPosition
 * call, and getEntity exposes the entity itself.
 */
package app.autotest.position2;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;

public class EntityPosition extends Position {

    private final Entity entity;

    public EntityPosition(Entity entity) {
        this.entity = entity;
    }

    @Override
    public Vector2 getPosition() {
        return EntityUtil.getEntityPositionCopy(entity);
    }

    @Override
    public Object getEntity() {
        return entity;
    }
}
