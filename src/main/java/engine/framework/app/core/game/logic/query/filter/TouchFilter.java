package engine.framework.app.core.game.logic.query.filter;

import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.EntityFilter;

/**
 * passes entities that the given (touched, dragged) entity overlaps; given a region name, only a
 * spine entity whose bounding box of that name holds the entity's centre
 */
public class TouchFilter extends EntityFilter {

    private final Entity entity;

    private final int mode;

    private final String region;

    public TouchFilter(Entity entity) {
        this(entity, 0, null);
    }

    public TouchFilter(Entity entity, int mode, String region) {
        this.entity = entity;
        this.mode = mode;
        this.region = region;
    }

    @Override
    public boolean accept(Entity other) {
        if (other == entity) {
            return false;
        }
        if (region == null) {
            return entity.collidesWith(other);
        }
        if (!(other instanceof SpineAnimationEntity)) {
            return false;
        }
        SkeletonBounds bounds = ((SpineAnimationEntity) other).getSkeletonBounds();
        BoundingBoxAttachment hit = bounds == null ? null : bounds.containsPoint(entity.getCenterX(), entity.getCenterY());
        return hit != null && region.equals(hit.getName());
    }
}
