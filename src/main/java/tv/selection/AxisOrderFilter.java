/*
 * Keeps a candidate only if its center lies strictly past the origin's center on the key's axis,
 * ignoring the other axis entirely. ScrollSelectManager uses it as a fallback filter over its
 * selectables when no aligned candidate exists.
 */
package tv.selection;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.tv.TVKeys;

import engine.framework.core.function.Predicate;

public final class AxisOrderFilter implements Predicate<Entity> {
    private final int direction;
    private final Entity origin;

    public AxisOrderFilter(int direction, Entity origin) {
        this.direction = direction;
        this.origin = origin;
    }

    @Override
    public final boolean test(Entity candidate) {
        // A candidate with an equal center fails every case, so the origin never passes its own
        // test, and an unrecognised key code passes nothing.
        switch (direction) {
            case TVKeys.LEFT: // left
                return (candidate.getCenterX() < origin.getCenterX());
            case TVKeys.RIGHT: // right
                return (candidate.getCenterX() > origin.getCenterX());
            case TVKeys.UP: // up
                return (candidate.getCenterY() < origin.getCenterY());
            case TVKeys.DOWN: // down
                return (candidate.getCenterY() > origin.getCenterY());
            default:
                return false;
        }
    }
}
