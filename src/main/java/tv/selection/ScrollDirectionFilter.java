/*
 * Predicate deferring to ScrollSelectManager.isInDirectionScrolled; findNearestEntity uses it when
 * the origin is a registered selectable, whose center must be shifted by the scroll before
 * comparing with content.
 */
package tv.selection;

import com.obmebex.gdx.entity.Entity;

import engine.framework.core.function.Predicate;

public final class ScrollDirectionFilter implements Predicate<Entity> {

    private final ScrollSelectManager manager;
    private final int direction;
    private final Entity origin;

    public ScrollDirectionFilter(ScrollSelectManager manager, int direction, Entity origin) {
        this.manager = manager;
        this.direction = direction;
        this.origin = origin;
    }

    @Override
    public final boolean test(Entity candidate) {
    	return manager.isInDirectionScrolled(direction, origin, candidate);
    }

}
