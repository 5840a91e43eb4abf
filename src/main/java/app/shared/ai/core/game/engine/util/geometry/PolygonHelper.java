package app.shared.ai.core.game.engine.util.geometry;

import com.badlogic.gdx.math.Polygon;
import com.esotericsoftware.spine.Slot;
import com.obmebex.gdx.animation.SpineAnimationEntity;

/**
 * Polygons of the named bounding boxes of spine entities.
 */
public final class PolygonHelper {

    private PolygonHelper() {
    }

    /**
     * The world polygon of the slot of that name in the entity's current pose; null when the entity
     * has no such slot.
     */
    public static Polygon getPolygon(SpineAnimationEntity entity, String slotName) {
        Slot slot = entity.findSlot(slotName);
        return slot == null ? null : new Polygon(SpineAnimationEntity.getSlotVertices(slot));
    }
}
