package tv.selection;

import com.badlogic.gdx.math.Rectangle;
import com.obmebex.gdx.entity.Entity;

import engine.framework.core.function.Predicate;

/** Returns true if the entity's center is within a rectangle */
public final class RectangleFilter implements Predicate<Entity> {

    private final Rectangle bounds;

    public RectangleFilter(Rectangle bounds) {
        this.bounds = bounds;
    }

    /**
     * This is a center-only test, so an entity partly outside the bounds still matches.
     */
    @Override
    public final boolean test(final Entity entity) {
        return bounds.contains(entity.getCenterPosition());
    }

}
