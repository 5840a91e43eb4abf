/*
 * Predicate that fixes a key and an origin and defers to ScrollSelectManager.isInDirection, so
 * filtering a list keeps the entities lying that way within the manager's cross-axis tolerance.
 */
package tv.selection;

import com.obmebex.gdx.entity.Entity;

import engine.framework.core.function.Predicate;

public final class DirectionFilter implements Predicate<Entity> {

    private final ScrollSelectManager manager;
    private final int direction;
    private final Entity origin;

    public DirectionFilter(ScrollSelectManager manager, int direction, Entity origin) {
        this.manager = manager;
        this.direction = direction;
        this.origin = origin;
    }

    @Override
    public final boolean test(Entity candidate) {
    	return manager.isInDirection(direction, origin, candidate);
    }


}
