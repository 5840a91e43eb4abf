/*
 * Predicate that asks ScrollSelectManager.isInsideView whether an entity's center falls in the
 * visible scroll area; used when the scroll view itself ranks nearest.
 */
package tv.selection;

import com.obmebex.gdx.entity.Entity;

import engine.framework.core.function.Predicate;

public final class InViewPredicate implements Predicate<Entity> {

    private final ScrollSelectManager manager;

    public InViewPredicate(ScrollSelectManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean test(final Entity entity) {
        return manager.isInsideView(entity);
    }

}
