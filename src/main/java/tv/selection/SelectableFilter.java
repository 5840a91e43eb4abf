/*
 * Predicate wrapping ScrollSelectManager.isSelectable; findNearestEntity applies it first, so only
 * visible entities that are enabled or game-active reach the direction filters.
 */
package tv.selection;

import com.obmebex.gdx.entity.Entity;

import engine.framework.core.function.Predicate;

/** Returns true if the manager considers the entity selectable */
public final class SelectableFilter implements Predicate<Entity> {

    private final ScrollSelectManager manager;

    public SelectableFilter(ScrollSelectManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean test(final Entity entity) {
        return manager.isSelectable(entity);
    }

}
